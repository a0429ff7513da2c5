/*
 * A mutable orientation value holding pitch, roll and yaw plus a separate magnetic yaw, which can
 * be sent between components as a Parcelable. Instances come only from the static factories or
 * from a Parcel, because every constructor is private. The three-angle factories leave magneticYaw
 * at 0, while the copy factory and the Parcel path carry all four values. writeToParcel and the
 * Parcel constructor must keep the same field order: pitch, roll, yaw, magneticYaw.
 */
package com.jaldelin.snap.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.jaldelin.snap.utils.CompareUtils;

public class Attitude implements Parcelable {

    private float pitch;
    private float roll;
    private float yaw;
    /**
     * Set only by its setter, the copy factory or a Parcel; updateWithValues leaves it unchanged.
     */
    private float magneticYaw;

    private Attitude(float pitchIn, float rollIn, float yawIn) {
        pitch = pitchIn;
        roll = rollIn;
        yaw = yawIn;
    }

    private Attitude(float pitchIn, float rollIn, float yawIn, float magneticYawIn) {
        this(pitchIn, rollIn, yawIn);
        magneticYaw = magneticYawIn;
    }

    @NonNull
    public static Attitude createFromAttitude() {
        return new Attitude(0, 0, 0);
    }

    @NonNull
    public static Attitude createFromAttitude(float pitchIn, float rollIn, float yawIn) {
        return new Attitude(pitchIn, rollIn, yawIn);
    }

    @NonNull
    public static Attitude createFromAttitude(@NonNull Attitude attitudeIn) {
        // Unlike the other factories, this copies magneticYaw too, so the copy holds all four of
        // the source's values.
        return new Attitude(attitudeIn.getPitch(), attitudeIn.getRoll(), attitudeIn.getYaw(), attitudeIn.getMagneticYaw());
    }

    /**
     * Replaces the three main angles in place and keeps magneticYaw, so anyone holding this
     * instance sees the change.
     */
    public void updateWithValues(float pitchIn, float rollIn, float yawIn) {
        pitch = pitchIn;
        roll = rollIn;
        yaw = yawIn;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getRoll() {
        return roll;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public float getMagneticYaw() {
        return magneticYaw;
    }

    public void setMagneticYaw(float magneticYaw) {
        this.magneticYaw = magneticYaw;
    }

    /**
     * Equal only when all four components pass CompareUtils.isEqual. Any non-Attitude, including
     * null, gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof Attitude) {
            Attitude attitude = (Attitude) o;

            return CompareUtils.isEqual(getPitch(), attitude.getPitch())
                    && CompareUtils.isEqual(getRoll(), attitude.getRoll())
                    && CompareUtils.isEqual(getYaw(), attitude.getYaw())
                    && CompareUtils.isEqual(getMagneticYaw(), attitude.getMagneticYaw());
        } else {
            return false;
        }
    }

    /**
     * Starts from 5 and folds in each field's raw float bits with the multiplier 31, letting int
     * overflow wrap. For all-zero angles every bit pattern is 0, so the result is 5 × 31^4 =
     * 4617605.
     */
    @Override
    public int hashCode() {
        int result = 5;

        result = 31 * result + Float.floatToIntBits(getPitch());
        result = 31 * result + Float.floatToIntBits(getRoll());
        result = 31 * result + Float.floatToIntBits(getYaw());
        result = 31 * result + Float.floatToIntBits(getMagneticYaw());

        return result;
    }

    /**
     * Reads in the same order writeToParcel writes; changing either order alone would shift values
     * into the wrong fields.
     */
    private Attitude(Parcel in) {
        pitch = in.readFloat();
        roll = in.readFloat();
        yaw = in.readFloat();
        magneticYaw = in.readFloat();
    }

    public static final Creator<Attitude> CREATOR = new Creator<Attitude>() {
        @Override
        public Attitude createFromParcel(Parcel in) {
            return new Attitude(in);
        }

        @Override
        public Attitude[] newArray(int size) {
            return new Attitude[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(pitch);
        dest.writeFloat(roll);
        dest.writeFloat(yaw);
        dest.writeFloat(magneticYaw);
    }
}
