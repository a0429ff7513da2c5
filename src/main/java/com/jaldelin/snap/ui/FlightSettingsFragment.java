/*
 * Settings page for flight limits: maximum speed, maximum altitude, maximum distance from the user
 * and minimum ground height. After the view is created, each of the four picker views gets its
 * setting model from SettingFactory and this fragment as its selection listener. A selection sends
 * the picked value to the matching StreamController setter and then stores it in SnapCache under
 * the model's cache key. The value pushed to StreamController and the cached value therefore
 * change together.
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
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.models.SettingModel;
import com.jaldelin.snap.models.SettingValueModel;
import com.jaldelin.snap.widgets.HorizontalPickerSettingView;

public class FlightSettingsFragment extends BaseSettingsFragment implements HorizontalPickerSettingView.OnSettingViewModelSelectionListener {

    private static final String TAG = "FlightSettingsFragment";

    /**
     * These ids are matched again in onSettingViewModelSelected, so renaming one in the layout
     * means updating both places.
     */
    @BindView(R.id.speed_view)
    HorizontalPickerSettingView speedView;
    @BindView(R.id.max_altitute_view)
    HorizontalPickerSettingView maxAltitudeView;
    @BindView(R.id.max_distance_from_user_view)
    HorizontalPickerSettingView maxUserDistanceView;
    @BindView(R.id.min_ground_height_view)
    HorizontalPickerSettingView minGroundHeightView;

    @NonNull
    public static FlightSettingsFragment newInstance() {
        return new FlightSettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.flight_settings_fragment, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public int getSettingsTitle() {
        return R.string.settings_flight_title;
    }

    // region OnSettingViewModelSelectionListener
    @Override
    public void onSettingViewModelSelected(@IdRes int viewId, @NonNull SettingModel model, @NonNull SettingValueModel valueModel) {
        // The switch keys on the id of the view that raised the event, so each picker needs a
        // distinct id that is listed here.
        switch (viewId){
            case R.id.speed_view:
                StreamController.getInstance().setMaximumFlySpeed(valueModel.getActualValue());
                break;
            case R.id.max_altitute_view:
                StreamController.getInstance().setMaximumAltitude(valueModel.getActualValue());
                break;
            case R.id.max_distance_from_user_view:
                StreamController.getInstance().setMaximumDistanceFromUser(valueModel.getActualValue());
                break;
            case R.id.min_ground_height_view:
                StreamController.getInstance().setMinimumGroundHeight(valueModel.getActualValue());
                break;
        }
        // Runs for every selection, including one whose id matches no case. In that case the value
        // is cached but nothing is sent to StreamController.
        SnapCache.save(getContext(), model.getCacheKey(), valueModel.getActualValue());
    }
    // endregion

    // region Private methods
    private void setupViews() {
        // Called from onViewCreated, after ButterKnife has bound the four views in onCreateView.
        setupView(speedView, SettingFactory.getFlightControlSettingSpeedModel(getContext()));
        setupView(maxAltitudeView, SettingFactory.getFlightControlMaxAltitudeSettingModel(getContext()));
        setupView(maxUserDistanceView, SettingFactory.getFlightControlMaxUserDistanceSettingModel(getContext()));
        setupView(minGroundHeightView, SettingFactory.getMinGroundHeightSettingModel(getContext()));
    }

    /**
     * A null model leaves the view with no model and no listener, so it never reports selections
     * and nothing is cached for it.
     */
    private void setupView(@NonNull HorizontalPickerSettingView settingView, @Nullable SettingModel model) {
        if (model != null) {
            settingView.setSettingModel(model);
            settingView.setOnSettingViewModelSelectionListener(this);
        }
    }
    // endregion

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
