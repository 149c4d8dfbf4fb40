/*
 * Adds its own image button, drawn with a DrawerArrowDrawable, to the toolbar, and keeps it in
 * step with the drawer on the end side. A click opens or closes that drawer. The drawer callbacks
 * move the icon's progress and switch the button's description between the open and close texts.
 * They only arrive once this object has been added as a listener of the DrawerLayout. syncState
 * sets the icon straight from whether the drawer is open now.
 */
package com.jalvonex.jovempan.utils.views;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A button at the end of the toolbar that opens and closes the drawer on the END side. Its icon
 * turns from the menu bars into an arrow as the drawer slides open.
 */
public class EndDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout mDrawerLayout;
    private final AppCompatImageButton mToggleButton;
    private final DrawerArrowDrawable mArrowDrawable;
    private final String mOpenDescription;
    private final String mCloseDescription;

    public EndDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                           @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes) {
        mDrawerLayout = drawerLayout;
        mOpenDescription = activity.getString(openDrawerContentDescRes);
        mCloseDescription = activity.getString(closeDrawerContentDescRes);

        mArrowDrawable = new DrawerArrowDrawable(toolbar.getContext());
        mArrowDrawable.setDirection(DrawerArrowDrawable.ARROW_DIRECTION_END);

        mToggleButton = new AppCompatImageButton(toolbar.getContext());
        // A null background removes the default button frame, so only the icon shows.
        mToggleButton.setBackground(null);
        mToggleButton.setImageDrawable(mArrowDrawable);
        mToggleButton.setOnClickListener(v -> toggle());
        // End gravity in the toolbar's layout params puts the button at the toolbar's end.
        toolbar.addView(mToggleButton, new Toolbar.LayoutParams(GravityCompat.END));
    }

    public void syncState() {
        setPosition(mDrawerLayout.isDrawerOpen(GravityCompat.END) ? 1f : 0f);
    }

    private void toggle() {
        // isDrawerVisible is also true while the drawer is partly open, so a tap during a slide
        // closes it.
        if (mDrawerLayout.isDrawerVisible(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void setPosition(float position) {
        // Mirroring changes only at exactly 0 or 1. Values in between keep the last state, so an
        // opening drawer stays unmirrored until fully open, and a closing one stays mirrored until
        // fully closed.
        if (position == 1f) {
            mArrowDrawable.setVerticalMirror(true);
        } else if (position == 0f) {
            mArrowDrawable.setVerticalMirror(false);
        }
        mArrowDrawable.setProgress(position);
        // Any position short of 1 offers the open text; at 0.99, for example, the button still
        // describes opening.
        mToggleButton.setContentDescription(position == 1f ? mCloseDescription : mOpenDescription);
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // The slide offset is clamped to the range 0 to 1 before it is used as the icon's
        // progress.
        setPosition(Math.min(1f, Math.max(0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        setPosition(1f);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        setPosition(0f);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
