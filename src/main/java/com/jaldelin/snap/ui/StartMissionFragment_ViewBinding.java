/*
 * Binds the route overlay view and the redefine-path button to StartMissionFragment after the base
 * mission-tracking bindings, sending the button's debounced clicks to onRedefinePath. unbind lets
 * the parent release its bindings, then nulls both fields. It removes the click listener through
 * the view kept in redefinePathView, which stays reachable after the fragment's field is cleared.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.MapRouteView;

public class StartMissionFragment_ViewBinding<T extends StartMissionFragment> extends BaseMissionTrackingFragment_ViewBinding<T> {
  private View redefinePathView;

  @UiThread
  public StartMissionFragment_ViewBinding(final T target, View source) {
    super(target, source);

    target.snapMapRoute = Utils.findRequiredViewAsType(source, R.id.google_map_route, "field 'snapMapRoute'", MapRouteView.class);
    View view = Utils.findRequiredView(source, R.id.mission_redefine_path, "field 'redefinePath' and method 'onRedefinePath'");
    target.redefinePath = view;
    redefinePathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedefinePath();
      }
    });
  }

  @Override
  public void unbind() {
    // Taken before super.unbind() so the fields can still be cleared even if the parent binding
    // resets this.target.
    T target = this.target;

    super.unbind();

    target.snapMapRoute = null;
    target.redefinePath = null;

    redefinePathView.setOnClickListener(null);
    redefinePathView = null;
  }
}
