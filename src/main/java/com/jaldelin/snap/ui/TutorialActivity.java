/*
 * Launch activity for the tutorials. It reads the tutorial type from the launching intent and
 * gives the base activity either the blocking-tutorial controls fragment or the flight-tutorial
 * controls fragment. Its streaming-state callbacks do nothing on this screen.
 */
package com.jaldelin.snap.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jaldelin.snap.blockingTutorial.BlockingTutorialControlsFragment;

/**
 * Main launch activity for tutorial.
 *
 */

public class TutorialActivity extends BaseActivity {
    public static final String EXTRA_TUTORIAL_TYPE = "tutorial_type";

    public static final int BLOCKING_TUTORIAL = 1001;
    public static final int FLIGHT_TUTORIAL = 1002;

    private int launchTutorialType;

    @Override
    protected void updateStreamingState(boolean md5Valid) { }

    @Override
    protected void onStreamingStateChanged(boolean md5Valid) { }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate so that the field is ready if the base class calls
        // createFragment during its own onCreate.
        launchTutorialType = getIntent().getIntExtra(EXTRA_TUTORIAL_TYPE, FLIGHT_TUTORIAL);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public BaseFragment createFragment() {
        BaseFragment fragment;
        switch (launchTutorialType) {
            case BLOCKING_TUTORIAL:
                fragment = BlockingTutorialControlsFragment.newInstance();
                break;
            case FLIGHT_TUTORIAL:
            // A missing extra and any unknown value both fall through to the flight tutorial; for
            // example, a type of 1005 yields TutorialControlsFragment.
            default:
                fragment = TutorialControlsFragment.newInstance();
                break;
        }

        return fragment;
    }
}
