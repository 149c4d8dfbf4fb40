/*
 * Finds the affiliates RecyclerView in the fragment's inflated view and stores it in mRecycler. It
 * throws if the id is missing or is not a RecyclerView. unbind nulls the field again and throws
 * IllegalStateException on a second call.
 */
package com.jalvonex.jovempan.ui.main.affiliates;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonex.jovempan.R;

public class AffiliatesFragment_ViewBinding implements Unbinder {
  private AffiliatesFragment target;

  @UiThread
  public AffiliatesFragment_ViewBinding(AffiliatesFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.affiliate_recycler, "field 'mRecycler'", RecyclerView.class);
  }

  /**
   * this.target is nulled before the field, so a repeated call sees null and fails.
   */
  @Override
  @CallSuper
  public void unbind() {
    AffiliatesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
