/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.Marker, a replacement written for
 * this project: a marker kept by the stand-in GoogleMap (nothing is drawn).
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final BitmapDescriptor icon;
    private LatLng position;

    public Marker(MarkerOptions options) {
        icon = options.icon;
        position = options.position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
