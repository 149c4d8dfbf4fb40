/*
 * Fills FeedNewsFragment's six view fields from an inflated layout and clears them again, in the
 * binding form that ButterKnife.bind(this, view) in onCreateView uses. Each lookup requires a view
 * with that id and of the stated type; otherwise findRequiredViewAsType throws an error naming the
 * field. unbind nulls the same fields and may be called only once.
 */
package com.jalvonex.jovempan.ui.main.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.utils.views.NewsSubcategoriesView;
import com.google.android.material.tabs.TabLayout;

public class FeedNewsFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment; it is null once unbound.
   */
  private FeedNewsFragment target;

  @UiThread
  public FeedNewsFragment_ViewBinding(FeedNewsFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mNewsSubcategoriesView = Utils.findRequiredViewAsType(source, R.id.news_subcategory_view, "field 'mNewsSubcategoriesView'", NewsSubcategoriesView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.feed_news_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedNewsFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mTabLayout = null;
    target.mNewsSubcategoriesView = null;
    target.mSwipeRefreshLayout = null;
    target.mRecycler = null;
    target.mWebView = null;
  }
}
