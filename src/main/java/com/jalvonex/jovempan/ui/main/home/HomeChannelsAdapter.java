/*
 * Lists the feed items of one station as banner rows, or shows a single station-specific
 * placeholder row when the list is null or empty. getItemCount and getItemViewType both decide
 * from the list as a whole, and onCreateViewHolder picks EmptyHolder or ItemHolder from that type.
 * onBindViewHolder fills the holder and attaches a click handler that reports the view, the
 * station and the FeedModel to OnItemClickListener; the model is null for the placeholder. Each
 * holder scales its banner image to mScreenWidth and keeps the image's aspect ratio. Remote images
 * are decoded with ImageLoader, and GIFs are then animated with Glide.
 */
package com.jalvonex.jovempan.ui.main.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.network.model.FeedModel;
import com.jalvonex.jovempan.data.network.model.FeedNewsResponse;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.jalvonex.jovempan.utils.views.NewsBannerView;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import timber.log.Timber;

public class HomeChannelsAdapter extends RecyclerView.Adapter {

    /**
     * TYPE_EMPTY is the single placeholder row used when there is no feed data, and TYPE_ITEM is
     * one row per FeedModel.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * May be null; getItemCount and getItemViewType treat null and empty alike.
     */
    private List<FeedModel> mSource;
    private OnItemClickListener mListener;
    private StationsEnum mStation;
    /**
     * Target width for every banner image; each height is derived from it so the image keeps its
     * aspect ratio.
     */
    private int mScreenWidth;

    HomeChannelsAdapter(StationsEnum station, List<FeedModel> source, int screenWidth, OnItemClickListener listener) {
        mStation = station;
        mSource = source;
        mScreenWidth = screenWidth;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both holder types use the same layout and differ only in which of its views they fill or
        // show.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_home_channel, parent, false);
        switch (viewType) {
            case TYPE_EMPTY:
                return new EmptyHolder(view);
            case TYPE_ITEM:
            default:
                return new ItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.setup(mStation);
            // The placeholder row has no FeedModel, so the listener receives null as the model for
            // it.
            emptyHolder.itemView.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onItemClick(view, mStation, null);
                }
            });
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.setup(mStation, mSource.get(position));
            itemHolder.itemView.setOnClickListener(view -> {
                // The model comes from the tag rather than from the position, so the lambda does
                // not capture an index that could go stale.
                if (mListener != null && view.getTag() != null && view.getTag() instanceof FeedModel) {
                    mListener.onItemClick(view, mStation, (FeedModel) view.getTag());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list, not on the position: with no data the only row is
        // position 0 and it is TYPE_EMPTY; otherwise every position is TYPE_ITEM.
        return mSource == null || mSource.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One placeholder row stands in for a null or empty list, while three feed items give
        // three rows and no placeholder.
        return mSource == null || mSource.isEmpty() ? 1 : mSource.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, StationsEnum station, FeedModel model);
    }

    /**
     * Placeholder row that shows a station-specific banner image and description in place of feed
     * items, with the news banner and all tags hidden.
     */
    private class EmptyHolder extends RecyclerView.ViewHolder {
        private View mRoot, mBannerLayout, mTagLive, mTagRadio, mTagVideo;
        private NewsBannerView mNewsBannerView;
        private ImageView mBannerImageView;
        private TextView mTxtDescription;

        EmptyHolder(@NonNull View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.root);
            mBannerLayout = itemView.findViewById(R.id.bannerLayout);
            mNewsBannerView = itemView.findViewById(R.id.newsBannerView);
            mBannerImageView = itemView.findViewById(R.id.bannerImageView);
            mTxtDescription = itemView.findViewById(R.id.txtDescription);
            mTagLive = itemView.findViewById(R.id.tagLive);
            mTagRadio = itemView.findViewById(R.id.tagRadio);
            mTagVideo = itemView.findViewById(R.id.tagVideo);
        }

        public void setup(StationsEnum station) {
            // Drops any image left from an earlier bind before the station-specific one is chosen.
            mBannerImageView.setImageBitmap(null);

            Drawable imgDrawable = null;

            // JP_TV decodes a bundled asset into a Drawable. If opening the asset fails, the stack
            // trace is printed, imgDrawable stays null and the sizing block below is skipped,
            // which leaves the view without an image.
            if (station == StationsEnum.JP_TV) {
                try (InputStream stream = itemView.getContext().getAssets().open("cover-app-tv.png")) {
                    imgDrawable = Drawable.createFromStream(stream, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mTxtDescription.setText(R.string.jp_tv_description);
            } else if (station == StationsEnum.JP_PANFLIX) {
                String imgAssetsUrl = "assets://panflix.gif";
                // For JP_PANFLIX, ImageLoader decodes the GIF only to learn its pixel size. The
                // view height is set from that size, and then Glide plays the animated asset into
                // the view. imgDrawable stays null on this path, so the common sizing block does
                // not run.
                ImageLoader.getInstance().loadImage(imgAssetsUrl, new SimpleImageLoadingListener() {

                    @SuppressLint("CheckResult")
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (loadedImage != null) {
                            int imgWidth = loadedImage.getWidth();
                            // For example, a width of 1080 and a 360x200 frame give a ratio of 3.0
                            // and a height of 600.
                            float ratio = mScreenWidth / (float) imgWidth;
                            float scaledHeight = loadedImage.getHeight() * ratio;
                            ViewGroup.LayoutParams layoutParams = mBannerImageView.getLayoutParams();
                            layoutParams.height = (int) scaledHeight;
                            mBannerImageView.setLayoutParams(layoutParams);
                            try {
                                // Glide is started with the application context from MvpApp; a
                                // null context skips playback, and any exception thrown here is
                                // logged with Timber.
                                if (MvpApp.getContext() != null) {
                                    Glide.with(MvpApp.getContext())
                                            .asGif()
                                            .load(Uri.parse("file:///android_asset/panflix.gif"))
                                            .into(mBannerImageView);
                                }
                            } catch (Exception ex) {
                                Timber.e(ex);
                            }
                        }
                    }
                });
                mTxtDescription.setText(R.string.panflix_text);
            } else {
                // Any other station gets the default drawable and an empty description.
                imgDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.img_default);
                mTxtDescription.setText("");
            }

            if (imgDrawable != null) {
                // The height is scaled by the width ratio and truncated to int: an intrinsic size
                // of 540x300 at width 1080 gives a ratio of 2.0 and a height of 600.
                int intrinsicImgWidth = imgDrawable.getIntrinsicWidth();
                float ratio = mScreenWidth / (float) intrinsicImgWidth;
                float scaledHeight = imgDrawable.getIntrinsicHeight() * ratio;
                ViewGroup.LayoutParams layoutParams = mBannerImageView.getLayoutParams();
                layoutParams.height = (int) scaledHeight;
                mBannerImageView.setLayoutParams(layoutParams);
                mBannerImageView.setImageDrawable(imgDrawable);
            }

            // Whatever visibility the layout gives these views by default, the placeholder shows
            // only the banner image.
            mNewsBannerView.setVisibility(View.GONE);
            mBannerLayout.setVisibility(View.VISIBLE);
            mBannerImageView.setVisibility(View.VISIBLE);
            mTagLive.setVisibility(View.GONE);
            mTagRadio.setVisibility(View.GONE);
            mTagVideo.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private class ItemHolder extends RecyclerView.ViewHolder {
        private View mRoot, mBannerLayout, mTagLive, mTagRadio, mTagVideo;
        private NewsBannerView mNewsBannerView;
        private ImageView mBannerImageView;
        private TextView mTxtDescription;

        ItemHolder(View view) {
            super(view);
            mRoot = view.findViewById(R.id.root);
            mBannerLayout = view.findViewById(R.id.bannerLayout);
            mNewsBannerView = view.findViewById(R.id.newsBannerView);
            mBannerImageView = view.findViewById(R.id.bannerImageView);
            mTxtDescription = view.findViewById(R.id.txtDescription);
            mTagLive = view.findViewById(R.id.tagLive);
            mTagRadio = view.findViewById(R.id.tagRadio);
            mTagVideo = view.findViewById(R.id.tagVideo);
        }

        public void setup(StationsEnum station, FeedModel item) {
            // The click listener reads this tag to find the FeedModel to report, and an image
            // that comes after the holder was bound to another item is dropped by it.
            itemView.setTag(item);
            // The holder may be recycled: its old image and any GIF still loading are cleared.
            Glide.with(MvpApp.getContext()).clear(mBannerImageView);
            mBannerImageView.setImageBitmap(null);

            String imgUrl = null;
            String description = null;
            boolean isLive = false;
            boolean isRadio = false;
            boolean isVideo = false;

            // A null item keeps every default: no image, no description and no tags. Unless the
            // station is JP_FEED_NEWS, the banner layout is then hidden further down.
            if (item != null) {
                imgUrl = item.getImage();
                description = item.getDescription();
                isLive = item.isLive();
                isRadio = item.isRadio();
                // A row counts as video when its Dailymotion field is non-null and non-empty.
                isVideo = item.getDailymotionVideo() != null && !item.getDailymotionVideo().isEmpty();
            }

            if (station != null) {
                boolean displayNews = false;

                // These cases override the item's flags per station. JP_FEED_NEWS clears every tag
                // and switches to the news banner, and JP_TV keeps its tags only for live items.
                // JP_NEWS, JP_FM and JP_AM keep the item's flags unchanged, and the last group
                // clears all of them. Any constant not listed keeps the item's flags, with
                // displayNews false.
                switch (station) {
                    case JP_FEED_NEWS:
                        isLive = false;
                        isRadio = false;
                        isVideo = false;
                        displayNews = true;
                        break;
                    case JP_TV:
                        // A non-live TV item loses its video and radio tags; the case then falls
                        // into the next group, which only sets displayNews to false.
                        if (!isLive) {
                            isVideo = false;
                            isRadio = false;
                        }
                        // fall through
                    case JP_NEWS:
                    case JP_FM:
                    case JP_AM:
                        displayNews = false;
                        break;
                    case JP_WEB_RADIO:
                    case JP_PODCAST:
                    case JP_MPB:
                    case JP_BRAZIL:
                    case JP_CLASSICS:
                        isLive = false;
                        isVideo = false;
                        isRadio = false;
                        displayNews = false;
                        break;
                }

                if (displayNews) {

                    // The news row ignores the FeedModel and shows the first news item from the
                    // data manager. A null item or null title gives an empty description, and a
                    // null item passes a null image URL to the banner.
                    FeedNewsResponse.Channel.Item newsItem = MvpApp.getComponent().getDataManager().getFirstNews();

                    mBannerLayout.setVisibility(View.VISIBLE);
                    mTagLive.setVisibility(View.GONE);
                    mTagRadio.setVisibility(View.GONE);
                    mTagVideo.setVisibility(View.GONE);

                    mTxtDescription.setText(newsItem != null && newsItem.getTitle() != null ? newsItem.getTitle() : "");
                    mNewsBannerView.setImage(newsItem != null ? newsItem.getImgUrl() : null);
                    mNewsBannerView.setVisibility(View.VISIBLE);

                } else {
                    if (imgUrl != null && !imgUrl.isEmpty()) {
                        // A URL that contains neither scheme anywhere in it, such as one starting
                        // with //, gets https: prepended.
                        if (!imgUrl.contains("https:") && !imgUrl.contains("http:")) {
                            imgUrl = "https:" + imgUrl;
                        }
                        // A URL containing .gif is treated as animated: ImageLoader decodes it
                        // once to size the view, and then Glide loads the same URL again to
                        // animate it.
                        if (imgUrl.contains(".gif")) {
                            // imgUrl is reassigned above, so the anonymous class needs this
                            // effectively final copy in order to capture it.
                            String finalUrl = imgUrl;
                            ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {

                                @SuppressLint("CheckResult")
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);

                                    // The tag is compared by identity with the item captured at
                                    // bind time, so a FeedModel that is equal but a different
                                    // object still counts as a rebind.
                                    if (loadedImage != null && itemView.getTag() == item) {
                                        int imgWidth = loadedImage.getWidth();
                                        float ratio = mScreenWidth / (float) imgWidth;
                                        float scaledHeight = loadedImage.getHeight() * ratio;
                                        ViewGroup.LayoutParams layoutParams = mBannerImageView.getLayoutParams();
                                        layoutParams.height = (int) scaledHeight;
                                        mBannerImageView.setLayoutParams(layoutParams);
                                        try {
                                            if (MvpApp.getContext() != null) {
                                                Glide.with(MvpApp.getContext())
                                                        .asGif()
                                                        .load(finalUrl)
                                                        .into(mBannerImageView);
                                            }
                                        } catch (Exception ex) {
                                            Timber.e(ex);
                                        }
                                    }
                                }

                            });
                        } else {

                            // A still image is shown directly from the decoded bitmap after the
                            // view height has been set from its size.
                            ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
                                @SuppressLint("CheckResult")
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    if (loadedImage != null && mBannerImageView != null && itemView.getTag() == item) {
                                        int imgWidth = loadedImage.getWidth();
                                        float ratio = mScreenWidth / (float) imgWidth;
                                        float scaledHeight = loadedImage.getHeight() * ratio;
                                        ViewGroup.LayoutParams layoutParams = mBannerImageView.getLayoutParams();
                                        layoutParams.height = (int) scaledHeight;
                                        mBannerImageView.setLayoutParams(layoutParams);
                                        mBannerImageView.setImageBitmap(loadedImage);
                                    }
                                }

                            });
                        }

                        if (isLive) {
                            mTagLive.setVisibility(View.VISIBLE);
                        } else {
                            mTagLive.setVisibility(View.GONE);
                        }

                        if (isRadio) {
                            mTagRadio.setVisibility(View.VISIBLE);
                        } else {
                            mTagRadio.setVisibility(View.GONE);
                        }

                        // The video tag uses INVISIBLE rather than GONE, so it keeps its space in
                        // the layout while hidden; the live and radio tags collapse instead.
                        if (isVideo) {
                            mTagVideo.setVisibility(View.VISIBLE);
                        } else {
                            mTagVideo.setVisibility(View.INVISIBLE);
                        }
                        mTxtDescription.setText(description == null ? "" : description);
                        mTxtDescription.setVisibility(View.VISIBLE);
                        mBannerLayout.setVisibility(View.VISIBLE);
                    } else {
                        // With no image URL the banner layout is hidden, and the tag and
                        // description views are not touched on this path.
                        mBannerLayout.setVisibility(View.GONE);
                    }

                    // The news banner is shown only for JP_FEED_NEWS, so every other station's
                    // path hides it.
                    mNewsBannerView.setVisibility(View.GONE);
                }
            }
        }
    }
}
