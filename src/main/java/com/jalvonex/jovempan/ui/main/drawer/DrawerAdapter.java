/*
 * Shows every StationsEnum constant as a drawer row with an icon and a title, and reports the
 * tapped station to an OnItemClickListener. Each bind stores the row's constant as its view tag.
 * The click handler reads that tag back, calls setItemSelected so that only that constant is
 * flagged selected, and then notifies the listener. The selected flag is stored on the enum
 * constants, which are singletons, so it outlives any one adapter. setItemSelected redraws every
 * row so each icon's selected state follows the flag.
 */
package com.jalvonex.jovempan.ui.main.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.utils.enums.StationsEnum;

import java.util.ArrayList;
import java.util.Arrays;

public class DrawerAdapter extends RecyclerView.Adapter {

    private OnItemClickListener mListener;
    /**
     * Holds every StationsEnum constant in declaration order, so row position N shows the Nth
     * constant; the list is built once and not replaced in this class.
     */
    private ArrayList<StationsEnum> mSource = new ArrayList<>(Arrays.asList(StationsEnum.values()));

    public DrawerAdapter(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_drawer, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ItemHolder, so every holder bound here is one.
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.setup(mSource.get(position));
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The station comes from the tag that setup wrote, not from the position, so the
                // click reports whatever constant the row was last bound to.
                if (mListener != null && view.getTag() != null && view.getTag() instanceof StationsEnum) {
                    final StationsEnum station = (StationsEnum) view.getTag();
                    setItemSelected(station);
                    mListener.onItemClick(station);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSource != null ? mSource.size() : 0;
    }

    /**
     * Flags station as the one selected constant and clears the flag on all others; a null station
     * or an empty list leaves the flags as they were, but the rows are still redrawn.
     */
    public void setItemSelected(StationsEnum station) {
        if (mSource != null && !mSource.isEmpty() && station != null) {
            for (StationsEnum s : mSource) {
                if (s == station) {
                    s.setSelected(true);
                } else {
                    s.setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView mDrawerImage;
        private TextView mDrawerText;

        ItemHolder(View view) {
            super(view);
            mDrawerImage = view.findViewById(R.id.drawer_image);
            mDrawerText = view.findViewById(R.id.drawer_text);
        }

        void setup(StationsEnum se) {
            itemView.setTag(se);
            mDrawerImage.setImageBitmap(null);
            mDrawerImage.setImageResource(se.getResDrawableSelector());
            mDrawerImage.setSelected(se.isSelected());
            mDrawerText.setText(se.getResTitle());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(StationsEnum station);
    }

}
