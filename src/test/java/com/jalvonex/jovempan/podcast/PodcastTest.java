/*
 * Covers the podcast screens end to end and, separately, the podcast feed model. One test opens
 * the podcast list from the drawer, enters a podcast's episodes, plays one and checks the player,
 * then goes back and opens a podcast whose feed cannot be loaded. The other parses RSS strings
 * into PodcastChannelResponse with a Simple XML Persister. Waits and request checks come from
 * TestWaits. requestsSince is given the log length taken before the first click, so only requests
 * made during this test count.
 */
package com.jalvonex.jovempan.podcast;

import static com.jalvonex.jovempan.TestWaits.requestsSince;
import static com.jalvonex.jovempan.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.network.model.podcast.PodcastChannelResponse;
import com.jalvonex.jovempan.ui.main.HomeActivity;
import com.jalvonex.jovempan.utils.enums.StationsEnum;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import standin.StandInApp;

/** The podcast list, a podcast's episodes and the player at the chosen episode. */
@RunWith(RobolectricTestRunner.class)
public class PodcastTest {

    @Test
    public void podcastListShowsEpisodesAndPlaysTheChosenOne() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The request log's length before any click; later checks look only at requests after this
        // point.
        int from = StandInApp.server().requests().size();
        RecyclerView drawer = activity.findViewById(R.id.drawer_recycler);
        drawer.scrollToPosition(StationsEnum.JP_PODCAST.ordinal());
        idle();
        drawer.findViewHolderForAdapterPosition(StationsEnum.JP_PODCAST.ordinal()).itemView.performClick();
        idle();
        // The count is read right after idling, with no wait.
        assertEquals(16, list(activity).getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.tres_em_um_podcast), text(row(activity, 0), R.id.txtPodcastName));

        row(activity, 0).performClick();
        // The list is looked up again on every check, and a missing adapter is tolerated while the
        // episodes load.
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 3);
        assertEquals("3 em 1 - Edição de terça", text(row(activity, 1), R.id.txtPodcastName));
        // The detail line ends with the month and year of the date, then the duration; for
        // example, 1:02:03 is 3723 s.
        assertTrue(text(row(activity, 2), R.id.txtPodcastDetail).endsWith("05 | 2024  1:02:03"));

        row(activity, 1).performClick();
        // Playing an episode requests its audio URL, recorded as method plus URL.
        waitFor(() -> requestsSince(from).contains("GET http://podcast.radio.example/audio/3-em-1/ep2.mp3"));
        TextView title = activity.findViewById(R.id.txtTitle);
        waitFor(() -> "3 em 1 - Edição de terça".equals(title.getText().toString()));
        // The feed's image is the episode's cover.
        ImageView cover = activity.findViewById(R.id.cover_image);
        // Only a BitmapDrawable holding a bitmap passes, so a drawable of another type does not
        // satisfy the check.
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap() != null);

        // Back to the podcasts; one without a feed shows the load error.
        activity.onBackPressed();
        // Two back presses leave the player and then the episode list, returning to the 16
        // podcasts.
        activity.onBackPressed();
        waitFor(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == 16);
        row(activity, 1).performClick();
        // The failure shows as a toast with the default load error text.
        waitFor(() -> activity.getString(R.string.default_load_data_error).equals(ShadowToast.getTextOfLatestToast()));
        // The toast comes after a request for that podcast's feed was actually made.
        assertTrue(requestsSince(from).contains("GET http://podcast.radio.example/jornal-da-manha/feed"));
    }

    @Test
    public void feedParsingReadsEnclosureDurationAndImageRules() throws Exception {
        // The channel lists an image with an empty URL, then an itunes:image, then another image.
        // E2 has no enclosure, and E3's duration is not a time.
        String rss = "<rss xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"><channel><title>T</title>"
                + "<image><url></url></image><itunes:image href=\"http://img/h.png\"/><image><url>http://img/u.png</url></image>"
                + "<item><title>E1</title><pubDate>Tue, 14 May 2024 12:00:00 -0300</pubDate><enclosure url=\"http://a/e1.mp3\" type=\"audio/mpeg\"/><itunes:duration>45:30</itunes:duration></item>"
                + "<item><title>E2</title><itunes:duration>1:02:03</itunes:duration></item>"
                + "<item><title>E3</title><itunes:duration>n/a</itunes:duration></item></channel></rss>";
        PodcastChannelResponse response = parse(rss);
        // The first image with a URL, in feed order, whichever of the two forms it has.
        assertEquals("http://img/h.png", response.getImageUrl());
        List<PodcastChannelResponse.Channel.Item> items = response.getChannelList();
        assertEquals(3, items.size());
        assertEquals("http://a/e1.mp3", items.get(0).getMediaUrl());
        // A missing enclosure gives an empty media URL, not null.
        assertEquals("", items.get(1).getMediaUrl());
        // Durations are in milliseconds: 45:30 is 45×60+30 = 2730 s, so 2730000 ms; 1:02:03 is
        // 3723 s, so 3723000 ms; an unreadable value gives 0.
        assertEquals(2730000, items.get(0).getTotalDuration());
        assertEquals(3723000, items.get(1).getTotalDuration());
        assertEquals(0, items.get(2).getTotalDuration());
        // Feeds write English day and month names, whatever the device's language.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("pt", "BR"));
            // The result is day, month and year separated by " | ", with the month zero-padded.
            assertEquals("14 | 05 | 2024", items.get(0).getFormattedDate());
        } finally {
            // Restored in finally, so a failed assertion does not leave pt-BR as the default for
            // later tests.
            Locale.setDefault(locale);
        }

        // A plain image URL is used when it is the only image.
        assertEquals("http://img/u.png", parse("<rss><channel><image><url>http://img/u.png</url></image></channel></rss>").getImageUrl());
        PodcastChannelResponse bare = parse("<rss><channel><title>T</title></channel></rss>");
        assertNull(bare.getImageUrl());
        // A channel with no items yields a null list, not an empty one.
        assertNull(bare.getChannelList());
    }

    private static PodcastChannelResponse parse(String xml) throws Exception {
        // AnnotationStrategy makes the Persister honor any @Convert annotations on the model
        // classes.
        return new Persister(new AnnotationStrategy()).read(PodcastChannelResponse.class, xml);
    }

    private static RecyclerView list(HomeActivity activity) {
        return activity.findViewById(R.id.podcast_recycler);
    }

    /**
     * Scrolls and idles first, because findViewHolderForAdapterPosition returns null for a row
     * that is not laid out.
     */
    private static android.view.View row(HomeActivity activity, int position) {
        RecyclerView list = list(activity);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
