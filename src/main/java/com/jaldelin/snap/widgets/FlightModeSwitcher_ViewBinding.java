/*
 * Fills the RecyclerView and outside-area fields of a FlightModeSwitcher from the source view by
 * id, and nulls them on unbind. A lookup fails at once if its id is missing. A second unbind
 * throws because target is already cleared.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class FlightModeSwitcher_ViewBinding<T extends FlightModeSwitcher> implements Unbinder {
  protected T target;

  @UiThread
  public FlightModeSwitcher_ViewBinding(T target, View source) {
    this.target = target;

    target.flightModeRecyclerView = Utils.findRequiredViewAsType(source, R.id.controls_flight_mode_recyclerview, "field 'flightModeRecyclerView'", RecyclerView.class);
    target.outsideView = Utils.findRequiredView(source, R.id.controls_flight_mode_outside_view, "field 'outsideView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flightModeRecyclerView = null;
    target.outsideView = null;

    this.target = null;
  }
}
