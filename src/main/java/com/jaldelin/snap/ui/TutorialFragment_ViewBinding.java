/*
 * Binds TutorialFragment's fields and click handlers to a view tree and undoes that on unbind.
 * Each field is looked up as a required view, and typed fields are cast, so a missing id or wrong
 * view type fails at bind time with the quoted field or method name in the message. Views with
 * listeners are kept in their own fields so that unbind can detach them. After unbind every bound
 * field on the fragment is null, and a second unbind throws.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.DeadmanSwitch;
import com.jaldelin.snap.widgets.JoyStickContainer;

public class TutorialFragment_ViewBinding<T extends TutorialFragment> implements Unbinder {
    /**
     * The bound fragment. It is set to null at the end of unbind, which marks this binding as
     * cleared.
     */
    protected T target;

    /**
     * These four fields hold the views that received a click listener, kept only so unbind can
     * remove those listeners.
     */
    private View gpsClickView;
    private View returnHomeClickView;
    private View landNowClickView;
    private View accelerometerClickView;

    @UiThread
    public TutorialFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.manualContainer = Utils.findRequiredViewAsType(source, R.id.manual_mode_container, "field 'manualContainer'", RelativeLayout.class);
        // One lookup serves both the field and the click method: the view is found once, cast for
        // the field and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.manual_gps_view, "field 'gpsToggleView' and method 'onGpsClicked'");
        target.gpsToggleView = Utils.castView(view, R.id.manual_gps_view, "field 'gpsToggleView'", ImageView.class);
        gpsClickView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls
        // onGpsClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGpsClicked();
            }
        });
        target.deadmanSwitch = Utils.findRequiredViewAsType(source, R.id.manual_deadman_switch, "field 'deadmanSwitch'", DeadmanSwitch.class);
        target.joyStickContainer = Utils.findRequiredViewAsType(source, R.id.manual_joystick_container, "field 'joyStickContainer'", JoyStickContainer.class);
        target.joyStickView = Utils.findRequiredViewAsType(source, R.id.manual_joystick_view, "field 'joyStickView'", FrameLayout.class);
        target.homeLandContainer = Utils.findRequiredViewAsType(source, R.id.manual_home_land_container, "field 'homeLandContainer'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.manual_return_home, "field 'returnHomeView' and method 'onReturnHomeClick'");
        target.returnHomeView = Utils.castView(view, R.id.manual_return_home, "field 'returnHomeView'", ImageView.class);
        returnHomeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReturnHomeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.manual_land_now, "field 'landNowView' and method 'onLandNowClick'");
        target.landNowView = Utils.castView(view, R.id.manual_land_now, "field 'landNowView'", ImageView.class);
        landNowClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLandNowClick();
            }
        });
        target.backgroundOverlay = Utils.findRequiredView(source, R.id.tutorial_background_overlay, "field 'backgroundOverlay'");
        // This id has only a method binding, so no fragment field is set; the view is kept just
        // for its listener.
        view = Utils.findRequiredView(source, R.id.deadman_switch_button, "method 'onAccelerometerClick'");
        accelerometerClickView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAccelerometerClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TutorialFragment target = this.target;
        // Guards against a second unbind, since the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulled so the fragment keeps no view references once its view is gone.
        target.manualContainer = null;
        target.gpsToggleView = null;
        target.deadmanSwitch = null;
        target.joyStickContainer = null;
        target.joyStickView = null;
        target.homeLandContainer = null;
        target.returnHomeView = null;
        target.landNowView = null;
        target.backgroundOverlay = null;

        // Listeners are detached before the views are dropped, so the views no longer point back
        // to the fragment.
        gpsClickView.setOnClickListener(null);
        gpsClickView = null;
        returnHomeClickView.setOnClickListener(null);
        returnHomeClickView = null;
        landNowClickView.setOnClickListener(null);
        landNowClickView = null;
        accelerometerClickView.setOnClickListener(null);
        accelerometerClickView = null;

        // Cleared last, which makes any later unbind call throw.
        this.target = null;
    }
}
