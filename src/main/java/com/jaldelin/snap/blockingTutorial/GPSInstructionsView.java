/*
 * The GPS-lock variant of the instructions popup shows satellite signal and status, then fires a
 * completion event once GPS is usable for position control. Callers set the plural status text,
 * the locked-button data and the completion event before calling listenForGPS(true), because that
 * call subscribes to the event bus and immediately refreshes the UI from a device snapshot.
 * Accuracy and state events then update the indicator, the text and the lock handling on the main
 * thread. On a usable fix the last button is restyled and the completion event is posted 2000 ms
 * later; listenForGPS(false) unsubscribes and cancels that pending post.
 */
package com.jaldelin.snap.blockingTutorial;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.PluralsRes;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.sdk.models.GPSLocation;
import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.snap.R;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.drone.GPSAccuracyUpdateEvent;
import com.jaldelin.snap.events.drone.GPSStateChangeEvent;
import com.jaldelin.snap.models.GPSState;
import com.jaldelin.snap.utils.ConversionUtils;
import com.jaldelin.snap.utils.FontHelper;
import com.jaldelin.snap.widgets.GpsIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GPSInstructionsView extends InstructionsView {

    private static final String TAG = "GPSInstructionsView";

    @BindView(R.id.instructions_gps_indicator)
    GpsIndicator gpsIndicator;
    @BindView(R.id.instructions_gps_status)
    TextView gpsStatusText;

    private int gpsStatusTextId;
    /**
     * Posted to the event bus by completionRunnable when the delay ends.
     */
    private Object eventToFire;
    private InstructionsPopupModel.ButtonData gpsLockedButtonData;
    private final Handler completionHandler = new Handler();
    private final Runnable completionRunnable = new Runnable() {
        @Override
        public void run() {
            SnapEventBus.getInstance().post(eventToFire);
        }
    };

    public GPSInstructionsView(@NonNull Context context) {
        super(context);
    }

    public GPSInstructionsView(@NonNull Context context,
                               @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public GPSInstructionsView(@NonNull Context context,
                               @NonNull AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GPSInstructionsView(@NonNull Context context,
                               @NonNull AttributeSet attrs,
                               int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void listenForGPS(boolean shouldListen) {
        if (shouldListen) {
            // Registering before the snapshot means events arriving after it are not missed.
            // EventBus throws if the same object registers twice, so calls have to alternate true
            // and false.
            SnapEventBus.getInstance().register(this);
            updateUI();
        } else {
            SnapEventBus.getInstance().unregister(this);
            // Cancels a pending completion so the event is not posted after listening stops.
            completionHandler.removeCallbacks(completionRunnable);
        }
    }

    /**
     * A plurals resource: the quantity is the satellite count, and its format arguments are that
     * count and the accuracy cut to an int.
     */
    public void setGpsStatusText(@PluralsRes int stringId) {
        gpsStatusTextId = stringId;
    }

    public void setGPSLockedButtonData(@NonNull InstructionsPopupModel.ButtonData buttonData) {
        gpsLockedButtonData = buttonData;
    }

    public void setCompletionEvent(@NonNull Object event) {
        eventToFire = event;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull GPSAccuracyUpdateEvent event) {
        // eph is turned into a signal level by ConversionUtils before it reaches the indicator.
        updateGPSIndicator(event.eph);
        updateGPSStatus(event.numberOfSatellites, event.accuracy);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull GPSStateChangeEvent event) {
        handleLocationAcquired(event.gpsState.canUseForPositionControl());
    }

    @Override
    protected void setCustomFonts() {
        super.setCustomFonts();

        // context is the application context stored by the parent's init.
        gpsStatusText.setTypeface(FontHelper.getTypeFace(context, 1001));
    }

    @Override
    @LayoutRes
    protected int getLayoutForCurrentType() {
        // Returns this layout for every type, so the parent's setType always inflates the GPS
        // layout; setType has to run before the bound views are used here.
        return R.layout.layout_instructions_gps;
    }

    private void updateUI() {
        // A snapshot from the device so the UI shows current values before the first event
        // arrives.
        SnapProxy snapProxy = SnapDeviceManager.snap();
        GPSLocation location = snapProxy.getLocation();
        GPSState gpsState = snapProxy.getGPSState();

        updateGPSIndicator(location.getEph());
        updateGPSStatus(location.getNumberOfSatellites(), location.getAccuracy());
        handleLocationAcquired(gpsState.canUseForPositionControl());
    }

    private void updateGPSIndicator(float eph) {
        int level = ConversionUtils.calculateGPSStrengthLevel(eph);
        gpsIndicator.setSignalLevel(level);
    }

    private void updateGPSStatus(int numberOfSatellites, float accuracy) {
        gpsStatusText.setText(context.getResources()
                .getQuantityString(gpsStatusTextId, numberOfSatellites, numberOfSatellites, (int) accuracy));
    }

    private void handleLocationAcquired(boolean canUseForPositionControl) {
        // Runs on every state event and from listenForGPS. Each call with a usable fix restyles
        // the last button and reschedules the single pending post.
        if (!canUseForPositionControl) {
            return;
        }

        // Restyle the last button once GPS is locked
        int childCount = instructionsButtonContainer.getChildCount();
        if (childCount > 0) {
            // Only the last button changes; its text, click event and style are all replaced by
            // gpsLockedButtonData.
            setButtonProperties((Button) instructionsButtonContainer
                    .getChildAt(childCount - 1), gpsLockedButtonData);
        } else {
            Log.e(TAG, "No buttons found to highlight");
        }


        // The handler uses the Looper of the thread that built the view. The completion event is
        // posted 2000 ms later, while the restyled button stays visible.
        completionHandler.removeCallbacks(completionRunnable);
        completionHandler.postDelayed(completionRunnable, 2000);
    }
}
