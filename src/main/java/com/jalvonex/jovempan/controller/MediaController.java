/*
 * Wraps a MediaBrowserCompat connection to MediaService and fans the session's events out to many
 * listeners. onStart creates and connects the browser. On connect, a MediaControllerCompat is
 * built from the session token, connection listeners are told, and the browser subscribes to its
 * root, so loaded children are queued and playback is prepared. Registered controller callbacks
 * get metadata and playback-state changes through one internal callback, and new registrants are
 * primed with the current state. The addMedia overloads turn stations and affiliates into metadata
 * that is stored in MediaLibrary and, when connected, queued on the session. onDestroy undoes all
 * of it.
 */
package com.jalvonex.jovempan.controller;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.network.model.affiliates.AffiliateModel;
import com.jalvonex.jovempan.data.network.model.affiliates.RadioAffiliateModel;
import com.jalvonex.jovempan.utils.enums.StationsEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class MediaController{

    /**
     * Called with the controller when the browser connects, or right away from onStart if a
     * browser already exists, and again when the session is destroyed.
     */
    public interface OnConnectionChangeListener {
        void onServiceConnected(MediaControllerCompat mediaController);
        void onServiceDisconnected();
    }

    // Context
    private Context mContext;

    // Browser and Controller
    private MediaBrowserCompat mMediaBrowser;
    /**
     * Null until the browser connects and again after onDestroy; most public methods check it and
     * then do nothing or return false or null.
     */
    private MediaControllerCompat mMediaController;
    /**
     * This one callback is registered on the session and relays every event to the entries of
     * mMediaControllerCallbackList.
     */
    private MediaControllerCallback mMediaControllerCallback;
    private MediaBrowserSubscriptionCallback mMediaBrowserSubscriptionCallback;

    // List of callbacks and listeners
    private List<MediaControllerCompat.Callback> mMediaControllerCallbackList;
    /**
     * Duplicates are not filtered, so a listener passed to onStart twice is notified twice.
     */
    private ArrayList<OnConnectionChangeListener> mConnectionListeners;

    /**
     * Only stores the context and allocates the lists and callbacks; no connection is made until
     * onStart.
     */
    @Inject
    public MediaController(Context context){

        mContext = context;
        mConnectionListeners = new ArrayList<>();
        mMediaControllerCallbackList = new ArrayList<>();
        mMediaControllerCallback = new MediaControllerCallback();
        mMediaBrowserSubscriptionCallback = new MediaBrowserSubscriptionCallback();
    }

    /**
     * In either branch the listener is kept and will hear later connect and destroy events.
     */
    public void onStart(@Nullable OnConnectionChangeListener listener){

        if (listener != null) {
            mConnectionListeners.add(listener);
        }

        // The first call, or the first after onDestroy, creates and connects the browser; the
        // listener hears onServiceConnected later, from the connection callback.
        if (mMediaBrowser == null) {
            mMediaBrowser = new MediaBrowserCompat(mContext,
                    new ComponentName(mContext, MediaService.class),
                    new MediaBrowserConnectionCallback(),
                    null);

            mMediaBrowser.connect();
            Timber.d("onStart: Creating MediaBrowser, and connecting");

        } else {
            // A browser exists, so the listener is told at once. If the connection is still
            // pending, mMediaController is null here, so the listener gets null now and the real
            // controller when the connection completes.
            if (listener != null){
                listener.onServiceConnected(mMediaController);
            }
        }
    }

    /**
     * Drops all listeners and callbacks, unregisters from the session and disconnects, also while the
     * first connection is still pending. The next onStart makes a new browser.
     */
    public void onDestroy(){
        if (mConnectionListeners != null){
            mConnectionListeners.clear();
        }

        if (mMediaControllerCallbackList != null){
            mMediaControllerCallbackList.clear();
        }

        if (mMediaController != null) {
            mMediaController.unregisterCallback(mMediaControllerCallback);
            mMediaController = null;
        }

        if (mMediaBrowser != null) {
            mMediaBrowser.disconnect();
            mMediaBrowser = null;
        }

        Timber.d("onStop: Releasing MediaController, Disconnecting from MediaBrowser");
    }

    /**
     * Returns null before the connection completes and after onDestroy.
     */
    public MediaControllerCompat getMediaController(){
        return mMediaController;
    }

    /**
     * Returns null while not connected instead of throwing, so callers must check.
     */
    @Nullable
    public MediaControllerCompat.TransportControls getTransportControls(){
        if (mMediaController != null){
            return mMediaController.getTransportControls();
        }
        return null;
    }

    /**
     * Sends a null playback state to every registered callback, meaning no state is known.
     */
    private void resetState(){
        performOnAllCallbacks(callback -> callback.onPlaybackStateChanged(null));
        Timber.d("resetState: ");
    }

    /**
     * A callback added before connection gets nothing until the session reports. One added after
     * is sent the current metadata and playback state at once, each only if it is non-null. Adding
     * the same callback twice makes it receive every event twice.
     */
    public void registerCallback(MediaControllerCompat.Callback callback) {
        // If the callback is not null, add it into the callback list.
        if (callback != null) {
            mMediaControllerCallbackList.add(callback);
            // If the mMediaController is already created, then update the currentState
            if (mMediaController != null) {

                MediaMetadataCompat metadata = mMediaController.getMetadata();
                if (metadata != null) {
                    callback.onMetadataChanged(metadata);
                }

                PlaybackStateCompat playbackState = mMediaController.getPlaybackState();
                if (playbackState != null) {
                    callback.onPlaybackStateChanged(playbackState);
                }

            }
        }
    }

    /**
     * List.remove drops only the first occurrence of a callback registered more than once.
     */
    public void removeCallback(MediaControllerCompat.Callback callback){
        // Remove the MediaControllerCallback, if it is not null and available.
        if (callback != null && mMediaControllerCallbackList != null){
            mMediaControllerCallbackList.remove(callback);
        }
    }

    public void removeConnectionListener(OnConnectionChangeListener onConnectionChangeListener) {
        // Remove the onConnectionChangeListener, if it is not null and available.
        if (onConnectionChangeListener != null && mConnectionListeners != null){
            mConnectionListeners.remove(onConnectionChangeListener);
        }
    }

    /**
     * Skips null entries and runs the command on each callback in registration order, on the
     * calling thread.
     */
    private void performOnAllCallbacks(@NonNull CallbackCommand command) {
        for (MediaControllerCompat.Callback callback : mMediaControllerCallbackList) {
            if (callback != null) {
                command.perform(callback);
            }
        }
    }

    /**
     * Children come from the root subscription made in the connection callback. Each item's
     * description is appended to the session queue, then prepare() is called once, even for an
     * empty list; children are ignored while not connected.
     */
    private void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {

        if (mMediaController != null){
            // Queue up all media items.
            for ( final MediaBrowserCompat.MediaItem mediaItem : children) {
                mMediaController.addQueueItem(mediaItem.getDescription());
            }

            // Prepare playback.
            mMediaController.getTransportControls().prepare();
        }

     }

    /**
     * Hands the new controller to every connection listener in the order they were added.
     */
    private void onConnected(@NonNull MediaControllerCompat mediaController) {
        if (mConnectionListeners != null && !mConnectionListeners.isEmpty()){
            for (OnConnectionChangeListener listener : mConnectionListeners){
                listener.onServiceConnected(mediaController);
            }
        }
    }

    /**
     * Reached from onSessionDestroyed; the listeners stay registered afterwards.
     */
    private void onDisconnected() {
        if (mConnectionListeners != null && !mConnectionListeners.isEmpty()){
            for (OnConnectionChangeListener listener : mConnectionListeners){
                listener.onServiceDisconnected();
            }
        }
    }

    /**
     * True only when connected and the state is STATE_PLAYING; paused, buffering or a missing
     * state all count as not playing.
     */
    public boolean isPlaying() {
        return (mMediaController != null
                && mMediaController.getPlaybackState() != null
                && mMediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
    }


    /**
     * The switch turns away HOME, JP_WEB_RADIO, JP_FEED_NEWS, JP_TV and JP_PODCAST. Any other
     * station becomes one entry whose first two fields are both the enum name and whose URL is the
     * station's stream. Nothing is added when context is null.
     */
    public void addMedia(Context context, StationsEnum station) {
        if (station == null) return;

        int iconUri = R.drawable.ic_launcher;
        switch (station) {
            case HOME:
                return;
            case JP_WEB_RADIO:
                return;
            case JP_FEED_NEWS:
                return;
            case JP_TV:
                return;
            case JP_PODCAST:
                return;
        }
        if (station.getResNotification() != 0) {
            iconUri = station.getResNotification();
        }
        String footerTitle = "";
        if (context != null) {
            // The footer is the station title upper-cased in the default locale.
            footerTitle = context.getString(station.getResTitle()).toUpperCase();
            addMedia(MediaLibrary.INSTANCE.createMediaMetadataCompat(
                    station.name(),
                    station.name(),
                    station.getStreamUrl(),
                    context.getString(station.getResTitle()),
                    context.getString(station.getResTitle()),
                    "",
                    "",
                    0,
                    TimeUnit.MILLISECONDS,
                    "drawable://" + iconUri,
                    "",
                    footerTitle
            ));
        }
    }

    /**
     * An affiliate is always stored under JP_BRAZIL's enum name, icon and title, with its
     * streaming URL as the second and third fields and its own name as the display title.
     */
    public void addMedia(Context context, AffiliateModel affiliateModel) {
        if (affiliateModel == null) return;

        int iconUri = StationsEnum.JP_BRAZIL.getResNotification();

        if (context != null) {
            // footer_player_title is filled with the upper-cased network title and the upper-cased
            // affiliate name; a null name becomes an empty string.
            String footerTitle = String.format(context.getString(R.string.footer_player_title),
                    context.getString(StationsEnum.JP_BRAZIL.getResTitle()).toUpperCase(),
                    (affiliateModel.getNome() != null) ? affiliateModel.getNome().toUpperCase() : "");

            addMedia(MediaLibrary.INSTANCE.createMediaMetadataCompat(
                    StationsEnum.JP_BRAZIL.name(),
                    affiliateModel.getStreaming(),
                    affiliateModel.getStreaming(),
                    affiliateModel.getNome(),
                    context.getString(StationsEnum.JP_BRAZIL.getResTitle()),
                    "",
                    "",
                    0,
                    TimeUnit.MILLISECONDS,
                    "drawable://" + iconUri,
                    "",
                    footerTitle
            ));
        }
    }

    /**
     * Unlike the other overloads, this one also returns early on a null context. Names, titles and
     * the icon come from station, and only the stream URL and the footer text come from the
     * affiliate.
     */
    public void addMedia(Context context, RadioAffiliateModel affiliateModel, StationsEnum station) {
        if (affiliateModel == null || context == null || station == null) return;

        // Same icon rule as the station overload: zero falls back to the launcher icon.
        int iconUri = (station.getResNotification() != 0) ? station.getResNotification() : R.drawable.ic_launcher;

        addMedia(MediaLibrary.INSTANCE.createMediaMetadataCompat(
                station.name(),
                station.name(),
                affiliateModel.getStreaming(),
                context.getString(station.getResTitle()),
                context.getString(station.getResTitle()),
                "",
                "",
                0,
                TimeUnit.MILLISECONDS,
                    "drawable://" + iconUri,
                "",
                    affiliateModel.getFooterTitle())
        );
    }

    /**
     * Every public addMedia ends here. The library always receives the entry, but the session
     * queue receives it only when connected, so entries added earlier are not queued here.
     */
    private void addMedia(MediaMetadataCompat metadata) {
        MediaLibrary.INSTANCE.addMedia(metadata);
        if (mMediaController != null){
            mMediaController.addQueueItem(metadata.getDescription());
        }
    }

    /**
     * Removes each queued item by its description, then empties MediaLibrary. When not connected,
     * nothing is cleared, including the library.
     */
    public void clearPlaylist(){
        if (mMediaController != null){
            List<MediaSessionCompat.QueueItem> list = mMediaController.getQueue();
            if (list != null && !list.isEmpty()) {
                for (MediaSessionCompat.QueueItem item : list){
                    mMediaController.removeQueueItem(item.getDescription());
                }
            }

            MediaLibrary.INSTANCE.clearPlaylist();
        }
    }

    /**
     * Adds the entries in list order; a null or empty list is ignored.
     */
    public void addPlaylist(ArrayList<MediaMetadataCompat> list){
        if (list != null && !list.isEmpty()){
            for (MediaMetadataCompat metadata : list){
                addMedia(metadata);
            }
        }
    }

    /* Check if is same station */
    public boolean isSameStation(StationsEnum station) {
        // Compares the enum name with the METADATA_KEY_STATION string in the current metadata
        // bundle; returns false when not connected or when there is no metadata or bundle.
        if (station != null && mMediaController != null && mMediaController.getMetadata() != null
                && mMediaController.getMetadata().getBundle() != null){
            String stationName = mMediaController.getMetadata().getBundle().getString("METADATA_KEY_STATION");

            return stationName != null && stationName.equals(station.name());
        }

        return false;
    }

    /* Check if is same channel */
    public boolean isSameChannel(String channel) {
        // Compares the exact channel string with METADATA_KEY_CHANNEL in the current metadata
        // bundle, with the same false cases as isSameStation.
        if (channel != null && mMediaController != null && mMediaController.getMetadata() != null
                && mMediaController.getMetadata().getBundle() != null){
            String channelName = mMediaController.getMetadata().getBundle().getString("METADATA_KEY_CHANNEL");

            return channelName != null && channelName.equals(channel);
        }

        return false;
    }

    /* Check if is playing same media */
    public boolean isPlayingSameMedia(String mediaId) {
        // Matches the current description's media id exactly; a null at any link in the chain
        // gives false.
        return mediaId != null && mMediaController != null && mMediaController.getMetadata() != null && mMediaController.getMetadata().getDescription() != null
                && mMediaController.getMetadata().getDescription().getMediaId() != null && mMediaController.getMetadata().getDescription().getMediaId().equals(mediaId);
    }

    /**
     * Lets performOnAllCallbacks apply one action, written as a lambda, to each callback.
     */
    private interface CallbackCommand {
        void perform(@NonNull MediaControllerCompat.Callback callback);
    }

    /**
     * Passes the loaded children of the subscribed root to the outer onChildrenLoaded.
     */
    public class MediaBrowserSubscriptionCallback extends MediaBrowserCompat.SubscriptionCallback {
        @Override
        public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            MediaController.this.onChildrenLoaded(parentId, children);
        }
    }

    /**
     * Builds the controller and announces the connection once the browser reports it is connected.
     */
    private class MediaBrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        @Override
        public void onConnected() {
            try {

                // The session token can only be read once the browser is connected, so the
                // controller is built here and not in onStart.
                mMediaController = new MediaControllerCompat(mContext, mMediaBrowser.getSessionToken());
                mMediaController.registerCallback(mMediaControllerCallback);
                // Sync existing MediaSession state to the registered callbacks.
                mMediaControllerCallback.onMetadataChanged(mMediaController.getMetadata());
                mMediaControllerCallback.onPlaybackStateChanged(mMediaController.getPlaybackState());

                // Call back subscribers
                MediaController.this.onConnected(mMediaController);

            } catch (Exception e) {
                // Any failure is logged and rethrown as a RuntimeException, so the subscribe step
                // below does not run.
                Timber.d(String.format("onConnected: Problem: %s", e.toString()));
                throw new RuntimeException(e);
            }

            // Subscribing to the root makes the service deliver its children, which arrive in
            // onChildrenLoaded and are queued.
            mMediaBrowser.subscribe(mMediaBrowser.getRoot(), mMediaBrowserSubscriptionCallback);
        }
    }

    /**
     * Because listeners go through this relay, they keep receiving events without re-registering
     * when the controller instance changes.
     */
    private class MediaControllerCallback extends MediaControllerCompat.Callback {

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            performOnAllCallbacks(callback -> callback.onMetadataChanged(metadata));
        }

        @Override
        public void onPlaybackStateChanged(@Nullable PlaybackStateCompat state) {
            performOnAllCallbacks(callback -> callback.onPlaybackStateChanged(state));
        }

        @Override
        public void onSessionDestroyed() {
            // resetState and the call below both send null, so each callback gets a null state
            // twice before the connection listeners hear onServiceDisconnected.
            resetState();
            onPlaybackStateChanged(null);
            MediaController.this.onDisconnected();
        }
    }
}
