/*
 * Shows a strip of channels in which the selection lives as a flag on each FeedModel rather than
 * in the adapter. Because the caller's list is used directly, these flags also change the caller's
 * objects. The constructor picks the selected channel by slug, falling back to the first one. A
 * tap flags the tapped channel, redraws and tells the listener, while setSelectedChannel(item)
 * does the same without the listener. getItemSelected turns the flag back into an index.
 */
package com.jalvonex.jovempan.ui.main.tv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.network.model.FeedModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TVChannelsAdapter extends RecyclerView.Adapter {

    private List<FeedModel> mSource;
    private OnChannelChangedListener mListener;

    /**
     * If no slug matches, no channel is flagged and getItemSelected reports 0. If the slug matches
     * the third channel, index 2 is selected.
     */
    TVChannelsAdapter(List<FeedModel> source, FeedModel selectedItem, OnChannelChangedListener listener) {
        mSource = source;
        mListener = listener;
        if (mSource != null && !mSource.isEmpty()) {
            for (FeedModel i : mSource) {
                i.setSelected(false);
            }

            if (selectedItem == null) {
                mSource.get(0).setSelected(true);
            } else {
                String slug = selectedItem.getSlug();
                if (slug == null || slug.isEmpty()) {
                    mSource.get(0).setSelected(true);
                } else {
                    for (FeedModel fm : mSource) {
                        if (fm.getSlug() != null && fm.getSlug().equals(slug)) {
                            fm.setSelected(true);
                            break;
                        }
                    }
                }


            }
        }
    }

    public void setSelectedChannel(FeedModel item) {
        setSelectedChannel(item, false);
    }

    /**
     * All flags are cleared first so at most one list entry stays selected; the given item is then
     * flagged even if it is not in the list. The redraw runs even when the list is empty.
     */
    private void setSelectedChannel(FeedModel item, boolean notify) {
        if (mSource != null && !mSource.isEmpty()) {
            for (FeedModel i : mSource) {
                i.setSelected(false);
            }

            if (item != null) {
                item.setSelected(true);
                if (notify && mListener != null) {
                    mListener.onChannelChanged(item);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first flagged channel, or 0 when none is flagged or the list is
     * empty, so 0 alone does not prove the first channel is selected.
     */
    public int getItemSelected() {
        if (mSource != null && !mSource.isEmpty()) {
            for (FeedModel i : mSource) {
                if (i.isSelected()) {
                    return mSource.indexOf(i);
                }
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_channel, parent, false);
        return new ItemHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.setup(mSource.get(position));
        itemHolder.itemView.setOnClickListener(v -> {
            // The tag is set in ItemHolder.setup; a tap passes notify as true so the listener
            // hears about the change.
            if (v.getTag() != null && v.getTag() instanceof FeedModel) {
                setSelectedChannel((FeedModel) v.getTag(), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSource != null ? mSource.size() : 0;
    }

    public interface OnChannelChangedListener {
        void onChannelChanged(FeedModel item);
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        ImageView mChannelImage;
        View mChannelIndicator;

        ItemHolder(View v) {
            super(v);
            mChannelImage = v.findViewById(R.id.channel_image);
            mChannelIndicator = v.findViewById(R.id.channelIndicator);
        }

        void setup(FeedModel item) {
            itemView.setTag(item);

            mChannelImage.setImageBitmap(null);

            // A channel without a YouTube channel id shows the bundled drawable instead of a
            // remote image.
            if (item.getYouTubeChannelId() == null) {
                mChannelImage.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.menu_color_jp));
            } else {
                ImageLoader.getInstance().displayImage(item.getImageApp(), mChannelImage);
            }
            if (item.isSelected()) {
                mChannelIndicator.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the indicator's space, so selected and unselected rows keep the
                // same layout.
                mChannelIndicator.setVisibility(View.INVISIBLE);
            }
        }

    }
}
