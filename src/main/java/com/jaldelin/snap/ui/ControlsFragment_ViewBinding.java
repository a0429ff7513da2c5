/*
 * Connects the fragment's annotated view fields to views found in the inflated layout and hooks up
 * its three click handlers, then undoes all of it in unbind. The constructor looks up each id
 * inside source and keeps the three clickable views in fields so unbind can detach their
 * listeners. unbind clears the fields, the listeners and the target, so it may run only once, and
 * a second call throws.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.BatteryView;
import com.jaldelin.snap.widgets.FlightModeSwitcher;
import com.jaldelin.snap.widgets.GpsIndicator;
import com.jaldelin.snap.widgets.SpotlightOverlay;
import com.jaldelin.snap.widgets.WifiIndicator;

/**
 * Holds the fragment until unbind, which sets it back to null.
 */
public class ControlsFragment_ViewBinding<T extends ControlsFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131296361;

  private View view2131296360;

  private View view2131296367;

  @UiThread
  public ControlsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view is of the wrong class, and the
    // quoted text names the field in that error.
    target.controlsContainer = Utils.findRequiredViewAsType(source, R.id.controls_container, "field 'controlsContainer'", ViewGroup.class);
    target.wifiIndicator = Utils.findRequiredViewAsType(source, R.id.controls_wifi_indicator, "field 'wifiIndicator'", WifiIndicator.class);
    target.numericWiFiIndicator = Utils.findRequiredViewAsType(source, R.id.controls_numeric_wifi_indicator, "field 'numericWiFiIndicator'", TextView.class);
    target.gpsIndicator = Utils.findRequiredViewAsType(source, R.id.controls_gps_indicator, "field 'gpsIndicator'", GpsIndicator.class);
    target.numericGpsIndicator = Utils.findRequiredViewAsType(source, R.id.controls_numeric_gps_indicator, "field 'numericGpsIndicator'", TextView.class);
    // This view is both stored in a field and given a click handler, so it is looked up without a
    // type check.
    view = Utils.findRequiredView(source, R.id.controls_mode_container, "field 'showFlightModes' and method 'onModeChangeClick'");
    target.showFlightModes = view;
    view2131296361 = view;
    // The debouncing listener filters rapid repeated clicks before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModeChangeClick();
      }
    });
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.controls_battery_icon, "field 'batteryView'", BatteryView.class);
    target.batteryText = Utils.findRequiredViewAsType(source, R.id.controls_battery_text, "field 'batteryText'", TextView.class);
    target.altitudeText = Utils.findRequiredViewAsType(source, R.id.controls_altitude_text, "field 'altitudeText'", TextView.class);
    target.flightModeSwitcher = Utils.findRequiredViewAsType(source, R.id.controls_flight_mode_switcher, "field 'flightModeSwitcher'", FlightModeSwitcher.class);
    target.modeText = Utils.findRequiredViewAsType(source, R.id.controls_mode_textview, "field 'modeText'", TextView.class);
    target.navigationBarOverlay = Utils.findRequiredViewAsType(source, R.id.controls_navigation_bar_overlay, "field 'navigationBarOverlay'", SpotlightOverlay.class);
    target.snapDisconnectedContainer = Utils.findRequiredViewAsType(source, R.id.controls_snap_disconnected_container, "field 'snapDisconnectedContainer'", ViewGroup.class);
    target.connectionHelp = Utils.findRequiredViewAsType(source, R.id.controls_connection_help, "field 'connectionHelp'", Button.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.controls_navigation_bar, "field 'navigationBar'", ViewGroup.class);
    target.gameControllerImageview = Utils.findRequiredViewAsType(source, R.id.controls_game_controller_icon, "field 'gameControllerImageview'", ImageView.class);
    // The home icon has no field in the fragment and is kept here only for unbind.
    view = Utils.findRequiredView(source, R.id.controls_home_icon, "method 'onHomeClick'");
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.controls_settings_icon, "method 'onSettingsClicked'");
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.controlsContainer = null;
    target.wifiIndicator = null;
    target.numericWiFiIndicator = null;
    target.gpsIndicator = null;
    target.numericGpsIndicator = null;
    target.showFlightModes = null;
    target.batteryView = null;
    target.batteryText = null;
    target.altitudeText = null;
    target.flightModeSwitcher = null;
    target.modeText = null;
    target.navigationBarOverlay = null;
    target.snapDisconnectedContainer = null;
    target.connectionHelp = null;
    target.navigationBar = null;
    target.gameControllerImageview = null;

    // Each listener is detached before its reference is dropped, so the views no longer point back
    // at the fragment.
    view2131296361.setOnClickListener(null);
    view2131296361 = null;
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;

    // Clearing target makes any later unbind hit the guard above.
    this.target = null;
  }
}
