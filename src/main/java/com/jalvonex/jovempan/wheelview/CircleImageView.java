/*
 * An image view that carries its index on the wheel. Only code in this package can set that index.
 */
package com.jalvonex.jovempan.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An item of the wheel. Its position is its index among the CircleLayout's children.
 */
public class CircleImageView extends AppCompatImageView {

    private int mPosition;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Package-private so the index always follows the child order. CircleLayout renumbers every
     * child whenever one is added.
     */
    void setPosition(int position) {
        mPosition = position;
    }
}
