/*
 * A controls screen used during a blocking tutorial: it keeps the base controls layout but
 * disables the navigation bar, hosts a BlockingTutorialFragment in its child container and exposes
 * the GPS indicator as a spotlight anchor. A StartTutorialEvent from the event bus toggles the
 * overlay over the navigation bar, while GPS and online changes are ignored.
 */
package com.jaldelin.snap.blockingTutorial;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.R;
import com.jaldelin.snap.models.GPSState;
import com.jaldelin.snap.ui.ControlsFragment;
import com.jaldelin.snap.utils.UiUtils;
import com.jaldelin.snap.widgets.SpotlightOverlay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlockingTutorialControlsFragment extends ControlsFragment
        implements BlockingTutorialManager.TutorialAnchorViewProvider {

    private static final String TAG = "BlockingTutorialControlsFragment";

    @BindView(R.id.controls_navigation_bar)
    ViewGroup controlsNavigationBar;

    @BindView(R.id.controls_navigation_bar_overlay)
    SpotlightOverlay navigationBarOverlay;

    @BindView(R.id.controls_gps_indicator)
    View gpsIndicator;

    @NonNull
    public static BlockingTutorialControlsFragment newInstance() {
        return new BlockingTutorialControlsFragment();
    }

    @Override
    protected void initializeControls(@Nullable Bundle savedInstanceState) {

        // The device proxy is fetched before updateControlIndicators, which runs right after it.
        snapProxy = SnapDeviceManager.snap();

        updateControlIndicators();

        //Disable navigation bar
        UiUtils.setEnabled(controlsNavigationBar, false);

        // Uses replace, so a fragment already in the container is swapped out rather than stacked.
        BlockingTutorialFragment fragment = BlockingTutorialFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.controls_fragment_container, fragment, fragment.getFragmentTag()).commit();
    }

    @Override
    @NonNull
    public String getFragmentTag() {
        return TAG;
    }


    @Override
    protected void onGPSStateChanged(@NonNull GPSState state) {

    }

    @Override
    protected void onOnlineChanged(boolean online) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull StartTutorialEvent event) {
        // Delivered on the main thread; instruction steps show the overlay, and all others hide it
        // with GONE.
        navigationBarOverlay.setVisibility(event.isInstruction ? View.VISIBLE : View.GONE);
    }

    @Override
    @Nullable
    public View getAnchorViewForId(@IdRes int viewId) {
        // Only the GPS indicator id resolves; any other id yields null.
        return viewId == R.id.controls_gps_indicator ? gpsIndicator : null;
    }
}
