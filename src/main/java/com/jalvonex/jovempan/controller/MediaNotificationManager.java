/*
 * Builds the media-style notification for MediaService and turns taps on its buttons back into
 * media session commands. The constructor creates three fixed broadcast actions and registers a
 * receiver for them on the service. For each tap, onReceive builds a controller from the service's
 * current session token and calls play, pause or stop. getNotification shows pause or play
 * depending on the state it is given. onDestroy unregisters the receiver and cancels the
 * notification.
 */
package com.jalvonex.jovempan.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.utils.enums.StationsEnum;

/**
 * Builds the playback notification of MediaService: the station's icon, the media's title and
 * subtitle, and play or pause plus stop buttons. The buttons are broadcasts to this app only,
 * which are passed to the service's media session as transport controls.
 */
public class MediaNotificationManager {

    /**
     * Id of the playback channel; getNotification creates the channel on O and later.
     */
    private static final String CHANNEL_ID = "com.jalvonex.jovempan.playback";
    /**
     * Action names that fill both the receiver's filter and the buttons' intents.
     */
    private static final String ACTION_PLAY = "com.jalvonex.jovempan.ACTION_PLAY";
    private static final String ACTION_PAUSE = "com.jalvonex.jovempan.ACTION_PAUSE";
    private static final String ACTION_STOP = "com.jalvonex.jovempan.ACTION_STOP";

    private final MediaService mService;
    private final NotificationManager mNotificationManager;
    private final NotificationCompat.Action mPlayAction;
    private final NotificationCompat.Action mPauseAction;
    private final NotificationCompat.Action mStopAction;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while the service has no session token.
            if (mService.getSessionToken() == null || intent.getAction() == null) return;

            // A new controller is built on each tap from the current token.
            MediaControllerCompat.TransportControls controls =
                    new MediaControllerCompat(mService, mService.getSessionToken()).getTransportControls();
            switch (intent.getAction()) {
                case ACTION_PLAY:
                    controls.play();
                    break;
                case ACTION_PAUSE:
                    controls.pause();
                    break;
                case ACTION_STOP:
                    controls.stop();
                    break;
            }
        }
    };

    public MediaNotificationManager(MediaService service) {
        mService = service;
        mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // Each button carries a broadcast PendingIntent with its own action and its own request
        // code.
        mPlayAction = new NotificationCompat.Action(android.R.drawable.ic_media_play,
                service.getString(R.string.notification_play), broadcast(ACTION_PLAY, 1));
        mPauseAction = new NotificationCompat.Action(android.R.drawable.ic_media_pause,
                service.getString(R.string.notification_pause), broadcast(ACTION_PAUSE, 2));
        mStopAction = new NotificationCompat.Action(android.R.drawable.ic_menu_close_clear_cancel,
                service.getString(R.string.notification_stop), broadcast(ACTION_STOP, 3));

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PLAY);
        filter.addAction(ACTION_PAUSE);
        filter.addAction(ACTION_STOP);
        // From Android 13 on, RECEIVER_NOT_EXPORTED keeps other apps from reaching the receiver.
        // Before that the plain register is used, and setPackage on the intents still limits the
        // buttons' broadcasts to this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            service.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            service.registerReceiver(mReceiver, filter);
        }
    }

    public void onDestroy() {
        mService.unregisterReceiver(mReceiver);
        // Cancels notification id 412.
        mNotificationManager.cancel(412);
    }

    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    public Notification getNotification(MediaMetadataCompat metadata, PlaybackStateCompat state, MediaSessionCompat.Token token) {
        // Channels exist only from O on, and the channel is created once. Low importance posts it
        // without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mService.getString(R.string.notification_channel_playback), NotificationManager.IMPORTANCE_LOW));
        }

        // Buffering counts as playing, so the button shows pause while a stream loads.
        boolean playing = state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING);
        MediaDescriptionCompat description = (metadata != null) ? metadata.getDescription() : null;
        StationsEnum station = (metadata != null) ? StationsEnum.getStationByName(metadata.getString("METADATA_KEY_STATION")) : null;
        // The station comes from the custom key set in MediaLibrary. With no metadata, an unknown
        // station, or a notification resource of 0, the launcher icon is used.
        int icon = (station != null && station.getResNotification() != 0) ? station.getResNotification() : R.drawable.ic_launcher;

        // This can be null when the package has no launch intent; the notification then gets no
        // content intent.
        Intent launch = mService.getPackageManager().getLaunchIntentForPackage(mService.getPackageName());

        // setShowActionsInCompactView(0, 1) shows both actions in the collapsed view, play or
        // pause at index 0 and stop at index 1, which relies on the two addAction calls staying in
        // this order. Swiping the notification away sends the stop broadcast.
        return new NotificationCompat.Builder(mService, CHANNEL_ID)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(token)
                        .setShowActionsInCompactView(0, 1))
                .setSmallIcon(icon)
                .setContentTitle((description != null) ? description.getTitle() : null)
                .setContentText((description != null) ? description.getSubtitle() : null)
                .setContentIntent((launch != null) ? PendingIntent.getActivity(mService, 0, launch, immutable()) : null)
                .setDeleteIntent(mStopAction.getActionIntent())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .addAction(playing ? mPauseAction : mPlayAction)
                .addAction(mStopAction)
                .build();
    }

    private PendingIntent broadcast(String action, int requestCode) {
        // setPackage sends the broadcast only to this app.
        Intent intent = new Intent(action).setPackage(mService.getPackageName());
        return PendingIntent.getBroadcast(mService, requestCode, intent, immutable());
    }

    private static int immutable() {
        // FLAG_IMMUTABLE exists only from M on; below that, 0 keeps the default flags.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
