/*
 * Tracks the phone battery as a whole-number percentage through a singleton broadcast receiver.
 * While monitoring, each battery-changed broadcast is turned into a percentage and posted as a
 * sticky PhoneBatteryEvent, but only when it differs from the last reading. When not monitoring,
 * getBatteryPercentage reads the current value on demand instead.
 */
package com.jaldelin.snap.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.device.PhoneBatteryEvent;

public class BatteryProvider extends BroadcastReceiver {

    private static BatteryProvider instance;
    /**
     * -1 marks that no reading has been taken yet.
     */
    private int currentBatteryPercent = -1;
    private boolean isActive = false;

    private BatteryProvider() {
    }

    public static BatteryProvider getInstance() {
        if (instance == null) {
            instance = new BatteryProvider();
        }

        return instance;
    }

    /**
     * Broadcast receiver will be used to get changes in battery values.
     */
    public void startMonitoring(@NonNull Context context) {
        // Battery-changed broadcasts are sticky, so registering returns the latest one right away
        // and gives a first reading without waiting.
        Intent batteryFilterStatus = registerReceiverForBattery(context, this);
        // Reset before the first reading so handleBatteryData always sees a change and posts an
        // event, even when an earlier on-demand read left the same percentage stored.
        currentBatteryPercent = -1;
        handleBatteryData(batteryFilterStatus);
        isActive = true;
    }

    /**
     * Must follow startMonitoring, because Context.unregisterReceiver throws for a receiver that
     * is not registered.
     */
    public void stopMonitoring(@NonNull Context context) {
        isActive = false;
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent data) {
        handleBatteryData(data);
    }

    public int getBatteryPercentage(@NonNull Context context) {
        if (!isActive) {
            // With a null receiver nothing is registered; the call only returns the last sticky
            // battery-changed intent.
            Intent batteryFilterStatus = registerReceiverForBattery(context, null);
            currentBatteryPercent = getBatteryPercent(batteryFilterStatus);
        }
        return currentBatteryPercent;
    }

    private void handleBatteryData(@NonNull Intent intent) {
        int batteryPerc = getBatteryPercent(intent);
        if (currentBatteryPercent == batteryPerc) {
            // No change in the battery percentage so return
            return;
        }

        currentBatteryPercent = batteryPerc;
        SnapEventBus.getInstance().postSticky(new PhoneBatteryEvent(currentBatteryPercent));
    }

    @NonNull
    private Intent registerReceiverForBattery(@NonNull Context context, @Nullable BroadcastReceiver receiver) {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        return context.registerReceiver(receiver, batteryFilter);
    }

    private int getBatteryPercent(@NonNull Intent data) {
        int level = data.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = data.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Multiplying before dividing keeps the integer result: level 37 on scale 50 gives 3700 /
        // 50 = 74, where 37 / 50 * 100 would give 0.
        return level * 100 / scale;
    }
}
