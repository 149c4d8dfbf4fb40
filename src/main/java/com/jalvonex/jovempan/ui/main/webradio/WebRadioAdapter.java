/*
 * Lists web radio categories as rows, each with a title and an image fetched through Universal
 * Image Loader. Each row stores its category as the item view's tag. The click listener reads the
 * tag back and passes the category to OnItemClickListener. The image callback compares the tag so
 * that an image arriving after the row was reused is dropped. A progress bar is shown on each bind
 * and hidden once loading starts or ends in any way.
 */
package com.jalvonex.jovempan.ui.main.webradio;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.network.model.pojowebradio.WRCategory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class WebRadioAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(WRCategory category);
    }

    private OnItemClickListener mListener;

    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private List<WRCategory> mSource;

    WebRadioAdapter(List<WRCategory> source, OnItemClickListener listener) {
        mSource = source;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_webradio, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).setup(mSource.get(position));

        // A new listener is set on each bind. It reads the category from the tag instead of
        // capturing the position, so it matches the data currently in the row.
        holder.itemView.setOnClickListener(v -> {

            if (mListener != null) {
                if (v.getTag() != null && v.getTag() instanceof WRCategory) {
                    mListener.onItemClick((WRCategory) v.getTag());
                }
            }

        });

    }

    @Override
    public int getItemCount() {
        return mSource != null ? mSource.size() : 0;
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private TextView mTxtRadioCategory;
        private ImageView mImgCategory;
        private ProgressBar mProgressbar;

        ItemHolder(View itemView) {
            super(itemView);

            mTxtRadioCategory = itemView.findViewById(R.id.txtViewRadioCategory);
            mImgCategory = itemView.findViewById(R.id.imgViewRadioCategory);
            mProgressbar = itemView.findViewById(R.id.progressbar);

        }

        public void setup(WRCategory category) {

            // The tag is set before the load starts, so the completion callback can compare
            // against it.
            itemView.setTag(category);

            mProgressbar.setVisibility(View.VISIBLE);

            // The old bitmap is cleared first, so a reused row does not show the previous
            // category's image while the new one loads.
            mImgCategory.setImageBitmap(null);
            // The category's main image must be non-null here; its archive value is appended to
            // the base URL.
            ImageLoader.getInstance().loadImage("http://media.radio.example/" + category.getMainImage().getArchive(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    // The bar is hidden as soon as loading starts, not when the image arrives.
                    mProgressbar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    mProgressbar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // A null bitmap leaves the cleared image in place, and so does a row bound to
                    // another category before this image came.
                    if (loadedImage != null && itemView.getTag() == category) mImgCategory.setImageBitmap(loadedImage);
                    mProgressbar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    mProgressbar.setVisibility(View.GONE);
                }
            });

            // A null title shows empty text, so the row does not keep the text of the category it
            // last showed.
            mTxtRadioCategory.setText(category.getTitle() != null ? category.getTitle() : "");

        }


    }
}
