/*
 * Controls screen used during the flight tutorial. It puts a TutorialFragment child in place of
 * the normal control overlay, reacts to tutorial start and end events from the event bus, and
 * exposes its controls-mode container as a tutorial anchor. A start event locks the navigation bar
 * behind an overlay and shows manual mode. An end event unlocks the bar and finishes the hosting
 * activity. The child TutorialFragment takes this fragment as its parent provider, so its anchor
 * lookups and bring-to-front requests pass through here first.
 */
package com.jaldelin.snap.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.R;
import com.jaldelin.snap.events.TutorialEndEvent;
import com.jaldelin.snap.events.TutorialStartEvent;
import com.jaldelin.snap.prefs.SnapSharedPrefs;
import com.jaldelin.snap.utils.NavigationUtils;
import com.jaldelin.snap.utils.TutorialManager;
import com.jaldelin.snap.utils.UiUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Version of Controls fragment that is to be used in conjunction with
 * the tutorial.
 *
 */

public class TutorialControlsFragment extends ControlsFragment implements TutorialManager.TutorialAnchorViewProvider {
    @BindView(R.id.controls_mode_container)
    View controlsModeContainer;

    @NonNull
    public static TutorialControlsFragment newInstance() {
        return new TutorialControlsFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only on a fresh creation, not on a restore, and only while the preference still
        // asks for the flight-school tutorial, so onboarding is not relaunched when the fragment
        // is recreated.
        if (savedInstanceState == null && SnapSharedPrefs.getInstance().shouldShowFlightSchoolTutorial(getContext())) {
            NavigationUtils.launchOnboarding(this, Activity.RESULT_OK, 300);
        }
    }

    @Override
    protected void initializeControls(@Nullable Bundle savedInstanceState) {
        snapProxy = SnapDeviceManager.snap();

        updateControlIndicators();

        // Dynamically add a controls overlay for Flight school.
        TutorialFragment tutorialFragment = TutorialFragment.newInstance();
        // Uses replace rather than add, so running this again still leaves a single tutorial
        // overlay in the container; the child's own tag is used so it can be found later.
        getChildFragmentManager().beginTransaction()
                                 .replace(R.id.controls_fragment_container,
                                          tutorialFragment,
                                          tutorialFragment.getFragmentTag()
                                 )
                                 .commit();
    }

    @Subscribe
    public void onEvent(@NonNull TutorialStartEvent event) {
        navigationBarOverlay.setVisibility(View.VISIBLE);
        snapDisconnectedContainer.setVisibility(View.GONE);
        UiUtils.setEnabled(navigationBar, false);
        modeText.setText(R.string.flight_mode_manual);
    }

    @Subscribe
    public void onEvent(@NonNull TutorialEndEvent event) {
        navigationBarOverlay.setVisibility(View.GONE);
        UiUtils.setEnabled(navigationBar, true);
        // Ending the tutorial closes the whole activity rather than only resetting the controls.
        getActivity().finish();
    }

    @Nullable
    @Override
    public View getAnchorViewForId(@IdRes int anchorViewId) {
        View view = null;
        // Only the controls-mode container is served here; any other id returns null, so the
        // caller falls back to its own views.
        if (anchorViewId == R.id.controls_mode_container) {
            view = controlsModeContainer;
        }
        return view;
    }

    @Override
    public boolean bringAnchorViewToFrontAndEnable(@NonNull View anchorView, boolean enabled) {
        boolean processed = false;
        // Compared by identity, so only the exact bound container is handled; for any other view
        // this returns false.
        if (anchorView == controlsModeContainer) {
            controlsModeContainer.setEnabled(enabled);
            // Points the navigation-bar overlay at this container as its focused view.
            navigationBarOverlay.setFocusedView(controlsModeContainer);
            processed = true;
        }
        return processed;
    }
}
