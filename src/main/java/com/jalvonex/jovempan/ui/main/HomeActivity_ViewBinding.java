/*
 * Looks up the home screen's toolbar, content frames, player controls, sliding panel and
 * navigation drawer by id under a root view, and writes them into HomeActivity's fields through
 * ButterKnife's lookup helpers. Four of these views also get click listeners that call
 * HomeActivity methods: the play, stop and close images and the footer. The binding keeps the
 * activity and those four views until unbind, which clears every field it set and detaches the
 * listeners. It can run only once per binding.
 */
package com.jalvonex.jovempan.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvonex.jovempan.R;
import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Clickable views are kept here, apart from the activity's fields, so unbind can still reach
   * them after those fields are nulled.
   */
  private View mImgPlayJPView;

  private View mImgStopJPView;

  private View mFooterPlayerView;

  private View mImgCloseView;

  /**
   * Uses the window's decor view as the root, so every id below is searched in the whole activity
   * layout. The content view must already be set, or the required lookups fail.
   */
  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or the view has another type. The error
   * message names the field and handler from the text argument, so a layout that drops one of
   * these ids fails here rather than later with a null field.
   */
  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'mToolbarBack'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'mContent'", FrameLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.loading_spinner, "field 'mLoadingSpinner'", ProgressBar.class);
    // For clickable views the plain view is found first and cast afterwards. The same object is
    // stored both in the activity field and in mImgPlayJPView for unbinding.
    view = Utils.findRequiredView(source, R.id.imgPlayJP, "field 'mImgPlayJP' and method 'onPlayerPlay'");
    target.mImgPlayJP = Utils.castView(view, R.id.imgPlayJP, "field 'mImgPlayJP'", ImageView.class);
    mImgPlayJPView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // released on the main thread, so a fast double tap calls onPlayerPlay once. The anonymous
    // listener captures target, so this view keeps the activity reachable until unbind clears the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgStopJP, "field 'mImgStopJP' and method 'onPlayerStop'");
    target.mImgStopJP = Utils.castView(view, R.id.imgStopJP, "field 'mImgStopJP'", ImageView.class);
    mImgStopJPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerStop();
      }
    });
    target.mTxtFooter = Utils.findRequiredViewAsType(source, R.id.txtFooter, "field 'mTxtFooter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.footer_music, "field 'mFooterPlayer' and method 'onFooterClick'");
    target.mFooterPlayer = Utils.castView(view, R.id.footer_music, "field 'mFooterPlayer'", LinearLayout.class);
    mFooterPlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFooterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'mImgClose' and method 'onClose'");
    target.mImgClose = Utils.castView(view, R.id.imgClose, "field 'mImgClose'", ImageView.class);
    mImgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
    target.mDragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'mDragView'", LinearLayout.class);
    target.mSlidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingLayout'", SlidingUpPanelLayout.class);
    target.mDrawerRecycler = Utils.findRequiredViewAsType(source, R.id.drawer_recycler, "field 'mDrawerRecycler'", RecyclerView.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  /**
   * this.target is read and nulled first, so a second call fails with IllegalStateException
   * instead of touching cleared fields. Removing each listener drops its reference to the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarBack = null;
    target.mToolbar = null;
    target.mContent = null;
    target.mSeekBar = null;
    target.mLoadingSpinner = null;
    target.mImgPlayJP = null;
    target.mImgStopJP = null;
    target.mTxtFooter = null;
    target.mFooterPlayer = null;
    target.mImgClose = null;
    target.mFragmentContainer = null;
    target.mDragView = null;
    target.mSlidingLayout = null;
    target.mDrawerRecycler = null;
    target.mNavigationView = null;
    target.mDrawerLayout = null;

    // Listeners are cleared through the stored views, because target.mImgPlayJP and the other
    // fields were nulled just above.
    mImgPlayJPView.setOnClickListener(null);
    mImgPlayJPView = null;
    mImgStopJPView.setOnClickListener(null);
    mImgStopJPView = null;
    mFooterPlayerView.setOnClickListener(null);
    mFooterPlayerView = null;
    mImgCloseView.setOnClickListener(null);
    mImgCloseView = null;
  }
}
