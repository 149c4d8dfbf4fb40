/*
 * Intercepts OneSignal pushes and, when a title is present, posts its own high-priority
 * notification whose tap opens HomeActivity. The title serves as both the collapsed text and the
 * expanded big text, with no separate content title. The channel is created just before each post,
 * which does no harm when it already exists.
 */
package com.jalvonex.jovempan.notification;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.ui.main.HomeActivity;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import timber.log.Timber;

public class CustomNotificationExtenderService extends NotificationExtenderService {

    /**
     * Fixed id, so each new push replaces the previous one still on screen instead of stacking.
     */
    private static final int NOTIFICATION_ID = 112;

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Only payloads with a title get this notification. Otherwise false leaves the push to
        // OneSignal's own display.
        if (receivedResult != null && receivedResult.payload != null && receivedResult.payload.title != null) {
            String title = receivedResult.payload.title;
            Timber.d("OneSignal Notification: " + title);

            Intent intent = new Intent(this, HomeActivity.class);
            // The tap starts HomeActivity in a fresh task, clearing any activities already in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with an equal intent makes every push share one PendingIntent;
            // FLAG_IMMUTABLE is needed because Android 12+ requires each PendingIntent to declare
            // its mutability.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            // This channel id must match the one created below, or the notification is posted to a
            // channel that does not exist.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.jovempan.notification.channel.id.1029")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // Android 8+ drops a notification whose channel was never created.
            notificationManager.createNotificationChannel(new NotificationChannelCompat.Builder("com.jovempan.notification.channel.id.1029", NotificationManagerCompat.IMPORTANCE_HIGH).setName(getString(R.string.app_name)).build());
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            return true;
        }

        return false;
    }
}
