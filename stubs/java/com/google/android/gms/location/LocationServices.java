// A stand-in for LocationServices of Google Play services' location library: the fused location
// provider lives in Play services, a separate host program, so this hands out a client that
// answers from the platform's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
