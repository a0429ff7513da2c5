/*
 * Binds the central button of a BaseMissionTrackingFragment view to its click handler. The parent
 * binding is set up first. A debouncing listener forwards clicks to
 * onManualCancelLandingReturnMissionClick. unbind clears the parent bindings, then detaches the
 * listener and drops the view reference.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class BaseMissionTrackingFragment_ViewBinding<T extends BaseMissionTrackingFragment> extends ManualModeFragment_ViewBinding<T> {
  private View manualCancelLandingReturnMissionButton;

  @UiThread
  public BaseMissionTrackingFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Throws if the id is missing from the inflated view. The text names the bound method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.manual_cancel_landing_return_mission_button, "method 'onManualCancelLandingReturnMissionClick'");
    manualCancelLandingReturnMissionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onManualCancelLandingReturnMissionClick();
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();
    // Detaching the listener stops any later click from reaching a target whose views are
    // released.
    manualCancelLandingReturnMissionButton.setOnClickListener(null);
    manualCancelLandingReturnMissionButton = null;
  }
}
