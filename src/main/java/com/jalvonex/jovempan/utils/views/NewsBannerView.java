/*
 * Shows a remote image in grayscale inside a FrameLayout. Each constructor calls init, which
 * inflates the banner layout, keeps its image view and tints it with a zero-saturation filter. It
 * then adds the layout as the only child. setImage passes a URL to the Universal Image Loader
 * singleton, which loads it into that image view.
 */
package com.jalvonex.jovempan.utils.views;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvonex.jovempan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * View da notícia a ser vista
 */
public class NewsBannerView extends FrameLayout {

    private ImageView mImageView;

    public NewsBannerView(@NonNull Context context) {
        super(context);
        init();
    }

    public NewsBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.vh_news_banner, null);
        mImageView = v.findViewById(R.id.banner_news_image);

        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0 turns every color into its gray level. The filter stays on the view,
        // so every image loaded later also shows in black and white.
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        mImageView.setColorFilter(colorFilter);

        addView(v);
    }

    public void setImage(String url) {
        // The guard skips loading if init has not assigned the image view.
        if (mImageView != null) {
            ImageLoader.getInstance().displayImage(url, mImageView);
        }
    }
}
