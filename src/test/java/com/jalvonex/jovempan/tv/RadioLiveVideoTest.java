/*
 * Robolectric tests of the FM station's radio screen and its YouTube live video. One test hands
 * playback from the live player to the audio stream and back through the on-screen buttons. The
 * other counts accelerometer listeners across the activity's lifecycle. Both use TVTest's static
 * helpers, which start HomeActivity, pick a drawer station and pump the main looper until a
 * condition holds. A player counts as playing only when it also holds the expected video id.
 */
package com.jalvonex.jovempan.tv;

import static com.jalvonex.jovempan.tv.TVTest.click;
import static com.jalvonex.jovempan.tv.TVTest.stateOf;
import static com.jalvonex.jovempan.tv.TVTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.controller.MediaController;
import com.jalvonex.jovempan.ui.main.HomeActivity;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The FM station's program on air now is also on YouTube live (the sample feed's youtube_live).
 */
@RunWith(RobolectricTestRunner.class)
public class RadioLiveVideoTest {

    @Test
    public void radioHandsOverToTheLiveVideoAndBack() {
        // TVTest.start returns only after the data manager reports its data loaded, so the drawer
        // holds its stations.
        HomeActivity activity = TVTest.start();
        TVTest.open(activity, StationsEnum.JP_FM);
        // The waits below poll this same controller's isPlaying.
        MediaController radio = MvpApp.getComponent().getMediaController();
        // Opened from the drawer, the radio screen goes straight to the live video.
        waitFor(() -> PlayerState.PLAYING == stateOf(activity.findViewById(R.id.yt_player_view), "newsLive0001"));
        // The program name shown under the live video is kept so the last check can see that the
        // same program comes back.
        String program = ((TextView) activity.findViewById(R.id.txtVideoName)).getText().toString();
        assertFalse(program.isEmpty());

        // Back to audio: the radio screen, its stream playing, offers the live video.
        click(activity.findViewById(R.id.imgReturnAudio));
        // findViewById returns null until imgWatchLive is in the view tree, so that is checked
        // before the radio's state.
        waitFor(() -> activity.findViewById(R.id.imgWatchLive) != null && radio.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgWatchLive).getVisibility());

        click(activity.findViewById(R.id.imgWatchLive));
        waitFor(() -> PlayerState.PLAYING == stateOf(activity.findViewById(R.id.yt_player_view), "newsLive0001"));
        // Starting the video must have stopped the radio stream.
        assertFalse(radio.isPlaying());
        assertEquals(program, ((TextView) activity.findViewById(R.id.txtVideoName)).getText().toString());
    }

    @Test
    public void orientationSensorOnlyWhileTheLiveVideoIsStarted() {
        // The accelerometer is added to the shadow SensorManager so the screen has a sensor to
        // register a listener on.
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // setup() runs create, start and resume; the controller is kept so the lifecycle can be
        // stepped by hand below.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        waitFor(() -> MvpApp.getComponent().getDataManager().isDataLoaded());
        TVTest.open(activity, StationsEnum.JP_FM);
        waitFor(() -> PlayerState.PLAYING == stateOf(activity.findViewById(R.id.yt_player_view), "newsLive0001"));
        // Exactly one listener is registered while the live video is started.
        assertEquals(1, sensors.getListeners().size());
        // Pausing and stopping must unregister it; starting and resuming again must register one
        // listener, not a second.
        controller.pause().stop();
        assertEquals(0, sensors.getListeners().size());
        controller.start().resume();
        assertEquals(1, sensors.getListeners().size());
    }
}
