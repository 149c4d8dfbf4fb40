/*
 * Checks how CustomNotificationExtenderService handles a push. A payload with a title is posted by
 * the app itself under id 112 and opens HomeActivity. A payload without one leaves the single
 * shown notification to the OneSignal library. push builds the intent the library would deliver,
 * finds the extender service through the package manager, starts it and polls until it stops
 * itself.
 */
package com.jalvonex.jovempan.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.jalvonex.jovempan.ui.main.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Instance fields, so each test reads the notification manager of its own application.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    @Test
    public void pushWithTitleShowsNotificationThatOpensHome() throws Exception {
        push(new JSONObject().put("title", "Breaking").put("alert", "Body"));

        // 112 is the id the app's own notification is posted under.
        Notification notification = notifications.getNotification(112);
        assertNotNull(notification);
        // The payload's title ends up as the notification's text.
        assertEquals("Breaking", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel the notification names must exist on the manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivity());
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        // The content intent needs NEW_TASK because it starts an activity from outside any
        // activity task.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void pushWithoutTitleIsLeftToOneSignalsOwnNotification() throws Exception {
        push(new JSONObject().put("alert", "Body"));

        // Nothing is posted under 112, yet exactly one notification is shown, and it carries the
        // alert as its text.
        assertNull(notifications.getNotification(112));
        assertEquals(1, notifications.size());
        assertEquals("Body", notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Hands the payload to the extender service as OneSignal does for a received push. */
    private void push(JSONObject payload) throws Exception {
        // Each push gets a distinct notification id derived from nanoTime.
        payload.put("custom", new JSONObject().put("i", "id-" + System.nanoTime()).toString());
        Intent intent = new Intent("com.onesignal.NotificationExtender").setPackage(context.getPackageName());
        // The extender must be declared for this action exactly once, and its class name is taken
        // from that entry.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA);
        assertEquals(1, services.size());
        intent.setClassName(context, services.get(0).serviceInfo.name)
                .putExtra("json_payload", payload.toString())
                .putExtra("timestamp", System.currentTimeMillis() / 1000L);

        ServiceController<CustomNotificationExtenderService> service =
                Robolectric.buildService(CustomNotificationExtenderService.class, intent).create().startCommand(0, 1);
        // Polls at most 250 times, idling the looper and sleeping 20 ms, about 5 s, until the
        // service has stopped itself.
        for (int i = 0; i < 250 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
