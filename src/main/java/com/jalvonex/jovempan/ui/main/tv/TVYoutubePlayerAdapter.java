/*
 * Shows one YouTube video in a single-row RecyclerView and tracks its playback. The adapter owns
 * the player view, the player handed over by onReady, the last reported state and the playing
 * flag. The single VideoHolder writes these fields, and releasePlayer, isPlaying, getCurrentState
 * and getPlayerView read them for the hosting screen. Binding a holder initializes the player view
 * once, loads or cues the video when the player is ready, and wires the button to play or pause.
 * Full-screen changes and the request to stop other players go out through the Callback.
 */
package com.jalvonex.jovempan.ui.main.tv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.network.model.youtube.YouTubeItem;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.jetbrains.annotations.NotNull;

public class TVYoutubePlayerAdapter extends RecyclerView.Adapter {

    /**
     * The adapter calls onFullScreen with true on entering full screen and false on leaving it,
     * and calls stopCurrentPlayer each time playVideo runs.
     */
    public interface Callback {

        void onFullScreen(boolean activated);
        void stopCurrentPlayer();

    }

    private YouTubeItem mYouTubeItem;
    /**
     * Null until the player view reports onReady; until then play and pause make no player call.
     */
    private YouTubePlayer mYouTubePlayer;
    /**
     * Last state from onStateChange; null before the first change, which getCurrentState reports
     * as UNKNOWN.
     */
    private PlayerConstants.PlayerState mCurrentState;

    private boolean mAutoPlay;
    private boolean mIsPlaying = false;
    /**
     * Set while the player reports BUFFERING, and cleared on PLAYING, PAUSED or onReady.
     */
    private boolean mWaitingPlayer = false;

    private Callback mListener;

    /**
     * Set by the holder's constructor and nulled by releasePlayer, so getPlayerView returns null
     * after a release.
     */
    private YouTubePlayerView mYouTubePlayerView;

    TVYoutubePlayerAdapter(YouTubeItem youTubeItem, boolean autoPlay, Callback listener) {
        this.mAutoPlay = autoPlay;
        this.mListener = listener;
        this.mYouTubeItem = youTubeItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_video_exoplayer, parent, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VideoHolder) holder).setup();
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, the single video.
        return 1;
    }

    class VideoHolder extends RecyclerView.ViewHolder {

        private View mActionButton;
        private View mPlaceholder;
        private boolean mInitialized;

        VideoHolder(View itemView) {
            super(itemView);

            // The player view is stored on the adapter rather than the holder, so releasePlayer
            // frees the view of the last holder created.
            mYouTubePlayerView = itemView.findViewById(R.id.youtubePlayerView);
            mPlaceholder = itemView.findViewById(R.id.placeholder);
            mActionButton = itemView.findViewById(R.id.imgPlayVideo);

        }

        void setup() {

            mPlaceholder.setVisibility(View.GONE);

            // The holder's view is set up once, on its first bind before onReady assigns the
            // player, so a rebind does not initialize it again.
            if (mYouTubePlayer == null && !mInitialized) {
                mInitialized = true;

                // Automatic initialization is switched off so that the manual initialize call
                // below, with its listener, can run.
                mYouTubePlayerView.setEnableAutomaticInitialization(false);

                mYouTubePlayerView.initialize(new AbstractYouTubePlayerListener() {

                    @Override
                    public void onReady(@NotNull YouTubePlayer youTubePlayer) {
                        mYouTubePlayer = youTubePlayer;

                        if (mWaitingPlayer) mWaitingPlayer = false;

                        // With mAutoPlay, loadVideo starts playback from 0 s as soon as the player
                        // is ready; otherwise the video is only cued until the button is tapped.
                        if (mAutoPlay) mYouTubePlayer.loadVideo(mYouTubeItem.getVideoId(), 0);
                        else mYouTubePlayer.cueVideo(mYouTubeItem.getVideoId(), 0);
                        super.onReady(youTubePlayer);
                    }

                    @Override
                    public void onStateChange(@NotNull YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {

                        // The state is recorded even when there is no action button, so
                        // getCurrentState stays current.
                        mCurrentState = state;

                        if (mActionButton != null) {
                            // PLAYING selects the button so that the next tap pauses, and PAUSED
                            // deselects it so that the next tap plays. Other states, such as
                            // ENDED, leave the button and mIsPlaying as they were.
                            if (state == PlayerConstants.PlayerState.PLAYING) {
                                mActionButton.setSelected(true);
                                mIsPlaying = true;
                                mWaitingPlayer = false;
                            } else if (state == PlayerConstants.PlayerState.PAUSED) {
                                mActionButton.setSelected(false);
                                mIsPlaying = false;
                                mWaitingPlayer = false;
                            } else if (state == PlayerConstants.PlayerState.BUFFERING) {
                                mWaitingPlayer = true;
                            }

                        }

                        super.onStateChange(youTubePlayer, state);
                    }
                });

                mYouTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
                    @Override
                    public void onYouTubePlayerEnterFullScreen() {
                        if (mListener != null) mListener.onFullScreen(true);
                    }

                    @Override
                    public void onYouTubePlayerExitFullScreen() {
                        if (mListener != null) mListener.onFullScreen(false);
                    }
                });

                mYouTubePlayerView.requestFocus();

                // Live video
                mYouTubePlayerView.getPlayerUiController().enableLiveVideoUi(mAutoPlay);

            }

            // With autoplay and no player yet, this only selects the button and calls
            // stopCurrentPlayer; playback itself starts from loadVideo in onReady.
            if (mYouTubePlayer == null && mAutoPlay) playVideo();

            // The action depends on the button's selected state, not on mIsPlaying: an unselected
            // button plays and a selected one pauses.
            mActionButton.setOnClickListener(v -> {

                if (!v.isSelected()) {
                    playVideo();
                } else {
                    pauseVideo();
                }

            });

        }

        /**
         * The button is selected even while the player is null; in that case no play call is made.
         */
        private void playVideo() {

            if (mListener != null) mListener.stopCurrentPlayer();

            mActionButton.setSelected(true);

            if (mYouTubePlayer != null) {
                mYouTubePlayer.play();
            }

        }

        /**
         * Pausing needs a player; without one, both the button and the player are left as they
         * are.
         */
        private void pauseVideo() {

            if (mYouTubePlayer != null) {

                mActionButton.setSelected(false);

                mYouTubePlayer.pause();
            }

        }

    }

    /**
     * A second call does nothing, since the view is nulled after the first release.
     */
    public void releasePlayer() {
        if (mYouTubePlayerView != null) {
            mYouTubePlayerView.release();
            mYouTubePlayerView = null;
        }
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public PlayerConstants.PlayerState getCurrentState() {
        return mCurrentState == null ? PlayerConstants.PlayerState.UNKNOWN : mCurrentState;
    }

    public YouTubePlayerView getPlayerView() {
        return mYouTubePlayerView;
    }
}
