/*
 * Drives the JP_BRAZIL affiliate screen of HomeActivity under Robolectric, opening it through the
 * drawer row at that station's ordinal and reading the names shown in the affiliate list. Playback
 * and the kept copy of the list are checked against the shared server's request log, counted from
 * a mark taken before each action. An unparseable feed and an unreachable server are each checked
 * through the latest toast, and a failure that comes after the screen was left must show none. The
 * feed's XML parsing is also checked on its own with Simple XML's Persister.
 */
package com.jalvonex.jovempan.affiliates;

import static com.jalvonex.jovempan.TestWaits.failAfterLeaving;
import static com.jalvonex.jovempan.TestWaits.requestsSince;
import static com.jalvonex.jovempan.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.controller.MediaController;
import com.jalvonex.jovempan.data.network.model.affiliates.AffiliateModel;
import com.jalvonex.jovempan.data.network.model.affiliates.AffiliatesResponse;
import com.jalvonex.jovempan.ui.main.HomeActivity;
import com.jalvonex.jovempan.ui.main.home.HomeFragment;
import com.jalvonex.jovempan.utils.enums.StationsEnum;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

import standin.StandInApp;
import standin.StandInServer;

/** The affiliate list, its cache and its errors. */
@RunWith(RobolectricTestRunner.class)
public class AffiliatesTest {

    /**
     * The request line the shared server logs for the affiliate feed; the first test counts it to
     * prove the list was fetched once.
     */
    private static final String FEED = "GET http://radio.example/afiliadas/feed";

    /**
     * Root of the files a server is started on in the unparseable-feed test; JUnit deletes it
     * after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listPlaysTheChosenAffiliateAndIsKeptForReopening() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = screen.get();
        // Marks how many requests the shared server had before the list opens, so
        // requestsSince(from) sees only the later ones and not the start's loads.
        int from = StandInApp.server().requests().size();
        openFromDrawer(activity);
        List<String> names = Arrays.asList("Rádio Curitiba", "Rádio Recife", "Rádio Floripa", "Rádio Londrina");
        // The four names must appear in this order; waitFor idles the main looper until the fetch
        // on a background thread has been shown, or fails after 20 s.
        waitFor(() -> names(activity).equals(names));

        // Child 1 is the second row, Rádio Recife; its choice is proven by the request for its
        // stream and then by the title and footer.
        list(activity).getChildAt(1).performClick();
        waitFor(() -> requestsSince(from).contains("GET http://stream.radio.example/jp-recife"));
        TextView title = activity.findViewById(R.id.txtJPTitle);
        assertEquals("Rádio Recife", title.getText().toString());
        // Expected footer: the footer format filled with the upper-cased JP Brazil station name
        // and the affiliate's name in capitals.
        String footer = String.format(activity.getString(R.string.footer_player_title),
                activity.getString(R.string.station_jp_brazil).toUpperCase(), "RÁDIO RECIFE");
        waitFor(() -> footer.equals(((TextView) activity.findViewById(R.id.txtFooter)).getText().toString())
                && activity.findViewById(R.id.footer_music).getVisibility() == View.VISIBLE);

        // Back shows the list again from the kept copy, without a new request.
        activity.onBackPressed();
        waitFor(() -> names(activity).equals(names));
        // Exactly one feed request since the mark, so the list shown after back came from the kept
        // copy.
        assertEquals(1, Collections.frequency(requestsSince(from), FEED));

        // One without a stream plays nothing; the app's screen closed and opened again still
        // connects to the media service, and another affiliate then plays.
        list(activity).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.imgPlay).performClick();
        MediaController media = MvpApp.getComponent().getMediaController();
        // The MediaController object is taken once and used again after the activity is rebuilt;
        // the wait below checks that its session controller is back.
        waitFor(() -> media.getMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_ERROR);
        // Destroying the activity tears down its screens; the new one must have HomeFragment in
        // flContent and a media controller before the drawer is used.
        screen.pause().stop().destroy();
        HomeActivity reopened = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> media.getMediaController() != null
                && reopened.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof HomeFragment);
        openFromDrawer(reopened);
        waitFor(() -> names(reopened).equals(names));
        list(reopened).getChildAt(2).performClick();
        waitFor(() -> requestsSince(from).contains("GET http://stream.radio.example/jp-floripa"));
    }

    @Test
    public void unparseableFeedToastsTheLoadError() throws Exception {
        // Laid out as host, then path, as in the feed's URL, so the feed request is answered with
        // an HTML page the XML parser can't read.
        Path feed = tmp.getRoot().toPath().resolve("radio.example/afiliadas/feed");
        Files.createDirectories(feed.getParent());
        Files.write(feed, "<html>maintenance</html>".getBytes(StandardCharsets.UTF_8));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Made the proxy only after the activity is set up, so the affiliate request opened next
        // is answered by it; try-with-resources closes it.
        try (StandInServer broken = StandInServer.start(tmp.getRoot().toPath())) {
            broken.useAsProxy();
            openFromDrawer(activity);
            waitFor(() -> activity.getString(R.string.default_load_data_error).equals(ShadowToast.getTextOfLatestToast()));
            // No rows: a failed parse puts nothing in the list.
            assertEquals(0, list(activity).getChildCount());
        }
    }

    @Test
    public void aFailureAfterTheListWasLeftShowsNothing() throws Exception {
        // failAfterLeaving holds the request on a bare socket, leaves the screen, then closes the
        // socket so the request fails late; no toast may follow.
        failAfterLeaving(Robolectric.buildActivity(HomeActivity.class).setup().get(), StationsEnum.JP_BRAZIL);
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Under the StandInApp.Unreachable application the fetch fails, and the expected toast is
     * default_error, not the default_load_data_error of the unparseable case.
     */
    @Test
    @Config(application = StandInApp.Unreachable.class)
    public void unreachableServerToastsTheError() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openFromDrawer(activity);
        waitFor(() -> activity.getString(R.string.default_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedParsingKeepsEveryItemAndJoinsBrokenNames() throws Exception {
        // The XML has line breaks inside a name and around a stream URL, and a second item with
        // only a name.
        AffiliatesResponse response = new Persister().read(AffiliatesResponse.class,
                "<channel><title>Afiliadas</title><item><nome>Rádio\nLondrina</nome><cidade>Londrina</cidade>"
                        + "<streaming>\nhttp://s/lon\n</streaming></item><item><nome>B</nome></item></channel>");
        List<AffiliateModel> items = response.getItems();
        assertEquals(2, items.size());
        // The line break inside the name is dropped, not turned into a space.
        assertEquals("RádioLondrina", items.get(0).getNome());
        assertEquals("http://s/lon", items.get(0).getStreaming());
        // An item without a streaming element gets an empty string, not null.
        assertEquals("", items.get(1).getStreaming());
    }

    /**
     * Scrolls first so the JP_BRAZIL row is laid out, since findViewHolderForAdapterPosition gives
     * null for a row that isn't bound; idling after the click lets the fragment transaction run.
     */
    private static void openFromDrawer(HomeActivity activity) {
        RecyclerView drawer = activity.findViewById(R.id.drawer_recycler);
        drawer.scrollToPosition(StationsEnum.JP_BRAZIL.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        drawer.findViewHolderForAdapterPosition(StationsEnum.JP_BRAZIL.ordinal()).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(HomeActivity activity) {
        return activity.findViewById(R.id.affiliate_recycler);
    }

    /**
     * Reads only the rows laid out now; with no list on screen it returns an empty list, so
     * waitFor keeps polling instead of throwing.
     */
    private static List<String> names(HomeActivity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(activity);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.affiliate_name)).getText().toString());
        }
        return names;
    }
}
