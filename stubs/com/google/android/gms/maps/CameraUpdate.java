/*
 * Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate, a replacement written for
 * this project: the camera position a move ends at.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
