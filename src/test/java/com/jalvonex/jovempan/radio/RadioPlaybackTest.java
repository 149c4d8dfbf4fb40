/*
 * Plays the FM station through MediaService and a media session whose classes are replaced by
 * MediaSessionBridge shadows. The test starts playback from a RadioFragment, checks the footer,
 * the queue and the iTunes cover lookup, then pauses from the notification and resumes from the
 * footer. With a GPS fix near Curitiba, it then gets the nearby affiliate's stream and a stop that
 * hides the footer. open swaps in a fresh RadioFragment and waits for its title. requested scans
 * the server's request log, and waitFor advances the main looper in 50 ms steps within 20 s of
 * real time.
 */
package com.jalvonex.jovempan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.controller.MediaService;
import com.jalvonex.jovempan.ui.main.HomeActivity;
import com.jalvonex.jovempan.ui.main.radio.RadioFragment;
import com.jalvonex.jovempan.utils.enums.StationsEnum;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MediaSessionBridge;
import standin.StandInApp;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionBridge.Session.class, MediaSessionBridge.Controller.class, MediaSessionBridge.Transport.class})
public class RadioPlaybackTest {

    // The main FM stream, expected in the queue and in a request before any affiliate is chosen.
    private static final String FM_STREAM = StationsEnum.JP_FM.getStreamUrl();

    @Test
    public void fmPlaysWithFooterAndCoverThenPausedTakesNearAffiliateAndStops() throws Exception {
        // Location permission is granted before anything starts, so the fragment can read the
        // location used for affiliates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The service instance is kept so its foreground notification can be read later.
        MediaService service = (MediaService) MediaSessionBridge.serve(MediaService.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> MvpApp.getComponent().getDataManager().isDataLoaded());

        RadioFragment fm = open(activity);
        fm.getView().findViewById(R.id.imgPlay).performClick();
        MediaControllerCompat controller = MvpApp.getComponent().getMediaController().getMediaController();
        // Either buffering or playing passes, since the state may already be past buffering when
        // checked.
        waitFor(() -> stateIs(controller, PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_PLAYING));
        List<MediaSessionCompat.QueueItem> queue = controller.getQueue();
        assertEquals(1, queue.size());
        assertEquals(FM_STREAM, queue.get(0).getDescription().getMediaUri().toString());
        TextView footer = activity.findViewById(R.id.txtFooter);
        // The footer shows the station's name string in upper case.
        assertEquals(activity.getString(R.string.station_jp_fm).toUpperCase(), footer.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer_music).getVisibility());
        waitFor(() -> requested("GET " + FM_STREAM));

        // The stream's first title is searched on iTunes and its cover and song are shown.
        waitFor(() -> requested("itunes.apple.com/search?") && requested("term=Artist%20One%20-%20First%20Song"));
        TextView song = fm.getView().findViewById(R.id.txtMusic);
        waitFor(() -> song.getText().toString().startsWith("Artist"));
        assertEquals(View.VISIBLE, fm.getView().findViewById(R.id.artworkLayout).getVisibility());
        ImageView cover = fm.getView().findViewById(R.id.imgArtwork);
        waitFor(() -> cover.getDrawable() != null);

        // The notification's pause goes through the session; the footer's play resumes.
        waitFor(() -> stateIs(controller, PlaybackStateCompat.STATE_PLAYING));
        // The last foreground notification is titled with the station.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("FM", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Sending the first action's PendingIntent pauses playback, which the footer shows through
        // its play button.
        notification.actions[0].actionIntent.send();
        waitFor(() -> activity.findViewById(R.id.imgPlayJP).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.imgPlayJP).performClick();
        // Resuming from the footer swaps its play button for the stop button.
        waitFor(() -> activity.findViewById(R.id.imgStopJP).getVisibility() == View.VISIBLE);

        fm.getView().findViewById(R.id.imgPause).performClick();
        // The fragment's pause leaves the session in PAUSED.
        waitFor(() -> stateIs(controller, PlaybackStateCompat.STATE_PAUSED));

        // Paused, not stopped: near Curitiba, FM plays the Curitiba affiliate's stream, not the main one.
        Location curitiba = new Location(LocationManager.GPS_PROVIDER);
        curitiba.setLatitude(-25.43);
        curitiba.setLongitude(-49.27);
        curitiba.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled first, then the Curitiba fix is fed to the location manager.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(curitiba);
        // A new fragment is opened, and its title wait covers the affiliate and location lookups
        // for the new position.
        RadioFragment near = open(activity);
        near.getView().findViewById(R.id.imgPlay).performClick();
        waitFor(() -> requested("GET http://stream.radio.example/jp-curitiba"));
        assertEquals("http://stream.radio.example/jp-curitiba",
                controller.getQueue().get(0).getDescription().getMediaUri().toString());
        // The footer now shows the affiliate's label instead of the station name.
        assertEquals("FM - (PR) Rádio Curitiba - 98.9", footer.getText().toString());
        // The cover search now uses the title from the affiliate's stream.
        waitFor(() -> requested("term=Jornal%20da%20Curitiba"));
        // Stopping from the footer ends playback, hides the footer and brings back the fragment's
        // play button.
        activity.findViewById(R.id.imgStopJP).performClick();
        waitFor(() -> stateIs(controller, PlaybackStateCompat.STATE_STOPPED));
        waitFor(() -> activity.findViewById(R.id.footer_music).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, near.getView().findViewById(R.id.imgPlay).getVisibility());
    }

    private static RadioFragment open(HomeActivity activity) throws InterruptedException {
        RadioFragment fragment = RadioFragment.newInstance(StationsEnum.JP_FM, false, 0);
        // commitNow runs the transaction at once, so getView is ready for the wait below.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commitNow();
        // The title is set once the feed, the affiliates and the location are in.
        waitFor(() -> ((TextView) fragment.getView().findViewById(R.id.txtJPTitle)).length() > 0);
        return fragment;
    }

    // A null state, before the session publishes one, matches nothing; otherwise this is true when
    // the state equals any of the given values.
    private static boolean stateIs(MediaControllerCompat controller, int... states) {
        PlaybackStateCompat state = controller.getPlaybackState();
        for (int s : states) {
            if (state != null && state.getState() == s) return true;
        }
        return false;
    }

    // A substring match over every recorded request, so part of a URL or query is enough.
    private static boolean requested(String part) {
        for (String request : StandInApp.server().requests()) {
            if (request.contains(part)) return true;
        }
        return false;
    }

    /** Idles the main looper, moving the clock on, until the condition holds (at most 20 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked before each round, and the condition only after it, so even a
        // condition that is already true idles the looper once. Each round moves the clock 50 ms
        // and sleeps 10 ms of real time.
        long end = System.currentTimeMillis() + 20000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        } while (!condition.getAsBoolean());
    }
}
