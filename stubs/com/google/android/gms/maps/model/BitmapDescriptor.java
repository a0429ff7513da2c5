/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor, a replacement
 * written for this project: names the drawable a marker uses.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
