/*
 * Fills the radar content, arrow and distance label fields of a FlightRadar from the source view
 * by id, checking each type, and nulls them on unbind. A missing id fails at once, and a second
 * unbind throws because target is already cleared.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class FlightRadar_ViewBinding<T extends FlightRadar> implements Unbinder {
  protected T target;

  @UiThread
  public FlightRadar_ViewBinding(T target, View source) {
    this.target = target;

    target.radarContent = Utils.findRequiredViewAsType(source, R.id.radar_content, "field 'radarContent'", FrameLayout.class);
    target.radarArrow = Utils.findRequiredViewAsType(source, R.id.radar_arrow, "field 'radarArrow'", RadarArrow.class);
    target.radarDistanceLabel = Utils.findRequiredViewAsType(source, R.id.radar_distance_label, "field 'radarDistanceLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radarContent = null;
    target.radarArrow = null;
    target.radarDistanceLabel = null;

    this.target = null;
  }
}
