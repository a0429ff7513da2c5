/*
 * Holds one GPS fix: position, relative and absolute altitude, the eph and epv error estimates,
 * and satellite count. Setting eph also recomputes a 0 to 100 accuracy percentage, so getAccuracy
 * reflects only the latest setEph call.
 */
package com.jaldelin.sdk.models;

import com.jaldelin.snap.utils.LocationProvider;

@SuppressWarnings("WeakerAccess")
public class GPSLocation {


    private double longitude = 0;
    private double latitude = 0;
    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative number, so an unset altitude
     * reads as almost exactly 0.
     */
    private float relativeAltitude = Float.MIN_VALUE;
    private float absoluteAltitude = Float.MIN_VALUE;
    /**
     * 655 is the eph at which updateGPSAccuracy reaches 0, matching the initial accuracy of 0.
     */
    private float epv = 655;
    private float eph = 655;
    private int numberOfSatellites;
    private float accuracy = 0;


    public float getEph() {
        return eph;
    }

    public void setEph(float eph) {
        this.eph = eph;
        // setEph is the only place accuracy is updated.
        updateGPSAccuracy();
    }

    public float getEpv() {
        return epv;
    }

    public void setEpv(float epv) {
        this.epv = epv;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAbsoluteAltitude() {
        return absoluteAltitude;
    }

    public void setAbsoluteAltitude(float absoluteAltitude) {
        this.absoluteAltitude = absoluteAltitude;
    }

    public float getRelativeAltitude() {
        return relativeAltitude;
    }

    public void setRelativeAltitude(float relativeAltitude) {
        this.relativeAltitude = relativeAltitude;
    }

    public void setNumberOfSatellites(int numberOfSatellites) {
        this.numberOfSatellites = numberOfSatellites;
    }

    public int getNumberOfSatellites() {
        return numberOfSatellites;
    }

    public int getMinimumDistanceForTrackingShot() {
        // Returns 70% of eph plus the provider's horizontal accuracy, truncated; eph 5 and 3 give
        // 5.6, so 5.
        return ((int) (0.7f * (getEph() + LocationProvider.getInstance().getHorizontalAccuracy())));
    }

    // Maps eph to a percentage: 100 up to 2.5, falling to 0 at 655.
    private void updateGPSAccuracy() {
        float nl;
        if (eph > 2.5f) {
            // Square-root falloff: eph 165.625 gives a ratio of 0.25, a root of 0.5, and so 50.
            nl = (float) (1.0 - Math.sqrt((eph - 2.5f) / 652.5f));
        } else {
            nl = 1.0f;
        }
        float r = nl * 100.0f;
        // An eph above 655 makes nl negative, and this floor then holds the result at 0.
        r = Math.max(0.0f, r);
        r = Math.min(r, 100.0f);
        accuracy = r;
    }

    public float getAccuracy(){
        return accuracy;
    }

}
