/*
 * Runs the flight control screen: battery, altitude, GPS and Wi‑Fi indicators, a flight mode
 * picker, and a child container that holds the current mode's screen. Drone data is first read
 * from the SnapProxy fetched in initializeControls, then kept fresh by the base class's on*Changed
 * callbacks and by event bus subscriptions, each of which refreshes one indicator or rebuilds the
 * mode picker. A mode change goes through switchToSelectedMode, which may first open an onboarding
 * screen, and then replaceModeFragment, which swaps the child only while connected and resumed and
 * otherwise defers the swap to onResume. selectedModeId is the shared state linking these steps
 * and is kept across recreation in the saved instance state. Going offline removes the visible
 * children in one back-stack transaction, and coming back online pops that transaction.
 */
package com.jaldelin.snap.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.snap.R;
import com.jaldelin.snap.adapters.WarningAdapter;
import com.jaldelin.snap.events.FlightModeChangeEvent;
import com.jaldelin.snap.events.GameControllerEnabledChangeEvent;
import com.jaldelin.snap.events.ShowWarningEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.device.PhoneBatteryEvent;
import com.jaldelin.snap.factories.FlightModeFactory;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.helpers.FlightModeHelper;
import com.jaldelin.snap.helpers.WarningHandler;
import com.jaldelin.snap.helpers.WarningManager;
import com.jaldelin.snap.models.DeviceData;
import com.jaldelin.snap.models.FlightMode;
import com.jaldelin.snap.models.GPSState;
import com.jaldelin.snap.models.MissionModel;
import com.jaldelin.snap.prefs.SnapSharedPrefs;
import com.jaldelin.snap.utils.ConversionUtils;
import com.jaldelin.snap.utils.GameControllerUtils;
import com.jaldelin.snap.utils.LocationProvider;
import com.jaldelin.snap.utils.LocationUtils;
import com.jaldelin.snap.utils.NavigationUtils;
import com.jaldelin.snap.utils.UiUtils;
import com.jaldelin.snap.utils.UnitUtils;
import com.jaldelin.snap.widgets.BatteryView;
import com.jaldelin.snap.widgets.FlightModeSwitcher;
import com.jaldelin.snap.widgets.GpsIndicator;
import com.jaldelin.snap.widgets.SpotlightOverlay;
import com.jaldelin.snap.widgets.WifiIndicator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides showing controls, acts as the mission, auto-mode and warning handler for the child
 * fragments; the warning calls are passed on to warningManager.
 */
public class ControlsFragment extends BaseSnapEventsFragment implements
        BaseFlightRouteFragment.MissionHandler, BaseMissionTrackingFragment.AutoModeHandler, WarningHandler {

    private static final String TAG = "ControlsFragment";
    /**
     * Bundle key under which onSaveInstanceState stores selectedModeId and initializeControls
     * reads it back.
     */
    private static final String SELECTED_MODE_ID = "selected_mode_id";
    /**
     * Passed with the onboarding launch; onActivityResult matches on it alone and ignores the
     * result code, so the mode opens whether onboarding finished or was cancelled.
     */
    private static final int ONBOARDING_REQUEST_CODE = 101;
    /**
     * Assigned in initializeControls; every indicator update and the mode picker read drone state
     * from it, so none of them may run before onViewCreated.
     */
    protected SnapProxy snapProxy;
    @BindView(R.id.controls_container)
    ViewGroup controlsContainer;
    @BindView(R.id.controls_wifi_indicator)
    WifiIndicator wifiIndicator;
    @BindView(R.id.controls_numeric_wifi_indicator)
    TextView numericWiFiIndicator;
    @BindView(R.id.controls_gps_indicator)
    GpsIndicator gpsIndicator;
    @BindView(R.id.controls_numeric_gps_indicator)
    TextView numericGpsIndicator;
    @BindView(R.id.controls_mode_container)
    View showFlightModes;
    @BindView(R.id.controls_battery_icon)
    BatteryView batteryView;
    @BindView(R.id.controls_battery_text)
    TextView batteryText;
    @BindView(R.id.controls_altitude_text)
    TextView altitudeText;
    @BindView(R.id.controls_flight_mode_switcher)
    FlightModeSwitcher flightModeSwitcher;
    @BindView(R.id.controls_mode_textview)
    TextView modeText;
    @BindView(R.id.controls_navigation_bar_overlay)
    SpotlightOverlay navigationBarOverlay;
    @BindView(R.id.controls_snap_disconnected_container)
    ViewGroup snapDisconnectedContainer;
    @BindView(R.id.controls_connection_help)
    Button connectionHelp;
    @BindView(R.id.controls_navigation_bar)
    ViewGroup navigationBar;
    @BindView(R.id.controls_game_controller_icon)
    ImageView gameControllerImageview;

    /**
     * Stays null when the host context does not implement ControlsDelegate, and onHomeClick then
     * does nothing.
     */
    private ControlsDelegate controlsDelegate;
    private WarningManager warningManager;
    /**
     * Holds a mode id such as 1003, which replaceModeFragment maps to ManualModeFragment; the
     * default 0 means no mode has been chosen yet, and updateConnectedState relies on that.
     */
    private int selectedModeId;
    private List<FlightMode> flightModes;
    private boolean isConnected;
    /**
     * Set by the GameControllerEnabledChangeEvent handler; the periodic check re-posts itself only
     * while this is true.
     */
    private boolean isGameControllerOptionEnabled;
    /**
     * Runs the periodic game controller check; its pending callbacks are removed in onPause.
     */
    Handler gameControllerConnectivityCheckHandler = new Handler();
    /**
     * Set when a mode swap is asked for while the fragment is not resumed; onResume applies the
     * swap and clears the flag.
     */
    private boolean modeSwitchScheduled = false;

    /**
     * Each tick posts the stored setting as an event, which this fragment's own handler turns into
     * the flag and icon state, then schedules the next tick 5000 ms later.
     */
    private Runnable gameControllerConnectivyCheckRunnable = new Runnable() {
        @Override
        public void run() {
            SnapEventBus.getInstance().post(new GameControllerEnabledChangeEvent(SettingFactory.isGameControllerEnabled(getContext())));
            if (isGameControllerOptionEnabled) {
                // Once the flag is false the loop ends and starts again only on the next onResume.
                gameControllerConnectivityCheckHandler.postDelayed(gameControllerConnectivyCheckRunnable, 5000);
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ControlsDelegate) {
            controlsDelegate = (ControlsDelegate) context;
        }
    }

    @NonNull
    public static ControlsFragment newInstance() {
        return new ControlsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.controls_fragment_layout, container, false);
        // Binding comes before onViewCreated, because initializeControls there writes to the bound
        // views.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The mode list must be loaded before initializeControls, which looks modes up by id in
        // it.
        flightModes = FlightModeFactory.getFlightModes();

        initializeControls(savedInstanceState);

        addLayoutTransitionAnimations();

        connectionHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.launchHelpSupportActivity(getActivity());
            }
        });

        // Created after initializeControls and shut down in onDestroyView, so the warning calls
        // are valid only while the view exists.
        warningManager = new WarningManager(getContext());

        altitudeText.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        modeText.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        batteryText.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies a swap deferred while paused, such as one from onActivityResult arriving before
        // resume, using whatever selectedModeId now holds.
        if (modeSwitchScheduled) {
            replaceModeFragment(FlightModeFactory.getFlightMode(flightModes, selectedModeId));
            modeSwitchScheduled = false;
        }

        updateGameControllerImageView();
        // The first check always runs 5000 ms after resume, whatever the flag; later checks depend
        // on it.
        gameControllerConnectivityCheckHandler.postDelayed(gameControllerConnectivyCheckRunnable, 5000);
    }

    @Override
    public void onPause() {
        // Stops the periodic check so it does not post events while the fragment is paused.
        gameControllerConnectivityCheckHandler.removeCallbacks(gameControllerConnectivyCheckRunnable);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        warningManager.shutDown();
        super.onDestroyView();
    }

    /**
     * Returns true only when it consumed the back press; only the child now in the container is
     * asked, and a child that is not a BackBehaviorHandler leaves back to the host.
     */
    public boolean onBackPressed() {
        Fragment shownFragment = getChildFragmentManager()
                .findFragmentById(R.id.controls_fragment_container);

        if (shownFragment != null && (shownFragment instanceof BackBehaviorHandler)) {

            if (((BackBehaviorHandler) shownFragment).shouldPopBackStack()) {
                getChildFragmentManager().popBackStack();
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull GameControllerEnabledChangeEvent event) {
        // The flag follows the stored setting, not any value carried by the event.
        if (SettingFactory.isGameControllerEnabled(getContext())) {
            isGameControllerOptionEnabled = true;
        } else {
            isGameControllerOptionEnabled = false;
        }
        updateGameControllerImageView();
    }

    private void updateGameControllerImageView() {
        // The icon shows only when a gamepad is detected and the setting is on; either one missing
        // hides it.
        if (GameControllerUtils.isGamePadConnected() && SettingFactory.isGameControllerEnabled(getContext())) {
            gameControllerImageview.setVisibility(View.VISIBLE);
        } else {
            gameControllerImageview.setVisibility(View.GONE);
        }
    }

    private void addLayoutTransitionAnimations() {
        LayoutTransition transition = new LayoutTransition();
        // Zero start delay lets appearing children animate at once instead of after the default
        // delay.
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        controlsContainer.setLayoutTransition(transition);
    }

    protected void initializeControls(@Nullable Bundle savedInstanceState) {
        snapProxy = SnapDeviceManager.snap();
        // Saved so updateConnectedState can skip online callbacks that repeat the current state.
        isConnected = snapProxy.isDeviceConnected();

        // After recreation only the mode id is restored and no mode switch is issued here.
        if (savedInstanceState != null) {
            selectedModeId = savedInstanceState.getInt(SELECTED_MODE_ID);
        } else if (isConnected) {
            // start in manual mode
            selectedModeId = 1003;
            // On a fresh start while offline nothing is opened and selectedModeId stays 0 until
            // the connection comes up.
            switchToSelectedMode(FlightModeFactory.getFlightMode(flightModes, selectedModeId));
        }

        handleNumericIndicators();

        updateControlIndicators();

        // Runs last because the picker reads selectedModeId and snapProxy, both set above.
        initializeModeSwitcher();
    }

    /**
     * The overlay and the disconnected panel always change visibility together.
     */
    private void showSnapDisconnectedUI(boolean showDisconnectUi) {
        if (showDisconnectUi) {
            navigationBarOverlay.setVisibility(View.VISIBLE);
            snapDisconnectedContainer.setVisibility(View.VISIBLE);
        } else {
            navigationBarOverlay.setVisibility(View.GONE);
            snapDisconnectedContainer.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.controls_home_icon)
    public void onHomeClick() {
        if (controlsDelegate != null) {
            controlsDelegate.onHomeClicked();
        }
    }

    @OnClick(R.id.controls_mode_container)
    public void onModeChangeClick() {
        // Each tap flips the picker between shown and gone.
        int visibility = flightModeSwitcher.getVisibility() == View.VISIBLE
                ? View.GONE
                : View.VISIBLE;
        flightModeSwitcher.setVisibility(visibility);
    }

    @OnClick(R.id.controls_settings_icon)
    public void onSettingsClicked() {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    /**
     * Reads one snapshot from the proxy; later values arrive through the on*Changed callbacks.
     */
    protected void updateControlIndicators() {
        updateBatteryIndicator(snapProxy.getBatteryLevel());
        updateAltitudeIndicator(snapProxy.getAltitude());
        updateGPSIndicator(snapProxy.getGpsEPH());
        updateWiFiIndicator(snapProxy.getWifiStrength());
    }

    /**
     * Picks numeric or graphic form for each indicator from the settings; the graphic Wi‑Fi view
     * is made INVISIBLE so it keeps its layout space, while the graphic GPS view is made GONE.
     */
    private void handleNumericIndicators() {

        if (SettingFactory.isNumericGPSEnabled(getContext())) {
            gpsIndicator.setVisibility(View.GONE);
            numericGpsIndicator.setVisibility(View.VISIBLE);
        } else {
            gpsIndicator.setVisibility(View.VISIBLE);
            numericGpsIndicator.setVisibility(View.GONE);
        }

        if (SettingFactory.isNumericWiFiEnabled(getContext())) {
            wifiIndicator.setVisibility(View.INVISIBLE);
            numericWiFiIndicator.setVisibility(View.VISIBLE);
        } else {
            wifiIndicator.setVisibility(View.VISIBLE);
            numericWiFiIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Both forms are updated even when one is hidden, so the shown view always carries the latest
     * value.
     */
    private void updateWiFiIndicator(int wifiStrengh) {
        wifiIndicator.setWifiSignalStrength(wifiStrengh);
        numericWiFiIndicator.setText(String.valueOf(wifiStrengh));
    }

    private void updateGPSIndicator(float gpsAccurary) {
        // The graphic view gets a level computed from the accuracy, while the text shows the raw
        // accuracy through a format string.
        gpsIndicator.setSignalLevel(ConversionUtils.calculateGPSStrengthLevel(gpsAccurary));
        numericGpsIndicator.setText(getString(R.string.controls_numeric_gps_indicator, gpsAccurary));
    }

    private void updateAltitudeIndicator(float altitude) {
        // On the ground the altitude shows 0; for example a reported 12.5 while not flying is
        // shown as 0.
        float altitudeValue = snapProxy.isFlying() ? altitude : 0;

        altitudeText.setText(UnitUtils.getAltitudeForIndicator(getContext(), altitudeValue));
    }

    private void updateBatteryIndicator(int batteryLevel) {
        batteryText.setText(getString(R.string.controls_battery_percentage, batteryLevel));
        batteryView.setBatteryLevel(batteryLevel);
    }

    private void initializeModeSwitcher() {
        // The adapter is sized from the display width before any mode models are set.
        flightModeSwitcher.initializeAdapter(UiUtils.getDisplayWidth(getActivity()));
        updateFlightModeSwitcher();
        modeText.setText(flightModeSwitcher.getSelectedModel().getModeName());
    }

    private void updateFlightModeSwitcher() {
        // Rebuilds the picker's models from the mode list, drone state, phone battery, demo
        // setting and selected id, so it is called whenever one of these inputs changes.
        flightModeSwitcher.setFlightModeViewModels(FlightModeHelper
                .getFlightModeViewModels(
                        flightModes,
                        snapProxy,
                        DeviceData.getInstance().getBatteryLevel(getContext()),
                        SettingFactory.isDemoModeEnabled(getContext()),
                        selectedModeId));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_MODE_ID, selectedModeId);
    }

    @Override
    protected void onOnlineChanged(boolean online) {
        updateConnectedState(online);
    }

    @Override
    protected void onArmingStateChanged(boolean isArmed) {
        // Arming can change the flying state that decides whether altitude is zeroed.
        updateAltitudeIndicator(snapProxy.getAltitude());
    }

    @Override
    protected void onBatteryChanged(int battery) {
        updateBatteryIndicator(battery);
        updateFlightModeSwitcher();
    }

    @Override
    protected void onGPSAccuracyChanged(float horizontalAccuracy, float verticalAccuracy) {
        updateGPSIndicator(horizontalAccuracy);
    }

    @Override
    protected void onGPSStateChanged(@NonNull GPSState state) {
        updateFlightModeSwitcher();
    }

    @Override
    protected void onPositionChanged(double lat, double lng, float yaw, float alt) {
        updateAltitudeIndicator(alt);
    }

    @Override
    protected void onWiFiStrengthChanged(int wifiStrength) {
        updateWiFiIndicator(wifiStrength);
    }

    private void updateConnectedState(boolean online) {
        // Repeated callbacks with the same value are ignored; two offline callbacks in a row
        // remove the children only once.
        if (isConnected == online) {
            return;
        }

        isConnected = online;
        showSnapDisconnectedUI(!isConnected);

        if (isConnected) {
            // Going offline removed the visible children in a back-stack transaction, so this pop
            // puts them back. With nothing to pop, the selected mode, or manual mode, is opened.
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStack();
            } else {
                if (selectedModeId == 0) {
                    // 0 means no mode was chosen yet, as after starting offline without saved
                    // state, so manual mode is used.
                    selectedModeId = 1003;
                }
                switchToSelectedMode(FlightModeFactory.getFlightMode(flightModes, selectedModeId));
            }
        } else {
            removeModeFragments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull FlightModeChangeEvent event) {
        // The picker closes on every mode event, even when the same mode is picked again and
        // nothing else happens.
        flightModeSwitcher.setVisibility(View.GONE);
        if (selectedModeId == event.flightMode.modeId) {
            return;
        }

        switchToSelectedMode(event.flightMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ShowWarningEvent warningEvent) {
        // Only these two warning ids close the picker; other warnings leave it as it is.
        if (warningEvent.warningModel.warningId == 1006
                || warningEvent.warningModel.warningId == 2005) {
            flightModeSwitcher.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull PhoneBatteryEvent batteryEvent) {
        updateFlightModeSwitcher();
    }

    @Override
    public void startMission(@NonNull MissionModel missionModel) {
        // Missions of type 1003 open the virtual wire tracking screen and all others open the
        // start screen; both go on the back stack so back returns to the mode screen, and
        // commitAllowingStateLoss lets the swap go through even after state was saved.
        if (missionModel.getMissionType() == 1003) {
            VirtualWireTrackingFragment trackingFragment =
                    VirtualWireTrackingFragment.newInstance(missionModel);

            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.controls_fragment_container, trackingFragment, trackingFragment.getFragmentTag())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            StartMissionFragment startMissionFragment =
                    StartMissionFragment.newInstance(missionModel);

            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.controls_fragment_container, startMissionFragment, startMissionFragment.getFragmentTag())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    public void switchToSelectedMode(@NonNull FlightMode selectedMode) {
        // 304 means no onboarding page has to be shown
        int onboardingPage;
        // Only modes 1002, 1001 and 1005 have a tutorial, each with its own stored flag; every
        // other mode goes straight to the swap.
        switch (selectedMode.modeId) {
            case 1002:
                if (SnapSharedPrefs.getInstance().shouldShowOrbitTutorial(getContext())) {
                    onboardingPage = 302;
                } else {
                    onboardingPage = 304;
                }
                break;
            case 1001:
                if (SnapSharedPrefs.getInstance().shouldShowOutAndBackTutorial(getContext())) {
                    onboardingPage = 301;
                } else {
                    onboardingPage = 304;
                }
                break;
            case 1005:
                if (SnapSharedPrefs.getInstance().shouldShowVirtualWireTutorial(getContext())) {
                    onboardingPage = 303;
                } else {
                    onboardingPage = 304;
                }
                break;
            default:
                onboardingPage = 304;
                break;
        }

        if (onboardingPage != 304) {
            // The id is stored before launch because onActivityResult reopens the mode from
            // selectedModeId; for example picking 1002 with its tutorial pending gives page 302,
            // stores 1002, and after onboarding OrbitModeFragment opens.
            selectedModeId = selectedMode.modeId;
            NavigationUtils.launchOnboarding(this, ONBOARDING_REQUEST_CODE, onboardingPage);
        } else {
            replaceModeFragment(selectedMode);
        }
    }

    private void replaceModeFragment(FlightMode flightMode) {
        // While offline the request is dropped; reconnecting reopens the mode from selectedModeId.
        if (!isConnected) {
            return;
        }

        // Only a flag is set here; onResume later opens the mode held in selectedModeId.
        if (!isResumed()) {
            modeSwitchScheduled = true;
            return;
        }

        BaseFragment fragment = null;

        switch (flightMode.modeId) {
            case 1002:
                fragment = OrbitModeFragment.newInstance();
                break;
            case 1001:
                fragment = OutAndBackFragment.newInstance();
                break;
            case 1003:
                fragment = ManualModeFragment.newInstance();
                break;

            case 1004:
                // With location services off the method returns before changing selectedModeId or
                // the container, so the current mode stays.
                if (!LocationUtils.areLocationServicesEnabled(getContext())) {
                    return;
                }
                // Asks for the current location before the tripod screen opens; the returned value
                // is not used here.
                LocationProvider.getInstance().getCurrentLocation();
                fragment = TripodModeFragment.newInstance();
                break;

            case 1006:
                fragment = FreeFollowTrackingFragment.newInstance();
                break;

            case 1005:
                fragment = VirtualWireSetupFragment.newInstance();
                break;

            // An unknown id leaves fragment null, so nothing below runs.
            default:
                break;
        }

        if (fragment != null) {
            // The id, picker and label change only once a fragment exists, keeping them in line
            // with the container; this swap is not added to the back stack, so mode switches do
            // not pile up back entries.
            selectedModeId = flightMode.modeId;
            updateFlightModeSwitcher();
            modeText.setText(flightMode.titleStringId);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.controls_fragment_container, fragment, fragment.getFragmentTag())
                    .commit();
        }
    }

    /**
     * All visible children are removed in one transaction that forms a single back-stack entry,
     * which updateConnectedState pops on reconnect to bring them back.
     */
    private void removeModeFragments() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                fragmentTransaction.remove(fragment).addToBackStack(null);
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ONBOARDING_REQUEST_CODE) {
            // Reopens the mode stored before onboarding was launched.
            replaceModeFragment(FlightModeFactory.getFlightMode(flightModes, selectedModeId));
        }
    }

    @NonNull
    @Override
    public WarningAdapter.DataHolder getDataHolder() {
        // The warning manager itself serves as the data source for the warning adapter.
        return warningManager;
    }

    @Override
    public void setDisplayAdapter(@NonNull WarningAdapter displayAdapter) {
        warningManager.setDisplayAdapter(displayAdapter);
    }

    @Override
    public void setFlightMode(int flightMode) {
        warningManager.setFlightMode(flightMode);
    }

    @Override
    public void enableControls(boolean enable) {
        // Enables or disables the navigation bar, as requested by a child fragment.
        UiUtils.setEnabled(navigationBar, enable);
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Implemented by the host activity to receive home taps.
     */
    public interface ControlsDelegate {
        void onHomeClicked();
    }

    /**
     * Implemented by a child fragment that decides whether back should pop the child back stack.
     */
    public interface BackBehaviorHandler {
        boolean shouldPopBackStack();
    }

}
