// Stand-in for Play services' com.google.android.gms.location.LocationServices: the fused location client
// is backed by Android's LocationManager, which a Robolectric run can feed, since Play services can't run here.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
