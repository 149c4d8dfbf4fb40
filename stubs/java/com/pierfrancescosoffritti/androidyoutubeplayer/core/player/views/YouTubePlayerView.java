// Stand-in for android-youtube-player 10.x's YouTubePlayerView (10.x is not served; the real view
// runs YouTube's IFrame player in a WebView). This one draws a black 16:9 area and keeps a plain
// player: it reports ready after initialize, records the video and state it is told to load,
// cue, play or pause, and sends the state and full-screen events the listeners ask for.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class YouTubePlayerView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<YouTubePlayerFullScreenListener> mFullScreenListeners = new LinkedHashSet<>();
    private final PlayerUiController mUiController = new PlayerUiController() {
        @Override
        public PlayerUiController enableLiveVideoUi(boolean enable) {
            // The stand-in draws no controls, so there is nothing to hide for live videos.
            return this;
        }
    };
    private Player mPlayer;
    private boolean mFullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** The stand-in never initialises itself, so there is nothing to turn off. */
    public void setEnableAutomaticInitialization(boolean enable) {
    }

    /**
     * Makes the player and reports it ready to the listener on the main thread, as the page load
     * would. Calls before that add their listener to the same player.
     */
    public void initialize(YouTubePlayerListener listener) {
        if (mPlayer != null && mPlayer.mReady)
            throw new IllegalStateException("This YouTubePlayerView has already been initialized.");
        if (mPlayer == null) {
            mPlayer = new Player();
            mHandler.post(mPlayer::ready);
        }
        mPlayer.addListener(listener);
    }

    public boolean addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return mFullScreenListeners.add(listener);
    }

    public void enterFullScreen() {
        if (mFullScreen)
            return;
        mFullScreen = true;
        for (YouTubePlayerFullScreenListener l : new ArrayList<>(mFullScreenListeners))
            l.onYouTubePlayerEnterFullScreen();
    }

    public void exitFullScreen() {
        if (!mFullScreen)
            return;
        mFullScreen = false;
        for (YouTubePlayerFullScreenListener l : new ArrayList<>(mFullScreenListeners))
            l.onYouTubePlayerExitFullScreen();
    }

    public PlayerUiController getPlayerUiController() {
        return mUiController;
    }

    /** Stops the player for good: it sends no more events and ignores later calls. */
    public void release() {
        if (mPlayer != null)
            mPlayer.mReleased = true;
    }

    /** For tests: the video the player was last told to load or cue, or null. */
    public String getVideoId() {
        return mPlayer != null ? mPlayer.mVideoId : null;
    }

    /** For tests: the player's state; its listeners hear of each change on the main thread. */
    public PlayerState getPlayerState() {
        return mPlayer != null ? mPlayer.mState : PlayerState.UNKNOWN;
    }

    /** With a wrap_content height the view is 16:9, as the real one. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams() != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private interface Event {
        void send(YouTubePlayerListener listener);
    }

    private class Player implements YouTubePlayer {
        private final Set<YouTubePlayerListener> mListeners = new LinkedHashSet<>();
        private boolean mReady;
        private boolean mReleased;
        private String mVideoId;
        private PlayerState mState = PlayerState.UNKNOWN;

        void ready() {
            if (mReleased)
                return;
            mReady = true;
            for (YouTubePlayerListener l : new ArrayList<>(mListeners))
                l.onReady(this);
        }

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            if (setVideo(videoId)) {
                setState(PlayerState.BUFFERING);
                setState(PlayerState.PLAYING);
            }
        }

        @Override
        public void cueVideo(String videoId, float startSeconds) {
            if (setVideo(videoId))
                setState(PlayerState.VIDEO_CUED);
        }

        @Override
        public void play() {
            if (mReleased || mVideoId == null || mState == PlayerState.PLAYING)
                return;
            if (mState != PlayerState.PAUSED)
                setState(PlayerState.BUFFERING);
            setState(PlayerState.PLAYING);
        }

        @Override
        public void pause() {
            if (!mReleased && (mState == PlayerState.PLAYING || mState == PlayerState.BUFFERING))
                setState(PlayerState.PAUSED);
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return mListeners.add(listener);
        }

        private boolean setVideo(String videoId) {
            if (mReleased)
                return false;
            mVideoId = videoId;
            post(l -> l.onVideoId(this, videoId));
            return true;
        }

        private void setState(PlayerState state) {
            mState = state;
            post(l -> l.onStateChange(this, state));
        }

        /** Events reach the listeners later on the main thread, as the page's callbacks do. */
        private void post(Event event) {
            mHandler.post(() -> {
                if (!mReleased)
                    for (YouTubePlayerListener l : new ArrayList<>(mListeners))
                        event.send(l);
            });
        }
    }
}
