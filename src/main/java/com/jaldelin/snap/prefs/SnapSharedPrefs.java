/*
 * Stores app preferences in one private SharedPreferences file, reached through a singleton
 * created on first use. Generic float and boolean accessors read and write any key, and dedicated
 * methods wrap four tutorial flags with fixed keys and defaults. Every write uses apply, so the
 * in-memory value changes at once and the disk write happens in the background. logAllSettings
 * dumps the whole file to the log.
 */
package com.jaldelin.snap.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.Map;

public class SnapSharedPrefs {
    private static final String TAG = "SnapSharedPrefs";

    private static final String SHARED_PREF = "snap_shared_prefs";

    /**
     * The stored key strings, not the constant names, are what persist; changing a string drops
     * the value already saved under the old one.
     */
    private static final String KEY_SHOW_FLIGHT_SCHOOL_TUTORIALS = "show_flight_controls_tutorials";
    private static final String KEY_SHOW_ORBIT_TUTORIALS = "show_orbit_tutorials";
    private static final String KEY_SHOW_OUT_AND_BACK_TUTORIALS = "show_out_and_back_tutorials";
    private static final String KEY_SHOW_VIRTUAL_WIRE_TUTORIALS = "show_virtual_wire_tutorials";

    private static SnapSharedPrefs snapSharedPrefs;

    public static SnapSharedPrefs getInstance() {
        if (snapSharedPrefs == null) {
            snapSharedPrefs = new SnapSharedPrefs();
        }
        return snapSharedPrefs;
    }

    /**
     * Looked up on every call rather than cached, so the class holds no Context and works with
     * whichever Context each caller passes.
     */
    private SharedPreferences getSharedPreferences(@NonNull Context context) {
        return context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }

    /**
     * The generic accessors share the file with the tutorial keys; reading a key with a different
     * type than it was written with makes SharedPreferences throw ClassCastException.
     */
    public void setValue(@NonNull Context context, @NonNull String key, float value) {
        getSharedPreferences(context).edit().putFloat(key, value).apply();
    }

    public float getValue(@NonNull Context context, @NonNull String key, float defaultVal) {
        return getSharedPreferences(context).getFloat(key, defaultVal);
    }

    public void setValue(@NonNull Context context, @NonNull String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }


    public boolean getValue(@NonNull Context context,@NonNull String key, boolean defaultVal) {
        return getSharedPreferences(context).getBoolean(key, defaultVal);
    }

    public boolean shouldShowFlightSchoolTutorial(@NonNull Context context) {
        // Defaults to false, so this tutorial stays off until it is set, unlike the other three
        // tutorial flags, which default to true.
        return getSharedPreferences(context).getBoolean(KEY_SHOW_FLIGHT_SCHOOL_TUTORIALS, false);
    }

    public void setShowFlightSchoolTutorials(@NonNull Context context, boolean showTutorials) {
        getSharedPreferences(context).edit().putBoolean(KEY_SHOW_FLIGHT_SCHOOL_TUTORIALS,
                showTutorials).apply();
    }

    public void setShowOrbitTutorial(@NonNull Context context, boolean show) {
        getSharedPreferences(context).edit().putBoolean(KEY_SHOW_ORBIT_TUTORIALS, show).apply();
    }

    public boolean shouldShowOrbitTutorial(@NonNull Context context) {
        return getSharedPreferences(context).getBoolean(KEY_SHOW_ORBIT_TUTORIALS, true);
    }

    public void setShowOutAndBackTutorial(@NonNull Context context, boolean show) {
        getSharedPreferences(context).edit().putBoolean(KEY_SHOW_OUT_AND_BACK_TUTORIALS, show).apply();
    }

    public boolean shouldShowOutAndBackTutorial(@NonNull Context context) {
        return getSharedPreferences(context).getBoolean(KEY_SHOW_OUT_AND_BACK_TUTORIALS, true);
    }

    public void setShowVirtualWireTutorial(@NonNull Context context, boolean show) {
        getSharedPreferences(context).edit().putBoolean(KEY_SHOW_VIRTUAL_WIRE_TUTORIALS, show).apply();
    }

    public boolean shouldShowVirtualWireTutorial(@NonNull Context context) {
        return getSharedPreferences(context).getBoolean(KEY_SHOW_VIRTUAL_WIRE_TUTORIALS, true);
    }

    public void logAllSettings(@NonNull Context context) {
        // getAll returns every entry regardless of type, and each one is logged at info level
        // between the start and end markers.
        Map<String, ?> allEntries = getSharedPreferences(context).getAll();
        if (allEntries != null) {
            Log.i(TAG, "/*************** Preference Keys Start *********************/");
            for (String key : allEntries.keySet()) {
                Log.i(TAG, "Key = " + key + " Value = " + allEntries.get(key));
            }
            Log.i(TAG, "/*************** Preference Keys End *********************/");
        }
    }
}
