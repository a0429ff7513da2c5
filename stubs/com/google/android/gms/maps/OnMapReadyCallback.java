/*
 * Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback, a replacement written
 * for this project.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
