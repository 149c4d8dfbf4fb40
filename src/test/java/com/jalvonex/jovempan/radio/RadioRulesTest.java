/*
 * Checks two rules without the UI. First, how MediaService's queue handles adds, removes and skips
 * when driven through a MediaControllerCompat on its session. Second, how
 * DataManager.getRadioAffiliate picks an affiliate by distance and station. MediaLibrary is a
 * shared INSTANCE, so the queue test clears its playlist first and destroys the service at the
 * end. The main looper is idled before each assertion so the session's callbacks have run.
 */
package com.jalvonex.jovempan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.controller.MediaLibrary;
import com.jalvonex.jovempan.controller.MediaService;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.data.network.model.affiliates.RadioAffiliateModel;
import com.jalvonex.jovempan.utils.enums.StationsEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import standin.MediaSessionBridge;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionBridge.Session.class, MediaSessionBridge.Controller.class, MediaSessionBridge.Transport.class})
public class RadioRulesTest {

    @Test
    public void queueAddsEachMediaOnceSkipsRoundBothWaysAndStartsAfreshWhenEmptied() {
        ServiceController<MediaService> serviceController = Robolectric.buildService(MediaService.class).create();
        MediaService service = serviceController.get();
        // A controller built on the service's own session token sends its commands to that
        // session.
        MediaControllerCompat controller = new MediaControllerCompat(RuntimeEnvironment.getApplication(), service.getSessionToken());
        // Clears whatever earlier tests left in the shared library.
        MediaLibrary.INSTANCE.clearPlaylist();
        for (String id : new String[] {"A", "B", "C"}) {
            // Registers media A, B and C in the library; the queue items below refer to them only
            // by media id.
            MediaLibrary.INSTANCE.addMedia(MediaLibrary.INSTANCE.createMediaMetadataCompat("JP_FM", id,
                    "http://stream.radio.example/none-" + id, id, "", "", "", 0, TimeUnit.MILLISECONDS, "", "", id));
        }
        // Adding A twice leaves one A, and the queue keeps the order of first adds.
        for (String id : new String[] {"A", "B", "A", "C"}) {
            controller.addQueueItem(media(id));
        }
        idle();
        assertEquals("[A, B, C]", ids(controller.getQueue()).toString());

        // With nothing current yet, play starts at the head of the queue.
        controller.getTransportControls().play();
        idle();
        assertEquals("A", current(controller));
        // From the first item, skipping back wraps to the last, C; skipping forward from C wraps
        // to A.
        controller.getTransportControls().skipToPrevious();
        idle();
        assertEquals("C", current(controller));
        controller.getTransportControls().skipToNext();
        idle();
        assertEquals("A", current(controller));
        controller.getTransportControls().skipToNext();
        idle();
        assertEquals("B", current(controller));

        // Removal matches by media id, so a new description carrying only id B removes the current
        // item.
        controller.removeQueueItem(media("B"));
        idle();
        assertEquals("[A, C]", ids(controller.getQueue()).toString());
        // The removed current item's place goes to the next one; an item removed before the
        // current one, the last, leaves it current.
        controller.getTransportControls().play();
        idle();
        assertEquals("C", current(controller));
        controller.removeQueueItem(media("A"));
        controller.getTransportControls().play();
        idle();
        assertEquals("C", current(controller));
        // A is already gone, so this has no effect on the queue. Removing C then empties it, and B
        // becomes the only item, which play starts.
        controller.removeQueueItem(media("A"));
        controller.removeQueueItem(media("C"));
        controller.addQueueItem(media("B"));
        controller.getTransportControls().play();
        idle();
        assertEquals("[B]", ids(controller.getQueue()).toString());
        assertEquals("B", current(controller));
        serviceController.destroy();
    }

    @Test
    public void fmAndNewsTakeTheirNearestAffiliateWithin100Km() {
        // Takes the app component's DataManager, and toBlocking().first() blocks until the
        // affiliate load emits its first value.
        DataManager dataManager = MvpApp.getComponent().getDataManager();
        dataManager.getRadioAffiliates(true).toBlocking().first();
        Location curitiba = at(-25.45, -49.25), saoPaulo = at(-23.56, -46.64), recife = at(-8.05, -34.9);

        // Curitiba gets its own affiliate for FM, and Recife its own for News.
        assertEquals("http://stream.radio.example/jp-curitiba", dataManager.getRadioAffiliate(curitiba, StationsEnum.JP_FM).getStreaming());
        assertEquals("http://stream.radio.example/jp-recife", dataManager.getRadioAffiliate(recife, StationsEnum.JP_NEWS).getStreaming());
        // Near São Paulo the News pick is the default entry, whose streaming URL is the station's
        // main stream.
        RadioAffiliateModel sp = dataManager.getRadioAffiliate(saoPaulo, StationsEnum.JP_NEWS);
        assertTrue(sp.isDefault());
        assertEquals(StationsEnum.JP_NEWS.getStreamUrl(), sp.getStreaming());
        // Curitiba's affiliate is FM only, and the default News is too far away.
        assertNull(dataManager.getRadioAffiliate(curitiba, StationsEnum.JP_NEWS));
        assertNull(dataManager.getRadioAffiliate(recife, StationsEnum.JP_FM));
        // JP_AM gets no affiliate here, and a null location returns null instead of failing.
        assertNull(dataManager.getRadioAffiliate(saoPaulo, StationsEnum.JP_AM));
        assertNull(dataManager.getRadioAffiliate(null, StationsEnum.JP_FM));
    }

    // A description carrying only a media id is enough to add or remove a queue item.
    private static MediaDescriptionCompat media(String id) {
        return new MediaDescriptionCompat.Builder().setMediaId(id).build();
    }

    private static List<String> ids(List<MediaSessionCompat.QueueItem> queue) {
        List<String> ids = new ArrayList<>();
        for (MediaSessionCompat.QueueItem item : queue) {
            ids.add(item.getDescription().getMediaId());
        }
        return ids;
    }

    // The current item is read from the media id in the session metadata.
    private static String current(MediaControllerCompat controller) {
        return controller.getMetadata().getDescription().getMediaId();
    }

    // The provider name is arbitrary; only latitude and longitude are set.
    private static Location at(double latitude, double longitude) {
        Location location = new Location("test");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static void idle() {
        // Runs the main looper's due tasks so the session's pending callbacks are handled before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
