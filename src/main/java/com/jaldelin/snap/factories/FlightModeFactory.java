/*
 * Builds the fixed catalogue of six FlightMode entries and looks a mode up by id. getFlightModes
 * creates a new list on every call, each entry assembled through FlightMode.Builder with a title,
 * drawables for its display states and an implemented flag. getFlightMode scans such a list for a
 * matching id and falls back to the first element, so the order in which getFlightModes adds
 * entries also decides the default mode.
 */
package com.jaldelin.snap.factories;

import android.support.annotation.NonNull;

import com.jaldelin.snap.R;
import com.jaldelin.snap.models.FlightMode;

import java.util.ArrayList;
import java.util.List;

public class FlightModeFactory {
    public static List<FlightMode> getFlightModes() {

        // Entries are added in a fixed order, ids 1001 through 1006; the entry added first becomes
        // the fallback that getFlightMode returns for an unknown id.
        List<FlightMode> flightModes = new ArrayList<>(6);


        flightModes.add(new FlightMode.Builder().setModeId(1001)
                .setTitle(R.string.flight_mode_out_back)
                .setIsGpsDependent(true)
                .setActiveResourceId(R.drawable.mode_onb_active)
                .setIdleResourceId(R.drawable.mode_onb_idle)
                .setNoGpsResourceId(R.drawable.mode_onb_no_gps)
                .setNotImplementedResourceId(R.drawable.mode_onb_coming_soon)
                .setIsImplemented(true)
                .build());

        // This is the only one of the six entries built with setIsImplemented(false).
        flightModes.add(new FlightMode.Builder().setModeId(1002)
                .setTitle(R.string.flight_mode_orbit)
                .setIsGpsDependent(true)
                .setActiveResourceId(R.drawable.mode_orbit_active)
                .setIdleResourceId(R.drawable.mode_orbit_idle)
                .setNoGpsResourceId(R.drawable.mode_orbit_no_gps)
                .setNotImplementedResourceId(R.drawable.mode_orbit_coming_soon)
                .setIsImplemented(false)
                .build());

        // Unlike the other five, this entry never calls setIsGpsDependent, setNoGpsResourceId or
        // setNotImplementedResourceId, so those properties keep whatever defaults the builder
        // holds.
        flightModes.add(new FlightMode.Builder().setModeId(1003)
                .setTitle(R.string.flight_mode_manual)
                .setActiveResourceId(R.drawable.mode_manual_active)
                .setIdleResourceId(R.drawable.mode_manual_idle)
                .setIsImplemented(true)
                .build());

        // From this entry on, each mode also sets an insufficient-battery drawable; the first
        // three entries never call that setter.
        flightModes.add(new FlightMode.Builder().setModeId(1004)
                .setTitle(R.string.flight_mode_tripod)
                .setIsGpsDependent(true)
                .setActiveResourceId(R.drawable.mode_tripod_active)
                .setIdleResourceId(R.drawable.mode_tripod_idle)
                .setNoGpsResourceId(R.drawable.mode_tripod_no_gps)
                .setNotImplementedResourceId(R.drawable.mode_tripod_coming_soon)
                .setInsufficientBatteryResourceId(R.drawable.mode_tripod_no_gps)
                .setIsImplemented(true)
                .build());

        flightModes.add(new FlightMode.Builder().setModeId(1005)
                .setTitle(R.string.flight_mode_virtual_wire)
                .setIsGpsDependent(true)
                .setActiveResourceId(R.drawable.mode_wire_active)
                .setIdleResourceId(R.drawable.mode_wire_idle)
                .setNoGpsResourceId(R.drawable.mode_wire_no_gps)
                .setNotImplementedResourceId(R.drawable.mode_wire_coming_soon)
                .setInsufficientBatteryResourceId(R.drawable.mode_wire_no_gps)
                .setIsImplemented(true)
                .build());

        flightModes.add(new FlightMode.Builder().setModeId(1006)
                .setTitle(R.string.flight_mode_free_follow)
                .setIsGpsDependent(true)
                .setActiveResourceId(R.drawable.mode_free_follow_active)
                .setIdleResourceId(R.drawable.mode_free_follow_idle)
                .setNoGpsResourceId(R.drawable.mode_free_follow_no_gps)
                .setNotImplementedResourceId(R.drawable.mode_free_follow_coming_soon)
                .setInsufficientBatteryResourceId(R.drawable.mode_free_follow_no_gps)
                .setIsImplemented(true)
                .build());

        return flightModes;
    }

    /**
     * Returns the first mode whose modeId equals the argument, so a later entry with the same id
     * is never reached. For an unknown id, such as 9999 against the list from getFlightModes, the
     * loop finds nothing and the 1001 entry at index 0 comes back. An empty list makes get(0)
     * throw IndexOutOfBoundsException and a null list fails in the loop, so the non-null result
     * needs a non-empty list.
     */
    @NonNull
    public static FlightMode getFlightMode(List<FlightMode> flightModes, int modeId) {
        for (FlightMode mode : flightModes) {
            if (mode.modeId == modeId) {
                return mode;
            }
        }

        return flightModes.get(0);
    }
}
