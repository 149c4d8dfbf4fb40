/*
 * Drives a video screen list in which row 0 hosts one embedded YouTube player showing mPlayerItem,
 * each later row shows one video from mSource, and an empty source yields a single placeholder
 * row. The player view is built lazily during the first bind of the player row and is kept in the
 * adapter rather than in the holder, so it outlives recycling. viewDetached and viewAttached move
 * that view between the row's container and the outside mVideoContainer. A play request made
 * before the player reports ready is parked in mWaitingPlayer and replayed from onReady. Clicks,
 * fullscreen changes and requests to stop the current player leave through Callback.
 */
package com.jalvonex.jovempan.ui.main.tv;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.network.model.youtube.YouTubeItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class TVAdapter extends RecyclerView.Adapter {

    /**
     * View types from getItemViewType; onCreateViewHolder maps any value other than TYPE_PLAYER
     * and TYPE_EMPTY to a normal video row.
     */
    private static final int TYPE_PLAYER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 2;

    /**
     * Typed as Object but only ever filled with YouTubeItem values, which the casts in the
     * constructor, setList and onBindViewHolder rely on.
     */
    private ArrayList<Object> mSource;
    private Activity mActivity;

    private FrameLayout mVideoContainer;
    private Callback mCallback;

    private YouTubePlayer mYouTubePlayer;
    private YouTubePlayerView mYouTubePlayerView;

    /**
     * mPlayerItem is what row 0 is bound to; mCurrentItem is the item last bound to the player row
     * and is the one play() loads.
     */
    private YouTubeItem mPlayerItem;
    private YouTubeItem mCurrentItem;
    private boolean mIsPlaying = false;
    /**
     * mWaitingPlayer records a play request made before onReady; mStartPlaying is set only when
     * the constructor gets an explicit item, and the first player bind consumes it to autoplay
     * once.
     */
    private boolean mWaitingPlayer;
    private boolean mStartPlaying;

    /**
     * The rows go into a new list, so later adds or removals on the caller's list do not change
     * the rows. Without a playerItem the first video is shown in the player without autoplay,
     * unless it is live.
     */
    TVAdapter(Activity activity, ArrayList<YouTubeItem> source, YouTubeItem playerItem, FrameLayout videoContainer, Callback callback) {
        mActivity = activity;
        mVideoContainer = videoContainer;
        mCallback = callback;

        mSource = new ArrayList<>();
        if (source != null && !source.isEmpty()) {
            mSource.addAll(source);
        }
        if (playerItem == null) {
            mPlayerItem = mSource != null && !mSource.isEmpty()? (YouTubeItem) mSource.get(0) : null;
        } else {
            mStartPlaying = true;
            mPlayerItem = playerItem;
        }
    }

    /**
     * The rows are replaced; mPlayerItem keeps its value, or takes the first video when the adapter
     * was built without one. No notify call is made here, so the caller has to refresh the
     * RecyclerView.
     */
    public void setList(ArrayList<YouTubeItem> source) {
        mSource = new ArrayList<>();
        if (source != null && !source.isEmpty()) {
            mSource.addAll(source);
        }
        if (mPlayerItem == null) {
            mPlayerItem = !mSource.isEmpty()? (YouTubeItem) mSource.get(0) : null;
        }
    }

    public View getPlayerView() {
        return mYouTubePlayerView;
    }

    /**
     * Clearing mYouTubePlayer makes any later play() park the request for onReady instead of
     * calling the released player.
     */
    public void releaseVideo() {
        if (mYouTubePlayerView != null) {
            mYouTubePlayerView.release();
        }
        mYouTubePlayer = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case TYPE_PLAYER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_tv_player, parent, false);
                return new PlayerHolder(v);

            case TYPE_EMPTY:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_tv_empty, parent, false);
                return new EmptyHolder(v);

            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_tv_item, parent, false);
                return new ItemHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PlayerHolder) {
            ((PlayerHolder) holder).setup(mPlayerItem);

        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Row 0 is the player, so list rows are shifted by one; position 3 shows
            // mSource.get(2).
            itemHolder.setup((YouTubeItem) mSource.get(position - 1));
            // The listener reads the tag that ItemHolder.setup stored, so a click reports the item
            // currently bound to that row.
            itemHolder.itemView.setOnClickListener(v -> {
                if (v.getTag() != null) {
                    if (mCallback != null) {
                        mCallback.onItemClick((YouTubeItem) v.getTag());
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three videos, position 0 is TYPE_PLAYER and positions 1 to 3 are TYPE_ITEM; with
        // none, the only row is TYPE_EMPTY.
        if (mSource != null && !mSource.isEmpty()) {
            if (position == 0) {
                return TYPE_PLAYER;
            }
            return TYPE_ITEM;
        }
        return TYPE_EMPTY;
    }

    @Override
    public int getItemCount() {
        // One extra row for the player: three videos give four rows, and an empty or null source
        // gives one placeholder row.
        return mSource != null && !mSource.isEmpty()? 1 + mSource.size() : 1;
    }

    /**
     * When the player row leaves the screen, the shared player view is moved into mVideoContainer,
     * so it keeps a parent outside the recycled row. It is only moved if it currently has a
     * parent.
     */
    void viewDetached(RecyclerView.ViewHolder holder) {
        if (holder instanceof PlayerHolder) {
            if (mYouTubePlayerView != null && mYouTubePlayerView.getParent() != null) {
                ((ViewGroup) mYouTubePlayerView.getParent()).removeView(mYouTubePlayerView);
                mVideoContainer.addView(mYouTubePlayerView);
            }
        }
    }

    /**
     * Moves the player view back into the row's container at index 0, beneath the row's other
     * children, such as the thumbnail overlay.
     */
    void viewAttached(RecyclerView.ViewHolder holder) {
        if (holder instanceof PlayerHolder && mYouTubePlayerView != null) {
            PlayerHolder playerHolder = (PlayerHolder) holder;
            if (mYouTubePlayerView.getParent() != null){
                ((ViewGroup) mYouTubePlayerView.getParent()).removeView(mYouTubePlayerView);
                playerHolder.mPlayerContainer.addView(mYouTubePlayerView, 0);
            }
        }
    }

    /**
     * mIsPlaying is set to true by setup and play() but never cleared in this class, so once any
     * video has started it stays true.
     */
    boolean isPlaying() {
        return mIsPlaying;
    }

    public interface Callback {
        void onFullScreen(boolean fullScreen);
        void onItemClick(YouTubeItem item);
        void stopCurrentPlayer();
    }

    class EmptyHolder extends RecyclerView.ViewHolder {

        EmptyHolder(View itemView) {
            super(itemView);
        }

    }

    class ItemHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        ImageView imgThumbUrl;

        ItemHolder(View v) {
            super(v);
            txtTitle = v.findViewById(R.id.txtTitle);
            imgThumbUrl = v.findViewById(R.id.imgThumbUrl);
        }

        /**
         * The old bitmap is cleared before the asynchronous load, so a recycled row does not show
         * the previous video's thumbnail meanwhile. A null title is shown as empty text.
         */
        void setup(YouTubeItem item) {
            itemView.setTag(item);

            imgThumbUrl.setImageBitmap(null);

            String thumb = item.getThumbnail();
            String title = item.getTitle();

            ImageLoader.getInstance().displayImage(thumb, imgThumbUrl);
            txtTitle.setText(title != null? title : "");
        }

    }

    public class PlayerHolder extends RecyclerView.ViewHolder {

        private TextView mTxtViewVideoName;
        private TextView mTxtViewDescription;
        private ImageView mPlayerImgView;
        private FrameLayout mPlayerContainer;

        private View mImageLayout;
        private View mTagLive;
        private TextView mTxtViewOtherProgram;

        PlayerHolder(View itemView) {
            super(itemView);
            mPlayerContainer = itemView.findViewById(R.id.playerContainer);
            mImageLayout = itemView.findViewById(R.id.imageLayout);
            mPlayerImgView = itemView.findViewById(R.id.playerImgView);
            mTxtViewVideoName = itemView.findViewById(R.id.txtViewVideoName);
            mTxtViewDescription = itemView.findViewById(R.id.txtViewDescription);
            mTagLive = itemView.findViewById(R.id.tagLive);
            mTxtViewOtherProgram = itemView.findViewById(R.id.txtViewOtherProgram);
        }

        /**
         * Setting mCurrentItem here is what decides which video play() loads, including a play
         * that is replayed from onReady.
         */
        void setup(YouTubeItem item) {
            mImageLayout.setTag(item);
            mCurrentItem = item;

            mPlayerImgView.setImageBitmap(null);

            String thumb = item.getThumbnail();
            String title = item.getTitle();
            String description = item.getDescription();

            ImageLoader.getInstance().displayImage(thumb, mPlayerImgView);

            // The player view is created once for the adapter's lifetime. Automatic initialization
            // is turned off so it starts only through this explicit initialize call, with this
            // listener.
            if (mYouTubePlayerView == null) {
                mYouTubePlayerView = new YouTubePlayerView(itemView.getContext());
                mYouTubePlayerView.setEnableAutomaticInitialization(false);
                mYouTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(@NotNull YouTubePlayer youTubePlayer) {
                        // Storing the player enables play(). A request that was parked while the
                        // player was not ready is run now, once.
                        mYouTubePlayer = youTubePlayer;
                        if (mWaitingPlayer) {
                            mWaitingPlayer = false;
                            play();
                        }
                    }
                });
                mYouTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
                    @Override
                    public void onYouTubePlayerEnterFullScreen() {
                        if (mCallback != null) {
                            mCallback.onFullScreen(true);
                        }
                    }

                    @Override
                    public void onYouTubePlayerExitFullScreen() {
                        if (mCallback != null) {
                            mCallback.onFullScreen(false);
                        }
                    }
                });
                // Index 0 keeps the player under the thumbnail overlay, which hides it until
                // playback starts.
                mPlayerContainer.addView(mYouTubePlayerView, 0);
            }

            mTxtViewVideoName.setText(title != null? title : "");
            if (description != null && !description.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24 and newer the flagged overload is used; older versions fall back
                    // to the single-argument fromHtml.
                    mTxtViewDescription.setText(Html.fromHtml(description,
                            Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
                } else {
                    mTxtViewDescription.setText(Html.fromHtml(description));
                }
                mTxtViewDescription.setVisibility(View.VISIBLE);
            } else {
                mTxtViewDescription.setVisibility(View.GONE);
            }

            // The other-programs label appears only when there is more than one video: one video
            // hides it, two show it.
            if (mSource.size() > 1) {
                mTxtViewOtherProgram.setVisibility(View.VISIBLE);
            } else {
                mTxtViewOtherProgram.setVisibility(View.GONE);
            }

            if (item.isLive()) {
                mTagLive.setVisibility(View.VISIBLE);
            } else {
                mTagLive.setVisibility(View.GONE);
            }

            // If playback has already started, the overlay stays hidden. An explicit start item or
            // a live item autoplays, and mStartPlaying is consumed so later binds do not restart
            // it. Otherwise the thumbnail overlay stays until tapped.
            if (mIsPlaying) {
                mImageLayout.setVisibility(View.GONE);
            } else if (mStartPlaying || item.isLive()) {
                mStartPlaying = false;
                mIsPlaying = true;
                mImageLayout.setVisibility(View.GONE);
                if (item.isLive()) {
                    // Live items switch the player controls to the live layout; others restore the
                    // normal one.
                    mYouTubePlayerView.getPlayerUiController().enableLiveVideoUi(true);
                } else {
                    mYouTubePlayerView.getPlayerUiController().enableLiveVideoUi(false);
                }
                play();
            } else {
                mImageLayout.setVisibility(View.VISIBLE);
            }

            // Tapping the thumbnail overlay starts the current item and hides the overlay.
            mImageLayout.setOnClickListener(v -> {
                play();
                mImageLayout.setVisibility(View.GONE);
            });
        }

        /**
         * Stops the radio, cues from 0 s, then plays. A null videoId does nothing. Without a ready player the
         * request is stored and onReady repeats it.
         */
        private void play() {
            if (mYouTubePlayer != null) {
                if (mCurrentItem != null) {
                    String videoId = mCurrentItem.getVideoId();
                    if (videoId != null) {
                        mIsPlaying = true;
                        if (mCallback != null) {
                            mCallback.stopCurrentPlayer();
                        }
                        mYouTubePlayer.cueVideo(videoId, 0);
                        mYouTubePlayer.play();
                    }
                }
            } else {
                mWaitingPlayer = true;
                Timber.d("YouTube Waiting");
            }
        }
    }
}
