/*
 * Immutable description of a flight mode. It holds a mode id, a title string resource, drawable
 * resources for each display state (active, idle, no GPS, not implemented, insufficient battery),
 * and flags for GPS dependence and whether the mode is implemented. The constructor is private, so
 * instances come only from the Builder. Any Builder field left unset reaches the FlightMode as 0
 * or false.
 */
package com.jaldelin.snap.models;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FlightMode {

    /**
     * These ids run from 1001 to 1006. MissionModel reuses 1001 to 1003 with different meanings
     * (ORBIT is 1002 here but 1001 there), so ids from the two classes must not be compared.
     */
    public static final int OUT_AND_BACK = 1001;
    public static final int ORBIT = 1002;
    public static final int MANUAL = 1003;
    public static final int TRIPOD = 1004;
    public static final int VIRTUAL_WIRE = 1005;
    public static final int FREE_FOLLOW = 1006;

    /**
     * With SOURCE retention the annotation exists only for lint and compile-time checks and is
     * gone at runtime.
     */
    @IntDef({OUT_AND_BACK, ORBIT, MANUAL, TRIPOD, VIRTUAL_WIRE, FREE_FOLLOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FlightModeId {
    }

    /**
     * Not annotated with FlightModeId, and the Builder does not validate it, so any int can end up
     * here.
     */
    public final int modeId;

    public final int titleStringId;

    /**
     * This and the other resource fields below are drawable ids, chosen by the caller according to
     * the mode's current availability.
     */
    public final int activeResourceId;

    public final int idleResourceId;

    public final int noGpsResourceId;

    public final int notImplementedResourceId;

    public final int insufficientBatteryResourceId;

    public final boolean isGpsDependent;

    public final boolean isImplemented;

    private FlightMode(int modeId, @StringRes int titleStringId, @DrawableRes int activeResourceId, @DrawableRes int idleResourceId,
                       @DrawableRes int noGpsResourceId, @DrawableRes int notImplementedResourceId,
                       @DrawableRes int insufficientBatteryResourceId, boolean isGpsDependent, boolean isImplemented) {
        this.modeId = modeId;
        this.titleStringId = titleStringId;
        this.activeResourceId = activeResourceId;
        this.idleResourceId = idleResourceId;
        this.noGpsResourceId = noGpsResourceId;
        this.notImplementedResourceId = notImplementedResourceId;
        this.insufficientBatteryResourceId = insufficientBatteryResourceId;
        this.isGpsDependent = isGpsDependent;
        this.isImplemented = isImplemented;
    }

    /**
     * Every setter returns the same builder for chaining. Fields keep Java defaults until set, so
     * 0 stands for "no resource" and false for both flags.
     */
    public static class Builder {

        private int modeId;
        private int titleId;
        private int activeResId;
        private int idleResId;
        private int noGpsId;
        private int notImplementedId;
        private int insufficientBatteryId;
        private boolean isGpsDependent;
        private boolean isImplemented;

        public Builder setModeId(int modeId) {
            this.modeId = modeId;
            return this;
        }

        /**
         * Takes a string resource id, not text, and stores it as titleStringId.
         */
        public Builder setTitle(@StringRes int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setActiveResourceId(@DrawableRes int resourceId) {
            activeResId = resourceId;
            return this;
        }

        public Builder setIdleResourceId(@DrawableRes int resourceId) {
            idleResId = resourceId;
            return this;
        }

        public Builder setNoGpsResourceId(@DrawableRes int resourceId) {
            noGpsId = resourceId;
            return this;
        }

        public Builder setInsufficientBatteryResourceId(@DrawableRes int resourceId) {
            insufficientBatteryId = resourceId;
            return this;
        }

        public Builder setIsGpsDependent(boolean isGpsDependent) {
            this.isGpsDependent = isGpsDependent;
            return this;
        }

        public Builder setNotImplementedResourceId(@DrawableRes int resourceId) {
            notImplementedId = resourceId;
            return this;
        }

        public Builder setIsImplemented(boolean isImplemented) {
            this.isImplemented = isImplemented;
            return this;
        }

        /**
         * Each call takes a snapshot of the builder's current values, so the builder can be
         * changed and used again.
         */
        public FlightMode build() {
            return new FlightMode(modeId, titleId, activeResId, idleResId,
                    noGpsId, notImplementedId, insufficientBatteryId, isGpsDependent, isImplemented);
        }
    }
}
