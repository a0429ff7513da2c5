/*
 * Shows a bulleted list of connection steps, a button that opens the device Wi-Fi settings and a
 * link to a further help page. While started, it listens on the app event bus for connectivity
 * changes. When a connected event arrives, it leaves the page through the activity's back
 * handling. Registration in onStart is paired with unregistration in onStop, so events are handled
 * only between those two calls.
 */
package com.jaldelin.snap.ui.helpsupport;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.drone.SnapConnectivityChangeEvent;
import com.jaldelin.snap.ui.BaseFragment;
import com.jaldelin.snap.utils.NavigationUtils;
import com.jaldelin.snap.widgets.BulletTextList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectionHelpFragment extends BaseFragment {
    /**
     * Public constant, also returned by getFragmentTag.
     */
    public static final String TAG = "ConnectionHelpFragment";

    @BindView(R.id.connect_snap_steps)
    BulletTextList connectionHelpSteps;

    /**
     * Takes no arguments, so no Bundle is set and the page always shows the same content.
     */
    @NonNull
    public static BaseFragment newInstance() {
        return new ConnectionHelpFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connection_help, container, false);
        // Binding has to happen here because onViewCreated reads connectionHelpSteps next; without
        // it that field would still be null there.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        connectionHelpSteps.setTextArray(R.array.connection_help_steps);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so a stopped fragment never receives bus events.
        SnapEventBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, so no event can reach onEvent once the fragment has
        // started stopping.
        SnapEventBus.getInstance().unregister(this);

        super.onStop();
    }

    @OnClick(R.id.go_to_wifi_settings)
    public void onWifiSettingsClicked() {
        NavigationUtils.launchDeviceWiFiSettings(getActivity());
    }

    @OnClick(R.id.connection_help_still_having_issues)
    public void onStillHavingIssuesClicked() {
        // Replaces whatever fills fragment_container with the more-help steps page, with no tag,
        // and adds the change to the back stack so Back returns to this page.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, HelpSupportStepsFragment.newInstance(HelpSupportStepsFragment.CONNECTION_MORE_HELP_PAGE), null)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Sticky, so the last posted connectivity event arrives as soon as this registers. If the
     * device is already connected when the page starts, the page closes at once. MAIN_ORDERED runs
     * it after onStart: the support library refuses a back press while it is starting fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    public void onEvent(@NonNull SnapConnectivityChangeEvent event) {
        // Disconnected events are ignored, so the page stays open until a connected one arrives.
        if (event.isConnected) {
            getActivity().onBackPressed();
        }
    }

    @Override
    @NonNull
    public String getFragmentTag() {
        return TAG;
    }
}
