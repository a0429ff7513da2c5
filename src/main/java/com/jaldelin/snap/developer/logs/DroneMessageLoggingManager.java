/*
 * Process-wide hub that ties drone logging to app events. Once registered on the event bus, it
 * starts the status and px4 loggers when the drone goes online and stops them when it goes
 * offline. It also turns parameter, mission and state events into text lines for the status
 * logger. initialize must be called before any event is received, and uninitialize stops delivery.
 */
package com.jaldelin.snap.developer.logs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.snap.app.VantageApplication;
import com.jaldelin.snap.events.MissionStatusEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.drone.DroneLastStateMessageEvent;
import com.jaldelin.snap.events.drone.DroneParameterResendingEvent;
import com.jaldelin.snap.events.drone.DroneParamsUpdateFailEvent;
import com.jaldelin.snap.events.drone.DroneParamsUpdateSuccessEvent;
import com.jaldelin.snap.events.drone.SnapConnectivityChangeEvent;

import org.greenrobot.eventbus.Subscribe;

public class DroneMessageLoggingManager {

    private static final String TAG = "DroneMessageLoggingManager";

    /**
     * Created lazily on the first getInstance call. Both loggers are built once in the
     * constructor, so they last as long as this instance.
     */
    private static DroneMessageLoggingManager instance;

    private final DroneMessageLogger statusLogger;
    private final DroneMessageLogger px4Logger;

    public static DroneMessageLoggingManager getInstance() {
        if (instance == null) {
            instance = new DroneMessageLoggingManager();
        }
        return instance;
    }

    private DroneMessageLoggingManager() {
        // Both loggers get the application context rather than an activity context.
        statusLogger = LogFactory.getStatusLogger(VantageApplication.getAppContext());
        px4Logger = LogFactory.getPX4Logger(VantageApplication.getAppContext());
    }

    public void initialize() {
        SnapEventBus.getInstance().register(this);
    }

    public void uninitialize() {
        SnapEventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(SnapConnectivityChangeEvent event) {
        // The event's own fields are not read; the controller's current online state decides.
        // Repeated offline events do nothing extra because DroneMessageLogger.stop returns early
        // when already inactive. A repeated online event ends and restarts both sessions.
        if (DroneController.getInstance().isOnline()) {
            start();
        } else {
            stop();
        }
    }

    @Subscribe
    public void onEvent(DroneLastStateMessageEvent event) {
        writeFormattedMessage(event.message);
    }

    @Subscribe
    public void onEvent(DroneParamsUpdateSuccessEvent successEvent) {
        // Produces one line of the form: Parameter Update Succeeded: Id = <id>, Value = <value>.
        writeMessage("Parameter Update Succeeded:" +
                " Id = " + successEvent.id +
                ", Value = " + successEvent.value);
    }

    @Subscribe
    public void onEvent(DroneParamsUpdateFailEvent failEvent) {
        writeMessage("Parameter Update Failed:" +
                " Id = " + failEvent.id +
                ", Expected Value = " + failEvent.expectedValue +
                ", Value From Snap = " + failEvent.value);
    }

    @Subscribe
    public void onEvent(DroneParameterResendingEvent parameterResendingEvent) {
        // For example, id 7 on retry 2 logs: Resending parameter id 7. Retry no. 2.
        writeMessage("Resending parameter id "
                + parameterResendingEvent.id
                + ". Retry no. "
                + parameterResendingEvent.retryCount);
    }

    @Subscribe
    public void onEvent(@NonNull MissionStatusEvent event) {
        writeMessage(event.message);
    }

    private void start() {
        // Only statusLogger receives message text; px4Logger is only started and stopped here.
        statusLogger.start();
        px4Logger.start();
    }

    private void stop() {
        statusLogger.stop();
        px4Logger.stop();
    }

    public void writeMessage(@Nullable String message) {
        statusLogger.writeMessage(message);
    }

    public void writeFormattedMessage(@Nullable String formattedMessage)  {
        statusLogger.writeFormattedMessage(formattedMessage);
    }
}
