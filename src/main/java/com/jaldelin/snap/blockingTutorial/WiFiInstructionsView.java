/*
 * Shows the connect-to-snap instruction screen and completes it when a connection is reported. The
 * caller stores a completion event and the connected-state button data, then calls
 * listenForConnectivity(true) to subscribe on SnapEventBus. A connected
 * SnapConnectivityChangeEvent restyles the last button and, after COMPLETE_DISMISS_INTERVAL
 * milliseconds, posts the stored event. Calling listenForConnectivity(false) removes the
 * subscription.
 */
package com.jaldelin.snap.blockingTutorial;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.drone.SnapConnectivityChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A WiFi instructions screen that listens for a Snap connection and marks it complete
 */
public class WiFiInstructionsView extends InstructionsView {

    private static final String TAG = "WiFiInstructionsView";

    private Object eventToFire;
    private InstructionsPopupModel.ButtonData connectedButtonData;



    public WiFiInstructionsView(
            @NonNull Context context) { super(context); }

    public WiFiInstructionsView(
            @NonNull Context context, @NonNull AttributeSet attrs) { super(context, attrs); }

    public WiFiInstructionsView(
            @NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public WiFiInstructionsView(
            @NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }

    /**
     * Calls to register and unregister must be paired. Because onEvent is sticky, registering
     * delivers the last posted connectivity event at once, so both setters should run first.
     */
    public void
    listenForConnectivity(boolean listen) {
        if (listen) {
            SnapEventBus.getInstance().register(this);
        } else {
            SnapEventBus.getInstance().unregister(this);
        }
    }

    public void setConnectedButtonData(@NonNull InstructionsPopupModel.ButtonData connectedButtonData) {
        this.connectedButtonData = connectedButtonData;
    }

    public void setCompletionEvent(@NonNull Object eventToFire) {
        this.eventToFire = eventToFire;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull SnapConnectivityChangeEvent event) {
        // Disconnect events are ignored, and nothing reverts the button once it has switched.
        if (!event.isConnected) {
            return;
        }

        setSnapConnected();
    }

    /** This will change button text and then schedule the event firing */
    private void setSnapConnected() {
        // Only the last button in the container takes connectedButtonData. With no buttons, the
        // method logs an error but still schedules the completion.
        int count = instructionsButtonContainer.getChildCount();
        if (count > 0) {
            setButtonProperties((Button) instructionsButtonContainer.getChildAt(count - 1), connectedButtonData);
        } else {
            Log.e(TAG, "No buttons found to highlight");
        }

        // Fire the completion event so tutorial moves forward
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SnapEventBus.getInstance().post(eventToFire);
            }
        }, TutorialConstants.COMPLETE_DISMISS_INTERVAL);
    }

    @Override
    protected @LayoutRes int getLayoutForCurrentType() {
        return R.layout.layout_instructions_connect_to_snap;
    }
}
