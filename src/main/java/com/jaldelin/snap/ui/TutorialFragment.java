/*
 * Tutorial overlay that sits over the manual-mode controls. It binds those controls, dims them
 * with a background overlay, and drives the shared TutorialManager, which asks this fragment for
 * anchor views and tells it which one to raise and enable. Setup (view list, overlay, manager
 * registration and sizing) happens in onViewCreated. The tutorial itself starts only in onStart,
 * after the parent fragment has been recorded if it implements the provider interface. Both
 * provider methods ask that parent first and fall back to the local manual views. Only the GPS
 * button does anything, and it only changes the local icon.
 */
package com.jaldelin.snap.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.utils.TutorialManager;
import com.jaldelin.snap.utils.UiUtils;
import com.jaldelin.snap.widgets.DeadmanSwitch;
import com.jaldelin.snap.widgets.JoyStickContainer;
import com.jaldelin.snap.widgets.JoystickView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Dynamic Tutorial UI fragment to be overlaid over the normal controls in MissionSchool mode.
 *
 */

public class TutorialFragment extends BaseFragment implements TutorialManager.TutorialAnchorViewProvider {
    private static final String TAG = "TutorialFragment";


    @BindView(R.id.manual_mode_container)
    RelativeLayout manualContainer;
    @BindView(R.id.manual_gps_view)
    ImageView gpsToggleView;
    @BindView(R.id.manual_deadman_switch)
    DeadmanSwitch deadmanSwitch;
    @BindView(R.id.manual_joystick_container)
    JoyStickContainer joyStickContainer;
    @BindView(R.id.manual_joystick_view)
    FrameLayout joyStickView;
    @BindView(R.id.manual_home_land_container)
    ViewGroup homeLandContainer;
    @BindView(R.id.manual_return_home)
    ImageView returnHomeView;
    @BindView(R.id.manual_land_now)
    ImageView landNowView;
    @BindView(R.id.tutorial_background_overlay)
    View backgroundOverlay;


    /**
     * Local UI state for the GPS toggle. It starts on, and nothing here sends it to the drone.
     */
    private boolean isGpsEnabled = true;

    private TutorialManager tutorialManager;
    /**
     * Parent provider, set in onStart only when the parent implements the interface. It stays null
     * otherwise, and the provider methods then skip it.
     */
    private TutorialManager.TutorialAnchorViewProvider tutorialAnchorViewProvider;
    /**
     * The views that getAnchorViewForId searches by id. It must be built after binding, because it
     * holds the bound fields.
     */
    private List<View> viewList;


    @NonNull
    public static TutorialFragment newInstance() {
        return new TutorialFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tutorial_mode_fragment_layout, container, false);
        // Sets the bound fields and click handlers on this view; every later method relies on
        // these fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is built before the manager receives this fragment as its provider, so any
        // anchor lookup finds it ready.
        initializeViewList();
        initializeTutorial();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Resolved before startTutorial so that the manager's first anchor requests can already
        // reach the parent's views.
        final Fragment parent = getParentFragment();
        if (parent instanceof TutorialManager.TutorialAnchorViewProvider) {
            tutorialAnchorViewProvider = (TutorialManager.TutorialAnchorViewProvider) parent;
        }

        tutorialManager.startTutorial();
    }

    @OnClick(R.id.manual_gps_view)
    public void onGpsClicked() {
        // Flips the flag and redraws the icon; for example, the first click changes it from gps-on
        // to no-gps.
        isGpsEnabled = !isGpsEnabled;
        updateGpsUiState();
    }

    @OnClick(R.id.manual_return_home)
    public void onReturnHomeClick() {
        // Do nothing.
    }

    @OnClick(R.id.manual_land_now)
    public void onLandNowClick() {
        // Do nothing.
    }

    @OnClick(R.id.deadman_switch_button)
    public void onAccelerometerClick() {
        // Do nothing.
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    private void updateGpsUiState() {
        gpsToggleView.setImageResource(isGpsEnabled ? R.drawable.manual_switch_gps_on : R.drawable.manual_switch_no_gps);
    }

    private void initializeViewList() {
        viewList = new ArrayList<>();
        // The order sets search priority: if two views shared an id, the earlier one would be
        // returned.
        viewList.addAll(Arrays.asList(deadmanSwitch,
                                      joyStickView,
                                      returnHomeView,
                                      landNowView,
                                      gpsToggleView
                        )
        );
    }

    private void initializeTutorial() {
        backgroundOverlay.setVisibility(View.VISIBLE);
        manualContainer.setBackgroundResource(R.drawable.splash_bg);

        // Registers this fragment as the manager's provider before the manager builds its UI,
        // which is sized from the current display width.
        tutorialManager = TutorialManager.getInstance();
        tutorialManager.setTutorialAnchorViewProvider(this);
        tutorialManager.initializeTutorialUI(getContext(),
                                             UiUtils.getDisplayWidth(getActivity())
        );
    }


    @Override
    public boolean bringAnchorViewToFrontAndEnable(@NonNull View anchorView, boolean enabled) {
        boolean processed;

        // The whole manual container is disabled first; the branches below then enable only the
        // requested anchor.
        UiUtils.setEnabled(manualContainer, false);

        if (tutorialAnchorViewProvider != null) {
            // The parent is told too, but its result is ignored and the local handling below
            // always runs.
            tutorialAnchorViewProvider.bringAnchorViewToFrontAndEnable(anchorView, enabled);
        }
        // Raised before the anchor so that a view brought to front afterwards in the same parent
        // is drawn above the overlay.
        backgroundOverlay.bringToFront();
        // For a JoystickView, its container is raised and enabled rather than the joystick itself.
        if (anchorView instanceof JoystickView) {
            joyStickContainer.bringToFront();
            joyStickContainer.setEnabled(enabled);
            processed = true;
        }
        else if (anchorView.getId() == R.id.manual_land_now || anchorView.getId() == R.id.manual_return_home) {
            homeLandContainer.bringToFront();
            anchorView.setEnabled(enabled);
            processed = true;
        }
        else if (anchorView instanceof DeadmanSwitch) {
            deadmanSwitch.bringToFront();
            // need to enabled the entire deadman switch, instead
            // of just the button ...
            UiUtils.setEnabled(deadmanSwitch, enabled);
            processed = true;
        }
        else {
            // Default to just bringing it to the front and enabling the one that matches id.
            anchorView.bringToFront();
            anchorView.setEnabled(enabled);
            processed = true;
        }
        // Forces a new layout pass and redraw so that the changed child order and enabled states
        // take effect.
        manualContainer.requestLayout();
        manualContainer.invalidate();
        // Every branch sets true, so this method always reports the view as processed.
        return processed;
    }

    @Nullable
    @Override
    public View getAnchorViewForId(@IdRes int anchorViewId) {
        View viewFound = null;
        // The parent is asked first; for example, controls_mode_container is resolved by the
        // parent and never reaches the local list.
        if (tutorialAnchorViewProvider != null) {
            viewFound = tutorialAnchorViewProvider.getAnchorViewForId(anchorViewId);
        }

        if (viewFound == null) {
            // A linear search of the five manual views by id. The first match is raised and
            // returned; no match returns null.
            for (Iterator<View> iter = viewList.iterator(); iter.hasNext(); ) {
                View currentView = iter.next();
                if (currentView.getId() == anchorViewId) {
                    if (currentView instanceof JoystickView) {
                        joyStickContainer.bringToFront();
                    }
                    else {
                        currentView.bringToFront();
                    }
                    manualContainer.requestLayout();
                    manualContainer.invalidate();
                    viewFound = currentView;
                    break;
                }
            }
        }
        return viewFound;
    }
}
