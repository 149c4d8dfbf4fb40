/*
 * Looks up the fragment's header and list views by id, assigns them to its fields, and nulls them
 * again on unbind. A missing id or a view of the wrong type throws during lookup. unbind may run
 * only once.
 */
package com.jalvonex.jovempan.ui.main.podcast;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonex.jovempan.R;

public class PodcastChannelFragment_ViewBinding implements Unbinder {
  private PodcastChannelFragment target;

  @UiThread
  public PodcastChannelFragment_ViewBinding(PodcastChannelFragment target, View source) {
    this.target = target;

    target.mTxtHeader = Utils.findRequiredViewAsType(source, R.id.txtPodcastHeader, "field 'mTxtHeader'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.podcast_recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PodcastChannelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind fails at the check above.
    this.target = null;

    target.mTxtHeader = null;
    target.mRecycler = null;
  }
}
