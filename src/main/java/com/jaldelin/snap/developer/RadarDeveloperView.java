/*
 * Drives the radar display from developer sliders. User angle and distance are kept in this view
 * and broadcast together as a RadarEvent on the app event bus. The yaw slider instead rewrites the
 * device manager's attitude and broadcasts nothing. All three sliders start at 0, matching the
 * initial field values, and angles entered in degrees are converted to radians before use.
 */
package com.jaldelin.snap.developer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.R;
import com.jaldelin.snap.developer.SliderDeveloperModel.SliderType;
import com.jaldelin.snap.events.RadarEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.models.Attitude;

import java.util.ArrayList;
import java.util.List;

import static com.jaldelin.snap.developer.SliderDeveloperModel.DISTANCE;
import static com.jaldelin.snap.developer.SliderDeveloperModel.YAW;
import static com.jaldelin.snap.developer.SliderDeveloperModel.YAW_TO_USER;

public class RadarDeveloperView extends BaseDeveloperGroupView {

    /**
     * Last distance and user angle (in radians) set by the sliders. Each RadarEvent carries both,
     * so moving one slider resends the other's latest value.
     */
    private int distance = 0;
    private float yawToUser = 0;

    public RadarDeveloperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindModels(@NonNull Context context) {

        SliderDeveloperModel userAngle = new SliderDeveloperModel(YAW_TO_USER,
                context.getString(R.string.radar_dev_options_user_angle),
                0,
                360,
                0);


        SliderDeveloperModel yawAngle = new SliderDeveloperModel(YAW,
                context.getString(R.string.radar_dev_options_yaw),
                0,
                360,
                0);

        SliderDeveloperModel distance = new SliderDeveloperModel(DISTANCE,
                context.getString(R.string.radar_dev_options_distance),
                0,
                150,
                0);

        List<BaseDeveloperModel> modelList = new ArrayList<>();

        modelList.add(userAngle);
        modelList.add(yawAngle);
        modelList.add(distance);

        bindGroupModel(new DeveloperGroupModel(context.getString(R.string.radar_dev_options_title), modelList));
    }

    @Override
    public void onSliderDataChanged(@SliderType int sliderType, int value) {
        if(sliderType == YAW_TO_USER) {
            // Degrees to radians; for example, 180 becomes about 3.1416.
            yawToUser = (float) Math.toRadians(value);
        } else if(sliderType == YAW) {
            // Pitch and roll are read back from the current attitude so that only yaw changes. The
            // early return keeps yaw changes from posting a RadarEvent.
            Attitude attitude = SnapDeviceManager.snap().getAttitude();
            SnapDeviceManager.snap().setSnapAttitude(attitude.getPitch(), attitude.getRoll(), (float) Math.toRadians(value));
            return;
        } else if(sliderType == DISTANCE) {
            this.distance = value;
        }

        SnapEventBus.getInstance().post(new RadarEvent(distance, yawToUser));
    }
}
