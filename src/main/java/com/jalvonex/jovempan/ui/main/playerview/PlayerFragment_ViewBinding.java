/*
 * The constructor runs the same three steps for each of the four buttons: find the view, cast it
 * onto a PlayerFragment field, and attach a debouncing click listener that calls the fragment's
 * handler. The remaining eleven views are only found and assigned. Each button view is kept in its
 * own field so unbind() can later detach the listener as well as null the fragment's fields.
 */
package com.jalvonex.jovempan.ui.main.playerview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvonex.jovempan.R;

/**
 * Binds the player layout onto PlayerFragment fields and wires previous, play, pause and next.
 * unbind() reverses both.
 */
public class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  /**
   * These four fields keep the clickable views alive only so unbind() can remove their listeners;
   * the other views need no such field.
   */
  private View view7f080067;

  private View view7f080066;

  private View view7f080187;

  private View view7f080180;

  @UiThread
  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout lacks this id; the description string names the
    // field and method in that message.
    view = Utils.findRequiredView(source, R.id.buttonPrev, "field 'mBtnPrev' and method 'onPrevious'");
    // castView checks that the view found is an ImageView before assigning it to mBtnPrev.
    target.mBtnPrev = Utils.castView(view, R.id.buttonPrev, "field 'mBtnPrev'", ImageView.class);
    view7f080067 = view;
    // A DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled, so quick double taps do not call onPrevious() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'mBtnNext' and method 'onClickNext'");
    target.mBtnNext = Utils.castView(view, R.id.buttonNext, "field 'mBtnNext'", ImageView.class);
    view7f080066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.play, "field 'mBtnPlay' and method 'onClickPlay'");
    target.mBtnPlay = Utils.castView(view, R.id.play, "field 'mBtnPlay'", ImageView.class);
    view7f080187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.pause, "field 'mBtnPause' and method 'onClickPause'");
    target.mBtnPause = Utils.castView(view, R.id.pause, "field 'mBtnPause'", ImageView.class);
    view7f080180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPause();
      }
    });
    // From here on the views are only assigned to fields; none of them gets a listener.
    target.mLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.loading_spinner, "field 'mLoadingSpinner'", ProgressBar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", FrameLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBuffer, "field 'mSeekBar'", SeekBar.class);
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'mCoverImage'", ImageView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'mBottomLayout'", LinearLayout.class);
    target.mControlsLayout = Utils.findRequiredViewAsType(source, R.id.controls_layout, "field 'mControlsLayout'", LinearLayout.class);
    target.mTxtStartDuration = Utils.findRequiredViewAsType(source, R.id.txt_start_duration, "field 'mTxtStartDuration'", TextView.class);
    target.mTxtEndDuration = Utils.findRequiredViewAsType(source, R.id.txt_end_duration, "field 'mTxtEndDuration'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTxtSubtitle = Utils.findRequiredViewAsType(source, R.id.txtSubtitle, "field 'mTxtSubtitle'", TextView.class);
    target.mImgContainer = Utils.findRequiredViewAsType(source, R.id.img_container, "field 'mImgContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment target = this.target;
    // Calling unbind() twice throws here, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding views of a layout that is being torn
    // down.
    target.mBtnPrev = null;
    target.mBtnNext = null;
    target.mBtnPlay = null;
    target.mBtnPause = null;
    target.mLoadingSpinner = null;
    target.mLoadingLayout = null;
    target.mSeekBar = null;
    target.mCoverImage = null;
    target.mBottomLayout = null;
    target.mControlsLayout = null;
    target.mTxtStartDuration = null;
    target.mTxtEndDuration = null;
    target.mTxtTitle = null;
    target.mTxtSubtitle = null;
    target.mImgContainer = null;

    // Each listener captures target, so removing it breaks the link from the view back to the
    // fragment; the field is then cleared as well.
    view7f080067.setOnClickListener(null);
    view7f080067 = null;
    view7f080066.setOnClickListener(null);
    view7f080066 = null;
    view7f080187.setOnClickListener(null);
    view7f080187 = null;
    view7f080180.setOnClickListener(null);
    view7f080180 = null;
  }
}
