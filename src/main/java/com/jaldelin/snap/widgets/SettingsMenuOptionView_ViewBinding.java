/*
 * Wires the five menu option buttons to the target view. For each button it finds the view by id,
 * casts it into the target's SettingMenuButton field, keeps a raw reference and installs a
 * debouncing listener that forwards clicks to target.onClick. unbind nulls the target fields,
 * removes every listener through the kept references and drops the target, so a second unbind
 * throws.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class SettingsMenuOptionView_ViewBinding<T extends SettingsMenuOptionView> implements Unbinder {
  protected T target;

  /**
   * These references are separate from the target's fields so that unbind can still reach the
   * views to remove listeners after those fields are nulled.
   */
  private View cameraOptionView;
  private View flightOptionView;
  private View controllerOptionView;
  private View autonomousOptionView;
  private View developerOptionView;

  @UiThread
  public SettingsMenuOptionView_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent. The description names both the field and the
    // click method in that error.
    View  cameraOptionViewButton = Utils.findRequiredView(source, R.id.settings_camera_option_button, "field 'cameraOptionButton' and method 'onClick'");
    // castView throws if the found view is not a SettingMenuButton.
    target.cameraOptionButton = Utils.castView(cameraOptionViewButton, R.id.settings_camera_option_button, "field 'cameraOptionButton'", SettingMenuButton.class);
    cameraOptionView = cameraOptionViewButton;
    // ButterKnife's debouncing listener ignores a click that follows another before the main
    // thread has run again, and only then calls doClick. This stops rapid double taps from
    // selecting twice.
    cameraOptionViewButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button forwards to the same onClick, which tells the buttons apart by the clicked
        // view's id.
        target.onClick(v);
      }
    });
    View flightOptionViewButton = Utils.findRequiredView(source, R.id.settings_flight_option_button, "field 'flightOptionButton' and method 'onClick'");
    target.flightOptionButton = Utils.castView(flightOptionViewButton, R.id.settings_flight_option_button, "field 'flightOptionButton'", SettingMenuButton.class);
    flightOptionView = flightOptionViewButton;
    flightOptionViewButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View controllerOptionViewButton = Utils.findRequiredView(source, R.id.settings_controller_option_button, "field 'controllerOptionButton' and method 'onClick'");
    target.controllerOptionButton = Utils.castView(controllerOptionViewButton, R.id.settings_controller_option_button, "field 'controllerOptionButton'", SettingMenuButton.class);
    controllerOptionView = controllerOptionViewButton;
    controllerOptionViewButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View autonomousOptionViewButton = Utils.findRequiredView(source, R.id.settings_autonomous_option_button, "field 'autonomousOptionButton' and method 'onClick'");
    target.autonomousOptionButton = Utils.castView(autonomousOptionViewButton, R.id.settings_autonomous_option_button, "field 'autonomousOptionButton'", SettingMenuButton.class);
    autonomousOptionView = autonomousOptionViewButton;
    autonomousOptionViewButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View developerOptionViewButton = Utils.findRequiredView(source, R.id.settings_developer_option_button, "field 'developerOptionButton' and method 'onClick'");
    target.developerOptionButton = Utils.castView(developerOptionViewButton, R.id.settings_developer_option_button, "field 'developerOptionButton'", SettingMenuButton.class);
    developerOptionView = developerOptionViewButton;
    developerOptionViewButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because this.target was nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cameraOptionButton = null;
    target.flightOptionButton = null;
    target.controllerOptionButton = null;
    target.autonomousOptionButton = null;
    target.developerOptionButton = null;

    // Removing each listener drops the button's reference to the anonymous object that captured
    // the target.
    cameraOptionView.setOnClickListener(null);
    cameraOptionView = null;
    flightOptionView.setOnClickListener(null);
    flightOptionView = null;
    controllerOptionView.setOnClickListener(null);
    controllerOptionView = null;
    autonomousOptionView.setOnClickListener(null);
    autonomousOptionView = null;
    developerOptionView.setOnClickListener(null);
    developerOptionView = null;

    this.target = null;
  }
}
