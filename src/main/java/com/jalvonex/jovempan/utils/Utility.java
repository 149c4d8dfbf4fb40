/*
 * Static helpers for the distance between two points including height, the screen width, and
 * whether a network connection is up.
 */
package com.jalvonex.jovempan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Utility {

    private Utility() {
    }

    /**
     * Distance in metres between two points given in degrees, with the height difference in
     * metres taken into account (haversine on a sphere of the Earth's mean radius).
     */
    public static double distance(double lat1, double lat2, double lon1, double lon2, double el1, double el2) {
        // The parameters come in the order both latitudes, both longitudes, then both heights. The
        // radius is in kilometres, which is why the result is multiplied by 1000 below to give
        // metres.
        final int earthRadiusKm = 6371;
        double latDistance = Math.toRadians(lat2 - lat1);
        double lonDistance = Math.toRadians(lon2 - lon1);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        // c is the central angle in radians. Example: points one degree of latitude apart give c ≈
        // 0.01745, which is about 111,195 m.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = earthRadiusKm * c * 1000;
        double height = el1 - el2;
        // Ground distance and height difference are treated as the two sides of a right triangle.
        // Example: 400 m apart with a 300 m climb gives 500 m.
        return Math.sqrt(distance * distance + height * height);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            // A null context counts as offline instead of throwing.
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        // Having no active network, or one that is not connected, counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
