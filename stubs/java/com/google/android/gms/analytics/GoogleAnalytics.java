/*
 * Stand-in for Google Analytics (an analytics service, not served in a version that fits this
 * build). It hands out trackers that keep the hits they are sent, and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /** configResId names the tracker's configuration XML; the stand-in reads none of it. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
