/*
 * Wraps a single ExoPlayer behind the PlayerAdapter calls and turns the player's states into
 * PlaybackStateCompat updates for the listener. playFromMedia builds the player on first use and
 * reloads only when the media changed or the player is idle or ended. pause only clears
 * playWhenReady, while stop releases the player, so the next play builds a new one. Player
 * callbacks go through updateState, and mState keeps the last state sent so that
 * getAvailableActions can offer the matching controls.
 */
package com.jalvonex.jovempan.controller;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import saschpe.exoplayer2.ext.icy.IcyHttpDataSource;

import timber.log.Timber;

/**
 * Plays the media URI of the given metadata through ExoPlayer and reports playing, paused,
 * buffering, stopped and error states, the end of a media, and the stream titles of ICY streams.
 * The player is made on the first play and released on stop.
 */
public class MediaPlayerAdapter extends PlayerAdapter {

    private final Context mContext;
    private final PlaybackInfoListener mPlaybackInfoListener;
    private SimpleExoPlayer mPlayer;
    private MediaMetadataCompat mCurrentMedia;
    /**
     * Last state sent to the listener; it starts at NONE.
     */
    private int mState = PlaybackStateCompat.STATE_NONE;

    public MediaPlayerAdapter(Context context, PlaybackInfoListener listener) {
        // The application context is kept, so the adapter holds no reference to the caller's own
        // context.
        mContext = context.getApplicationContext();
        mPlaybackInfoListener = listener;
    }

    @Override
    public void playFromMedia(MediaMetadataCompat metadata) {
        // A null metadata is ignored; the current media and the player stay as they were.
        if (metadata == null) return;

        String mediaId = metadata.getDescription().getMediaId();
        String source = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);
        // The same id with another URI (a station's affiliate stream) is a new media too.
        boolean mediaChanged = mCurrentMedia == null || mediaId == null
                || !mediaId.equals(mCurrentMedia.getDescription().getMediaId())
                || !TextUtils.equals(source, mCurrentMedia.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
        // Stored before any player exists, so getCurrentMedia returns it at once.
        mCurrentMedia = metadata;

        if (mPlayer == null) {
            // Cross-protocol redirects are allowed, so a stream URL that redirects between http
            // and https still loads.
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true);
            mPlayer = new SimpleExoPlayer.Builder(mContext)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSourceFactory(mContext, httpFactory)))
                    .build();
            mPlayer.addListener(new PlayerListener());
            // Stream titles from ICY metadata go straight to the listener's
            // onStreamMetadataChanged.
            mPlayer.addMetadataOutput(IcyHttpDataSource.metadataOutput(mPlaybackInfoListener::onStreamMetadataChanged));
            // A new player has nothing loaded, so it always needs the media item.
            mediaChanged = true;
        }

        // Set before prepare so that playback starts as soon as the media is ready. For media that
        // is already loaded, this call alone resumes playback.
        mPlayer.setPlayWhenReady(true);
        // A new media, or one that ended or failed, is loaded again; otherwise playback resumes.
        if (mediaChanged || mPlayer.getPlaybackState() == Player.STATE_IDLE || mPlayer.getPlaybackState() == Player.STATE_ENDED) {
            // A missing URI is passed on as an empty string rather than null.
            mPlayer.setMediaItem(MediaItem.fromUri(source != null ? source : ""));
            mPlayer.prepare();
        }
    }

    @Override
    public MediaMetadataCompat getCurrentMedia() {
        return mCurrentMedia;
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            // Keeps the player and what it has loaded; the new state arrives through
            // onPlayWhenReadyChanged.
            mPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            // The field is cleared after release, so the next playFromMedia builds a new player
            // and reloads the media.
            mPlayer.release();
            mPlayer = null;
        }
        // Reported even when there was no player, so the listener always receives STOPPED.
        setNewState(PlaybackStateCompat.STATE_STOPPED);
    }

    @Override
    public void seekTo(long position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
            // Sends the same state again so the listener gets the new position.
            setNewState(mState);
        }
    }

    private void updateState() {
        if (mPlayer == null) return;
        switch (mPlayer.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                // Buffering while paused is reported as paused, and while playing as buffering.
                setNewState(mPlayer.getPlayWhenReady() ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED);
                break;
            case Player.STATE_READY:
                setNewState(mPlayer.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
                break;
            case Player.STATE_IDLE:
                // Idle before the first prepare or after an error, which onPlayerError reports.
                if (mPlayer.getPlayerError() == null) {
                    setNewState(PlaybackStateCompat.STATE_CONNECTING);
                }
                break;
            // The end of a media is reported as completion in onPlaybackStateChanged, not as a
            // state.
            case Player.STATE_ENDED:
                break;
        }
    }

    private void setNewState(int state) {
        mState = state;
        // The position is 0 when there is no player, for example after stop.
        long position = (mPlayer != null) ? mPlayer.getCurrentPosition() : 0;
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions())
                .setState(state, position, 1.0f)
                .build();
        mPlaybackInfoListener.onPlaybackStateChange(playbackState);
    }

    private long getAvailableActions() {
        // Skip and seek are always offered; play, pause and stop depend on the last state.
        long actions = PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SEEK_TO;
        switch (mState) {
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_BUFFERING:
                return actions | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP;
            case PlaybackStateCompat.STATE_PAUSED:
                return actions | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_STOP;
            // NONE, CONNECTING, STOPPED and ERROR offer play only.
            default:
                return actions | PlaybackStateCompat.ACTION_PLAY;
        }
    }

    private class PlayerListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_ENDED) {
                // On completion no new state is set; the listener decides what comes next.
                mPlaybackInfoListener.onPlaybackCompleted();
            } else {
                updateState();
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            updateState();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Timber.e(error);
            // ERROR is reported directly. The player then stays idle, which updateState does not
            // overwrite, until playFromMedia prepares it again.
            setNewState(PlaybackStateCompat.STATE_ERROR);
        }
    }
}
