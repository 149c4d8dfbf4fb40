/*
 * Robolectric tests of the web radio screen. They cover the category grid, the playlist player
 * opened from a category, the footer player after leaving it, and behaviour when the grid's load
 * fails or the network is missing. They also test MediaLibrary.convertPlaylist and
 * LayoutUtils.convertDuration directly. Waits and extra servers come from TestWaits. The first
 * test marks the current length of the StandInApp server's request log in from, so that requested
 * matches only requests made after that mark.
 */
package com.jalvonex.jovempan.webradio;

import static com.jalvonex.jovempan.TestWaits.failAfterLeaving;
import static com.jalvonex.jovempan.TestWaits.noImage;
import static com.jalvonex.jovempan.TestWaits.serverWith;
import static com.jalvonex.jovempan.TestWaits.settle;
import static com.jalvonex.jovempan.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.controller.MediaController;
import com.jalvonex.jovempan.controller.MediaLibrary;
import com.jalvonex.jovempan.data.network.model.pojowebplaylist.WebPlayList;
import com.jalvonex.jovempan.ui.main.HomeActivity;
import com.jalvonex.jovempan.utils.LayoutUtils;
import com.jalvonex.jovempan.utils.enums.StationsEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInApp;
import standin.StandInServer;

/** The web radio grid and its playlist player. */
@RunWith(RobolectricTestRunner.class)
public class WebRadioTest {

    /**
     * A logged request line for a playlist song, without its number; tests append the song number
     * and .mp3.
     */
    private static final String SONG = "GET http://stream.radio.example/webradio/song";

    /**
     * Index in the server's request log where this test's requests begin; it is set in the first
     * test and read by requested.
     */
    private int from;

    @Test
    public void categoryPlaysItsPlaylistWithNextAndPreviousWrapping() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The mark is taken after setup, so requests made while the activity starts are not
        // matched.
        from = StandInApp.server().requests().size();
        openFromDrawer(activity);
        RecyclerView grid = activity.findViewById(R.id.rvWebRadioList);
        // The two categories must appear in this order, Rock then Pop.
        waitFor(() -> titles(grid).equals(Arrays.asList("Rock", "Pop")));

        // A row bound to Pop, whose image is missing, before Rock's image came shows no image.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(0));
        // serverWith supplies a server holding only rock.png, and useAsProxy routes the image
        // fetches through it.
        try (StandInServer rockOnly = serverWith("media.radio.example/webradio/rock.png")) {
            rockOnly.useAsProxy();
            // The same holder is bound to Rock and at once rebound to Pop. Rock's image, if it
            // arrives late, must not land in the row now showing Pop.
            grid.getAdapter().bindViewHolder(holder, 0);
            grid.getAdapter().bindViewHolder(holder, 1);
            // Waits until Pop's image has been asked for, then settle runs before
            // try-with-resources closes the server.
            waitFor(() -> rockOnly.requests().toString().contains("pop.png"));
            settle();
        }
        // With Pop's image missing, the rebound row shows no image.
        assertTrue(noImage(holder.itemView.findViewById(R.id.imgViewRadioCategory)));

        // The first grid child is Rock, so its playlist opens at its first song.
        grid.getChildAt(0).performClick();
        waitFor(() -> title(activity).equals("Estrada Longa") && requested(SONG + "1.mp3"));
        // 3:25 is the first song's length as shown by the end-duration label.
        assertEquals("3:25", ((TextView) activity.findViewById(R.id.txt_end_duration)).getText().toString());
        ImageView cover = activity.findViewById(R.id.cover_image);
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap() != null);
        assertTrue(requested("GET http://media.radio.example/webradio/covers/song1.png"));
        // The footer player stays hidden while the full player screen is showing.
        assertEquals(View.GONE, activity.findViewById(R.id.footer_music).getVisibility());

        activity.findViewById(R.id.buttonNext).performClick();
        // Next moves to the second song and requests its stream.
        waitFor(() -> title(activity).equals("Céu Aberto") && requested(SONG + "2.mp3"));
        activity.findViewById(R.id.buttonPrev).performClick();
        waitFor(() -> title(activity).equals("Estrada Longa"));
        // Previous from the first song wraps around to the last, the third song.
        activity.findViewById(R.id.buttonPrev).performClick();
        waitFor(() -> title(activity).equals("Última Volta") && requested(SONG + "3.mp3"));

        // Going back removes txtTitle from the view tree and shows the footer over the grid.
        activity.onBackPressed();
        waitFor(() -> activity.findViewById(R.id.txtTitle) == null
                && activity.findViewById(R.id.footer_music).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Rock", "Pop"), titles(activity.findViewById(R.id.rvWebRadioList)));

        // Media of no known station plays under the footer too, and its stop stops it.
        MediaController media = MvpApp.getComponent().getMediaController();
        // SONG.substring(4) drops the four characters "GET " and leaves the song URL.
        WebPlayList playlist = new Gson().fromJson("{\"acervos\":[{\"title\":\"A\",\"music_url\":\"" + SONG.substring(4) + "1.mp3\"}]}", WebPlayList.class);
        // The controller is shared through MvpApp's component, so its playlist is cleared before
        // and after this use.
        media.clearPlaylist();
        // An empty station name with channel Rock: media that belongs to no known station.
        media.addPlaylist(MediaLibrary.INSTANCE.convertPlaylist(activity, "", "Rock", new ArrayList<>(playlist.getAcervos())));
        media.getMediaController().getTransportControls().play();
        waitFor(() -> media.getMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer_music).getVisibility());
        // The footer's stop button must stop playback, which hides the footer.
        activity.findViewById(R.id.imgStopJP).performClick();
        waitFor(() -> activity.findViewById(R.id.footer_music).getVisibility() == View.GONE);
        media.clearPlaylist();
    }

    @Test
    public void aFailureAfterTheGridWasLeftShowsNothing() throws Exception {
        failAfterLeaving(Robolectric.buildActivity(HomeActivity.class).setup().get(), StationsEnum.JP_WEB_RADIO);
        // After the helper has run, no toast may have been shown.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void withoutNetworkTheGridToastsNoConnection() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With a null active network the app sees no connection, so opening the grid must show the
        // no_internet_connection toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openFromDrawer(activity);
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void convertPlaylistKeepsPlayableSongsInOrderAndDurationsShowAsClock() {
        // Four entries: A has every field, B lacks music_url, C has an unreadable duration and a
        // full cover URL, and D has a bare count of seconds.
        WebPlayList playlist = new Gson().fromJson("{\"acervos\":["
                + "{\"title\":\"A\",\"music_url\":\"http://s/a.mp3\",\"duracao\":\"1:02:03\",\"site_domain\":\"radio.example\",\"main_image\":\"a.png\"},"
                + "{\"title\":\"B\",\"duracao\":\"2:00\"},"
                + "{\"title\":\"C\",\"music_url\":\"http://s/c.mp3\",\"duracao\":\"x\",\"cover_image\":\"http://img/c.png\"},"
                + "{\"title\":\"D\",\"music_url\":\"http://s/d.mp3\",\"duracao\":\"185\"}]}", WebPlayList.class);
        List<MediaMetadataCompat> list = MediaLibrary.INSTANCE.convertPlaylist(RuntimeEnvironment.getApplication(),
                StationsEnum.JP_WEB_RADIO.name(), "Rock", new ArrayList<>(playlist.getAcervos()));
        // B, which has no music_url, is dropped; A, C and D stay in their order.
        assertEquals(3, list.size());
        MediaMetadataCompat a = list.get(0);
        assertEquals("http://s/a.mp3", a.getDescription().getMediaId());
        assertEquals("Rock", a.getBundle().getString("METADATA_KEY_CHANNEL"));
        assertEquals("JP_WEB_RADIO", a.getBundle().getString("METADATA_KEY_STATION"));
        assertEquals("http://media.radio.example/a.png", a.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI));
        // C's cover_image is already a full URL and is used unchanged.
        assertEquals("http://img/c.png", list.get(1).getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI));
        // C's duration x cannot be read and becomes 0.
        assertEquals(0, list.get(1).getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        // Seconds alone.
        assertEquals(185000, list.get(2).getLong(MediaMetadataCompat.METADATA_KEY_DURATION));

        // A's 1:02:03 is stored as 3723000 ms (3600 + 120 + 3 seconds) and formats back to
        // 1:02:03.
        assertEquals("1:02:03", LayoutUtils.convertDuration(a.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)));
        assertEquals("0:00", LayoutUtils.convertDuration(0));
        // 3599999 ms is one ms short of an hour, so it shows as 59:59 with no hour part.
        assertEquals("59:59", LayoutUtils.convertDuration(3599999));
    }

    private static void openFromDrawer(HomeActivity activity) {
        RecyclerView drawer = activity.findViewById(R.id.drawer_recycler);
        // The drawer row is scrolled into view so its view holder exists; it is then clicked, and
        // idling runs the work the click posted.
        drawer.scrollToPosition(StationsEnum.JP_WEB_RADIO.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        drawer.findViewHolderForAdapterPosition(StationsEnum.JP_WEB_RADIO.ordinal()).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(HomeActivity activity) {
        TextView title = activity.findViewById(R.id.txtTitle);
        // Returns an empty string when the player screen's title is not in the view tree, so the
        // waits can compare without a null check.
        return title != null ? title.getText().toString() : "";
    }

    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so the result lists the categories laid out on screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtViewRadioCategory)).getText().toString());
        }
        return titles;
    }

    private boolean requested(String request) {
        List<String> requests = StandInApp.server().requests();
        // Only requests from index from onward are searched, and a match must equal the whole
        // request line.
        return requests.subList(from, requests.size()).contains(request);
    }
}
