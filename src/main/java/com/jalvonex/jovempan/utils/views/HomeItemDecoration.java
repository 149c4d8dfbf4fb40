package com.jalvonex.jovempan.utils.views;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives the list's last item extra bottom padding when the list is drawn.
 */
public class HomeItemDecoration extends RecyclerView.ItemDecoration {

    private int mPaddingBottom;

    public HomeItemDecoration(int paddingBottom) {
        mPaddingBottom = paddingBottom;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Runs on every draw: the last item gets the padding and every other child, recycled
            // ones too, has none. Left, top and right padding are reset to 0.
            View v = parent.getChildAt(i);
            v.setPadding(0, 0, 0, parent.getChildAdapterPosition(v) == state.getItemCount() - 1 ? mPaddingBottom : 0);
        }
    }
}
