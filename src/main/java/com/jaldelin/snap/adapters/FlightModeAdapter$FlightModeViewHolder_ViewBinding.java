/*
 * Connects a FlightModeViewHolder's icon, label and container fields to views found in its item
 * layout, and clears them again on unbind.
 */
package com.jaldelin.snap.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class FlightModeAdapter$FlightModeViewHolder_ViewBinding<T extends FlightModeAdapter.FlightModeViewHolder> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which marks the binding as released.
   */
  protected T target;

  @UiThread
  public FlightModeAdapter$FlightModeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or of another type.
    target.modeIcon = Utils.findRequiredViewAsType(source, R.id.flight_mode_icon, "field 'modeIcon'", ImageView.class);
    target.modeString = Utils.findRequiredViewAsType(source, R.id.flight_mode_textview, "field 'modeString'", TextView.class);
    target.modeContainer = Utils.findRequiredViewAsType(source, R.id.flight_mode_container, "field 'modeContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references stops the holder from keeping its layout alive through these
    // fields.
    target.modeIcon = null;
    target.modeString = null;
    target.modeContainer = null;

    this.target = null;
  }
}
