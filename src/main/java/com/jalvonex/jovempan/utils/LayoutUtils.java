/*
 * Static helpers for screen sizes and for formatting a play length.
 */
package com.jalvonex.jovempan.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static int convertDpToPixel(int dp) {
        // Example: 16 dp at density 2.75 gives 44 px after rounding.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Formats a duration in milliseconds as m:ss, or h:mm:ss from one hour on.
     */
    public static String convertDuration(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        // The modulo keeps minutes and seconds below 60, while hours are not wrapped. Example:
        // 3,725,000 ms gives 1:02:05, and 65,000 ms gives 1:05.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
