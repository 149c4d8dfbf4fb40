/*
 * Runs radio playback as a media browser service: a MediaSessionCompat receives transport and
 * queue commands through MediaSessionCallback, which keeps a queue, resolves the current item to
 * metadata from MediaLibrary and hands it to a MediaPlayerAdapter. The adapter reports back
 * through MediaPlayerListener, which mirrors each playback state into the session and moves the
 * service in and out of the foreground with a notification from MediaNotificationManager. ICY
 * stream titles reported during playback start an artwork lookup, whose result is stored through
 * the DataManager and announced by broadcast. onCreate must run before any callback, since it
 * builds the session, player and notification manager that the other methods use.
 */
package com.jalvonex.jovempan.controller;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.data.network.model.itunes.ItunesResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import saschpe.exoplayer2.ext.icy.IcyHttpDataSource;

import timber.log.Timber;

public class MediaService extends MediaBrowserServiceCompat {

    private static final String TAG = "MediaService";

    private MediaSessionCompat mSession;
    private MediaSessionCallback mCallback;
    private PlayerAdapter mPlayback;
    private MediaNotificationManager mMediaNotificationManager;
    /**
     * Set once the service has asked to be started as a foreground service, so later PLAYING
     * states only refresh the notification; cleared again when playback stops.
     */
    private boolean mServiceInStartedState;
    /**
     * The one artwork request in flight, if any; replaced on each new stream title and cleared on
     * success, error or destroy.
     */
    private Subscription mCoverSubs;


    @Override
    public void onCreate() {
        super.onCreate();

        mSession = new MediaSessionCompat(this, "JP_AUDIO_SERVICE");

        mCallback = new MediaSessionCallback();
        mSession.setCallback(mCallback);

        // Lets the session take media buttons, transport controls and queue add and remove
        // commands, all of which reach MediaSessionCallback.
        int flags = MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                    MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS |
                    MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS;

        mSession.setFlags(flags);
        // Publishes the session token so browser clients connecting to this service can build
        // controllers for the same session.
        setSessionToken(mSession.getSessionToken());
        mMediaNotificationManager = new MediaNotificationManager(this);
        // The player reports its state changes back through MediaPlayerListener, which drives the
        // session state and the foreground handling.
        mPlayback = new MediaPlayerAdapter(this, new MediaPlayerListener());

        Timber.d("onCreate: MusicService creating MediaSession, and MediaNotificationManager");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Closing the app's task ends the service; onDestroy then stops the player and releases
        // the session.
        stopSelf();
    }

    @Override
    public void onDestroy() {

        // Cancels a pending artwork lookup so its callbacks do not run against a destroyed
        // service.
        if (mCoverSubs != null) {
            mCoverSubs.unsubscribe();
            mCoverSubs = null;
        }
        mMediaNotificationManager.onDestroy();
        mPlayback.stop();
        mSession.release();

        Timber.d("onDestroy: MediaPlayerAdapter stopped, and MediaSession released");
    }

    /**
     * Holds the play queue and the current position in it, where -1 marks no current item; play,
     * skip and prepare all resolve the item at mQueueIndex.
     */
    public class MediaSessionCallback extends MediaSessionCompat.Callback {

        private final List<MediaSessionCompat.QueueItem> mPlaylist = new ArrayList<>();
        private int mQueueIndex = -1;
        /**
         * Metadata of the item last prepared; onPlay hands this to the player.
         */
        private MediaMetadataCompat mPreparedMedia;

        @Override
        public void onAddQueueItem(MediaDescriptionCompat description) {

            // Items are matched by media id, so adding an id already in the queue leaves the queue
            // unchanged.
            boolean addItem = true;
            for (MediaSessionCompat.QueueItem item : mPlaylist) {
                if (description != null && description.getMediaId() != null && item.getDescription() != null && item.getDescription().getMediaId() != null && item.getDescription().getMediaId().equals(description.getMediaId())) {
                    addItem = false;
                    break;
                }
            }
            if (addItem) {
                // The description's hash code serves as the queue item id.
                mPlaylist.add(new MediaSessionCompat.QueueItem(description, description.hashCode()));
            }

            // The first addition makes item 0 current; later additions keep the current position.
            mQueueIndex = (mQueueIndex == -1) ? 0 : mQueueIndex;
            // The queue is republished even when the item was a duplicate.
            mSession.setQueue(mPlaylist);
        }

        @Override
        public void onRemoveQueueItem(MediaDescriptionCompat description) {

            // Finds the first queue item whose media id equals the given one; a null description
            // or id removes nothing.
            int indexToRemove = -1;
            if (!mPlaylist.isEmpty()) {
                for (MediaSessionCompat.QueueItem item : mPlaylist) {
                    if (description != null && description.getMediaId() != null && item.getDescription() != null && item.getDescription().getMediaId() != null && item.getDescription().getMediaId().equals(description.getMediaId())) {
                        indexToRemove = mPlaylist.indexOf(item);
                        break;
                    }
                }
            }

            // Example: queue A, B, C with C current at index 2; removing C keeps index 2, and the
            // wrap below turns it into 2 % 2 = 0, so A becomes current; removing A instead drops
            // the index to 1, still pointing at C.
            if(indexToRemove >= 0) {
                mPlaylist.remove(indexToRemove);
                // An item before the current one moves the current one down a place.
                if (indexToRemove < mQueueIndex) mQueueIndex--;
            }

            // Removing the current item makes the next one current, wrapping round to the start
            // after the last. Only an empty queue resets the index to -1.
            mQueueIndex = (mPlaylist.isEmpty()) ? -1 : mQueueIndex % mPlaylist.size();
            mSession.setQueue(mPlaylist);
        }

        @Override
        public void onPrepare() {
            if (mQueueIndex < 0 && mPlaylist.isEmpty()) {
                // Nothing to play.
                return;
            }

            // Resolves the current queue item's media id to full metadata through MediaLibrary and
            // shows it on the session.
            final String mediaId = mPlaylist.get(mQueueIndex).getDescription().getMediaId();
            mPreparedMedia = MediaLibrary.INSTANCE.getMetadata(mediaId);
            mSession.setMetadata(mPreparedMedia);

            // Activated on the first prepare so controllers see the session; onStop deactivates it
            // again.
            if (!mSession.isActive()) {
                mSession.setActive(true);
            }
        }

        @Override
        public void onPlay() {
            if (!isReadyToPlay()) {
                // Nothing to play.
                return;
            }

            // Re-preparing on every play gives the player the metadata of the item now at
            // mQueueIndex, which is how skips take effect.
            onPrepare();
            mPlayback.playFromMedia(mPreparedMedia);
            Timber.d("onPlayFromMediaId: MediaSession active");
        }

        @Override
        public void onPause() {
            mPlayback.pause();
        }

        @Override
        public void onStop() {
            mPlayback.stop();
            mSession.setActive(false);
        }

        @Override
        public void onSkipToNext() {
            // Advances with wrap-around: with three items at index 2, ++2 % 3 gives 0. An empty
            // queue sets 0, and onPlay then does nothing.
            mQueueIndex = (mPlaylist.size() > 0) ? ++mQueueIndex % mPlaylist.size() : 0;
            // Dropped so no stale metadata is kept; onPlay prepares the new item.
            mPreparedMedia = null;
            onPlay();
        }

        @Override
        public void onSkipToPrevious() {
            // Steps back with wrap-around: at index 0 or -1 with three items the index becomes 3 -
            // 1 = 2; at index 2 it becomes 1. On an empty queue it becomes -1 and onPlay does
            // nothing.
            int queueSize = (mQueueIndex <= 0) ? mPlaylist.size() : mQueueIndex;
            mQueueIndex = --queueSize;
            mPreparedMedia = null;
            onPlay();
        }

        @Override
        public void onSeekTo(long pos) {
            mPlayback.seekTo(pos);
        }

        private boolean isReadyToPlay() {
            return !mPlaylist.isEmpty();
        }
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same browse root from MediaLibrary, whatever its package or hints.
        return new BrowserRoot(MediaLibrary.INSTANCE.getRoot(), null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // The same full item list is sent for any parentId, synchronously.
        List<MediaBrowserCompat.MediaItem> mediaItems = MediaLibrary.INSTANCE.getMediaItems();
        result.sendResult(mediaItems);
    }

    /**
     * Receives player events: stream metadata starts an artwork lookup, state changes update the
     * session and foreground state, and completion moves to the next queue item.
     */
    public class MediaPlayerListener extends PlaybackInfoListener {

        private final ServiceManager mServiceManager = new ServiceManager();

        MediaPlayerListener() {
        }

        @Override
        public void onStreamMetadataChanged(IcyHttpDataSource.IcyMetadata metadata) {
            // Only the ICY stream title is used, as the artwork search term.
            if (metadata != null) {
                loadArtwork(metadata.getStreamTitle());
            }
        }

        @Override
        public void onPlaybackStateChange(PlaybackStateCompat state) {
            // Report the state to the MediaSession.
            mSession.setPlaybackState(state);

            // Manage the started state of this service.
            switch (state.getState()) {
                // States not listed here reach the session above but leave the service and
                // notification as they are.
                case PlaybackStateCompat.STATE_PLAYING:
                    mServiceManager.moveServiceToStartedState(state);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    mServiceManager.updateNotificationForPause(state);
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                    mServiceManager.moveServiceOutOfStartedState(state);
                    break;
            }
        }

        @Override
        public void onPlaybackCompleted() {
            // The media player finished playing the current song, so we go ahead and start the next.
            if (mCallback != null) {
                // Skipping next wraps to the first item after the last, so a finished last item
                // restarts the queue.
                mCallback.onSkipToNext();
            }
        }

        /**
         * Moves the service between foreground playing, paused and stopped; all three share
         * notification id 412 and the mServiceInStartedState flag.
         */
        class ServiceManager {

            private void moveServiceToStartedState(PlaybackStateCompat state) {
                Notification notification = mMediaNotificationManager.getNotification(mPlayback.getCurrentMedia(), state, getSessionToken());

                if (!mServiceInStartedState) {
                    // Starting the service explicitly, once, keeps it running when browser clients
                    // unbind during playback; startForegroundService then requires the
                    // startForeground call below.
                    ContextCompat.startForegroundService(MediaService.this, new Intent(MediaService.this, MediaService.class));
                    mServiceInStartedState = true;
                }

                // Runs on each PLAYING state, so the notification is refreshed with the current
                // media and state.
                startForeground(412, notification);
            }

            private void updateNotificationForPause(PlaybackStateCompat state) {
                // Leaves the foreground while keeping the notification, then reposts it under the
                // same id so it shows the paused state.
                stopForeground(false);
                Notification notification = mMediaNotificationManager.getNotification(mPlayback.getCurrentMedia(), state, getSessionToken());
                mMediaNotificationManager.getNotificationManager().notify(412, notification);
            }

            private void moveServiceOutOfStartedState(PlaybackStateCompat state) {
                // Removes the notification and stops the service; clearing the flag makes the next
                // PLAYING state start the service again.
                stopForeground(true);
                stopSelf();
                mServiceInStartedState = false;
            }
        }
    }

    /**
     * A null or empty title starts no request.
     */
    private void loadArtwork(String streamTitle) {
        if (streamTitle != null && !streamTitle.isEmpty()) {

            // Only the newest title's lookup is kept; an earlier one still pending is cancelled.
            if (mCoverSubs != null) {
                mCoverSubs.unsubscribe();
                mCoverSubs = null;
            }

            // Results are delivered on the main thread, where the callbacks below touch service
            // state.
            mCoverSubs = MvpApp.getComponent().getApiService().getItunesAPI()
                    .getArtwork(streamTitle)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onArtworkLoaded, this::onArtworkError);
        }
    }

    private void onArtworkLoaded(ItunesResponse response) {

        // The DataManager files the artwork under whichever station it holds as currently playing;
        // the broadcast tells listeners to read it from there.
        MvpApp.getComponent().getDataManager().saveArtwork(response);
        sendBroadcast(new Intent("INTENT_ARTWORK_LOADED"));

        if (mCoverSubs != null) {
            mCoverSubs.unsubscribe();
            mCoverSubs = null;
        }
    }

    /**
     * Failures are only logged; previously stored artwork stays as it was.
     */
    private void onArtworkError(Throwable e) {
        Timber.e(e);

        if (mCoverSubs != null) {
            mCoverSubs.unsubscribe();
            mCoverSubs = null;
        }
    }
}
