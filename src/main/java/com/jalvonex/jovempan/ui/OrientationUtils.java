/*
 * Reports whether the system auto-rotate setting is off.
 */
package com.jalvonex.jovempan.ui;

import android.content.Context;
import android.provider.Settings;

public class OrientationUtils {
    public static boolean isDeviceOrientationLocked(Context context) {
        // A null context counts as locked, and so does a missing setting, which defaults to 0.
        if (context == null) return true;

        int autoRotateOn = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

        return (autoRotateOn != 1);
    }

}
