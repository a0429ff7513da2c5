/*
 * Adds a developer panel with two sliders that tilt the attitude held by SnapDeviceManager.
 * bindModels builds the pitch and roll slider models, and each slider move converts its degree
 * value to radians and sends pitch, roll and the current yaw together.
 */
package com.jaldelin.snap.developer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.R;
import com.jaldelin.snap.models.Attitude;

import java.util.ArrayList;
import java.util.List;

public class AngleBirdDeveloperView extends BaseDeveloperGroupView {

    private float pitch = 0, roll = 0;
    /**
     * Assigned inside bindModels, which the base constructor calls before this class's field
     * initializers run; giving this field an initializer would overwrite the bound value after
     * binding.
     */
    private Attitude snapAttitude;

    public AngleBirdDeveloperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindModels(@NonNull Context context) {
        snapAttitude = SnapDeviceManager.snap().getAttitude();
        SliderDeveloperModel pitchSlider = new SliderDeveloperModel(100,
                context.getString(R.string.angle_bird_dev_options_pitch),
                -90, 90, 0);

        SliderDeveloperModel rollSlider = new SliderDeveloperModel(101,
                context.getString(R.string.angle_bird_dev_options_roll),
                -180, 180, 0);

        List<BaseDeveloperModel> models = new ArrayList<>();
        models.add(pitchSlider);
        models.add(rollSlider);
        bindGroupModel(new DeveloperGroupModel(context.getString(
                R.string.angle_bird_dev_options_title), models));
    }

    @Override
    public void onSliderDataChanged(@SliderDeveloperModel.SliderType int sliderType, int sliderValue) {
        // 100 and 101 are the ids given to the pitch and roll models in bindModels.
        if (sliderType == 100) {
            pitch = toRadians(sliderValue);
        } else if (sliderType == 101) {
            roll = toRadians(sliderValue);
        }
        // Both angles go out on every change, so the untouched one keeps its last slider value (0
        // until first moved); e.g. the pitch slider at 45 sends about 0.785 rad of pitch with roll
        // unchanged.
        SnapDeviceManager.snap().setSnapAttitude(pitch, roll, snapAttitude.getYaw());
    }

    private float toRadians(int value) {
        return (float)Math.toRadians(value);
    }
}
