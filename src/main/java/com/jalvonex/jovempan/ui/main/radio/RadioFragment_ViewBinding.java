/*
 * Connects the views of a RadioFragment layout to the fragment's fields and click handlers, and
 * undoes this on unbind. The constructor looks up each required view in the source hierarchy and
 * casts it to the field's type. For the watch-live, pause and play images it also installs a
 * debouncing click listener that calls the matching fragment method. Those three clickable views
 * are also kept in fields of the binding itself. unbind works once: it drops the target reference,
 * nulls every bound fragment field, and then detaches the three listeners; a second call throws
 * IllegalStateException.
 */
package com.jalvonex.jovempan.ui.main.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvonex.jovempan.R;

public class RadioFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private RadioFragment target;

  /**
   * Kept so unbind can still reach this clickable view to remove its listener after the fragment's
   * own field has been nulled.
   */
  private View view7f0801b6;

  private View view7f0801b3;

  private View view7f0801b4;

  @UiThread
  public RadioFragment_ViewBinding(final RadioFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is absent from source or the view
    // is not of the requested type; the quoted description names the field in that error.
    target.mBannerImageView = Utils.findRequiredViewAsType(source, R.id.bannerImageView, "field 'mBannerImageView'", ImageView.class);
    // Fetched first as a plain View so the same reference serves the cast into mImgWatchLive, the
    // binding field, and the listener registration.
    view = Utils.findRequiredView(source, R.id.imgWatchLive, "field 'mImgWatchLive' and method 'onWatchLiveClick'");
    target.mImgWatchLive = Utils.castView(view, R.id.imgWatchLive, "field 'mImgWatchLive'", ImageView.class);
    view7f0801b6 = view;
    // The debouncing listener ignores further clicks that arrive while one is being handled, so a
    // quick double tap calls onWatchLiveClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatchLiveClick();
      }
    });
    target.mPlayerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'mPlayerLayout'", ConstraintLayout.class);
    target.mTxtJPTitle = Utils.findRequiredViewAsType(source, R.id.txtJPTitle, "field 'mTxtJPTitle'", TextView.class);
    target.mTxtAudioName = Utils.findRequiredViewAsType(source, R.id.txtAudioName, "field 'mTxtAudioName'", TextView.class);
    target.mTxtAudioDate = Utils.findRequiredViewAsType(source, R.id.txtAudioDate, "field 'mTxtAudioDate'", TextView.class);
    target.mTxtAudioDescription = Utils.findRequiredViewAsType(source, R.id.txtAudioDescription, "field 'mTxtAudioDescription'", TextView.class);
    target.mTxtAudioLive = Utils.findRequiredViewAsType(source, R.id.txtAudioLive, "field 'mTxtAudioLive'", TextView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted;
    // mArtworkLayout below is handled the same way.
    target.mAudioLiveInfo = Utils.findRequiredView(source, R.id.audioLiveInfo, "field 'mAudioLiveInfo'");
    target.mFragmentRadioJp = Utils.findRequiredViewAsType(source, R.id.fragment_radio_jp, "field 'mFragmentRadioJp'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imgPause, "field 'mImgPause' and method 'onAudioPauseClick'");
    target.mImgPause = Utils.castView(view, R.id.imgPause, "field 'mImgPause'", ImageView.class);
    view7f0801b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudioPauseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPlay, "field 'mImgPlay' and method 'onAudioPlayClick'");
    target.mImgPlay = Utils.castView(view, R.id.imgPlay, "field 'mImgPlay'", ImageView.class);
    view7f0801b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudioPlayClick();
      }
    });
    target.mLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.loading_spinner, "field 'mLoadingSpinner'", ProgressBar.class);
    target.mArtworkLayout = Utils.findRequiredView(source, R.id.artworkLayout, "field 'mArtworkLayout'");
    target.mImgArtwork = Utils.findRequiredViewAsType(source, R.id.imgArtwork, "field 'mImgArtwork'", ImageView.class);
    target.mTxtMusic = Utils.findRequiredViewAsType(source, R.id.txtMusic, "field 'mTxtMusic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioFragment target = this.target;
    // Reading this.target into a local and then clearing the field makes a second unbind fail here
    // instead of touching a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerImageView = null;
    target.mImgWatchLive = null;
    target.mPlayerLayout = null;
    target.mTxtJPTitle = null;
    target.mTxtAudioName = null;
    target.mTxtAudioDate = null;
    target.mTxtAudioDescription = null;
    target.mTxtAudioLive = null;
    target.mAudioLiveInfo = null;
    target.mFragmentRadioJp = null;
    target.mImgPause = null;
    target.mImgPlay = null;
    target.mLoadingSpinner = null;
    target.mArtworkLayout = null;
    target.mImgArtwork = null;
    target.mTxtMusic = null;

    // Listeners are removed through the binding's own view references because the fragment fields
    // are null by now. Each anonymous listener captures the fragment, so detaching them stops
    // these views from keeping it reachable.
    view7f0801b6.setOnClickListener(null);
    view7f0801b6 = null;
    view7f0801b3.setOnClickListener(null);
    view7f0801b3 = null;
    view7f0801b4.setOnClickListener(null);
    view7f0801b4 = null;
  }
}
