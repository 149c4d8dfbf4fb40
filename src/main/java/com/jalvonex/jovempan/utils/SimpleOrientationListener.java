package com.jalvonex.jovempan.utils;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * Turns the sensor's rotation degrees into landscape and portrait events, each reported once when
 * the device turns into it. The hint tells the side: 1 for reverse landscape (or upside-down
 * portrait), 2 for normal landscape (or upright portrait).
 */
public abstract class SimpleOrientationListener extends OrientationEventListener {

    private static final int UNKNOWN = 0, PORTRAIT = 1, LANDSCAPE = 2;
    private int mLast = UNKNOWN;

    public SimpleOrientationListener(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN)
            return;
        // Between the bands nothing is reported, so a tilted hold does not flip back and forth.
        if (degrees >= 60 && degrees <= 120) {
            report(LANDSCAPE, 1);
        } else if (degrees >= 240 && degrees <= 300) {
            report(LANDSCAPE, 2);
        } else if (degrees <= 30 || degrees >= 330) {
            report(PORTRAIT, 2);
        } else if (degrees >= 150 && degrees <= 210) {
            report(PORTRAIT, 1);
        }
    }

    private void report(int state, int hint) {
        if (state == mLast)
            return;
        mLast = state;
        if (state == LANDSCAPE) {
            onLandscape(hint);
        } else {
            onPortrait(hint);
        }
    }

    public abstract void onLandscape(int orientationHint);

    public abstract void onPortrait(int orientationHint);
}
