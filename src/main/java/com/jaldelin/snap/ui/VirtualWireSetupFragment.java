/*
 * Mission setup screen for the virtual-wire mission, reusing the flight-route setup base with
 * distance selection switched off. It inflates its own layout, then hides the distance picker and
 * its container after the base setup has run. The distance hooks give a fixed 1.0 as both default
 * and maximum, and no list of distances.
 */
package com.jaldelin.snap.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jaldelin.snap.models.SettingValueModel;

import java.util.List;

/**
 * Mission creation fragment for VirtualWireMission.
 *
 */

public class VirtualWireSetupFragment extends BaseFlightRouteFragment {
    private static final String TAG = "VirtualWireSetupFragment";

    @NonNull
    public static VirtualWireSetupFragment newInstance() {
        return new VirtualWireSetupFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to container, since the fragment framework attaches the
        // returned view itself.
        final View view = inflater.inflate(com.jaldelin.snap.R.layout.fragment_virtual_wire, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden after super.onViewCreated so that this overrides anything the base class did to
        // these views.
        distancePicker.setVisibility(View.GONE);
        distanceContainer.setVisibility(View.GONE);
    }

    @Override
    protected int getMissionType() {
        return 1003;
    }

    @Override
    protected float getMaximumDistance() {
        // The maximum equals the default, so the range collapses to the single value 1.0.
        return getDefaultDistance();
    }

    @Override
    protected float getDefaultDistance() {
        return 1.0f;
    }

    @Nullable
    @Override
    protected List<SettingValueModel> getDistancesForMission() {
        // Returns null rather than an empty list, so the base class gets no distance choices for
        // this mission.
        return null;
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
