/*
 * Binds a YouTubeFragment's views to its fields and wires the play-video and return-to-audio
 * images to onPlayVideoClick and onReturnAudio through debouncing click listeners. The constructor
 * resolves each required id in the source view, failing if one is absent or of the wrong type. It
 * also keeps the two clickable views in the binding's own fields. unbind releases everything once:
 * it clears the target, nulls each bound fragment field, then detaches the two listeners. Calling
 * it a second time throws IllegalStateException.
 */
package com.jalvonex.jovempan.ui.main.radio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvonex.jovempan.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class YouTubeFragment_ViewBinding implements Unbinder {
  private YouTubeFragment target;

  /**
   * Kept so unbind can still detach the play-video listener after the fragment's mImgPlayVideo
   * field has been nulled.
   */
  private View view7f0801b1;

  private View view7f0801d3;

  @UiThread
  public YouTubeFragment_ViewBinding(final YouTubeFragment target, View source) {
    this.target = target;

    View view;
    // The view at this id must be an instance of the imported YouTubePlayerView class, or the
    // typed lookup fails.
    target.mYouTuberPlayerView = Utils.findRequiredViewAsType(source, R.id.yt_player_view, "field 'mYouTuberPlayerView'", YouTubePlayerView.class);
    view = Utils.findRequiredView(source, R.id.imgPlayVideo, "field 'mImgPlayVideo' and method 'onPlayVideoClick'");
    target.mImgPlayVideo = Utils.castView(view, R.id.imgPlayVideo, "field 'mImgPlayVideo'", ImageView.class);
    view7f0801b1 = view;
    // Rapid repeated taps are collapsed by the debouncing listener, so onPlayVideoClick runs once
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayVideoClick();
      }
    });
    // Taken as a plain View, so any widget type under this id is accepted without a cast.
    target.mSpinnerVideo = Utils.findRequiredView(source, R.id.spinnerVideo, "field 'mSpinnerVideo'");
    view = Utils.findRequiredView(source, R.id.imgReturnAudio, "field 'mImgReturnAudio' and method 'onReturnAudio'");
    target.mImgReturnAudio = Utils.castView(view, R.id.imgReturnAudio, "field 'mImgReturnAudio'", ImageView.class);
    view7f0801d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturnAudio();
      }
    });
    target.mllTVControls = Utils.findRequiredViewAsType(source, R.id.llTVControls, "field 'mllTVControls'", LinearLayout.class);
    target.mTxtVideoName = Utils.findRequiredViewAsType(source, R.id.txtVideoName, "field 'mTxtVideoName'", TextView.class);
    target.mTxtVideoDate = Utils.findRequiredViewAsType(source, R.id.txtVideoDate, "field 'mTxtVideoDate'", TextView.class);
    target.mTxtVideoDescription = Utils.findRequiredViewAsType(source, R.id.txtVideoDescription, "field 'mTxtVideoDescription'", TextView.class);
    target.mTxtVideoLive = Utils.findRequiredViewAsType(source, R.id.txtVideoLive, "field 'mTxtVideoLive'", TextView.class);
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", FrameLayout.class);
    // Expects a RelativeLayout under the same fragment_radio_jp id that RadioFragment_ViewBinding
    // also binds.
    target.mFragmentRadioJp = Utils.findRequiredViewAsType(source, R.id.fragment_radio_jp, "field 'mFragmentRadioJp'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouTubeFragment target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYouTuberPlayerView = null;
    target.mImgPlayVideo = null;
    target.mSpinnerVideo = null;
    target.mImgReturnAudio = null;
    target.mllTVControls = null;
    target.mTxtVideoName = null;
    target.mTxtVideoDate = null;
    target.mTxtVideoDescription = null;
    target.mTxtVideoLive = null;
    target.mVideoContainer = null;
    target.mFragmentRadioJp = null;

    // Both listeners capture the fragment, so removing them lets these views drop their last
    // reference to it through the binding.
    view7f0801b1.setOnClickListener(null);
    view7f0801b1 = null;
    view7f0801d3.setOnClickListener(null);
    view7f0801d3 = null;
  }
}
