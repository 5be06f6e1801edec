/*
 * Finds the device position by reading the last known fix of each enabled provider and keeping the
 * more recent one. The constructor calls getLocation once, which fills the location field that
 * getLatitude and getLongitude read. The field is set only in getLocation, so calling it again is
 * the way to refresh it. Each lookup also registers this object for updates on the main looper.
 */
package com.prilavik.islamicapp.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Location from the GPS and network providers. The location is fetched once on construction, so
 * getLatitude and getLongitude work right away.
 */
public class GPSTracker implements LocationListener {

    /**
     * Updates are asked for at most once a minute (1000 * 60 = 60,000 ms) and only for moves of at
     * least 10 metres.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final LocationManager locationManager;

    /**
     * Null until a lookup finds a fix, and null again after a lookup in which no enabled provider
     * has one.
     */
    private Location location;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    private boolean isGPSEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isNetworkEnabled() {
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * True when either provider is switched on, which does not promise a fix: getLocation can
     * still return null.
     */
    public boolean canGetLocation() {
        return isGPSEnabled() || isNetworkEnabled();
    }

    /**
     * Requests updates from each enabled provider and returns the newest last known fix among
     * them, or null when there is none.
     */
    public Location getLocation() {
        Location newest = null;
        // Network is read before GPS, and newer keeps its first argument on a tie, so a network
        // fix wins when both times are equal.
        if (isNetworkEnabled()) {
            newest = newer(newest, lastKnown(LocationManager.NETWORK_PROVIDER));
        }
        if (isGPSEnabled()) {
            newest = newer(newest, lastKnown(LocationManager.GPS_PROVIDER));
        }
        location = newest;
        return location;
    }

    private Location lastKnown(String provider) {
        // Passing the main looper delivers callbacks there, so the calling thread needs no Looper
        // of its own.
        locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
                MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
        return locationManager.getLastKnownLocation(provider);
    }

    private static Location newer(Location a, Location b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        // Example: a network fix at time 1000 and a GPS fix at 2000 give the GPS one; with both at
        // 1000 the first argument is returned.
        return b.getTime() > a.getTime() ? b : a;
    }

    /**
     * 0 when no location has been got.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    /**
     * Like getLatitude, this gives 0 when there is no fix, so a caller that must tell that apart
     * from a real 0 checks getLocation for null.
     */
    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
