/*
 * Extends the map-fragment binding with the controls of ManualModeFragment. The constructor first
 * lets the base bind its own views. It then looks up each required view by id and stores it, cast
 * to the field's type, on the target. Seven of those views also get a debouncing click listener
 * that forwards to a handler on the target. unbind() lets the base unbind first, then nulls every
 * field set here, then detaches and forgets the seven listener views.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.AngleBird;
import com.jaldelin.snap.widgets.DeadmanSwitch;
import com.jaldelin.snap.widgets.FlightRadar;
import com.jaldelin.snap.widgets.ReturnToLandButtonView;
import com.jaldelin.snap.widgets.SDCardStatusView;
import com.jaldelin.snap.widgets.SlideUpView;
import com.jaldelin.snap.widgets.TintableImageView;

/**
 * Shares the base class's protected target field. That is why unbind() reads the target before
 * delegating upward.
 */
public class ManualModeFragment_ViewBinding<T extends ManualModeFragment> extends BaseMapsFragment_ViewBinding<T> {
  /**
   * One field per view that has a click handler. They let unbind() remove the listeners
   * independently of the target's fields.
   */
  private View recordClickView;

  private View takePhotoClickView;

  private View gpsClickView;

  private View radarClickView;

  private View landNowClickView;

  private View returnHomeClickView;

  private View cancelLandingClickView;

  @UiThread
  public ManualModeFragment_ViewBinding(final T target, View source) {
    // The base binding runs first, so its views are bound before any manual-mode view.
    super(target, source);

    View view;
    // Views that only need a field use findRequiredViewAsType. If the id is missing or the view
    // has the wrong type, lookup fails with the quoted field name in the message.
    target.manualContainer = Utils.findRequiredViewAsType(source, R.id.manual_mode_container, "field 'manualContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.manual_record_view, "field 'recordView' and method 'onRecordingClicked'");
    // A view with both a field and a handler is looked up once as a plain View. It is then cast
    // separately, so the same instance gets both the field assignment and the listener.
    target.recordView = Utils.castView(view, R.id.manual_record_view, "field 'recordView'", TintableImageView.class);
    recordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_take_photo_view, "field 'takePhotoView' and method 'onTakePhotoClicked'");
    target.takePhotoView = Utils.castView(view, R.id.manual_take_photo_view, "field 'takePhotoView'", ImageView.class);
    takePhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePhotoClicked();
      }
    });
    target.joyStickContainer = Utils.findRequiredViewAsType(source, R.id.manual_joystick_container, "field 'joyStickContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.manual_gps_view, "field 'gpsToggleView' and method 'onGpsClicked'");
    target.gpsToggleView = Utils.castView(view, R.id.manual_gps_view, "field 'gpsToggleView'", ImageView.class);
    gpsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGpsClicked();
      }
    });
    // These views have no click handler. Only the target keeps them, and no private reference is
    // stored.
    target.deadmanSwitch = Utils.findRequiredViewAsType(source, R.id.manual_deadman_switch, "field 'deadmanSwitch'", DeadmanSwitch.class);
    target.cameraTitle = Utils.findRequiredView(source, R.id.manual_camera_title, "field 'cameraTitle'");
    target.slideUpView = Utils.findRequiredViewAsType(source, R.id.slide_up_view, "field 'slideUpView'", SlideUpView.class);
    target.homeLandContainer = Utils.findRequiredViewAsType(source, R.id.manual_home_land_container, "field 'homeLandContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.manual_flight_radar, "field 'flightRadar' and method 'onRadarClick'");
    target.flightRadar = Utils.castView(view, R.id.manual_flight_radar, "field 'flightRadar'", FlightRadar.class);
    radarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_land_now, "field 'landNowView' and method 'onLandNowClick'");
    target.landNowView = view;
    landNowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLandNowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_return_home, "field 'returnHomeView' and method 'onReturnHomeClick'");
    target.returnHomeView = Utils.castView(view, R.id.manual_return_home, "field 'returnHomeView'", ReturnToLandButtonView.class);
    returnHomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturnHomeClick();
      }
    });
    // The cancel-landing button is bound the same way as the other clickable views. A tap calls
    // onManualCancelLandingReturnMissionClick on the target.
    view = Utils.findRequiredView(source, R.id.manual_cancel_landing_return_mission_button, "field 'cancelLandingRTHMissionButton' and method 'onManualCancelLandingReturnMissionClick'");
    target.cancelLandingRTHMissionButton = Utils.castView(view, R.id.manual_cancel_landing_return_mission_button, "field 'cancelLandingRTHMissionButton'", Button.class);
    cancelLandingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManualCancelLandingReturnMissionClick();
      }
    });
    target.angleBird = Utils.findRequiredViewAsType(source, R.id.manual_angle_bird, "field 'angleBird'", AngleBird.class);
    target.warningRecyclerView = Utils.findRequiredViewAsType(source, R.id.warning_recylerview, "field 'warningRecyclerView'", RecyclerView.class);
    target.sdCardStatusView = Utils.findRequiredViewAsType(source, R.id.manual_sd_card_status_view, "field 'sdCardStatusView'", SDCardStatusView.class);
  }

  @Override
  public void unbind() {
    // Captured into a local before super.unbind(). The fields below are then cleared on this
    // reference whatever the base does with the shared target field.
    T target = this.target;

    super.unbind();

    target.manualContainer = null;
    target.recordView = null;
    target.takePhotoView = null;
    target.joyStickContainer = null;
    target.gpsToggleView = null;
    target.deadmanSwitch = null;
    target.cameraTitle = null;
    target.slideUpView = null;
    target.homeLandContainer = null;
    target.flightRadar = null;
    target.landNowView = null;
    target.returnHomeView = null;
    target.cancelLandingRTHMissionButton = null;
    target.angleBird = null;
    target.warningRecyclerView = null;
    target.sdCardStatusView = null;

    // The listeners capture the target, so they are removed from every clickable view before the
    // references are dropped.
    recordClickView.setOnClickListener(null);
    recordClickView = null;
    takePhotoClickView.setOnClickListener(null);
    takePhotoClickView = null;
    gpsClickView.setOnClickListener(null);
    gpsClickView = null;
    radarClickView.setOnClickListener(null);
    radarClickView = null;
    landNowClickView.setOnClickListener(null);
    landNowClickView = null;
    returnHomeClickView.setOnClickListener(null);
    returnHomeClickView = null;
    cancelLandingClickView.setOnClickListener(null);
    cancelLandingClickView = null;
  }
}
