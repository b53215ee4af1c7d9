// Stand-in for Play services' FusedLocationProviderClient, backed by Android's LocationManager (see LocationServices).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest location that an enabled provider has, or null. */
    public Task<Location> getLastLocation() {
        Location last = null;
        for (String provider : PROVIDERS) {
            Location location = locationManager.isProviderEnabled(provider) ? locationManager.getLastKnownLocation(provider) : null;
            if (location != null && (last == null || location.getTime() > last.getTime()))
                last = location;
        }
        return new Task<>(last);
    }

    /** Hands the next numUpdates locations of the enabled providers to the callback. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = new LocationListener() {
            int left = request.numUpdates;

            @Override
            public void onLocationChanged(Location location) {
                if (--left <= 0)
                    locationManager.removeUpdates(this);
                if (left >= 0)
                    callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider))
                locationManager.requestLocationUpdates(provider, request.fastestInterval, 0, listener, looper);
        }
        // The returned task is already complete.
        return new Task<>(null);
    }
}
