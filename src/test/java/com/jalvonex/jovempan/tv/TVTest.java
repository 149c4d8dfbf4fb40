/*
 * Robolectric tests of the TV screen against the sample YouTube channels, plus static helpers that
 * the other TV tests import. Each test starts HomeActivity, waits for the feed data and picks a
 * station from the drawer. It then clicks through the channel strip and the content list, checking
 * the player rows, row titles and the number of requests for the second uploads page. The helpers
 * keep all work on the main looper: click and row idle it after each step, and waitFor advances
 * its clock in 50 ms slices until a condition holds, or else fails the test.
 */
package com.jalvonex.jovempan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.controller.MediaController;
import com.jalvonex.jovempan.data.network.model.FeedModel;
import com.jalvonex.jovempan.data.network.model.youtube.YouTubeItem;
import com.jalvonex.jovempan.ui.main.HomeActivity;
import com.jalvonex.jovempan.ui.main.tv.TVAdapter;
import com.jalvonex.jovempan.ui.main.tv.TVYoutubePlayerAdapter;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInApp;

/**
 * TV, against the sample channels: the station's news channel (live now, uploads in two pages)
 * and a sports channel whose live_stream page shows a finished broadcast (one page).
 */
@RunWith(RobolectricTestRunner.class)
public class TVTest {
    /**
     * YouTube channel ids, matched against the FeedModel tag of each row in the channel strip to
     * find a channel's row.
     */
    static final String NEWS = "UCn5zjuhQbmyTppLtRBODRiA", SPORTS = "UCsportsChannelSample001";

    @Test
    public void channelsLiveVideoPagesAndChosenVideo() {
        // The page-2 requests are counted before the test starts, so the later check measures only
        // the requests this test causes.
        long page2 = requests("pageToken=CAoQAA");
        HomeActivity activity = start();
        MediaController radio = MvpApp.getComponent().getMediaController();
        // The AM radio plays first so the test can see the TV's live video stop it.
        open(activity, StationsEnum.JP_AM);
        waitFor(radio::isPlaying);
        open(activity, StationsEnum.JP_TV);
        RecyclerView channels = activity.findViewById(R.id.rvHorizontalChannelView);
        RecyclerView content = activity.findViewById(R.id.contentRecycler);
        // From the drawer: the default channel's live video plays in the single player and
        // stops the radio.
        waitFor(() -> PlayerState.PLAYING == stateOf(activity.findViewById(R.id.youtubePlayerView), "newsLive0001"));
        waitFor(() -> !radio.isPlaying());
        assertEquals(3, channels.getAdapter().getItemCount());

        // News: the player takes the first video (the live one), the rows list it and page 1.
        click(channelRow(channels, NEWS));
        // Twelve rows: the player row, the live video, then the ten uploads of page 1. Rows 2 to
        // 11 carry editions 1 to 10, so row n holds edition n−1.
        waitFor(() -> content.getAdapter().getItemCount() == 12);
        // Row 0 is the player row, read through txtViewVideoName; the list rows below use
        // txtTitle.
        assertEquals("Jornal da manhã ao vivo", text(row(content, 0), R.id.txtViewVideoName));
        assertEquals(View.VISIBLE, row(content, 0).findViewById(R.id.tagLive).getVisibility());
        assertEquals("Jornal da manhã ao vivo", text(row(content, 1), R.id.txtTitle));
        assertEquals("Jornal da manhã — edição 1", text(row(content, 2), R.id.txtTitle));
        assertEquals("Jornal da manhã — edição 10", text(row(content, 11), R.id.txtTitle));

        // Reaching the end (row 11 above) asks for page 2, once; page 2 is the last.
        waitFor(() -> content.getAdapter().getItemCount() == 15);
        // Page 2 adds three uploads, editions 11 to 13, in rows 12 to 14, which makes 15 rows.
        assertEquals("Jornal da manhã — edição 13", text(row(content, 14), R.id.txtTitle));
        // Scrolling to the top and back to the end must not ask for page 2 again, since it is the
        // last page.
        row(content, 0);
        row(content, 14);
        // Exactly one page-2 request was made during this test.
        assertEquals(page2 + 1, requests("pageToken=CAoQAA"));

        // A chosen video plays in the top player and stops the radio; the list keeps every video
        // once.
        radio.getTransportControls().play();
        // The radio is restarted so the chosen video can be seen to stop it.
        waitFor(radio::isPlaying);
        // Row 6 holds edition 5, whose video id is newsVideo005.
        click(row(content, 6));
        // The chosen video plays in the content list's top row, so its player is read from that
        // row's playerContainer.
        waitFor(() -> PlayerState.PLAYING == stateOf(playerOf(row(content, 0)), "newsVideo005"));
        waitFor(() -> !radio.isPlaying());
        // Still 15 rows: choosing a video does not add a second entry for it.
        assertEquals(15, content.getAdapter().getItemCount());
        assertEquals("Jornal da manhã — edição 5", text(row(content, 0), R.id.txtViewVideoName));

        // Sports is marked live in the feed, but its live_stream page last names a finished
        // broadcast: no live entry, its first upload waits in the player.
        click(channelRow(channels, SPORTS));
        // Three rows: the player row and two uploads, with no live entry.
        waitFor(() -> content.getAdapter().getItemCount() == 3);
        assertEquals("Mesa redonda do domingo", text(row(content, 0), R.id.txtViewVideoName));
        assertEquals(View.GONE, row(content, 0).findViewById(R.id.tagLive).getVisibility());
        // The player row shows its imageLayout, matching a first upload that waits in the player
        // instead of playing.
        assertEquals(View.VISIBLE, row(content, 0).findViewById(R.id.imageLayout).getVisibility());
        assertEquals("Gols da semana", text(row(content, 2), R.id.txtTitle));
    }

    @Test
    public void pagingGoesOnUnderAChosenVideo() {
        long page2 = requests("pageToken=CAoQAA");
        HomeActivity activity = start();
        open(activity, StationsEnum.JP_TV);
        RecyclerView content = activity.findViewById(R.id.contentRecycler);
        // The adapter is set only after the screen is opened; waiting first avoids calling
        // getItemCount on null.
        waitFor(() -> content.getAdapter() != null);
        click(channelRow(activity.findViewById(R.id.rvHorizontalChannelView), NEWS));
        waitFor(() -> content.getAdapter().getItemCount() == 12);
        // Row 3 holds edition 2, so the top player must load newsVideo002.
        click(row(content, 3));
        waitFor(() -> PlayerState.PLAYING == stateOf(playerOf(row(content, 0)), "newsVideo002"));

        // The rebuilt list still holds page 1's token: its end brings page 2 under the same player.
        row(content, 11);
        waitFor(() -> content.getAdapter().getItemCount() == 15);
        assertEquals("Jornal da manhã — edição 11", text(row(content, 12), R.id.txtTitle));
        // The top player keeps the chosen video after page 2 is appended.
        assertEquals("newsVideo002", playerOf(row(content, 0)).getVideoId());
        assertEquals(page2 + 1, requests("pageToken=CAoQAA"));
    }

    @Test
    public void playerOfAListSetLaterAndOfNoAutoplay() throws Exception {
        HomeActivity activity = start();
        open(activity, StationsEnum.JP_TV);
        RecyclerView content = activity.findViewById(R.id.contentRecycler);
        waitFor(() -> content.getAdapter() != null);
        click(channelRow(activity.findViewById(R.id.rvHorizontalChannelView), SPORTS));
        waitFor(() -> content.getAdapter().getItemCount() == 3);
        // Rows 1 and 2 each carry their YouTubeItem as the view's tag, and these two become the
        // videos handed in later.
        ArrayList<YouTubeItem> videos = new ArrayList<>();
        videos.add((YouTubeItem) row(content, 1).getTag());
        videos.add((YouTubeItem) row(content, 2).getTag());

        // A list adapter built empty, whose videos come later, puts the first one in its player.
        Constructor<TVAdapter> list = TVAdapter.class.getDeclaredConstructor(Activity.class, ArrayList.class,
                YouTubeItem.class, FrameLayout.class, TVAdapter.Callback.class);
        // setAccessible lets the test call the declared constructor whatever its access.
        list.setAccessible(true);
        // The adapter is built with an empty list, no chosen video and no callback, and
        // aux_video_container is passed as its FrameLayout.
        TVAdapter adapter = list.newInstance(activity, new ArrayList<>(), null, activity.findViewById(R.id.aux_video_container), null);
        content.setAdapter(adapter);
        // The list arrives after construction; the adapter must still put its first video in the
        // player row, which the next line checks by name.
        adapter.setList(videos);
        adapter.notifyDataSetChanged();
        assertEquals("Mesa redonda do domingo", text(row(content, 0), R.id.txtViewVideoName));

        // Without autoplay the single player only cues its video.
        Constructor<TVYoutubePlayerAdapter> single = TVYoutubePlayerAdapter.class.getDeclaredConstructor(YouTubeItem.class,
                boolean.class, TVYoutubePlayerAdapter.Callback.class);
        single.setAccessible(true);
        // false is the autoplay flag; with it off, the player should end in VIDEO_CUED instead of
        // PLAYING.
        content.setAdapter(single.newInstance(videos.get(0), false, null));
        YouTubePlayerView player = row(content, 0).findViewById(R.id.youtubePlayerView);
        // stateOf returns null while the player holds any other id, so the wait is for the video
        // id to be set before the state is read.
        waitFor(() -> player.getVideoId() != null);
        assertEquals(PlayerState.VIDEO_CUED, stateOf(player, "sportVideo01"));
    }

    /**
     * setup() runs the activity through create, start and resume; the wait then pumps the looper
     * until the data manager reports its data loaded.
     */
    static HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> MvpApp.getComponent().getDataManager().isDataLoaded());
        return activity;
    }

    /** Chooses the station in the drawer. */
    static void open(HomeActivity activity, StationsEnum station) {
        // The station's ordinal is used as its row position in the drawer.
        click(row(activity.findViewById(R.id.drawer_recycler), station.ordinal()));
    }

    /**
     * Polls up to 600 times. Each pass advances the paused main looper by 50 ms and sleeps 10 ms
     * of real time, so the wait covers up to 30 s of looper time (600 × 50 ms).
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop: if it became true on the last pass
        // the test goes on, and if it never held this fails.
        assertTrue(done.getAsBoolean());
    }

    static long requests(String part) {
        // Counts each request line logged by StandInApp.server() that contains part; the log
        // covers the whole run so far, not just this test.
        return StandInApp.server().requests().stream().filter(r -> r.contains(part)).count();
    }

    static void click(View v) {
        v.performClick();
        // Idling runs the work the click posted to the main looper before the caller inspects the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView lay out the row; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out, and reading itemView would then throw.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View channelRow(RecyclerView channels, String youTubeChannelId) {
        // Scrolls to each position in turn and compares the tag's channel id; if no row matches,
        // it fails with an AssertionError.
        for (int i = 0; i < channels.getAdapter().getItemCount(); i++) {
            View v = row(channels, i);
            if (youTubeChannelId.equals(((FeedModel) v.getTag()).getYouTubeChannelId()))
                return v;
        }
        throw new AssertionError("no channel " + youTubeChannelId);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static YouTubePlayerView playerOf(View playerRow) {
        // The player is the first child of the row's playerContainer; this returns null when the
        // container is empty.
        return (YouTubePlayerView) ((ViewGroup) playerRow.findViewById(R.id.playerContainer)).getChildAt(0);
    }

    static PlayerState stateOf(YouTubePlayerView player, String videoId) {
        // Returns the state only while the view holds the expected video, so a wait on PLAYING
        // cannot pass on an earlier video. It returns null otherwise, and also for a null view.
        return player != null && videoId.equals(player.getVideoId()) ? player.getPlayerState() : null;
    }
}
