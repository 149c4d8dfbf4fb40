/*
 * Binds two parallel lists, titles and optional details, to rows inflated from vh_podcast and
 * reports taps to the listener as row positions. Only the title list sets the item count. The
 * details list, when given, is read at the same index, so it must be at least as long as the
 * titles.
 */
package com.jalvonex.jovempan.ui.main.podcast;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jovempan.R;

import java.util.List;

/**
 * Rows of a title and an optional detail line (hidden when there are no details); a tap reports
 * the row's position.
 */
public class PodcastAdapter extends RecyclerView.Adapter<PodcastAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<String> mTitles;
    private final List<String> mDetails;
    private final OnItemClickListener mListener;

    /**
     * The lists are kept as given, not copied, so later changes to them only show after the
     * adapter is notified.
     */
    PodcastAdapter(List<String> titles, List<String> details, OnItemClickListener listener) {
        mTitles = titles;
        mDetails = details;
        mListener = listener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_podcast, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.mTxtName.setText(mTitles.get(position));
        // Visibility is set on every bind because a recycled holder keeps whatever visibility it
        // had last.
        holder.mTxtDetail.setVisibility(mDetails != null ? View.VISIBLE : View.GONE);
        if (mDetails != null) {
            holder.mTxtDetail.setText(mDetails.get(position));
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time instead of being captured at bind time, so a row
            // that has moved reports where it is now. NO_POSITION means the row is leaving the
            // list, and that tap is ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                // There is no null check, so the constructor must be given a listener.
                mListener.onItemClick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTitles.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView mTxtName;
        private final TextView mTxtDetail;

        ItemHolder(View itemView) {
            super(itemView);
            mTxtName = itemView.findViewById(R.id.txtPodcastName);
            mTxtDetail = itemView.findViewById(R.id.txtPodcastDetail);
        }
    }
}
