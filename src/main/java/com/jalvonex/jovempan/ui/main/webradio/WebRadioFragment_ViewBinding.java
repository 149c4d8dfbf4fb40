/*
 * Binds the grid's RecyclerView into WebRadioFragment by id, failing if the view is missing or is
 * not a RecyclerView. unbind clears it, and a second unbind throws because the first one nulls the
 * target.
 */
package com.jalvonex.jovempan.ui.main.webradio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonex.jovempan.R;

public class WebRadioFragment_ViewBinding implements Unbinder {
  private WebRadioFragment target;

  @UiThread
  public WebRadioFragment_ViewBinding(WebRadioFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.rvWebRadioList, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebRadioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
