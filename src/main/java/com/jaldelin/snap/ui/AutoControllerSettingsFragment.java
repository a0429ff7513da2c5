/*
 * Settings screen for autonomous flight with three horizontal pickers: home altitude, auto-shot
 * flight speed and auto return. Once the views are bound, each picker gets its model from
 * SettingFactory and reports selections back to this fragment. Altitude and auto return are
 * applied through StreamController, auto return is also announced on the event bus, and every
 * selection is saved to SnapCache.
 */
package com.jaldelin.snap.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.sdk.controllers.StreamController;
import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.events.ReturnToLandSettingEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.models.SettingModel;
import com.jaldelin.snap.models.SettingValueModel;
import com.jaldelin.snap.widgets.HorizontalPickerSettingView;

public class AutoControllerSettingsFragment extends BaseSettingsFragment implements HorizontalPickerSettingView.OnSettingViewModelSelectionListener {

    private static final String TAG = "AutoControllerSettingsFragment";

    /**
     * Filled by ButterKnife.bind in onCreateView; onViewCreated relies on these fields being set.
     */
    @BindView(R.id.home_altitude_view)
    HorizontalPickerSettingView homeAltitudeView;
    @BindView(R.id.auto_shot_flight_speed_view)
    HorizontalPickerSettingView autoShotFlightSpeedView;
    @BindView(R.id.auto_return_view)
    HorizontalPickerSettingView autoReturnView;

    @NonNull
    public static AutoControllerSettingsFragment newInstance() {
        AutoControllerSettingsFragment fragment = new AutoControllerSettingsFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View settingsView = inflater.inflate(R.layout.autonomous_settings_fragment, container, false);
        // Must run before the view is returned, because onViewCreated reads the bound picker
        // fields.
        ButterKnife.bind(this, settingsView);
        return settingsView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setupView(homeAltitudeView, SettingFactory.getHomeAltitudeSettingModel(getContext()));
        setupView(autoShotFlightSpeedView, SettingFactory.getAutoShotFlightSpeedModel(getContext()));
        setupView(autoReturnView, SettingFactory.getAutoReturnModel(getContext()));
    }

    private void setupView(@NonNull HorizontalPickerSettingView view, @Nullable SettingModel settingModel) {
        // When the factory returns null, the picker gets no model and no listener, so it never
        // reports a selection.
        if (settingModel != null) {
            view.setSettingModel(settingModel);
            view.setOnSettingViewModelSelectionListener(this);
        }
    }

    /**
     * One listener serves all three pickers, so the view id picks the branch. Flight speed matches
     * neither check and is only cached. The cache write runs for every picker, keyed by the
     * setting model's own cache key.
     */
    @Override
    public void onSettingViewModelSelected(@IdRes int viewId, @NonNull SettingModel model, @NonNull SettingValueModel model2) {
        if (viewId == R.id.home_altitude_view) {
            StreamController.getInstance().setReturnToHomeAltitude(model2.getActualValue());
        }
        if (viewId == R.id.auto_return_view){
            // An actual value of 1 posts true and any other value posts false; the raw value is
            // then passed on unchanged as the return-to-land type.
            if (model2.getActualValue() == 1){
                SnapEventBus.getInstance().post(new ReturnToLandSettingEvent(true));
            } else {
                SnapEventBus.getInstance().post(new ReturnToLandSettingEvent(false));
            }
            StreamController.getInstance().setReturnToLandType(model2.getActualValue());
        }
        // Save the selected value in cache
        SnapCache.save(getContext(), model.getCacheKey(), model2.getActualValue());
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        // A constant, so every instance reports the same tag.
        return TAG;
    }

    @Override
    public int getSettingsTitle() {
        return R.string.settings_autonomous_title;
    }
}
