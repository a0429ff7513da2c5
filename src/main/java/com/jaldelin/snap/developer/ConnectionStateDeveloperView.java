/*
 * Shows three developer checkboxes for the device's connected, flying and mission-flying states.
 * Their starting values are read from SnapDeviceManager.snap() when the view is built. Each toggle
 * is saved to DeveloperOptionSharedPrefs, and the connected and flying toggles are also applied to
 * the device manager.
 */
package com.jaldelin.snap.developer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dev options to toggle states like flying, connected, etc.
 */
public class ConnectionStateDeveloperView extends BaseDeveloperGroupView {

    public ConnectionStateDeveloperView(@NonNull Context context,
                                        @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindModels(@NonNull Context context) {
        // Checked states come from the live device-manager values at construction, not from the
        // values saved in DeveloperOptionSharedPrefs.
        CheckboxDeveloperModel connectedState = new CheckboxDeveloperModel(CheckboxDeveloperModel.DEVICE_CONNECTION_STATE,
                context.getString(R.string.connection_states_dev_option_connected),
                context.getString(R.string.connection_states_dev_option_connected_chk_text),
                SnapDeviceManager.snap().isDeviceConnected());

        CheckboxDeveloperModel flyingState = new CheckboxDeveloperModel(CheckboxDeveloperModel.FLYING_STATE,
                context.getString(R.string.connection_states_dev_option_flying_state),
                context.getString(R.string.connection_states_dev_option_flying_state_chk_text),
                SnapDeviceManager.snap().isFlying());

        CheckboxDeveloperModel flyingAutoState = new CheckboxDeveloperModel(CheckboxDeveloperModel.FLYING_MISSION_STATE,
                context.getString(R.string.connection_states_dev_option_flying_mission_state),
                context.getString(R.string.connection_states_dev_option_flying_mission_state_chk_text),
                SnapDeviceManager.snap().isFlyingAuto());

        // List order sets row order on screen, since bindGroupModel adds rows in iteration order.
        List<BaseDeveloperModel> models = new ArrayList<>();
        models.add(connectedState);
        models.add(flyingState);
        models.add(flyingAutoState);
        bindGroupModel(new DeveloperGroupModel(context.getString(
                R.string.connection_states_dev_option_title), models));
    }

    @Override
    public void onCheckboxStateChanged(@CheckboxDeveloperModel.CheckboxType int checkboxType,
                                       boolean isChecked) {
        // Fetched on each toggle; getInstance creates the singleton on first use.
        DeveloperOptionSharedPrefs prefs = DeveloperOptionSharedPrefs.getInstance();
        // Dispatches on the type id that CheckboxRow passes back, which matches the models built
        // in bindModels.
        if (checkboxType == CheckboxDeveloperModel.DEVICE_CONNECTION_STATE) {
            SnapDeviceManager.snap().setOnline(isChecked);
            prefs.setDeviceConnected(getContext(), isChecked);
        } else if (checkboxType == CheckboxDeveloperModel.FLYING_STATE) {
            SnapDeviceManager.snap().setCurrentArmState(isChecked);
            prefs.setFlying(getContext(), isChecked);
        } else if (checkboxType == CheckboxDeveloperModel.FLYING_MISSION_STATE) {
            prefs.setFlyingMission(getContext(), isChecked);
        }
    }
}
