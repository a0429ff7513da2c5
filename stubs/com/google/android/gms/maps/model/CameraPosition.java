/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.CameraPosition, a replacement
 * written for this project.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target = new LatLng(0, 0);
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** The stand-in projection does not model tilt, so it is not kept. */
        public Builder tilt(float tilt) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
