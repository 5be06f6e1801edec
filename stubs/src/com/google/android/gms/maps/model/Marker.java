/*
 * Stand-in for com.google.android.gms.maps.model.Marker, written for this app: a marker that
 * GoogleMap.addMarker made, keeping its options.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }
}
