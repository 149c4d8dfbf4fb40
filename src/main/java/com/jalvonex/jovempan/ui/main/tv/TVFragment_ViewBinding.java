/*
 * Binds the three views TVFragment uses from its inflated layout, and clears them again on unbind.
 * The constructor looks up each view by id and fails if a view is missing or has the wrong type.
 * unbind nulls the fields and the stored target, so a second call throws.
 */
package com.jalvonex.jovempan.ui.main.tv;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonex.jovempan.R;

public class TVFragment_ViewBinding implements Unbinder {
  private TVFragment target;

  @UiThread
  public TVFragment_ViewBinding(TVFragment target, View source) {
    this.target = target;

    target.mChannelsRecycler = Utils.findRequiredViewAsType(source, R.id.rvHorizontalChannelView, "field 'mChannelsRecycler'", RecyclerView.class);
    target.mContentRecycler = Utils.findRequiredViewAsType(source, R.id.contentRecycler, "field 'mContentRecycler'", RecyclerView.class);
    target.mAuxVideoContainer = Utils.findRequiredViewAsType(source, R.id.aux_video_container, "field 'mAuxVideoContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVFragment target = this.target;
    // The target is nulled below, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChannelsRecycler = null;
    target.mContentRecycler = null;
    target.mAuxVideoContainer = null;
  }
}
