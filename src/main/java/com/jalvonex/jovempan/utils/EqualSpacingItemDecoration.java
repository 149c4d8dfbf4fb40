/*
 * A list decoration that insets every item by the same number of pixels on all four sides.
 */
package com.jalvonex.jovempan.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same spacing, in pixels, on every side of each item.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;

    public EqualSpacingItemDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Neighbouring items each add their own inset, so the gap between two items is twice the
        // spacing and the gap at the edges is once. For example, 8 gives 16 px between items.
        outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
    }
}
