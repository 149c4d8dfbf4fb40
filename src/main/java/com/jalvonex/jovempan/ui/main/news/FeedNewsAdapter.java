/*
 * Feeds a RecyclerView with news items from a parsed feed. Each row shows an image sized to a 16:9
 * strip across the given width, an optional lowercase category label and a title. The constructor
 * copies the given items into an internal list. onCreateViewHolder inflates the row and sizes its
 * image once. onBindViewHolder fills the row and sets a click handler that passes the item's link,
 * kept as the row view's tag, to the listener.
 */
package com.jalvonex.jovempan.ui.main.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.network.model.FeedNewsResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedNewsAdapter extends RecyclerView.Adapter {

    /**
     * Elements are typed as Object, but onBindViewHolder casts each one to
     * FeedNewsResponse.Channel.Item without checking; a null or empty source leaves the list
     * empty, giving zero rows.
     */
    private List<Object> mSource = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Screen width from which every holder derives its image height.
     */
    private int mScreenWidth;

    FeedNewsAdapter(List<FeedNewsResponse.Channel.Item> source, int screenWidth, OnItemClickListener listener) {
        if (source != null && !source.isEmpty()) {
            mSource.addAll(source);
        }
        this.mScreenWidth = screenWidth;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_news, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.setup((FeedNewsResponse.Channel.Item) mSource.get(position));
            // The handler is replaced on every bind, so a recycled row never keeps the previous
            // item's click; a null tag or a missing listener makes the click do nothing.
            itemHolder.itemView.setOnClickListener(v -> {
                if (v.getTag() != null && mListener != null) {
                    mListener.onItemClick((String) v.getTag());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mSource != null ? mSource.size() : 0;
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView mNewsImg;

        private TextView mNewsCategory;

        private TextView mNewsTitle;

        ItemHolder(View itemView) {
            super(itemView);
            this.mNewsImg = itemView.findViewById(R.id.news_image);
            this.mNewsCategory = itemView.findViewById(R.id.news_category);
            this.mNewsTitle = itemView.findViewById(R.id.news_title);

            // Integer math truncates: a width of 1080 gives 1080 * 9 = 9720, and 9720 / 16 = 607.
            int height = (mScreenWidth * 9) / 16;
            // This implies, that you must provide layout_width and layout_height
            ViewGroup.LayoutParams params = this.mNewsImg.getLayoutParams();
            // Changes the height to the specified *pixels* (16:9 ratio)
            params.height = height;
            this.mNewsImg.setLayoutParams(params);
        }

        void setup(FeedNewsResponse.Channel.Item entity) {

            // The link rides on the view tag so the click handler set in onBindViewHolder can read
            // it without holding the item.
            itemView.setTag(entity.getLink());

            // Clears the bitmap left by the recycled row so the old picture is not shown while the
            // new one loads.
            mNewsImg.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(entity.getImgUrl(), mNewsImg);

            // Only the first category is shown; a null list, an empty list or a null value hides
            // the label with GONE so it takes no space.
            if (entity.getCategories() != null && !entity.getCategories().isEmpty() && entity.getCategories().get(0).getValue() != null) {
                mNewsCategory.setText(entity.getCategories().get(0).getValue().toLowerCase());
                mNewsCategory.setVisibility(View.VISIBLE);
            } else {
                mNewsCategory.setVisibility(View.GONE);
            }

            // A null title becomes empty text so a recycled row does not keep the previous title.
            mNewsTitle.setText(entity.getTitle() != null ? entity.getTitle() : "");

        }
    }

    /**
     * Receives the link stored on the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(String path);
    }
}
