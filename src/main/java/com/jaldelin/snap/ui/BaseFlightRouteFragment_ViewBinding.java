/*
 * Binds the flight-route screen's views onto the fragment's fields and wires five click handlers,
 * on top of the map bindings made by the parent binder. The constructor runs the parent binding
 * first. It then looks up each view in the given root and assigns it to a target field. For each
 * clickable view it keeps the view in a private field and attaches a listener that calls back into
 * the fragment. unbind reverses this: the parent clears its own bindings, then every field set
 * here is nulled and each listener is detached.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.ArrowPointer;
import com.jaldelin.snap.widgets.CameraLiveFeedView;
import com.jaldelin.snap.widgets.MapRouteView;
import com.jaldelin.snap.widgets.VerticalPickerView;

public class BaseFlightRouteFragment_ViewBinding<T extends BaseFlightRouteFragment> extends BaseMapsFragment_ViewBinding<T> {

  /**
   * Views that received click listeners, kept only so unbind can remove those listeners; each is
   * non-null from construction until unbind.
   */
  private View setPathClickTarget;
  private View mapRouteClickTarget;
  private View redefinePathClickTarget;
  private View showHelpClickTarget;
  private View screenshotClickTarget;

  @UiThread
  public BaseFlightRouteFragment_ViewBinding(final T target, View source) {
    // The parent binding must run first: it stores target in the shared protected field that
    // unbind later reads, and binds the map container, the dismiss button and its own distance
    // label.
    super(target, source);

    // Each required lookup throws if the id is missing from source or the view has the wrong type,
    // and the quoted text names the field in the message, so a layout mismatch fails at binding
    // time rather than as a later null.
    target.flightContainer = Utils.findRequiredViewAsType(source, R.id.flight_route_container,
        "field 'flightContainer'", ViewGroup.class);
    target.cameraLiveFeedView = Utils.findRequiredViewAsType(source,
        R.id.flight_route_camera_live_feed_view, "field 'cameraLiveFeedView'",
        CameraLiveFeedView.class);
    View setPathButtonView = Utils.findRequiredView(source, R.id.flight_route_go_fly_set_path_button,
        "field 'goFlySetPathButton' and method 'onSetPathGoFlyClick'");
    target.goFlySetPathButton = Utils.castView(setPathButtonView, R.id.flight_route_go_fly_set_path_button,
        "field 'goFlySetPathButton'", Button.class);
    setPathClickTarget = setPathButtonView;
    // The debouncing listener suppresses a burst of rapid clicks, so a double tap runs the
    // fragment handler once.
    setPathButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSetPathGoFlyClick();
      }
    });
    target.distancePicker = Utils.findRequiredViewAsType(source,
        R.id.flight_route_distance_picker, "field 'distancePicker'", VerticalPickerView.class);
    target.flightPath = Utils.findRequiredViewAsType(source, R.id.flight_route_path,
        "field 'flightPath'", ImageView.class);
    target.distanceContainer = Utils.findRequiredViewAsType(source,
        R.id.flight_route_distance_container, "field 'distanceContainer'", ViewGroup.class);
    target.snapDevice = Utils.findRequiredViewAsType(source, R.id.flight_route_snap_render,
        "field 'snapDevice'", ImageView.class);
    target.snapDistance = Utils.findRequiredViewAsType(source, R.id.flight_route_snap_distance,
        "field 'snapDistance'", TextView.class);
    target.distanceArrow = Utils.findRequiredViewAsType(source, R.id.flight_route_distance_arrow,
        "field 'distanceArrow'", ArrowPointer.class);
    View mapRouteView = Utils.findRequiredView(source, R.id.google_map_route,
        "field 'snapMapRoute' and method 'onMapScreenshotClick'");
    target.snapMapRoute = Utils.castView(mapRouteView, R.id.google_map_route, "field 'snapMapRoute'",
        MapRouteView.class);
    mapRouteClickTarget = mapRouteView;
    mapRouteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onMapScreenshotClick(view);
      }
    });
    View redefinePathView = Utils.findRequiredView(source, R.id.flight_route_redefine_path,
        "field 'redefinePathButton' and method 'onRedefinePathClick'");
    target.redefinePathButton = Utils.castView(redefinePathView, R.id.flight_route_redefine_path,
        "field 'redefinePathButton'", Button.class);
    redefinePathClickTarget = redefinePathView;
    redefinePathView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRedefinePathClick();
      }
    });
    target.mapHelpContainer = Utils.findRequiredViewAsType(source,
        R.id.flight_route_map_help_container, "field 'mapHelpContainer'", ViewGroup.class);
    View showHelpView = Utils.findRequiredView(source, R.id.flight_route_show_help,
        "field 'showHelp' and method 'onShowHelp'");
    // The help trigger is stored as a plain View with no cast, so any view type in the layout
    // satisfies it.
    target.showHelp = showHelpView;
    showHelpClickTarget = showHelpView;
    showHelpView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onShowHelp();
      }
    });
    View screenshotView = Utils.findRequiredView(source, R.id.flight_route_screenshot,
        "field 'screenshotContainer' and method 'onMapScreenshotClick'");
    target.screenshotContainer = Utils.castView(screenshotView, R.id.flight_route_screenshot,
        "field 'screenshotContainer'", ImageView.class);
    screenshotClickTarget = screenshotView;
    screenshotView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onMapScreenshotClick(view);
      }
    });
    // This lookup uses mission_distance_label, a different id from the maps_distance_label the
    // parent bound to a field of the same name a moment earlier.
    target.distanceLabel = Utils.findRequiredViewAsType(source, R.id.mission_distance_label,
        "field 'distanceLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied before super.unbind because the parent nulls the shared field; the
    // parent also throws if bindings were already cleared, so a second unbind fails before any
    // field here is touched.
    T target = this.target;

    super.unbind();

    // Nulling these fields drops the fragment's references to the released view tree.
    target.flightContainer = null;
    target.cameraLiveFeedView = null;
    target.goFlySetPathButton = null;
    target.distancePicker = null;
    target.flightPath = null;
    target.distanceContainer = null;
    target.snapDevice = null;
    target.snapDistance = null;
    target.distanceArrow = null;
    target.snapMapRoute = null;
    target.redefinePathButton = null;
    target.mapHelpContainer = null;
    target.showHelp = null;
    target.screenshotContainer = null;
    target.distanceLabel = null;

    // Removing each listener releases the anonymous class holding the fragment, and then the
    // stored view itself is released.
    setPathClickTarget.setOnClickListener(null);
    setPathClickTarget = null;
    mapRouteClickTarget.setOnClickListener(null);
    mapRouteClickTarget = null;
    redefinePathClickTarget.setOnClickListener(null);
    redefinePathClickTarget = null;
    showHelpClickTarget.setOnClickListener(null);
    showHelpClickTarget = null;
    screenshotClickTarget.setOnClickListener(null);
    screenshotClickTarget = null;
  }
}
