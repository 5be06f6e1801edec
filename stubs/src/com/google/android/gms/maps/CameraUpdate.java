/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate, written for this app: holds the camera
 * position that GoogleMap.animateCamera sets.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
