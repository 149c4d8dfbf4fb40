/*
 * Sets HomeFragment's mCircleMenu to the circleMenu view when constructed and clears it on unbind;
 * findRequiredViewAsType throws if that view is missing or is not a CircleLayout.
 */
package com.jalvonex.jovempan.ui.main.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.wheelview.CircleLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mCircleMenu = Utils.findRequiredViewAsType(source, R.id.circleMenu, "field 'mCircleMenu'", CircleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleMenu = null;
  }
}
