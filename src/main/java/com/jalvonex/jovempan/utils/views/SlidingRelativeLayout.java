/*
 * Translates the layout vertically by a fraction of its own height. setYFraction and getYFraction
 * form a float property pair. Example: with a height of 400, a fraction of 0.25 moves the layout
 * down 100px.
 */
package com.jalvonex.jovempan.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SlidingRelativeLayout extends RelativeLayout {
    public SlidingRelativeLayout(Context context) {
        super(context);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setYFraction (float fraction) {
        setTranslationY(fraction * getHeight());
    }

    public float getYFraction () {
        // Before layout the height is 0, so this returns 0 instead of dividing by zero.
        if (getHeight() == 0) {
            return 0;
        }

        return getTranslationY()/ getHeight();
    }
}
