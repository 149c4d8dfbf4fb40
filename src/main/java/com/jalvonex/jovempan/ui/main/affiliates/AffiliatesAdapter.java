/*
 * Shows a list of affiliate models in a RecyclerView, one text row each, and reports a tapped
 * row's model to the listener given at construction. Each bound row stores its model as the view's
 * tag, and the click handler reads the model back from that tag.
 */
package com.jalvonex.jovempan.ui.main.affiliates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.network.model.affiliates.AffiliateModel;

import java.util.List;

public class AffiliatesAdapter extends RecyclerView.Adapter {

    private List<AffiliateModel> mSource;
    private OnItemClickListener mListener;

    AffiliatesAdapter(List<AffiliateModel> source, OnItemClickListener listener) {
        mSource = source;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vh_affiliate, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // setup stores the model in the tag, and the listener below acts only when the tag holds
        // an AffiliateModel. A missing tag or a null listener makes the tap do nothing.
        itemHolder.setup(mSource.get(i));
        itemHolder.itemView.setOnClickListener(view -> {
            if (view.getTag() != null && view.getTag() instanceof AffiliateModel) {
                if (mListener != null) {
                    mListener.onItemClick((AffiliateModel)view.getTag());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind call ever reaches mSource.get.
        return mSource != null ? mSource.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(AffiliateModel item);
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;

        ItemHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.affiliate_name);
        }

        public void setup(AffiliateModel item) {
            itemView.setTag(item);
            // Line breaks inside the name are removed, so "A\nB" shows as "AB" on one line. A null
            // name shows an empty row.
            mTextView.setText(item.getNome() != null ? item.getNome().replaceAll("\n", "") : "");
        }
    }
}
