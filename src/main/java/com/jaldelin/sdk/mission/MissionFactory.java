package com.jaldelin.sdk.mission;

import android.hardware.GeomagneticField;
import android.support.annotation.NonNull;

import com.jaldelin.sdk.models.GPSLocation;
import com.jaldelin.sdk.models.WayPoint;
import com.jaldelin.snap.models.Attitude;
import com.jaldelin.snap.models.SnapControlMode;
import com.jaldelin.snap.utils.ConversionUtils;
import com.jaldelin.snap.utils.LocationUtils;

import java.util.Date;

/**
 * Static builders for missions. Headings and pitch are handled in radians, declinations in
 * degrees, and waypoint yaw is passed in degrees.
 */
public class MissionFactory {

    /**
     * Meters along the heading from the phone to the out-and-back end point. The same ratio,
     * divided by distance, scales that point's climb.
     */
    private static final float MISSION_RETURN_SAFE_DISTANCE = 2.5f;
    /**
     * Added to the phone's relative altitude for every virtual wire waypoint.
     */
    private static final float EXTRA_ALTITUDE = 0.5f;

    private static final float INITIAL_HOLD_TIME = 1f;
    private static final float INITIAL_ACCEPTANCE_RADIUS = 3f;
    private static final float FINAL_HOLD_TIME = 3f;
    private static final float FINAL_ACCEPTANCE_RADIUS = 1f;
    private static final float DEFAULT_YAW_MODE = 0;

    /**
     * Creates a virtual wire mission based on the phones height
     * - Uses the default magnetic declination
     *
     * @param followDistance   Distance from the phone you want the drone to fly to
     * @param gpsLocation      Current GPS location of phone
     * @param phoneAttitude    Current attitude of the phone
     * @param phoneGroundLevel Height of the phone above the ground
     * @return A VirtualWireMission without any control mode
     */
    @NonNull
    public static VirtualWireMission getVirtualWireMission(float followDistance,
                                                           @NonNull GPSLocation gpsLocation,
                                                           @NonNull Attitude phoneAttitude, double phoneGroundLevel) {

        return getVirtualWireMission(followDistance, 0, gpsLocation, phoneAttitude, phoneGroundLevel);
    }

    /**
     * Creates a virtual wire mission based on the phones height
     *
     * @param followDistance     Distance from the phone you want the drone to fly to
     * @param declinationDegrees User input Magnetic declination. 0 will calculate the heading based
     *                           on OS magnetic declination.
     * @param gpsLocation        Current GPS location of phone
     * @param phoneAttitude      Current attitude of the phone
     * @param phoneGroundLevel   Height of the phone above the ground
     * @return A VirtualWireMission without any control mode
     */
    @NonNull
    public static VirtualWireMission getVirtualWireMission(float followDistance, double declinationDegrees,
                                                           @NonNull GPSLocation gpsLocation,
                                                           @NonNull Attitude phoneAttitude, double phoneGroundLevel) {

        double metersPerLongitude;
        metersPerLongitude = LocationUtils.getMetersPerLongitude(gpsLocation.getLatitude());

        // 0 is the sentinel for "look it up", so a true declination of exactly 0 also triggers the
        // lookup, which returns the local value anyway.
        declinationDegrees = declinationDegrees == 0 ? getMagneticDeclination(
                (float) gpsLocation.getLatitude(),
                (float) gpsLocation.getLongitude(),
                gpsLocation.getAbsoluteAltitude()) : declinationDegrees;

        // FROM GPS_LOCATION CALCULATE DESIRED HEADING AND PITCH FROM THE LOCATION TO THE PHONE
        // desiredHeading is measured clockwise from North.
        double desiredHeading = getCorrectedPhoneYaw(gpsLocation,
                phoneAttitude, declinationDegrees);
        // desiredPitch is measured upward angle from the horizontal plane
        // So we do (-90 - phoneRoll) to get the upward angle from horizontal.
        double desiredPitch = (-phoneAttitude.getRoll()) - Math.PI / 2.0;  // measured upward from horizontal
        // Example: f = 10 with pitch pi/6 gives dy = 5. The horizontal offset is f times the
        // cosine of the pitch, in the heading direction.
        double f = followDistance;
        double deltaNorth = f * Math.cos(desiredPitch) * Math.cos(desiredHeading);
        double deltaEast = f * Math.cos(desiredPitch) * Math.sin(desiredHeading);
        double dy = f * Math.sin(desiredPitch);
        // deltaLatitude is measured in decimal degrees
        WayPoint currentPosition = new WayPoint.Builder()
                .setLatitude(gpsLocation.getLatitude())
                .setLongitude(gpsLocation.getLongitude())
                .setAltitude(gpsLocation.getRelativeAltitude() + EXTRA_ALTITUDE)
                .setX(0)
                .setY(0).build();
        // Dividing meters by 111111 turns them into degrees of latitude. The longitude divisor
        // depends on latitude, so it comes from LocationUtils. X and Y repeat the same offset in
        // meters north and east.
        WayPoint desiredPosition = new WayPoint.Builder()
                .setLatitude(gpsLocation.getLatitude() + deltaNorth / 111111.0)
                .setLongitude(gpsLocation.getLongitude() + deltaEast / metersPerLongitude)
                .setAltitude(gpsLocation.getRelativeAltitude() + EXTRA_ALTITUDE + dy)
                .setX(deltaNorth)
                .setY(deltaEast).build();
        // Same position as the start, built as a separate instance so each list entry is its own
        // object.
        WayPoint returnPosition = new WayPoint.Builder()
                .setLatitude(gpsLocation.getLatitude())
                .setLongitude(gpsLocation.getLongitude())
                .setAltitude(gpsLocation.getRelativeAltitude() + EXTRA_ALTITUDE)
                .setX(0)
                .setY(0).build();

        // The order of the add calls is the flight order: start, out, back.
        VirtualWireMission virtualWireMission = new VirtualWireMission();
        virtualWireMission.add(currentPosition);
        virtualWireMission.add(desiredPosition);
        virtualWireMission.add(returnPosition);

        //Set all parameters needed for the virtualWire UI
        virtualWireMission.setWireHeading(desiredHeading);
        virtualWireMission.setWireTilt(desiredPitch);
        virtualWireMission.setPhoneAltitude(phoneGroundLevel);
        virtualWireMission.setWireOffset(0.0f);
        virtualWireMission.setFollowDistance(f);

        float north, east, down;
        // (north, east) is a unit horizontal direction. down is the negative sine of the pitch, so
        // it is below zero when the wire points upward.
        north = (float) Math.cos(desiredHeading);
        east = (float) Math.sin(desiredHeading);
        down = (float) -Math.sin(desiredPitch);
        virtualWireMission.setNorth(north);
        virtualWireMission.setEast(east);
        virtualWireMission.setDown(down);
        return virtualWireMission;
    }

    /**
     * Creates and returns an out and back mission
     *
     * @param distance      Distance the drone will fly out and back
     * @param speed         Speed Limit during the mission
     * @param droneAttitude Attitude of the drone
     * @param phoneLocation Current GPS location of the phone
     * @param phoneAttitude Current attitude of the phone
     * @return OutAndBackMission with the control mode already set
     * Passes 0 as the declination, so the declination is computed from the phone location
     */
    @NonNull
    public static Mission getOutAndBackMission(float distance, float speed,
                                               @NonNull Attitude droneAttitude,
                                               @NonNull GPSLocation phoneLocation,
                                               @NonNull Attitude phoneAttitude) {

        return getOutAndBackMission(distance, speed, droneAttitude, phoneLocation, phoneAttitude, 0);

    }

    /**
     * Creates and returns an out and back mission
     *
     * @param distance           Distance the drone will fly out and back
     * @param speed              Speed Limit during the mission
     * @param droneAttitude      Attitude of the drone
     * @param phoneLocation      Current GPS location of the phone
     * @param phoneAttitude      Current attitude of the phone
     * @param declinationDegrees User input Magnetic declination. 0 will compute it from the phone location.
     * @return OutAndBackMission with the control mode already set
     */
    @NonNull
    public static Mission getOutAndBackMission(float distance, float speed,
                                               @NonNull Attitude droneAttitude,
                                               @NonNull GPSLocation phoneLocation,
                                               @NonNull Attitude phoneAttitude,
                                               double declinationDegrees) {

        OutAndBackMission outAndBackMission = new OutAndBackMission();
        WayPoint startPosition;
        WayPoint endPosition;
        WayPoint midPosition;
        double dx, dy;

        // 0 means "compute it", the same sentinel as in the virtual wire builder.
        if (declinationDegrees == 0) {
            // compute declinationDegrees from Android GeomagneticField object
            declinationDegrees = getMagneticDeclination((float) phoneLocation.getLatitude(),
                    (float) phoneLocation.getLongitude(),
                    phoneLocation.getAbsoluteAltitude());
        }
        double desiredHeading = getCorrectedPhoneYaw(phoneLocation,
                phoneAttitude, declinationDegrees);
        double desiredPitch = (-phoneAttitude.getRoll()) - Math.PI / 2.0;  // measured upward from horizontal
        double f = distance;
        // When the phone tilts past vertical, cos(pitch) turns negative. The clamp below stops the
        // mid point from landing behind the phone.
        dy = (f * Math.sin(desiredPitch));   // altitude change
        dx = (f * Math.cos(desiredPitch));   // delta distance
        double metersPerLongitude = LocationUtils.getMetersPerLongitude(phoneLocation.getLatitude());
        dx = Math.max(dx, 0);
        double deltaN = dx * Math.cos(desiredHeading);
        double deltaE = dx * Math.sin(desiredHeading);
        // Splits the speed limit into horizontal and vertical parts. Example: speed 5 at pitch
        // pi/6 gives midSpeed 4.33 and a vertical part of 2.5, which stays under the 3.0 cap.
        // distance must be non-zero, since it divides here and below.
        float midSpeed = (float) Math.max((dx * speed / f), 0);
        double maxSpeed = Math.min((dy / f) * speed, 3.0);  // maxSpeed is limited to 3.0 m/s
        //
        //  NOTE:  deltaLatitude is measured in decimal degrees
        //
        startPosition = new WayPoint.Builder()
                .setLatitude(phoneLocation.getLatitude())
                .setLongitude(phoneLocation.getLongitude())
                .setAltitude(phoneLocation.getRelativeAltitude())
                .setAcceptanceRadius(INITIAL_ACCEPTANCE_RADIUS)
                .setHoldTime(INITIAL_HOLD_TIME)
                .setYaw((float) (Math.toDegrees(droneAttitude.getYaw()) + declinationDegrees))
                .build();
        midPosition = new WayPoint.Builder()
                .setLatitude(phoneLocation.getLatitude() + deltaN / 111111.0)
                .setLongitude(phoneLocation.getLongitude() + deltaE / metersPerLongitude)
                .setAltitude(phoneLocation.getRelativeAltitude() + dy)
                .setAcceptanceRadius(FINAL_ACCEPTANCE_RADIUS)
                .setHoldTime(FINAL_HOLD_TIME)
                .setYaw((float) (Math.toDegrees(droneAttitude.getYaw()) + declinationDegrees))
                .build();
        // Sits 2.5 m out along the heading, at the matching fraction of the climb. Example:
        // distance 10 and dy 5 give +1.25 m.
        endPosition = new WayPoint.Builder()
                .setLatitude(phoneLocation.getLatitude() + Math.cos(desiredHeading)
                        * MISSION_RETURN_SAFE_DISTANCE / 111111.0)
                .setLongitude(phoneLocation.getLongitude() + Math.sin(desiredHeading)
                        * MISSION_RETURN_SAFE_DISTANCE / metersPerLongitude)
                .setAltitude(phoneLocation.getRelativeAltitude() + (MISSION_RETURN_SAFE_DISTANCE / distance) * dy)
                .setAcceptanceRadius(FINAL_ACCEPTANCE_RADIUS)
                .setHoldTime(INITIAL_HOLD_TIME)
                .setYaw((float) (Math.toDegrees(droneAttitude.getYaw()) + declinationDegrees))
                .build();
        outAndBackMission.add(startPosition);
        outAndBackMission.add(midPosition);
        outAndBackMission.add(endPosition);
        //  Calculate missionTime and missionDistance
        float missionTime;
        float missionDistance;
        // If the vertical part stays under the cap, time is the round trip at the speed limit.
        // Otherwise it is the climb and descent at the capped vertical speed. Example: distance 10
        // at speed 5 gives 4 s, and the holds of 1 + 3 + 1 bring the total to 9 s.
        if (maxSpeed < 3.0) {
            missionTime = (2.f * distance) / speed;
        } else {
            missionTime = (float) ((2.f * dy) / maxSpeed);
        }
        missionDistance = 2.f * distance;
        // i stays below the count, so the lookup never returns null here.
        for (int i = 0; i < outAndBackMission.getWaypointCount(); i++) {
            missionTime += outAndBackMission.getWaypointAtPosition(i).holdTime;
        }
        // Replaces the modes that the Mission constructor copied from the drone.
        outAndBackMission.setControlMode(SnapControlMode.createSnapControlMode(4, 4, 0));
        outAndBackMission.setYawMode(DEFAULT_YAW_MODE);
        outAndBackMission.setLateralSpeed(midSpeed);

        outAndBackMission.setMissionDistance(missionDistance);
        outAndBackMission.setMissionTime(missionTime);
        // Must follow setMissionTime, because the battery check reads the stored time rather than
        // its argument.
        outAndBackMission.setIsBatterySufficient(missionTime);
        return outAndBackMission;
    }

    /**
     * GeomagneticField takes the time in milliseconds and returns the declination in degrees,
     * positive east.
     */
    private static double getMagneticDeclination(float lat, float lng, float alt) {

        GeomagneticField geomagneticField = new GeomagneticField(lat, lng, alt, new Date().getTime());
        return geomagneticField.getDeclination();
    }

    /**
     * Get corrected phone's yaw, accounting for magnetic declination
     * Get yaw from the attitude provided, and use it to produce angle
     * that is needed for mission object,
     * taking in account the magnetic declination for user's location.
     *
     * @param phoneLocation      Current location of the phone
     * @param phoneAttitude      Current attitude of the phone
     * @param declinationDegrees magnetic declination to apply for computed magnetic heading
     * @return yaw angle for the mission, accounting the magnetic declination
     */
    public static double getCorrectedPhoneYaw(@NonNull GPSLocation phoneLocation,
                                              @NonNull Attitude phoneAttitude,
                                              double declinationDegrees) {

        // Subtract Pi from the magnetic heading, add the declination term,
        // then normalize the result.
        double phoneYawRad = phoneAttitude.getMagneticYaw() - Math.PI +
                Math.toRadians(declinationDegrees);
        return ConversionUtils.normalizeAttitude((float)phoneYawRad, (float)Math.PI);
    }

}
