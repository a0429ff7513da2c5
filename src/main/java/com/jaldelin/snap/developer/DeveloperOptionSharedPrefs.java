/*
 * Stores simulated device readings and state flags for developer options in a private
 * SharedPreferences file named developer_option_shared_prefs. A single lazily created instance is
 * reached through getInstance. Every getter and setter looks the file up again from the Context
 * passed in, so callers need no setup beyond supplying a Context.
 */
package com.jaldelin.snap.developer;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class DeveloperOptionSharedPrefs {

    private static final String DEVELOPER_SHARED_PREF = "developer_option_shared_prefs";
    /**
     * Created on the first getInstance call and reused afterwards; the object holds no Context, so
     * keeping it static does not retain an activity.
     */
    private static DeveloperOptionSharedPrefs developerSharedPrefs;

    // Different keys.
    private static final String KEY_WIFI_STRENGTH = "wifi_strength";
    private static final String KEY_GPS_EPH = "gps_eph";
    private static final String KEY_BATTERY_LEVEL = "battery_level";
    private static final String KEY_IS_DEVICE_CONNECTED = "is_device_connected";
    private static final String KEY_IS_FLYING = "is_flying";
    private static final String KEY_IS_FLYING_MISSION = "is_flying_mission";
    private static final String KEY_IS_GPS_AVAILABLE = "is_gps_available";

    public static DeveloperOptionSharedPrefs getInstance() {
        if (developerSharedPrefs == null) {
            developerSharedPrefs = new DeveloperOptionSharedPrefs();
        }
        return developerSharedPrefs;
    }

    private SharedPreferences getSharedPreferences(@NonNull Context context) {
        // MODE_PRIVATE limits the file to this app, and Android hands back the same
        // SharedPreferences object for a given name, so repeated lookups share one in-memory
        // cache.
        return context.getSharedPreferences(DEVELOPER_SHARED_PREF, Context.MODE_PRIVATE);
    }

    public int getWifiStrength(@NonNull Context context) {
        return getSharedPreferences(context).getInt(KEY_WIFI_STRENGTH, 0);
    }

    public int getGpsEPH(@NonNull Context context) {
        // Unlike the other int readings, which default to 0, an unset EPH reads as 2.
        return getSharedPreferences(context).getInt(KEY_GPS_EPH, 2);
    }

    public int getBatteryLevel(@NonNull Context context) {
        return getSharedPreferences(context).getInt(KEY_BATTERY_LEVEL, 0);
    }

    public boolean isDeviceConnected(@NonNull Context context) {
        // Every boolean flag defaults to true when never written, so a fresh install reports
        // connected, flying, on a mission and with GPS until each is set to false.
        return getSharedPreferences(context).getBoolean(KEY_IS_DEVICE_CONNECTED, true);
    }

    public float getAltitude(@NonNull Context context) {
        return 1.02f;
    }

    public boolean isFlying(@NonNull Context context) {
        return getSharedPreferences(context).getBoolean(KEY_IS_FLYING, true);
    }

    public boolean isFlyingMission(@NonNull Context context) {
        return getSharedPreferences(context).getBoolean(KEY_IS_FLYING_MISSION, true);
    }

    public boolean isGpsAvailable(@NonNull Context context) {
        return getSharedPreferences(context).getBoolean(KEY_IS_GPS_AVAILABLE, true);
    }

    public void setWifiStrength(@NonNull Context context, int wifiStrength) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right afterwards already sees the new value.
        getSharedPreferences(context).edit().putInt(KEY_WIFI_STRENGTH, wifiStrength).apply();
    }

    public void setGpsEPH(@NonNull Context context, int gpsEph) {
        getSharedPreferences(context).edit().putInt(KEY_GPS_EPH, gpsEph).apply();
    }

    public void setBatteryLevel(@NonNull Context context, int batteryLevel) {
        getSharedPreferences(context).edit().putInt(KEY_BATTERY_LEVEL, batteryLevel).apply();
    }

    public void setDeviceConnected(@NonNull Context context, boolean isDeviceConnected) {
        getSharedPreferences(context).edit().putBoolean(KEY_IS_DEVICE_CONNECTED, isDeviceConnected).apply();
    }

    public void setFlying(@NonNull Context context, boolean isFlying) {
        getSharedPreferences(context).edit().putBoolean(KEY_IS_FLYING, isFlying).apply();
    }

    public void setFlyingMission(@NonNull Context context, boolean isFlyingMission) {
        getSharedPreferences(context).edit().putBoolean(KEY_IS_FLYING_MISSION, isFlyingMission).apply();
    }

    public void setGpsAvailable(@NonNull Context context, boolean isGpsAvailable) {
        getSharedPreferences(context).edit().putBoolean(KEY_IS_GPS_AVAILABLE, isGpsAvailable).apply();
    }
}
