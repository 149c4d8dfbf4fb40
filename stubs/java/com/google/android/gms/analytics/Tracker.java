/*
 * Stand-in for Google Analytics' Tracker: it keeps the screen name and sends no hit anywhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String mScreenName;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> params) {
        params.put("&cd", mScreenName);
    }
}
