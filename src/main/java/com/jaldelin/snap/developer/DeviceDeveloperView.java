/*
 * Builds the device group of developer sliders for Wi-Fi strength, GPS accuracy and battery level,
 * each seeded from the device manager's current reading. Each slider change is applied back to the
 * device manager and also stored in DeveloperOptionSharedPrefs. bindModels hands the three models
 * to the base class as one group, and slider movements come back through onSliderDataChanged,
 * keyed by the slider type constant.
 */
package com.jaldelin.snap.developer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.R;
import com.jaldelin.snap.developer.SliderDeveloperModel.SliderType;

import java.util.ArrayList;
import java.util.List;

import static com.jaldelin.snap.developer.SliderDeveloperModel.BATTERY_LEVEL;
import static com.jaldelin.snap.developer.SliderDeveloperModel.GPS_STRENGTH;
import static com.jaldelin.snap.developer.SliderDeveloperModel.WIFI_STRENGTH;

public class DeviceDeveloperView extends BaseDeveloperGroupView {

    /**
     * Upper bound of the GPS slider; its lower bound is 1, so the seekbar runs 24 steps.
     */
    private static final int GPS_EPH_MAX_SLIDER_VALUE = 25;

    public DeviceDeveloperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindModels(@NonNull Context context) {

        SliderDeveloperModel wifiStrength = new SliderDeveloperModel(WIFI_STRENGTH,
                context.getString(R.string.device_dev_option_wifi_strength),
                0,
                100,
                SnapDeviceManager.snap().getWifiStrength());

        // The float EPH reading is truncated for the slider, so 7.9 becomes 7. A reading under 1
        // gives a seekbar position below 0, which SeekBar clamps to its start.
        SliderDeveloperModel gpsStrength = new SliderDeveloperModel(GPS_STRENGTH,
                context.getString(R.string.device_dev_option_gps_strength),
                1,
                GPS_EPH_MAX_SLIDER_VALUE,
                (int) SnapDeviceManager.snap().getGpsEPH());

        SliderDeveloperModel batteryLevel = new SliderDeveloperModel(BATTERY_LEVEL,
                context.getString(R.string.device_dev_option_battery_level),
                0,
                100,
                SnapDeviceManager.snap().getBatteryLevel());

        List<BaseDeveloperModel> modelList = new ArrayList<>();

        modelList.add(wifiStrength);
        modelList.add(gpsStrength);
        modelList.add(batteryLevel);

        bindGroupModel(new DeveloperGroupModel(context.getString(R.string.device_dev_option_title), modelList));
    }

    @Override
    public void onSliderDataChanged(@SliderType int sliderType, int value) {
        // Slider types other than these three are ignored. Each branch first pushes the value to
        // the device manager and then stores it, so both hold the same number.
        DeveloperOptionSharedPrefs developerOptionSharedPrefs = DeveloperOptionSharedPrefs.getInstance();
        if(sliderType == WIFI_STRENGTH) {
            SnapDeviceManager.snap()
                .setWiFiStrength(value);

            developerOptionSharedPrefs.setWifiStrength(getContext(), value);
        } else if(sliderType == GPS_STRENGTH) {
            // The one slider value feeds both of the first two accuracy arguments; for example, 12
            // gives setGpsAccuracy(12f, 12f, 0) and stores 12 as the EPH.
            SnapDeviceManager.snap()
                .setGpsAccuracy((float) value, (float) value, 0);

            developerOptionSharedPrefs.setGpsEPH(getContext(), value);
        } else if(sliderType == BATTERY_LEVEL) {
            SnapDeviceManager.snap()
                .setBatteryRemaining(value);

            developerOptionSharedPrefs.setBatteryLevel(getContext(), value);
        }
    }
}
