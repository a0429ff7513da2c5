/*
 * Mutable mission parameters (camera angle, route angle, distance, type, flight speed and the
 * device attitude) that can be passed between components as a Parcelable. The public constructor
 * starts the attitude at zero, so getDeviceAttitude returns a non-null value from the start.
 * writeToParcel and the Parcel constructor must keep the same field order, with the attitude
 * written last as a nested Parcelable.
 */
package com.jaldelin.snap.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MissionModel implements Parcelable {

    /**
     * These type codes overlap the FlightMode ids with different meanings, so the two sets must
     * not be mixed.
     */
    public static final int ORBIT = 1001;
    public static final int OUT_AND_BACK = 1002;
    public static final int VIRTUAL_WIRE = 1003;

    @IntDef({ORBIT, OUT_AND_BACK, VIRTUAL_WIRE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MissionType {
    }

    private int cameraAngle;

    private int routeAngle;

    private int missionDistance;

    /**
     * A plain int that starts at 0, which is none of the MissionType constants. setMissionType
     * does not check the value.
     */
    private int missionType;

    private float missionFlightSpeed;

    private Attitude deviceAttitude;

    public MissionModel() {
        deviceAttitude = Attitude.createFromAttitude(0f, 0f, 0f);
    }

    public int getCameraAngle() {
        return cameraAngle;
    }

    public int getRouteAngle() {
        return routeAngle;
    }

    public int getMissionDistance() {
        return missionDistance;
    }

    public int getMissionType() {
        return missionType;
    }

    public void setCameraAngle(int cameraAngle) {
        this.cameraAngle = cameraAngle;
    }

    public void setRouteAngle(int routeAngle) {
        this.routeAngle = routeAngle;
    }

    public void setMissionDistance(int missionDistance) {
        this.missionDistance = missionDistance;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    public void setMissionFlightSpeed(float missionFlightSpeed) {
        this.missionFlightSpeed = missionFlightSpeed;
    }

    public float getMissionFlightSpeed() {
        return missionFlightSpeed;
    }

    /**
     * Returns the stored instance itself, so a caller that changes it changes this model.
     */
    @NonNull
    public Attitude getDeviceAttitude() {
        return deviceAttitude;
    }

    public void setDeviceAttitude(@NonNull Attitude deviceAttitude) {
        this.deviceAttitude = deviceAttitude;
    }

    /**
     * Reads in exactly the order writeToParcel writes. The attitude is rebuilt with Attitude's
     * class loader so that Parcel can find its CREATOR.
     */
    private MissionModel(Parcel in) {
        cameraAngle = in.readInt();
        routeAngle = in.readInt();
        missionDistance = in.readInt();
        missionType = in.readInt();
        missionFlightSpeed = in.readFloat();
        deviceAttitude = in.readParcelable(Attitude.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cameraAngle);
        dest.writeInt(routeAngle);
        dest.writeInt(missionDistance);
        dest.writeInt(missionType);
        dest.writeFloat(missionFlightSpeed);
        // writeParcelable records the attitude's class name as well as its fields, which
        // readParcelable needs to rebuild it.
        dest.writeParcelable(deviceAttitude, flags);
    }

    public static final Creator<MissionModel> CREATOR = new Creator<MissionModel>() {
        @Override
        public MissionModel createFromParcel(Parcel in) {
            return new MissionModel(in);
        }

        @Override
        public MissionModel[] newArray(int size) {
            return new MissionModel[size];
        }
    };
}
