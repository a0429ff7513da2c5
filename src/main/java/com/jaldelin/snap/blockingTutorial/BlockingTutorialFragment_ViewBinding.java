/*
 * Connects a BlockingTutorialFragment to its inflated layout. The constructor looks up each
 * required view by id, casts it to the field's type, stores it on the target, and attaches
 * debouncing click listeners that call the fragment's five click handlers. The five clickable
 * views are also kept in fields so unbind can detach their listeners. unbind clears every view
 * field on the target and every listener, then drops the target, so a second call throws
 * IllegalStateException.
 */
package com.jaldelin.snap.blockingTutorial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.DeadmanSwitch;
import com.jaldelin.snap.widgets.JoystickView;
import com.jaldelin.snap.widgets.SDCardStatusView;
import com.jaldelin.snap.widgets.SlideUpView;

public class BlockingTutorialFragment_ViewBinding<T extends BlockingTutorialFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
     */
    protected T target;

    /**
     * Kept so unbind can remove the listener; the land-now and exit views are also stored on the
     * target, while return-home, photo and record views live only here.
     */
    private View landNowClickView;
    private View blockingExitClickView;
    private View returnHomeClickView;
    private View takePhotoClickView;
    private View recordVideoClickView;

    @UiThread
    public BlockingTutorialFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from source or the view has a different
        // type, and the quoted string names the field in that error.
        target.manualContainer = Utils.findRequiredViewAsType(source, R.id.tutorial_fragment_container, "field 'manualContainer'", RelativeLayout.class);
        target.deadmanSwitch = Utils.findRequiredViewAsType(source, R.id.manual_deadman_switch, "field 'deadmanSwitch'", DeadmanSwitch.class);
        target.slideUpView = Utils.findRequiredViewAsType(source, R.id.slide_up_view, "field 'slideUpView'", SlideUpView.class);
        target.joyStickView = Utils.findRequiredViewAsType(source, R.id.manual_joystick_view, "field 'joyStickView'", JoystickView.class);
        target.joystickKnob = Utils.findRequiredView(source, R.id.manual_joystick_knob, "field 'joystickKnob'");
        target.cancelLandingRTHMissionButton = Utils.findRequiredViewAsType(source, R.id.manual_cancel_landing_return_mission_button, "field 'cancelLandingRTHMissionButton'", Button.class);
        target.homeLandContainer = Utils.findRequiredViewAsType(source, R.id.manual_home_land_container, "field 'homeLandContainer'", ViewGroup.class);
        // For a view that is both a field and a click target, it is found once, cast for the
        // field, and that same instance gets the listener.
        View landNowButtonView = Utils.findRequiredView(source, R.id.manual_land_now, "field 'landNowView' and method 'onLandNowClick'");
        target.landNowView = Utils.castView(landNowButtonView, R.id.manual_land_now, "field 'landNowView'", ImageView.class);
        landNowClickView = landNowButtonView;
        // DebouncingOnClickListener ignores clicks that arrive just after a handled click, so a
        // fast double tap calls the handler once.
        landNowButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLandNowClick();
            }
        });
        target.interactiveDeadmanTutorial = Utils.findRequiredViewAsType(source, R.id.blocking_tutorial_interactive_deadman, "field 'interactiveDeadmanTutorial'", InteractiveDeadmanTutorial.class);
        target.deadmanImage = Utils.findRequiredViewAsType(source, R.id.interactive_deadman_image, "field 'deadmanImage'", ImageView.class);
        target.backgroundOverlay = Utils.findRequiredView(source, R.id.tutorial_background_overlay, "field 'backgroundOverlay'");
        View exitButtonView = Utils.findRequiredView(source, R.id.blocking_tutorial_exit, "field 'exitTutorialTextView' and method 'onBlockingTutorialExit'");
        target.exitTutorialTextView = Utils.castView(exitButtonView, R.id.blocking_tutorial_exit, "field 'exitTutorialTextView'", TextView.class);
        blockingExitClickView = exitButtonView;
        exitButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBlockingTutorialExit();
            }
        });
        target.sdCardStatusView = Utils.findRequiredViewAsType(source, R.id.manual_sd_card_status_view, "field 'sdCardStatusView'", SDCardStatusView.class);
        // These three views have no field on the fragment; they are looked up only to attach click
        // listeners.
        returnHomeClickView = Utils.findRequiredView(source, R.id.manual_return_home, "method 'onReturnHomeClick'");
        returnHomeClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReturnHomeClick();
            }
        });
        takePhotoClickView = Utils.findRequiredView(source, R.id.manual_take_photo_view, "method 'onTakePhotoClick'");
        takePhotoClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTakePhotoClick();
            }
        });
        recordVideoClickView = Utils.findRequiredView(source, R.id.manual_record_view, "method 'onRecordVideoClick'");
        recordVideoClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRecordVideoClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws instead of returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.manualContainer = null;
        target.deadmanSwitch = null;
        target.slideUpView = null;
        target.joyStickView = null;
        target.joystickKnob = null;
        target.cancelLandingRTHMissionButton = null;
        target.homeLandContainer = null;
        target.landNowView = null;
        target.interactiveDeadmanTutorial = null;
        target.deadmanImage = null;
        target.backgroundOverlay = null;
        target.exitTutorialTextView = null;
        target.sdCardStatusView = null;

        // Removing the listeners stops the views from holding the anonymous listeners, each of
        // which captures target.
        landNowClickView.setOnClickListener(null);
        landNowClickView = null;
        blockingExitClickView.setOnClickListener(null);
        blockingExitClickView = null;
        returnHomeClickView.setOnClickListener(null);
        returnHomeClickView = null;
        takePhotoClickView.setOnClickListener(null);
        takePhotoClickView = null;
        recordVideoClickView.setOnClickListener(null);
        recordVideoClickView = null;

        // Clearing target last makes the check at the top catch any later call.
        this.target = null;
    }
}
