/*
 * Runs the flight screen's switch between manual control and an autonomous mission or tracking
 * mode. The central button calls startAutoMode, which sets isSettingUpMission, shows a "starting"
 * layout and schedules a delayed check. A ControlModeChangeEvent, or that check, switches to the
 * auto layout once snapProxy reports a matching control mode, and then clears the flag. Cancel
 * events, mission status 1002, return-home, land-now and unusable GPS each end in
 * stopAutoModeAndReturnToManual. Most view changes go through updateUiForAutoMode.
 * updateTakeOffState then overrides the slide-up and home/land visibility.
 */
package com.jaldelin.snap.ui;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.CancelAutoModeEvent;
import com.jaldelin.snap.events.FlightModeChangeEvent;
import com.jaldelin.snap.events.GPSModeChangeEvent;
import com.jaldelin.snap.events.MissionStatusEvent;
import com.jaldelin.snap.events.RemoveWarningEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.drone.ControlModeChangeEvent;
import com.jaldelin.snap.factories.FlightModeFactory;
import com.jaldelin.snap.factories.WarningFactory;
import com.jaldelin.snap.helpers.FlightModeHelper;
import com.jaldelin.snap.models.GPSState;
import com.jaldelin.snap.widgets.SlideUpView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the mission- or tracking-specific parts. isTrackingMode, read from the current
 * flight mode, picks the button texts and the slide-up cancel state, and decides whether photo and
 * video permissions are touched.
 */
public abstract class BaseMissionTrackingFragment extends ManualModeFragment {

    private static final String TAG = "BaseMissionTrackingFragment";

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the fragment, and the delayed check runs on that thread.
     */
    final Handler autoModeStartedCheckHandler = new Handler();
    /**
     * Fallback for when no ControlModeChangeEvent arrives after a start request. It applies the
     * same mode test as that event handler. If neither mode matches, nothing changes and the
     * starting layout stays until a later event.
     */
    final Runnable autoModeStartedCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag may already have been cleared by an event or by onStart, so the delayed
            // check does nothing in that case.
            if (!isSettingUpMission) {
                return;
            }

            // Switch to the auto mode UI if the drone is now in an autonomous (non-orbit) or tracking mode
            if (snapProxy.getCurrentControlMode().getMainMode() == 4
                    && snapProxy.getCurrentControlMode().getAutoMode() != 5) {
                updateUiForAutoMode(true/*isSettingMission*/, snapProxy.isFlying(), true/*isInAutonomousMode*/);
                isSettingUpMission = false;
            } else if (snapProxy.getCurrentControlMode().getMainMode() == 7) {
                updateUiForAutoMode(true/*isSettingMission*/, snapProxy.isFlying(), true/*isInAutonomousMode*/);
                isSettingUpMission = false;
            }
        }
    };
    /**
     * Stays null unless the parent fragment implements AutoModeHandler, which is why every use is
     * null-checked.
     */
    private AutoModeHandler autoModeHandler;
    /**
     * True from a start request until the first matching autonomous or tracking mode is seen. It
     * is reset on each onStart.
     */
    boolean isSettingUpMission;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // A top-level fragment has no parent, and instanceof is false for null, so no handler is
        // set.
        if (getParentFragment() instanceof AutoModeHandler) {
            autoModeHandler = (AutoModeHandler) getParentFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull CancelAutoModeEvent event) {
        // Ends the auto mode in the same way as mission completion and the return-home or land
        // clicks.
        stopAutoModeAndReturnToManual();
    }

    /**
     * The empty body replaces the inherited reaction to this event. GPS loss is handled instead in
     * onGPSStateChanged, through snapProxy.isGPSUsable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(@NonNull GPSModeChangeEvent event) {
        // GPS mode change events are ignored here.
    }

    /**
     * Any other control mode leaves isSettingUpMission as it is, so only a start request sets it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ControlModeChangeEvent event) {
        // Switch to the auto mode UI if the drone is now in an autonomous (non-orbit) or tracking mode,
        // otherwise keep waiting for the mission to start.
        if (snapProxy.getCurrentControlMode().getMainMode() == 4
                && snapProxy.getCurrentControlMode().getAutoMode() != 5) {
            // The event's own fields are not read; the mode is queried from snapProxy. Example:
            // main mode 4 with auto mode 2 matches, while main mode 4 with auto mode 5 matches
            // neither branch and leaves the UI as it is.
            updateUiForAutoMode(true/*isSettingMission*/, snapProxy.isFlying(), true/*isInAutonomousMode*/);
            isSettingUpMission = false;
        } else if (snapProxy.getCurrentControlMode().getMainMode() == 7) {
            updateUiForAutoMode(true/*isSettingMission*/, snapProxy.isFlying(), true/*isInAutonomousMode*/);
            isSettingUpMission = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull MissionStatusEvent event) {
        // Only statuses 1002 and 1003 are handled; any other status is ignored.
        if (event.status == 1002) {
            missionCompletedHandler();
        } else if (event.status == 1003) {
            // Trace while flying: isSettingMission is true and auto is false, so the joystick
            // shows and the central button shows the "starting" text at alpha 0.5. On the ground
            // the button is hidden.
            updateUiForAutoMode(true/*is setting mission*/, snapProxy.isFlying(), false /*is in auto mode*/);
        }
    }

    @Override protected void onGPSStateChanged(@NonNull GPSState gpsState) {
        // Auto modes like tracking and mission cannot work without GPS
        if (!snapProxy.isGPSUsable()) {
            // The gpsState argument is not used. Each state change while GPS is unusable stops the
            // mission again and re-posts the manual flight mode.
            stopAutoModeAndReturnToManual();
        }
    }

    @Override public void onStart() {
        super.onStart();
        // Clears a flag left over from an earlier start, so a delayed check that is still queued
        // returns at once.
        isSettingUpMission = false;
    }

    @Override public void onStop() {
        // Make sure the mission start warning is removed
        SnapEventBus.getInstance().post(new RemoveWarningEvent(WarningFactory.getMissionStartModel(getContext())));
        // The warning is posted before super.onStop, while this fragment is still registered on
        // the bus.
        super.onStop();
    }

    @Override public void onReturnHomeClick() {
        super.onReturnHomeClick();
        // After the parent handles the return-home action, the auto mode is also cancelled and
        // manual mode is restored.
        stopAutoModeAndReturnToManual();
    }

    @Override public void onLandNowClick() {
        super.onLandNowClick();
        // Same as return-home: the parent lands the drone, and then the auto mode is cancelled.
        stopAutoModeAndReturnToManual();
    }

    @Override @OnClick(R.id.manual_cancel_landing_return_mission_button) public void onManualCancelLandingReturnMissionClick() {
        // While the drone is already flying autonomously, the button keeps the parent's cancel,
        // landing or return-home meaning. Otherwise a click starts the auto mode.
        if (snapProxy.isFlyingAuto()) {
            super.onManualCancelLandingReturnMissionClick();
        } else {
            startAutoMode();
            // Re-run after startAutoMode so the layout reads the now-true isSettingUpMission.
            updateTakeOffState(snapProxy.isFlying());
        }
    }

    /**
     * Here autonomous means main mode 4 with auto mode exactly 4. That is narrower than the "auto
     * mode != 5" test used elsewhere. Tracking is main mode 7.
     */
    @Override protected void updateTakeOffState(boolean isFlying) {
        // Example: main mode 4 with auto mode 4 gives true, and so does main mode 7. Main mode 4
        // with auto mode 2 gives false here, even though the event handler treats it as
        // autonomous.
        final boolean isInAutonomousOrTrackingMode =
                (snapProxy.getCurrentControlMode().getMainMode() == 4
                        && snapProxy.getCurrentControlMode().getAutoMode() == 4)
                        || snapProxy.getCurrentControlMode().getMainMode() == 7;

        // The slide-up view is set up here and again inside updateUiForAutoMode. The if-block
        // below then overrides its visibility.
        setupSlideUpViewForState(isInAutonomousOrTrackingMode, isFlying);
        updateUiForAutoMode(isSettingUpMission, isFlying, isInAutonomousOrTrackingMode);

        // When flying manually, the slide-up view becomes GONE, replacing the INVISIBLE set just
        // above. The home/land buttons are shown instead.
        if (isFlying && !isInAutonomousOrTrackingMode) {
            slideUpView.setVisibility(View.GONE);
            homeLandContainer.setVisibility(View.VISIBLE);

            // Hides the SD card view while flying.
            super.animateSDCardView(false);
        } else {
            // This branch covers being on the ground and being in autonomous or tracking mode. In
            // both cases the slide-up view carries the take-off or cancel action.
            slideUpView.setVisibility(View.VISIBLE);
            homeLandContainer.setVisibility(View.GONE);
            // Shows the SD card view again.
            super.animateSDCardView(true);
        }
    }

    @Override protected boolean isGPSUsableForCurrentGPSMode() {
        // Usability comes straight from snapProxy, whatever the current GPS mode is.
        return snapProxy.isGPSUsable();
    }

    @Override protected boolean shouldEnableDeadmanSwitchCameraAngleControl() {
        // Camera angle control through the dead-man switch is off during tracking. Otherwise the
        // parent decides.
        return !isTrackingMode() && super.shouldEnableDeadmanSwitchCameraAngleControl();
    }

    @Override protected boolean shouldEnableManualGPSSwitch() {
        // The manual GPS switch is never offered on this screen.
        return false;
    }

    @Override protected void onOnlineChanged(boolean isOnline) {
        // isOnline is not read. The UI is refreshed only for main mode 4 with an auto mode other
        // than 5; tracking mode 7 gets no refresh here.
        if (snapProxy.getCurrentControlMode().getMainMode() == 4
                && snapProxy.getCurrentControlMode().getAutoMode() != 5) {
            updateUiForAutoMode(isSettingUpMission,
                    snapProxy.isFlying(),
                    true/*isInAutonomousMode*/);
        }
    }

    /**
     * Overrides must call super. This method sends no command itself. postDelayed takes
     * milliseconds, so the fallback check runs about 4 s later. Each call queues another check,
     * and each check returns early once the flag is cleared.
     */
    @CallSuper protected void startAutoMode() {
        // Check after a delay whether the drone actually switched to auto mode.
        this.isSettingUpMission = true;
        updateUiForAutoMode(isSettingUpMission, snapProxy.isFlying(), false /*isInAutonomousMode*/);
        autoModeStartedCheckHandler.postDelayed(autoModeStartedCheckRunnable, 4000);
    }

    @CallSuper protected void stopAutoMode() {
        // Uses the same target control mode 3 as stopAutoModeAndReturnToManual, but it changes
        // neither the UI nor the flag.
        snapProxy.setTargetControlMode(3);
    }

    private void returnToManualControl() {
        // Looks up the flight mode with id 1003 in the factory's list and broadcasts it as the new
        // flight mode.
        SnapEventBus.getInstance().post(new FlightModeChangeEvent(
                FlightModeFactory.getFlightMode(FlightModeFactory.getFlightModes(), 1003)));
    }

    private void stopAutoModeAndReturnToManual() {
        // Order: cancel the mission, re-enable the parent's controls, set target control mode 3,
        // then announce the manual flight mode.
        snapProxy.cancelMission();
        if (autoModeHandler != null) {
            autoModeHandler.enableControls(true);
        }
        snapProxy.setTargetControlMode(3);
        returnToManualControl();
    }

    /**
     * Three cases. Flying and idle shows the start button at full opacity. Flying and starting
     * shows the "starting" text at alpha 0.5. On the ground or in auto mode the button is hidden.
     */
    private void setupFunctionalityButtonForState(boolean isSettingMission, boolean isFlying, boolean isInAutonomousMode) {
        if (isFlying && !isSettingMission && !isInAutonomousMode) {
            cancelLandingRTHMissionButton.setText(getStartButtonText());
            cancelLandingRTHMissionButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            cancelLandingRTHMissionButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            cancelLandingRTHMissionButton.setAlpha(1);
            cancelLandingRTHMissionButton.setVisibility(View.VISIBLE);
        } else if (isFlying && isSettingMission && !isInAutonomousMode) {
            cancelLandingRTHMissionButton.setVisibility(View.VISIBLE);
            if (isTrackingMode()) {
                cancelLandingRTHMissionButton.setText(R.string.central_button_starting_tracking);
            } else {
                cancelLandingRTHMissionButton.setText(R.string.central_button_starting_mission);
            }
            cancelLandingRTHMissionButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            cancelLandingRTHMissionButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            cancelLandingRTHMissionButton.setAlpha(0.5f);
        } else {
            cancelLandingRTHMissionButton.setVisibility(View.GONE);
        }
    }

    /**
     * In auto or tracking mode the view offers cancel. On the ground it offers take-off. When
     * flying manually its state is left as it is and it becomes INVISIBLE, so it keeps its space.
     */
    private void setupSlideUpViewForState(boolean isInAutonomousOrTrackingMode, boolean isFlying) {
        if (isInAutonomousOrTrackingMode) {
            slideUpView.setState(
                    isTrackingMode() ?
                            SlideUpView.ViewState.CANCEL_TRACKING :
                            SlideUpView.ViewState.CANCEL_MISSION);
        } else if (!isFlying) {
            slideUpView.setState(SlideUpView.ViewState.TAKE_OFF);
        }
        slideUpView.setVisibility(isFlying && !isInAutonomousOrTrackingMode ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The home/land buttons show only when flying outside auto mode. The controls below depend on
     * both the flag and the mode.
     */
    private void updateUiForAutoMode(boolean isSettingMission, boolean isFlying, boolean isInAutonomousOrTrackingMode) {
        joyStickContainer.setVisibility(isInAutonomousOrTrackingMode ? View.GONE : View.VISIBLE);
        deadmanSwitch.setVisibility(isInAutonomousOrTrackingMode ? View.GONE : View.VISIBLE);
        cameraTitle.setVisibility(isInAutonomousOrTrackingMode ? View.GONE : View.VISIBLE);

        homeLandContainer.setVisibility(isFlying && !isInAutonomousOrTrackingMode ? View.VISIBLE : View.GONE);
        if(homeLandContainer.getVisibility() == View.VISIBLE) {
            Log.i("helloworld,", "helloworld");
        }
        setupSlideUpViewForState(isInAutonomousOrTrackingMode, isFlying);
        setupFunctionalityButtonForState(isSettingMission, isFlying, isInAutonomousOrTrackingMode);

        if (autoModeHandler != null) {
            // Example: a mission that is starting gives false, so the parent's controls are
            // disabled. A tracking start gives true. Idle manual mode gives true.
            autoModeHandler.enableControls(isTrackingMode() || !(isSettingMission || isInAutonomousOrTrackingMode));
        }

        if (isTrackingMode()) {
            // Photo and video are blocked only during tracking, and only while the start is
            // pending but tracking has not begun. In that case isSettingMission is true and the
            // mode flag is false, so the result is false.
            allowTakePhoto(!isSettingMission || isInAutonomousOrTrackingMode);
            allowVideoRecording(!isSettingMission || isInAutonomousOrTrackingMode);
        }

        // Make sure the mission start warning is removed once in auto mode
        if (isInAutonomousOrTrackingMode) {
            SnapEventBus.getInstance().post(new RemoveWarningEvent(WarningFactory.getMissionStartModel(getContext())));
        }
    }

    private void missionCompletedHandler() {
        stopAutoModeAndReturnToManual();
    }

    private @StringRes int getStartButtonText() {
        // The idle start label differs between tracking and mission flight modes.
        return isTrackingMode() ? R.string.tracking_mode_start_tracking : R.string.central_button_start_mission;
    }

    private boolean isTrackingMode() {
        return FlightModeHelper.isTrackingMode(getFlightMode());
    }

    /**
     * Implemented by a parent fragment that wants its own controls enabled or disabled as the auto
     * mode starts and ends.
     */
    public interface AutoModeHandler {
        void enableControls(boolean enable);
    }

}
