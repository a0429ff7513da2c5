/*
 * Runs the manual flight screen. It binds the camera, GPS, return, land and take-off widgets and
 * keeps them in step with the aircraft proxy and the camera proxy. onViewCreated fetches both
 * proxies and sets the first UI state from them and from stored settings; onStart and onResume
 * then push mode settings and ask for storage status. EventBus subscribers turn on-screen
 * joystick, deadman switch and game controller input into proxy calls, and that input can also
 * cancel a landing or return in progress. The flags isGPSSwitchOn, isJoystickActive and
 * isDeadmanActive hold what the user asked for, while base-class callbacks for arming, attitude,
 * GPS and camera responses refresh the matching views.
 */
package com.jaldelin.snap.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.sdk.camera.CameraFunctionalState;
import com.jaldelin.sdk.camera.CameraFunctionalStateRequestSource;
import com.jaldelin.sdk.camera.storage.ReturnToLandButtonState;
import com.jaldelin.sdk.camera.storage.SDCardManager;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.sdk.proxy.CameraProxy;
import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.snap.R;
import com.jaldelin.snap.adapters.WarningAdapter;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.developer.logs.DroneMessageLoggingManager;
import com.jaldelin.snap.events.AllowTakeOffStateChangeEvent;
import com.jaldelin.snap.events.DeadmanSwitchCameraPitchRateUpdateEvent;
import com.jaldelin.snap.events.DeadmanSwitchPressEvent;
import com.jaldelin.snap.events.GPSModeChangeEvent;
import com.jaldelin.snap.events.GameControllerGimbalPitchEvent;
import com.jaldelin.snap.events.GameControllerJoyStickEvent;
import com.jaldelin.snap.events.GameControllerKeyEvent;
import com.jaldelin.snap.events.GimbalPitchControlUpdateEvent;
import com.jaldelin.snap.events.JoystickEvent;
import com.jaldelin.snap.events.ReturnToLandSettingEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.TakeOffCompleteEvent;
import com.jaldelin.snap.events.camera.CameraFunctionalStateEvent;
import com.jaldelin.snap.events.camera.SDCardStatusEvent;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.helpers.WarningHandler;
import com.jaldelin.snap.helpers.WarningHelper;
import com.jaldelin.snap.models.DeviceData;
import com.jaldelin.snap.models.GPSState;
import com.jaldelin.snap.models.SDCardStatusModel;
import com.jaldelin.snap.utils.AlertUtils;
import com.jaldelin.snap.utils.GameControllerUtils;
import com.jaldelin.snap.utils.LocationProvider;
import com.jaldelin.snap.utils.SnapUtils;
import com.jaldelin.snap.utils.UiUtils;
import com.jaldelin.snap.widgets.AngleBird;
import com.jaldelin.snap.widgets.DeadmanSwitch;
import com.jaldelin.snap.widgets.FlightRadar;
import com.jaldelin.snap.widgets.ReturnToLandButtonView;
import com.jaldelin.snap.widgets.SDCardStatusView;
import com.jaldelin.snap.widgets.SlideUpView;
import com.jaldelin.snap.widgets.TintableImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses can override getLayoutId, getFlightMode and the protected is/should/allow hooks to
 * reuse this flow; several branches compare getFlightMode() with 1003 or 1004.
 */
public class ManualModeFragment extends BaseMapsFragment {

  private static final String TAG = "ManualModeFragment";
  /**
   * Bundle key for the GPS switch; onSaveInstanceState writes it and initializeGPSSwitch reads it
   * back when the fragment is recreated.
   */
  private static final String KEY_IS_GPS_SWITCH_ON = "is_gps_switch_on";

  @BindView(R.id.manual_gps_view)
  ImageView gpsToggleView;
  @BindView(R.id.manual_record_view)
  TintableImageView recordView;
  @BindView(R.id.manual_take_photo_view)
  ImageView takePhotoView;
  @BindView(R.id.manual_return_home)
  ReturnToLandButtonView  returnHomeView;
  @BindView(R.id.manual_land_now)
  View  landNowView;
  @BindView(R.id.manual_flight_radar)
  FlightRadar flightRadar;
  @BindView(R.id.manual_angle_bird)
  AngleBird angleBird;
  @BindView(R.id.slide_up_view)
  SlideUpView slideUpView;
  @BindView(R.id.manual_deadman_switch)
  DeadmanSwitch deadmanSwitch;
  @BindView(R.id.manual_joystick_container)
  ViewGroup joyStickContainer;
  @BindView(R.id.manual_home_land_container)
  ViewGroup homeLandContainer;
  @BindView(R.id.manual_sd_card_status_view)
  SDCardStatusView sdCardStatusView;
  @BindView(R.id.manual_cancel_landing_return_mission_button)
  Button cancelLandingRTHMissionButton;
  @BindView(R.id.warning_recylerview)
  RecyclerView warningRecyclerView;
  @BindView(R.id.manual_mode_container)
  ViewGroup manualContainer;
  @BindView(R.id.manual_camera_title)
  View  cameraTitle;

  /**
   * Set in onAttach only when the parent fragment implements WarningHandler; stays null otherwise,
   * and then the warning list gets no adapter.
   */
  private WarningHandler warningHandler;

  /**
   * The user's GPS choice, defaulting to true and forced to true when auto GPS mode turns on; the
   * mode sent to the aircraft also depends on GPS being usable.
   */
  private boolean isGPSSwitchOn;
  /**
   * Set by a radar tap so that a later location and GPS grant also runs the base-class handling;
   * reset to false each time the view is created.
   */
  private boolean addMaps;

  /**
   * Pressed states of the joystick and the deadman switch, combined in handleOneHandedMode to
   * decide whether phone attitude stays in use.
   */
  private boolean isJoystickActive;
  private boolean isDeadmanActive;

  /**
   * Both proxies are null until onViewCreated fetches them from SnapDeviceManager.
   */
  protected CameraProxy cameraProxy;
  protected SnapProxy snapProxy;

  @NonNull
  public static ManualModeFragment newInstance() {
    return new ManualModeFragment();
  }

  @Override
  public
  @NonNull
  String getFragmentTag() {
    return TAG;
  }

  @LayoutRes
  protected int getLayoutId() {
    return R.layout.fragment_manual_mode;
  }

  /**
   * Mode code handed to the warning handler and compared in onStart, onResume and the input
   * handlers; with this base value, onResume resets tripod mode and the auto-yaw branches always
   * run.
   */
  protected int getFlightMode() {
    return 1003;
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    // getParentFragment returns null for a fragment added straight to an activity, so the
    // instanceof test fails and the handler stays null.
    if (getParentFragment() instanceof WarningHandler) {
      this.warningHandler = (WarningHandler) getParentFragment();
    }
  }

  @Override
  public
  @Nullable
  View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
      @Nullable final Bundle savedInstanceState) {
    // The super result is discarded; the layout is inflated with attachToRoot false because the
    // fragment manager adds it to the container itself.
    super.onCreateView(inflater, container, savedInstanceState);
    final View rootView = inflater.inflate(getLayoutId(), container, false);
    // Fills every @BindView field, so no view may be touched before this runs.
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Both proxies must be set before the init calls below, since each of them reads snapProxy or
    // cameraProxy.
    snapProxy = SnapDeviceManager.snap();
    this.cameraProxy = SnapDeviceManager.camera();

    initializeGPSSwitch(savedInstanceState);
    initializeWarningDisplay();
    initializeCancelLandingRTHButton();

    // The first UI state is read directly from settings, the proxies and battery checks, because
    // these views otherwise change only when an event arrives.
    updateGPSSwitchVisibility(shouldEnableManualGPSSwitch());
    updateTakeOffState(snapProxy.isFlying());
    this.updateDeadmanSwitchUiState(shouldEnableDeadmanSwitchCameraAngleControl());
    updateTakeOffStateAvailability(canEnableTakeOff());
    updateForFunctionalState(this.cameraProxy.getFunctionalState());

    this.addMaps = false;
  }

  @Override
  public void onStart() {
    super.onStart();

    snapProxy.shouldShowGPSWarning(true);

    // Show the last known storage status if one has been received
    if (SDCardManager.getInstance().receivedResponse()) {
      // Built from the values SDCardManager kept from its last response, so the view shows storage
      // state before a new event arrives.
      final SDCardStatusModel model = new SDCardStatusModel.Builder(
          getContext(),
          SDCardManager.getInstance().getStorageState(),
          SDCardManager.getInstance().getTimeRemaining(),
          SDCardManager.getInstance().getCameraRecordingConfigTitle()
      ).build();
      sdCardStatusView.updateFromModel(model);
    }
    // Returning to a screen while already flying hides the storage view and shows the flight
    // controls instead of the take-off slider.
    if (snapProxy.isFlying()) {
      sdCardStatusView.setVisibility(View.INVISIBLE);
      updateTakeOffState(true);
    }
    // Manual flight starts with auto yaw and gimbal turned off, and the message is logged first.
    if (getFlightMode() != 1004) {
      DroneMessageLoggingManager.getInstance()
          .writeFormattedMessage("ManualModeFragment Sending Manual AutoYaw disabled");
      snapProxy.setAutoYawAndGimbal(false, false);
    }
    // Lets the return button refresh its own state when the screen starts.
    returnHomeView.syncState();
  }

  @Override
  public void onStop() {
    snapProxy.shouldShowGPSWarning(true);
    super.onStop();
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(KEY_IS_GPS_SWITCH_ON, isGPSSwitchOn);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The main mode is read first; the GPS refresh is skipped when it is 1, 2 or 3.
    int mainMode = snapProxy.getCurrentTargetMode().getMainMode();

    // Each resume asks for fresh storage status, which comes back as an SDCardStatusEvent.
    SDCardManager.getInstance().requestStorage();

    if (getFlightMode() == 1003) {
      SettingFactory.setTripodMode(this.getContext(), false);
      if (mainMode != 1 && mainMode != 2 && mainMode != 3) {
        updateGPSState();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(@NonNull final TakeOffCompleteEvent event) {
    // The actual take-off starts here. When GPS is not good enough and the popup setting allows
    // it, a dialog asks first; otherwise the flight starts at once.
    if (!isGPSUsableForCurrentGPSMode() && SettingFactory.showGPSPopup(getContext())) {
      AlertUtils.showAlertDialog(
          this.getContext(),
          R.string.manual_takeoff_gps_alert_title,
          R.string.manual_takeoff_gps_alert_message,
          R.string.manual_takeoff_gps_alert_takeoff_anyway,
          R.string.manual_takeoff_gps_alert_cancel_takeoff,
          R.string.manual_takeoff_gps_alert_dont_show_again,
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
              // Neutral puts the slider back without flying; negative saves false under
              // show_gps_popup and then flies; positive just flies.
              switch (which) {
                case DialogInterface.BUTTON_NEUTRAL:
                  slideUpView.moveToInitialPosition();
                  break;
                case DialogInterface.BUTTON_NEGATIVE:
                  SnapCache.save(getContext(), "show_gps_popup", false);
                  startFlight();
                  break;
                case DialogInterface.BUTTON_POSITIVE:
                  startFlight();
                  break;
                default:
                  break;
              }
            }
          }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
              // Dismissing the dialog counts as cancelling: the slider returns and no take-off is
              // sent.
              slideUpView.moveToInitialPosition();
            }
          }
      );
    } else {
      startFlight();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(@NonNull final GimbalPitchControlUpdateEvent event) {
    updateDeadmanSwitchUiState(event.isEnabled);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(@NonNull final ReturnToLandSettingEvent event) {
    if (event.isReturnToPilot) {
      returnHomeView.updateState(ReturnToLandButtonState.RETURN_TO_PILOT);
    } else {
      returnHomeView.updateState(ReturnToLandButtonState.RETURN_TO_HOME);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(@NonNull final GPSModeChangeEvent event) {

    // Auto GPS forces the switch on and hides it; turning auto off keeps the previous switch value
    // and shows the switch again.
    if (event.isAutoGPSModeEnabled) {
      isGPSSwitchOn = true;
    }

    updateGPSSwitchVisibility(!event.isAutoGPSModeEnabled);
    // updateGPSState then pushes the new switch value to the aircraft, unless a return home is
    // running.
    updateGPSState();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(@NonNull final AllowTakeOffStateChangeEvent event) {
    updateTakeOffStateAvailability(event.allowTakeOff);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(@NonNull final CameraFunctionalStateEvent event) {
    updateForFunctionalState(event.cameraFunctionalState);
  }

  /**
   * No thread mode is given, so under EventBus's default this runs on the thread that posted the
   * event.
   */
  @Subscribe
  public void onEvent(@NonNull final JoystickEvent event) {
    isJoystickActive = event.isPressed;

    // Yaw and thrust are sent on every event, including the release event.
    SnapDeviceManager.snap().setYaw(event.yaw);
    SnapDeviceManager.snap().setThrust(event.thrust);

    // Any positive thrust cancels an auto landing, handing control back to the pilot.
    if (event.thrust > 0.0f && snapProxy.isLanding()) {
      snapProxy.cancelLandNow();
      updateCancelLandingReturnUiState();
    }

    // On release, phone attitude may be switched off, and the method returns before the auto-yaw
    // and return-home steps, so letting go of the stick never cancels a return.
    if (!isJoystickActive) {
      handleOneHandedMode();
      return;
    }

    // isAutoYawAndGimbalSet keeps the disable command from being resent on every stick event.
    if (getFlightMode() != 1004 &&
        snapProxy.isAutoYawAndGimbalSet()) {
      DroneMessageLoggingManager.getInstance()
          .writeFormattedMessage("ManualModeFragment Sending Manual AutoYaw disabled");
      snapProxy.setAutoYawAndGimbal(false, false);
    }

    // Moving the stick takes control back from a return home that is running in flight.
    this.cancelReturnToHome();
  }

  @Subscribe
  public void onEvent(@NonNull final DeadmanSwitchPressEvent event) {
    // Pressing the switch turns on phone attitude; releasing it leaves the choice to
    // handleOneHandedMode. Unlike the joystick, both press and release cancel a return home.
    isDeadmanActive = event.isPressed;
    if (isDeadmanActive) {
      snapProxy.usePhoneAttitude(true);
    } else {
      handleOneHandedMode();
    }


    this.cancelReturnToHome();
  }

  @Subscribe
  public void onEvent(@NonNull GameControllerKeyEvent event) {
    Log.i(TAG, "GameController:: Key Event Key: " + event.keyCode);

    // Key events act only on press-down. The take-off key cancels a landing while landing;
    // otherwise it posts TakeOffCompleteEvent, so it gets the same GPS prompt as the slider.
    if (GameControllerUtils.isTakeoffKey(event.keyCode)){
      Log.i("GameController::", "Takeoff: " + event.keyCode);
      if (!event.isPressedDown){
        return;
      }

      if (snapProxy.isLanding()) {
        snapProxy.cancelLandNow();
        updateCancelLandingReturnUiState();
      } else {
        if (!snapProxy.isFlying() && canEnableTakeOff()) {
          SnapEventBus.getInstance().post(new TakeOffCompleteEvent());
        }
      }
    } else if (GameControllerUtils.isLandKey(event.keyCode)){
      Log.i("GameController::", "Landkey: " + event.keyCode);
      if (!event.isPressedDown){
        return;
      }

      // The land key does exactly what a tap on the land button does.
      onLandNowClick();
    }
  }

  @Subscribe
  public void onEvent(@NonNull GameControllerJoyStickEvent event) {
    Log.i(TAG, "GameController:: joystick event lx: " + event.lx + " ly: " + event.ly + " rx: " + event.rx + " ry: " + event.ry);


    // Values are passed in the order ly, lx, ry, rx; a positive ly then cancels a landing, just as
    // positive thrust does.
    snapProxy.setGameControllerControlValues(event.ly,event.lx,event.ry,event.rx);

    if (event.ly > 0.0f && snapProxy.isLanding()) {
      snapProxy.cancelLandNow();
      updateCancelLandingReturnUiState();
    }

    if (getFlightMode() != 1004 &&
      snapProxy.isAutoYawAndGimbalSet()) {

      snapProxy.setAutoYawAndGimbal(false, false);
    }

    this.cancelReturnToHome();
  }

  @Subscribe
  public void onEvent(@NonNull GameControllerGimbalPitchEvent event) {
    Log.i(TAG, "GameController:: cameraPitch event lt: " + event.lt + " rt: " + event.rt);


    SnapProxy snapProxy = SnapDeviceManager.snap();
    // The pitch rate is the trigger difference times 20, cut to an int: lt 1.0 and rt 0.25 give
    // 0.75 * 20 = 15, and lt 0 with rt 1 gives -20.
    snapProxy.setCameraPitchRate((int)((double)(event.lt - event.rt)*20.0));


  }


  /**
   * Phone attitude is turned off when neither control is held, or when only the joystick is held
   * and one-handed mode is off; while the deadman switch is held it is never turned off here.
   */
  private void handleOneHandedMode() {
    if (!isJoystickActive && !isDeadmanActive) {
      snapProxy.usePhoneAttitude(false);
    }

    if (isJoystickActive && !isDeadmanActive && !SettingFactory.isOneHandedFlightModeEnabled(getContext())) {
      snapProxy.usePhoneAttitude(false);
    }
  }

  @Subscribe
  public void onEvent(@NonNull final DeadmanSwitchCameraPitchRateUpdateEvent event) {
    SnapDeviceManager.snap().setCameraPitchRate(event.cameraPitchRate);
  }

  @Subscribe
  public void onEvent(@NonNull final SDCardStatusEvent event) {
    // A fresh model is built from the event's fields on every storage update.
    final SDCardStatusModel model = new SDCardStatusModel.Builder(
        getContext(),
        event.statusState,
        event.timeRemaining,
        event.cameraRecordingConfigString
    ).build();
    sdCardStatusView.updateFromModel(model);
  }

  @Override
  protected void onArmingStateChanged(final boolean isArmed) {
    // Arming switches between the slider and the flight controls and drives auto recording.
    updateTakeOffState(isArmed);
    updateAutoRecordingState(isArmed);

    if (isArmed) {
      return;
    }

    // On disarm during a return home, the GPS mode is sent again, because updateGPSState skips
    // that step while returning.
    if (!snapProxy.isReturningHome()) {
      return;
    }

    updateSnapGPSMode();
  }

  @Override
  protected void onAttitudeChanged(final float pitch, final float roll, final float yaw) {
    // The attitude widget is tilted by roll and shifted by pitch on each update.
    angleBird.rotateByRoll(roll);
    angleBird.moveByPitch(pitch);
  }

  @Override
  protected void onGPSStateChanged(@NonNull final GPSState state) {
    // The state argument is ignored; updateGPSState reads everything again from the proxy.
    updateGPSState();
  }

  @Override
  protected void onCameraResponse(final int requestCode, final boolean success, @Nullable final Object data) {
    // Request codes are matched to the log labels; a toast appears only on success, and a failed
    // photo is neither toasted nor logged.
    switch (requestCode) {
      case 1004:
        Log.d(TAG, "START RECORDING success: " + success);
        if (success) {
          UiUtils.showToast(getContext(), R.string.toast_snap_recording_started);
        }
        break;
      case 1005:
        Log.d(TAG, "STOP RECORDING success: " + success);
        if (success) {
          UiUtils.showToast(getContext(), R.string.toast_snap_recording_stopped);
        }
        break;
      case 1008:
        if (success) {
          UiUtils.showToast(getContext(), R.string.toast_photo_captured);
        }
        break;
      default:
        break;
    }
  }

  @OnClick(R.id.manual_record_view)
  public void onRecordingClicked() {
    // The camera proxy decides the state change; the buttons are refreshed later from
    // CameraFunctionalStateEvent, not here.
    this.cameraProxy.handleCameraStateRequest(
        CameraFunctionalStateRequestSource.VIDEO_RECORDING_BUTTON
    );
  }

  @OnClick(R.id.manual_take_photo_view)
  public void onTakePhotoClicked() {
    this.cameraProxy.handleCameraStateRequest(CameraFunctionalStateRequestSource.TAKE_SHOT_BUTTON);
    // The capture animation plays at once, whatever the outcome of the request.
    UiUtils.showCameraAnimation(this.manualContainer);
  }

  @OnClick(R.id.manual_gps_view)
  public void onGpsClicked() {
    // The switch does nothing while GPS is unusable; updateGpsUiState also makes it unclickable
    // then.
    if (!isGPSUsableForCurrentGPSMode()) {
      return;
    }

    // The new value is stored before cancelReturnToHome, which resends the GPS mode, so both sends
    // use the toggled value.
    isGPSSwitchOn = !isGPSSwitchOn;
    updateGpsUiState(true);
    this.cancelReturnToHome();
    snapProxy.setGpsModeEnabled(isGPSSwitchOn);
  }

  @OnClick(R.id.manual_flight_radar)
  public void onRadarClick() {
    // The flag comes first so that the grant callback reached through showGoogleMaps also runs the
    // base handling.
    addMaps = true;
    showGoogleMaps();
  }

  @OnClick(R.id.manual_return_home)
  public void onReturnHomeClick() {
    // After a return or landing is requested, the cancel button and clickability are refreshed
    // from the proxy's landing and returning flags.
    snapProxy.returnToHome();
    updateCancelLandingReturnUiState();
  }

  @OnClick(R.id.manual_land_now)
  public void onLandNowClick() {
    snapProxy.landNow();
    updateCancelLandingReturnUiState();
  }

  @OnClick(R.id.manual_cancel_landing_return_mission_button)
  public void onManualCancelLandingReturnMissionClick(){
    // Landing wins when both flags are true; only one mission is cancelled per tap.
    if (snapProxy.isLanding()) {
      snapProxy.cancelLandNow();
    } else if (snapProxy.isReturningHome()) {
      this.cancelReturnToHome();
    }

    updateCancelLandingReturnUiState();
  }

  @Override
  protected void onLocationAndGpsGranted() {
    // Location updates start on every grant; the base-class handling runs only after a radar tap.
    LocationProvider.getInstance().startUpdates();
    if (addMaps){
        super.onLocationAndGpsGranted();
    }
  }

  private void startFlight() {
    // The slider is reset and hidden first; take-off uses GPS only if it is usable and the switch
    // is on.
    slideUpView.moveToInitialPosition();
    slideUpView.setVisibility(View.INVISIBLE);
    snapProxy.takeOff(isGPSUsableForCurrentGPSMode() && isGPSSwitchOn);
  }

  protected void animateSDCardView(boolean useIn) {
    ObjectAnimator animator;
    if (useIn) {
      // Translation 0 slides the view into place, and its own height slides it down out of sight,
      // over 500 ms; before layout the height is 0, so the slide-out then has no visible effect.
      animator = ObjectAnimator.ofFloat(sdCardStatusView, "translationY", 0);
    } else {
      animator = ObjectAnimator.ofFloat(sdCardStatusView, "translationY", sdCardStatusView.getHeight());
    }

    animator.setDuration(500);
    animator.start();
  }

  protected boolean isGPSUsableForCurrentGPSMode() {
    return SnapUtils.isGPSSufficientForCurrentGPSMode(getContext(), snapProxy);
  }

  protected boolean shouldEnableDeadmanSwitchCameraAngleControl() {
    return SettingFactory.isCameraPitchControlEnabled(getContext());
  }

  protected boolean shouldEnableManualGPSSwitch() {
    return !SettingFactory.isAutoGPSEnabled(getContext());
  }

  private void updateGPSState() {
    // The icon and the return button are always refreshed, but the aircraft's GPS mode is left
    // alone during a return home until it is cancelled or the aircraft disarms.
    updateGpsUiState(isGPSUsableForCurrentGPSMode());
    updateReturnHomeButtonState(snapProxy.isGPSUsable());

    if (snapProxy.isReturningHome()) {
      return;
    }

    updateSnapGPSMode();
  }

  private void updateSnapGPSMode() {
    snapProxy.setGpsModeEnabled(isGPSUsableForCurrentGPSMode() && isGPSSwitchOn);
  }

  private void updateGPSSwitchVisibility(final boolean isGPSSwitchVisible) {
    gpsToggleView.setVisibility(isGPSSwitchVisible ? View.VISIBLE : View.INVISIBLE);
  }

  private void updateAutoRecordingState(final boolean isArmed) {
    // Acts only when auto recording is on: arming sends the TAKEOFF request source and disarming
    // sends LANDING.
    if (SettingFactory.autoStartVideoRecording(getContext())) {
      if (isArmed) {
        this.cameraProxy.handleCameraStateRequest(CameraFunctionalStateRequestSource.TAKEOFF);
      } else {
        this.cameraProxy.handleCameraStateRequest(CameraFunctionalStateRequestSource.LANDING);
      }
    }
  }

  private void cancelReturnToHome() {
    // Acts only in flight with a return running; afterwards the GPS mode is sent again, because
    // updateGPSState held it back during the return.
    if (snapProxy.isFlying() && snapProxy.isReturningHome()) {
      snapProxy.cancelRTH();
      updateSnapGPSMode();
      updateCancelLandingReturnUiState();
    }
  }

  private void updateTakeOffStateAvailability(final boolean canTakeOff) {
    // The slider is disabled only in the TAKE_OFF state when take-off is not allowed: TAKE_OFF
    // with canTakeOff false gives false, while any other state gives true.
    final boolean allowTakeOff = slideUpView.getCurrentState() != SlideUpView.ViewState.TAKE_OFF || canTakeOff;
    UiUtils.setEnabled(slideUpView, allowTakeOff);
    UiUtils.setClickable(slideUpView, allowTakeOff);
    slideUpView.setShimmerLayoutVisiblity(allowTakeOff);
  }

  private void updateForFunctionalState(@NonNull final CameraFunctionalState functionalState) {
    // Photos are allowed only when idle; recording stays enabled while recording so it can be
    // stopped. A state that matches none of the three branches keeps the current enablement.
    if (functionalState.isIdle()) {
      allowTakePhoto(true);
      allowVideoRecording(true);
    } else if (functionalState.isInIntermediateState()) {
      allowTakePhoto(false);
      allowVideoRecording(false);
    } else if (functionalState.isRecording()) {
      allowTakePhoto(false);
      allowVideoRecording(true);
    }

    // The record icon shows pause while recording or starting, and start while idle or stopping;
    // other states leave the icon as it is.
    if (functionalState.isIdle() || functionalState.isStoppingRecord()) {
      updateRecordingUiState(false);
    } else if (functionalState.isRecording() || functionalState.isStartingRecord()) {
      updateRecordingUiState(true);
    }
  }

  protected void allowTakePhoto(final boolean canTakePhoto) {
    UiUtils.setEnabled(this.takePhotoView, canTakePhoto);
    updateTakePhotoUiState(canTakePhoto);
  }

  protected void allowVideoRecording(final boolean canRecord) {
    UiUtils.setEnabled(this.recordView, canRecord);
  }

  protected void updateTakeOffState(final boolean inFlight) {
    if (inFlight) {
      slideUpView.setVisibility(View.GONE);
      homeLandContainer.setVisibility(View.VISIBLE);
      animateSDCardView(false);
    } else {
      // The view is made visible and moved down by its own height first, so the slide-in starts
      // off-screen.
      sdCardStatusView.setVisibility(View.VISIBLE);
      sdCardStatusView.setTranslationY(sdCardStatusView.getHeight());
      slideUpView.setVisibility(View.VISIBLE);
      homeLandContainer.setVisibility(View.GONE);
      animateSDCardView(true);
    }
    // Run in both branches so the cancel button always matches the current mission after a flight
    // change.
    updateCancelLandingReturnUiState();
  }

  private void updateCancelLandingReturnUiState(){
    // If landing and returning are both true, the label says cancel landing, which matches the
    // priority in the cancel click handler.
    boolean cancelState = snapProxy.isLanding() || snapProxy.isReturningHome();

    if(cancelState){
      cancelLandingRTHMissionButton.setText(snapProxy.isLanding() ? R.string.central_button_cancel_landing : R.string.central_button_cancel_return);
      cancelLandingRTHMissionButton.setVisibility(View.VISIBLE);
      // Land now cannot be tapped while a landing or return is running.
      UiUtils.setClickable(landNowView, false);
    }else {
      cancelLandingRTHMissionButton.setVisibility(View.GONE);
      UiUtils.setClickable(landNowView, true);

    }

    // The return button's clickability depends on these same flags, so it is refreshed last.
    updateReturnHomeButtonState(snapProxy.isGPSUsable());
  }

  private void initializeGPSSwitch(@Nullable final Bundle savedInstanceState) {
    // Defaults to on; a saved value, when present, replaces it.
    this.isGPSSwitchOn = true;
    if (savedInstanceState != null) {
      this.isGPSSwitchOn = savedInstanceState.getBoolean(KEY_IS_GPS_SWITCH_ON, isGPSSwitchOn);
    }
  }

  private void updateGpsUiState(final boolean isGPSUsable) {
    // Three icons: unusable GPS shows the not-available image, and usable GPS shows on or off to
    // match the switch.
    UiUtils.setClickable(gpsToggleView, isGPSUsable);

    if (!isGPSUsable) {
      gpsToggleView.setImageResource(R.drawable.manual_switch_gps_na);
    } else {
      gpsToggleView.setImageResource(isGPSSwitchOn ? R.drawable.manual_switch_gps_on : R.drawable.manual_switch_no_gps);
    }
  }

  private void updateRecordingUiState(final boolean isRecording) {
    Log.d(TAG, "Update Recording UI with image: " + (isRecording ? "PAUSE" : "START"));
    recordView.setImageResource(isRecording ? R.drawable.manual_pause_record : R.drawable.manual_start_record);
  }

  private void updateTakePhotoUiState(final boolean canTakePhoto) {
    takePhotoView.setImageResource(canTakePhoto ? R.drawable.button_photo : R.drawable.button_photo_disabled);
  }

  protected void initializeWarningDisplay() {
    // Without a parent handler nothing is set up and the list stays empty.
    if (warningHandler == null) {
      return;
    }

    final WarningAdapter displayAdapter = new WarningAdapter(getContext());
    final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    warningRecyclerView.setLayoutManager(layoutManager);
    warningRecyclerView.setAdapter(displayAdapter);
    // The adapter gets the handler's data holder and the handler gets the adapter, so the handler
    // can push warning updates; the flight mode is passed along too.
    displayAdapter.setDataHolder(warningHandler.getDataHolder());
    warningHandler.setDisplayAdapter(displayAdapter);
    warningHandler.setFlightMode(getFlightMode());
  }

  private void updateReturnHomeButtonState(final boolean isGPSEnabled) {
    // Clickable only when not landing, not returning home and GPS is usable.
    UiUtils.setClickable(returnHomeView, !snapProxy.isLanding() && !snapProxy.isReturningHome() && isGPSEnabled);
  }

  private void initializeCancelLandingRTHButton() {
    cancelLandingRTHMissionButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.snap_red));
    cancelLandingRTHMissionButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
  }

  private boolean canEnableTakeOff() {
    // Take-off needs both the aircraft battery and the device battery to pass the same threshold,
    // and no magnetic interference.
    return WarningHelper.isBatterySufficientForTakeOff(snapProxy.getBatteryLevel()) &&
        WarningHelper.isBatterySufficientForTakeOff(DeviceData.getInstance().getBatteryLevel(getContext())) &&
        !snapProxy.hasMagneticInterference();
  }

  private void updateDeadmanSwitchUiState(boolean showCameraControlAndTitle) {
    // The deadman switch's camera pitch control and the camera title are shown or hidden together.
    deadmanSwitch.enableCameraPitchControl(showCameraControlAndTitle);
    cameraTitle.setVisibility(showCameraControlAndTitle ? View.VISIBLE : View.GONE);
  }

}
