/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.VisibleRegion, a replacement written
 * for this project: the corners of the map view on the ground ("far" is the top edge, "near" the
 * bottom).
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng farLeft;
    public final LatLng farRight;

    public VisibleRegion(LatLng nearLeft, LatLng farLeft, LatLng farRight) {
        this.nearLeft = nearLeft;
        this.farLeft = farLeft;
        this.farRight = farRight;
    }
}
