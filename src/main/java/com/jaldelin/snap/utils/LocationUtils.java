/*
 * Converts between GPS coordinates and map geometry: distance and initial bearing between two
 * points via Location.distanceBetween, with the bearing turned into radians in [0, 2π), plus
 * meters per degree of longitude and a map zoom chosen from a distance. getDistance and getAngle
 * each run the full calculation and pick one slot of its two-element result.
 * areLocationServicesEnabled reports true only when both the GPS and network providers are on; a
 * provider whose check throws counts as off.
 */
package com.jaldelin.snap.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtils {

  public static final int DISTANCE_POS = 0;
  public static final int ANGLE_POS = 1;
  /**
   * Meters per degree of latitude; getMetersPerLongitude scales it by the absolute cosine of the
   * latitude, e.g. about 55,556 at 60°.
   */
  public static final float METERS_PER_LATITUDE = 111111;
  public static final float DEFAULT_MAP_ZOOM_LEVEL = 13.5f;
  private static final float ZOOM_INCREMENT_FACTOR = 0.5f;
  private static final float DISTANCE_DECREMENT_FACTOR = 1.5f;

  public static float getDistance(double lat1, double long1, double lat2, double long2) {
    return getDistanceAndAngle(lat1, long1, lat2, long2)[DISTANCE_POS];
  }

  public static float getAngle(double lat1, double long1, double lat2, double long2) {
    return getDistanceAndAngle(lat1, long1, lat2, long2)[ANGLE_POS];
  }

  public static float[] getDistanceAndAngle(double lat1, double long1, double lat2, double long2) {

    float[] results = new float[2];
    Location.distanceBetween(lat1, long1, lat2, long2, results);
    //results[1] contains the initial bearing
    double bearing = Math.toRadians(results[1]);
    // distanceBetween gives the bearing in degrees from -180 to 180, so negative values wrap into
    // [0, 2π), e.g. -90° becomes 3π/2.
    if (bearing < 0) {
      bearing += 2.0 * Math.PI;
    }
    results[1] = (float) bearing;
    return results;
  }

  public static double getMetersPerLongitude(double latitude) {
    return METERS_PER_LATITUDE * Math.abs(Math.cos(Math.toRadians(latitude)));
  }

  public static boolean areLocationServicesEnabled(Context context) {
    LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    boolean gps_enabled = false;
    boolean network_enabled = false;

    try {
      gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    } catch (Exception ex) {/*do nothing*/}

    try {
      network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    } catch (Exception ex) {/*do nothing*/}

    return gps_enabled && network_enabled;
  }

  public static float getZoomLevel(int distance) {
    float zoom = DEFAULT_MAP_ZOOM_LEVEL;
    if (distance <= 0) {
      return zoom;
    }
    float currentDistance = 500f;
    // Each step divides the threshold by 1.5 and adds 0.5 zoom; e.g. 300 m is below 500 and 333.3
    // but not 222.2, giving 14.5. Distances of 500 or more keep 13.5.
    while (distance < currentDistance) {
      currentDistance /= DISTANCE_DECREMENT_FACTOR;
      zoom += ZOOM_INCREMENT_FACTOR;
    }
    return zoom;
  }
}
