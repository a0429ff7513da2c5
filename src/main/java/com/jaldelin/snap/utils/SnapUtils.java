package com.jaldelin.snap.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldelin.sdk.Consts;
import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.snap.factories.SettingFactory;

/**
 * Helpers that read the Snap's state together with the app's settings.
 */
public class SnapUtils {

    private SnapUtils() {
    }

    /**
     * Auto GPS mode switches GPS flight on by itself, so it waits for the stricter accuracy the
     * Snap needs for its automatic modes. In manual GPS mode the pilot chooses, and GPS counts as
     * soon as it is good enough for position control.
     */
    public static boolean isGPSSufficientForCurrentGPSMode(@NonNull Context context, @NonNull SnapProxy snapProxy) {
        if (SettingFactory.isAutoGPSEnabled(context)) {
            return snapProxy.isGPSUsableForAuto();
        }
        return snapProxy.isGPSUsable();
    }

    /**
     * Estimated seconds of flight left before the Snap lands by itself, which it does at
     * WarningConstants.BATTERY_LEVEL_AUTO_LAND percent. The battery is taken to drain at
     * Consts.BATTERY_CAPACITY_CONSUMED_PER_SECOND percent a second; at or under the auto-land
     * level the result is 0.
     *
     * @param batteryLevel Snap battery level (0-100)
     */
    public static int getTimeUntilAutoLand(int batteryLevel) {
        int capacityLeft = batteryLevel - WarningConstants.BATTERY_LEVEL_AUTO_LAND;
        if (capacityLeft <= 0) return 0;

        return (int) (capacityLeft / Consts.BATTERY_CAPACITY_CONSUMED_PER_SECOND);
    }
}
