/*
 * Places its children on a circle and turns them together as one wheel. mAngle, the first child's
 * angle, is the state that moves. setCurrentItem animates it, a drag adds the change in finger
 * angle, and onLayout puts each child at mAngle plus its index times 360 divided by the child
 * count. The gesture is taken from a child only after the finger passes the touch slop, so short
 * taps still reach the child's click listener. When a drag ends, settle turns to the child closest
 * to the top and reports the selection if it changed.
 */
package com.jalvonex.jovempan.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A wheel: its children sit at equal angles on a circle around its centre, in child order
 * clockwise. The child at the top is the selected one. Dragging turns the wheel; on release it
 * settles on the child nearest the top and reports it to the OnItemSelectedListener. Tapping a
 * child reports it to the OnItemClickListener.
 */
public class CircleLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view);
    }

    /**
     * 270 degrees is 12 o'clock, because the screen's y axis points down and angles therefore grow
     * clockwise.
     */
    private static final float TOP = 270f;

    private OnItemClickListener mOnItemClickListener;
    private OnItemSelectedListener mOnItemSelectedListener;

    /** Distance from the centre to each child's centre; 0 fits the children inside the bounds. */
    private float mRadius;
    /** Angle of the first child, in degrees clockwise from 3 o'clock. */
    private float mAngle = TOP;
    /**
     * Index of the child at the top. getSelectedItem and each child's selected state both follow
     * it.
     */
    private int mSelected;

    private final int mTouchSlop;
    /**
     * The down position feeds the slop test. mLastTouchAngle is the finger's angle at the last
     * handled event and gives the turn delta.
     */
    private float mDownX, mDownY, mLastTouchAngle;
    private boolean mDragging;
    /**
     * Kept so a new turn or a drag can cancel an animation that is still running.
     */
    private ValueAnimator mAnimator;

    public CircleLayout(Context context) {
        this(context, null);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setRadius(float radius) {
        mRadius = radius;
        // The radius also sets the child size in onMeasure, so a full layout pass is requested,
        // not just a new layout.
        requestLayout();
    }

    public View getSelectedItem() {
        // Returns null when there are no children, or when removals have left mSelected out of
        // range.
        return getChildAt(mSelected);
    }

    /**
     * Turns the wheel the shorter way until the child at position is at the top. Does not call the
     * OnItemSelectedListener.
     */
    public void setCurrentItem(int position, boolean animate) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        // The selection changes at once, before the turn finishes.
        setSelected(position);
        // Example: with 4 children (step 90), mAngle 270 and position 1, child 1 sits at 360. TOP
        // minus 360 is -90, so the target is 180, and the wheel turns 90 degrees anticlockwise to
        // put child 1 at 270.
        float target = mAngle + normalize(TOP - (mAngle + position * step()));
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (animate) {
            // The animation starts from the current angle, so an interrupted turn continues from
            // wherever it stopped.
            mAnimator = ValueAnimator.ofFloat(mAngle, target).setDuration(250);
            mAnimator.addUpdateListener(a -> setAngle((float) a.getAnimatedValue()));
            mAnimator.start();
        } else {
            setAngle(target);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // All children are renumbered because a child inserted in the middle shifts every index
        // after it. Their selected state is reapplied for the same reason.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof CircleImageView) {
                ((CircleImageView) view).setPosition(i);
            }
            view.setSelected(i == mSelected);
        }
        // This replaces any click listener the child already had, so clicks are reported only
        // through OnItemClickListener.
        child.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v);
            }
        });
    }

    private float step() {
        // With no children the step is 0, avoiding a division by zero.
        return getChildCount() > 0 ? 360f / getChildCount() : 0f;
    }

    /** An angle in degrees brought into (-180, 180]. */
    private static float normalize(float angle) {
        // Java's % keeps the sign of the dividend, so the value lies in (-360, 360) before the two
        // corrections. Example: 350 becomes -10, and -190 becomes 170.
        angle %= 360f;
        if (angle > 180f) angle -= 360f;
        if (angle <= -180f) angle += 360f;
        return angle;
    }

    private void setAngle(float angle) {
        mAngle = angle;
        // Only the layout is redone; onLayout places the children from mAngle.
        requestLayout();
    }

    private void setSelected(int position) {
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    private float radius() {
        // An explicit radius wins. Otherwise the circle shrinks so the largest child, by its
        // longer side, fits in the shorter dimension. Example: a 400 by 300 view with children of
        // at most 60 px gets a radius of (300 - 60) / 2 = 120.
        if (mRadius > 0) {
            return mRadius;
        }
        int largest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            largest = Math.max(largest, Math.max(getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight()));
        }
        // Taking the max with 0 stops a child larger than the view from giving a negative radius.
        return Math.max(0, (Math.min(getMeasuredWidth(), getMeasuredHeight()) - largest) / 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The wheel takes the full size it is offered, whatever the spec mode.
        setMeasuredDimension(width, height);
        // With a radius, each child is the square left between the circle and the edge.
        int itemSize = (int) (Math.min(width, height) - 2 * mRadius);
        for (int i = 0; i < getChildCount(); i++) {
            // Example: at 400 by 300 with radius 100, each child is 100 px square. A radius of 0,
            // or one too large to leave room, falls back to the children's own measured sizes.
            if (mRadius > 0 && itemSize > 0) {
                int spec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
                getChildAt(i).measure(spec, spec);
            } else {
                measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float radius = radius();
        // The centre is in this view's own coordinates, which is what child.layout expects.
        float centerX = (r - l) / 2f;
        float centerY = (b - t) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits i steps clockwise from the first child. Half the measured size is
            // subtracted so the child's centre, not its corner, lands on the circle.
            double angle = Math.toRadians(mAngle + i * step());
            int left = Math.round(centerX + radius * (float) Math.cos(angle) - child.getMeasuredWidth() / 2f);
            int top = Math.round(centerY + radius * (float) Math.sin(angle) - child.getMeasuredHeight() / 2f);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private float touchAngle(MotionEvent event) {
        // Uses the same convention as onLayout: degrees from -180 to 180, measured from the centre
        // and growing clockwise on screen.
        return (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A down event always resets the drag state, so every gesture starts as a possible tap.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            mLastTouchAngle = touchAngle(event);
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Once the finger is farther than the slop from where it went down, returning true
            // takes the gesture from the child.
            mDragging = Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(event);
                // Claiming the down event only when there are children lets touches fall through
                // an empty wheel. Touches that land between children arrive here directly.
                return getChildCount() > 0;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    // For a touch that started between children, interception never ran on the
                    // move, so the slop test is done here.
                    onInterceptTouchEvent(event);
                }
                if (mDragging) {
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    float touchAngle = touchAngle(event);
                    // Turning by the normalized difference stops a crossing of atan2's ±180
                    // boundary from adding a full turn. Example: going from 170 to -170 turns +20,
                    // not -340.
                    setAngle(mAngle + normalize(touchAngle - mLastTouchAngle));
                    mLastTouchAngle = touchAngle;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release without a drag changes nothing, leaving a tap to the child's click
                // listener.
                if (mDragging) {
                    mDragging = false;
                    settle();
                }
                return true;
        }
        return false;
    }

    /** Turns to the child nearest the top and reports it when it changed. */
    private void settle() {
        int nearest = 0;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            // This is the shortest angle between the top and child i, however many full turns
            // mAngle holds. On a tie the lower index wins, because only a strictly smaller
            // distance replaces the best.
            float distance = Math.abs(normalize(TOP - (mAngle + i * step())));
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        int previous = mSelected;
        // setCurrentItem overwrites mSelected, so the earlier index is saved first to detect a
        // change.
        setCurrentItem(nearest, true);
        if (nearest != previous && mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(getChildAt(nearest));
        }
    }
}
