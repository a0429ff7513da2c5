/*
 * Binds the map container, its dismiss button and the distance label onto a BaseMapsFragment,
 * wires the dismiss click, and undoes all of it in unbind; subclasses extend both steps.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class BaseMapsFragment_ViewBinding<T extends BaseMapsFragment> implements Unbinder {

  /**
   * Protected so subclasses can read it in their own unbind before calling this one, which sets it
   * to null.
   */
  protected T target;

  private View mapDismissClickTarget;

  @UiThread
  public BaseMapsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", ViewGroup.class);
    View mapDismissView = Utils.findRequiredView(source, R.id.map_dismiss, "field 'mapDismiss' and method 'onMapDismissClick'");
    target.mapDismiss = mapDismissView;
    mapDismissClickTarget = mapDismissView;
    mapDismissView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onMapDismissClick();
      }
    });
    target.distanceLabel = Utils.findRequiredViewAsType(source, R.id.maps_distance_label,
        "field 'distanceLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of with a null
    // pointer on the listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapContainer = null;
    target.mapDismiss = null;
    target.distanceLabel = null;

    mapDismissClickTarget.setOnClickListener(null);
    mapDismissClickTarget = null;

    // Cleared last, so it marks the bindings as released for the guard above.
    this.target = null;
  }
}
