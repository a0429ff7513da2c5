/*
 * Stand-in for Google Maps' com.google.android.gms.maps.UiSettings, a replacement written for this
 * project. The stand-in map has no controls or gestures; it keeps what is set.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true;
    private boolean allGesturesEnabled = true;
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
