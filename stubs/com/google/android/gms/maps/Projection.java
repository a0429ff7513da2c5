/*
 * Stand-in for Google Maps' com.google.android.gms.maps.Projection, a replacement written for this
 * project. Plain Web-Mercator math on a snapshot of the camera position and the map view's size:
 * the world is 256 dp wide at zoom 0 and doubles with each zoom level; the camera target is the
 * view's centre. Tilt is not modelled (the view is taken as seen from straight above).
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final int width;
    private final int height;
    private final double worldSize;
    private final double centerX;
    private final double centerY;

    Projection(CameraPosition cameraPosition, int width, int height, float density) {
        this.width = width;
        this.height = height;
        worldSize = 256.0 * density * Math.pow(2.0, cameraPosition.zoom);
        centerX = worldX(cameraPosition.target.longitude);
        centerY = worldY(cameraPosition.target.latitude);
    }

    public Point toScreenLocation(LatLng location) {
        double x = worldX(location.longitude) - centerX + width / 2.0;
        double y = worldY(location.latitude) - centerY + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreenLocation(0, height), fromScreenLocation(0, 0),
                fromScreenLocation(width, 0));
    }

    private LatLng fromScreenLocation(int x, int y) {
        double wx = x - width / 2.0 + centerX;
        double wy = y - height / 2.0 + centerY;
        double longitude = wx / worldSize * 360.0 - 180.0;
        double n = Math.PI * (1.0 - 2.0 * wy / worldSize);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    private double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * worldSize;
    }
}
