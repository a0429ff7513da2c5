/*
 * Keeps the warnings about drone and phone state, and decides which ones the user sees, hears or
 * feels. Main-thread event bus handlers rebuild warning models through WarningFactory and pass
 * them to handleWarning. handleWarning adds, replaces or removes the entry matching a WarningType
 * predicate in either the visual list (which backs a RecyclerView adapter) or the non-visual list,
 * and it skips ids the user dismissed. Warnings that carry feedback go into a queue whose head
 * plays through WarningFeedbackHelper. onFeedbackComplete pops that head, schedules a repeat when
 * needed and starts the next one. Battery and magnetic interference checks also post whether
 * take-off is allowed.
 */
package com.jaldelin.snap.helpers;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.snap.adapters.WarningAdapter;
import com.jaldelin.snap.events.AllowTakeOffStateChangeEvent;
import com.jaldelin.snap.events.RadarEvent;
import com.jaldelin.snap.events.RemoveWarningEvent;
import com.jaldelin.snap.events.ShowWarningEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.WarningDismissEvent;
import com.jaldelin.snap.events.camera.CameraErrorEvent;
import com.jaldelin.snap.events.camera.CameraTemperatureEvent;
import com.jaldelin.snap.events.device.PhoneBatteryEvent;
import com.jaldelin.snap.events.drone.BatteryEvent;
import com.jaldelin.snap.events.drone.DroneArmedStateChangeEvent;
import com.jaldelin.snap.events.drone.GPSAccuracyUpdateEvent;
import com.jaldelin.snap.events.drone.GPSStateChangeEvent;
import com.jaldelin.snap.events.drone.MagneticInterferenceEvent;
import com.jaldelin.snap.events.drone.PhoneMagneticInterferenceEvent;
import com.jaldelin.snap.events.drone.PositionEvent;
import com.jaldelin.snap.events.drone.SnapConnectivityChangeEvent;
import com.jaldelin.snap.factories.WarningFactory;
import com.jaldelin.snap.models.DeviceData;
import com.jaldelin.snap.models.WarningModel;
import com.jaldelin.snap.utils.SnapUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarningManager implements
        WarningFeedbackHelper.FeedbackCompleteHandler,
        WarningAdapter.DataHolder {
    private static final String TAG = "WarningManager";

    /**
     * Plays audio and vibration for the queue head and calls back onFeedbackComplete when it
     * finishes.
     */
    private WarningFeedbackHelper feedbackHelper;
    /**
     * Passed to every WarningFactory call, so changing it re-evaluates all warnings.
     */
    private int flightMode;
    /**
     * Visual warnings, served to the adapter through getItemCount and getItemAtPos; every change
     * here is followed by an adapter notification that uses the same index.
     */
    private List<WarningModel> currentWarnings;
    /**
     * Visual warnings the user dismissed; handleWarningNotInList will not re-add their ids, until
     * handleWarningRemoval for their type or handleWarningEvent drops the entry.
     */
    private List<WarningModel> dismissedWarnings;
    /**
     * Warnings that only give feedback; they use the same type-based replacement as the visual
     * list but have no adapter and no dismissal check.
     */
    private List<WarningModel> nonVisualWarnings;
    /**
     * Index 0 is the warning whose feedback is playing or about to play; onFeedbackComplete
     * removes it.
     */
    private List<WarningModel> feedbackQueue;
    /**
     * Stateless predicates that group warning ids by category through WarningHelper; handleWarning
     * finds the one entry per list that each predicate matches.
     */
    private SnapBatteryType snapBatteryType = new SnapBatteryType();
    private PhoneBatteryType phoneBatteryType = new PhoneBatteryType();
    private WiFiType wiFiModelType = new WiFiType();
    private GPSType gpsModelType = new GPSType();
    private CameraType cameraType = new CameraType();
    private GeoFenceType geoFenceType = new GeoFenceType();
    private AltitudeType altitudeType = new AltitudeType();
    private SnapMagneticInterferenceType snapMagneticInterferenceType = new SnapMagneticInterferenceType();
    private PhoneMagneticInterferenceType phoneMagneticInterferenceType = new PhoneMagneticInterferenceType();
    private RecyclerView.Adapter warningDisplayAdapter;
    private Context context;
    private SnapProxy snapProxy;
    /**
     * Combined with the phone battery flag and both interference checks in postAllowTakeOffEvent.
     */
    private boolean isSnapBatterySufficientForTakeOff;
    private boolean isPhoneBatterySufficientForTakeOff;
    /**
     * Written on each distance update and otherwise unused here.
     */
    private boolean isTooCloseForTracking;
    /**
     * The previous value is fed back into WarningHelper, so the next result can depend on the last
     * one; the same holds for isAtGeoFenceLimit.
     */
    private boolean isAtAltitudeLimit;
    private boolean isAtGeoFenceLimit;
    /**
     * Set to true when a GPS state change finds sufficient GPS, recomputed when the drone arms,
     * and passed to the GPS warning factory.
     */
    private boolean hadGPSLock;

    /**
     * Created without a Looper, so it posts to the looper of the thread that builds this manager;
     * used only to delay repeated feedback.
     */
    private Handler mainThreadHandler;

    /**
     * Keeps the application context, wires the feedback callback before start() so that feedback
     * started during the first evaluation can report completion, then registers on the event bus.
     */
    public WarningManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
        mainThreadHandler = new Handler();
        currentWarnings = new ArrayList<>();
        dismissedWarnings = new ArrayList<>();
        nonVisualWarnings = new ArrayList<>();
        feedbackQueue = new ArrayList<>();
        feedbackHelper = new WarningFeedbackHelper(context);
        feedbackHelper.setFeedbackCompleteHandler(this);
        start();
    }

    /**
     * A full refresh is needed because warnings may already exist from the evaluation done in the
     * constructor.
     */
    public void setDisplayAdapter(@NonNull RecyclerView.Adapter adapter) {
        warningDisplayAdapter = adapter;
        warningDisplayAdapter.notifyDataSetChanged();
    }

    /**
     * Re-runs every check so existing warnings reflect the new mode.
     */
    public void setFlightMode(int flightMode) {
        this.flightMode = flightMode;
        initialiseWarnings();
    }

    /**
     * snapProxy must be fetched before initialiseWarnings, because every handler reads it.
     * Registering delivers the last sticky PhoneBatteryEvent at once.
     */
    public void start() {
        snapProxy = SnapDeviceManager.snap();
        initialiseWarnings();
        SnapEventBus.getInstance().register(this);
    }

    /**
     * Unregisters first so no event handler runs while the lists are cleared.
     */
    public void shutDown() {
        SnapEventBus.getInstance().unregister(this);
        feedbackHelper.stopFeedback();
        feedbackHelper.shutDown();
        currentWarnings.clear();
        dismissedWarnings.clear();
        nonVisualWarnings.clear();
        feedbackQueue.clear();
    }

    /**
     * Starts only the head; when the queue is empty, nothing plays until the next addition.
     */
    private void startNextFeedback() {
        if (feedbackQueue.isEmpty()) return;

        WarningModel warningModel = feedbackQueue.get(0);
        feedbackHelper.setFeedback(warningModel.audioWarning, warningModel.vibrationType);
    }

    /**
     * Skips models without feedback and ids already queued. It plays at once only when the helper
     * is idle; otherwise the model waits for onFeedbackComplete.
     */
    private void addFeedbackToQueue(@NonNull WarningModel warningModel) {
        if (!warningModel.isFeedbackAvailable()) return;

        if (isFeedbackInQueue(warningModel.warningId)) return;

        feedbackQueue.add(warningModel);

        if (feedbackHelper.isInFeedback()) return;

        startNextFeedback();
    }

    /**
     * Matches by id. If the removed model was the head, its playback is stopped and the next one
     * starts. A model further back is simply dropped.
     */
    private void removeFeedbackFromQueue(@NonNull WarningModel warningModel) {
        if (feedbackQueue.isEmpty()) return;

        for (int i = 0; i < feedbackQueue.size(); i++) {
            if (feedbackQueue.get(i).warningId != warningModel.warningId) continue;

            feedbackQueue.remove(i);

            if (i == 0) {
                feedbackHelper.stopFeedback();
                startNextFeedback();
            }
            break;
        }
    }

    /**
     * Keeps the queue position and does not restart playback, even when the replaced model is the
     * head.
     */
    private void updateFeedbackInQueue(@NonNull WarningModel warningModel) {
        if (feedbackQueue.isEmpty()) return;

        for (int i = 0; i < feedbackQueue.size(); i++) {
            if (feedbackQueue.get(i).warningId == warningModel.warningId) {
                feedbackQueue.set(i, warningModel);
                break;
            }
        }
    }

    /**
     * Runs from the delayed repeat. It re-queues feedback only if a warning with that id is still
     * in its list, so removed or dismissed warnings stop repeating.
     */
    private void addRecurringFeedbackForId(@WarningModel.WarningId int warningId, boolean isVisual) {
        List<WarningModel> listWithWarnings = getListWithWarnings(isVisual);
        if (listWithWarnings == null || listWithWarnings.isEmpty()) return;

        for (WarningModel warningModel : listWithWarnings) {
            if (warningModel.warningId == warningId) {
                addFeedbackToQueue(warningModel);
                break;
            }
        }
    }

    private boolean isFeedbackInQueue(@WarningModel.WarningId int warningId) {
        boolean isInQueue = false;
        for (WarningModel warningModel : feedbackQueue) {
            if (warningModel.warningId == warningId) {
                isInQueue = true;
                break;
            }
        }
        return isInQueue;
    }

    /**
     * Returns the first index whose id the predicate accepts, or -1 when none does.
     */
    private int getPositionOfTypeInList(@NonNull List<WarningModel> warningList,
                                        @NonNull WarningType warningType) {
        for (int i = 0; i < warningList.size(); i++) {
            if (warningType.isWarningType(warningList.get(i).warningId)) {
                return i;
            }
        }
        return -1;
    }

    private List<WarningModel> getListWithWarnings(boolean isVisual) {
        return isVisual ? currentWarnings : nonVisualWarnings;
    }

    /**
     * Handles three cases: no entry of this type (append), another id of the same type (swap in
     * place and restart feedback), or the same id (replace only if its content changed).
     */
    private void handleWarningAddition(@NonNull WarningModel warningModel,
                                       @NonNull WarningType warningType, boolean isVisual) {
        List<WarningModel> listWithWarnings = getListWithWarnings(isVisual);

        int position = getPositionOfTypeInList(listWithWarnings, warningType);
        if (position == -1) {
            handleWarningNotInList(listWithWarnings, warningModel, isVisual);
            return;
        }

        WarningModel warningInList = listWithWarnings.get(position);
        // Replacing by position keeps the row in place, so the adapter gets a change rather than a
        // remove and insert.
        if (warningInList.warningId != warningModel.warningId) {
            listWithWarnings.set(position, warningModel);
            removeFeedbackFromQueue(warningInList);
            addFeedbackToQueue(warningModel);
            if (isVisual && warningDisplayAdapter != null) {
                warningDisplayAdapter.notifyItemChanged(position);
            }
            return;
        }

        // A stored null message or null audio counts as unchanged. For example, stored message "A"
        // and new "B" leads to replacement, while a stored null message with any new one returns
        // here when the audio also matches.
        if ((warningInList.message == null || warningInList.message.equals(warningModel.message))
                && (warningInList.audioWarning == null || warningInList.audioWarning.equals(warningModel.audioWarning))) {
            return;
        }

        listWithWarnings.set(position, warningModel);
        updateFeedbackInQueue(warningModel);
        if (isVisual && warningDisplayAdapter != null) {
            // Passing a payload lets the adapter do a partial rebind of the row rather than a full
            // one.
            warningDisplayAdapter.notifyItemChanged(position, false);
        }
    }

    /**
     * Only visual warnings are suppressed by dismissal. The model is appended, so its index equals
     * getItemCount() - 1 after the add.
     */
    private void handleWarningNotInList(List<WarningModel> warningList,
                                        @NonNull WarningModel warningModel, boolean isVisual) {
        if (isVisual) {
            for (WarningModel dismissedModel : dismissedWarnings) {
                if (warningModel.warningId == dismissedModel.warningId) {
                    return;
                }
            }
        }

        warningList.add(warningModel);
        addFeedbackToQueue(warningModel);
        if (isVisual && warningDisplayAdapter != null) {
            warningDisplayAdapter.notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Removes the first entry of the type and its queued feedback. For the visual list it also
     * drops a matching dismissal, so the next warning of that type is shown again.
     */
    private void handleWarningRemoval(@NonNull WarningType warningType, boolean isVisual) {
        List<WarningModel> listWithWarnings = getListWithWarnings(isVisual);

        int position = getPositionOfTypeInList(listWithWarnings, warningType);
        if (position != -1) {
            removeFeedbackFromQueue(listWithWarnings.remove(position));
            if (isVisual && warningDisplayAdapter != null) {
                warningDisplayAdapter.notifyItemRemoved(position);
            }
        }

        if (!isVisual) return;

        position = getPositionOfTypeInList(dismissedWarnings, warningType);
        if (position == -1) return;

        dismissedWarnings.remove(position);
    }

    /**
     * A null model means the factory found no current condition for the type.
     */
    private void handleWarning(@Nullable WarningModel warningModel, @NonNull WarningType warningType, boolean isVisual) {
        if (warningModel != null) {
            handleWarningAddition(warningModel, warningType, isVisual);
        } else if (!warningType.isWarningType(3003)) {
            // warnings of the type that includes id 3003 are not removed by a missing model
            handleWarningRemoval(warningType, isVisual);
        }
    }

    /**
     * A null model or one that still allows take-off leaves take-off allowed for the drone
     * battery.
     */
    private void handleSnapBatteryWarning(int batteryLevel) {
        WarningModel warningModel = WarningFactory.getSnapBatteryWarningModel(context, flightMode,
                batteryLevel, snapProxy.isFlying());
        handleWarning(warningModel, snapBatteryType, true);
        isSnapBatterySufficientForTakeOff = warningModel == null || !warningModel.isInsufficientBatteryForTakeOff();
        postAllowTakeOffEvent();
    }

    /**
     * Shown visually on the ground and as feedback only in flight. First it removes the entry from
     * the list not used this time, so the entry moves lists when flight state changes; in flight
     * this also clears a dismissal of the visual entry.
     */
    private void handlePhoneBatteryWarning(int batteryLevel) {
        WarningModel warningModel = WarningFactory.getPhoneBatteryWarningModel(context, flightMode,
                batteryLevel, snapProxy.isFlying());
        handleWarningRemoval(phoneBatteryType, snapProxy.isFlying());
        handleWarning(warningModel, phoneBatteryType, !snapProxy.isFlying());
        isPhoneBatterySufficientForTakeOff = warningModel == null || !warningModel.isInsufficientBatteryForTakeOff();
        postAllowTakeOffEvent();
    }

    /**
     * Wi-Fi warnings are always non-visual.
     */
    private void handleWiFiWarning() {
        WarningModel warningModel = WarningFactory.getWiFiWarningModel(context, flightMode, snapProxy);
        handleWarning(warningModel, wiFiModelType, false);
    }

    private void handleGPSWarning() {
        WarningModel warningModel = WarningFactory.getGPSWarningModel(context, flightMode, snapProxy, hadGPSLock);
        handleWarning(warningModel, gpsModelType, true);
    }

    /**
     * Recomputes the limit state from distance and the previous state, then asks the factory for a
     * model given flight and control mode.
     */
    private void handleGeoFenceWarning(float distanceToUser) {
        isAtGeoFenceLimit = WarningHelper.isAtGeoFenceLimit(context, distanceToUser, isAtGeoFenceLimit);
        WarningModel warningModel = WarningFactory.getGeoFenceLimitModel(context,
                isAtGeoFenceLimit, snapProxy.isFlying(), snapProxy.getCurrentControlMode());
        handleWarning(warningModel, geoFenceType, true);
    }

    /**
     * Uses gpsModelType, so this result shares one slot with the GPS warning. A model replaces the
     * GPS-type entry, and a null model removes it unless that type includes id 3003. It runs after
     * handleGPSWarning in both initialiseWarnings and the arming handler.
     */
    private void handleTooCloseForTracking(float distanceToUser) {
        isTooCloseForTracking = WarningHelper.tooCloseForTracking(context, distanceToUser);
        WarningModel warningModel = WarningFactory.getTooCloseForTrackingModel(context,
                isTooCloseForTracking, snapProxy.isFlying(), flightMode);
        handleWarning(warningModel, gpsModelType, true);
    }

    /**
     * Same pattern as the geo fence check, with altitude.
     */
    private void handleMaxAltitudeLimitWarning(float mAltitude) {
        isAtAltitudeLimit = WarningHelper.isAtAltitudeLimit(context, mAltitude, isAtAltitudeLimit);
        WarningModel warningModel = WarningFactory.getAltitudeLimitModel(context, isAtAltitudeLimit,
                snapProxy.isFlying(), snapProxy.getCurrentControlMode());
        handleWarning(warningModel, altitudeType, true);
    }

    /**
     * The take-off event reads interference from snapProxy directly, not from the model.
     */
    private void handleMagneticInterferenceWarning() {
        WarningModel warningModel = WarningFactory.getSnapMagneticInterferenceModel(context,
                snapProxy);
        handleWarning(warningModel, snapMagneticInterferenceType, true);
        postAllowTakeOffEvent();
    }

    private void handlePhoneMagneticInterferenceWarning() {
        WarningModel warningModel = WarningFactory.getPhoneMagneticInterferenceModel(context,
                snapProxy);
        handleWarning(warningModel, phoneMagneticInterferenceType, true);
        postAllowTakeOffEvent();
    }

    /**
     * Adds warnings supplied from outside by id rather than by type, and queues no feedback. Ids
     * already shown are ignored. A dismissed id is un-dismissed and shown again.
     */
    private synchronized void handleWarningEvent(@NonNull WarningModel warningModel) {
        for (WarningModel model : currentWarnings) {
            if (model.warningId == warningModel.warningId) {
                return;
            }
        }

        for (WarningModel model : dismissedWarnings) {
            if (model.warningId == warningModel.warningId) {
                dismissedWarnings.remove(model);
                break;
            }
        }

        // warning 9001 goes to the top of the list, all others to the end
        int position = currentWarnings.size();
        if (warningModel.warningId == 9001) {
            position = 0;
        }

        currentWarnings.add(position, warningModel);
        if (warningDisplayAdapter != null) {
            warningDisplayAdapter.notifyItemInserted(position);
        }
    }

    /**
     * Evaluates each check from current snapProxy and phone data. It is used on start and on
     * flight mode change.
     */
    private void initialiseWarnings() {
        handleSnapBatteryWarning(snapProxy.getBatteryLevel());
        handlePhoneBatteryWarning(DeviceData.getInstance()
                .getBatteryLevel(context));
        handleWiFiWarning();
        handleGPSWarning();
        handleGeoFenceWarning(snapProxy.getDistanceToUser());
        handleTooCloseForTracking(snapProxy.getDistanceToUser());
        handleMaxAltitudeLimitWarning(snapProxy.getAltitude());
        handleMagneticInterferenceWarning();
        handlePhoneMagneticInterferenceWarning();
    }

    /**
     * Take-off is allowed only when both batteries suffice and neither the drone nor the phone
     * reports magnetic interference.
     */
    private void postAllowTakeOffEvent() {
        SnapEventBus.getInstance().post(new AllowTakeOffStateChangeEvent(
                isSnapBatterySufficientForTakeOff &&
                        isPhoneBatterySufficientForTakeOff &&
                        !snapProxy.hasMagneticInterference() &&
                        !snapProxy.phoneHasMagneticInterference()));
    }

    /**
     * The head of the queue is the feedback that just finished. With repeatTime 5, the repeat is
     * posted 5 × 1000 = 5000 ms later, and it re-queues only if the warning still exists then. The
     * next queued feedback starts immediately.
     */
    @Override
    public void onFeedbackComplete() {
        WarningModel warningModel = feedbackQueue.remove(0);
        if (warningModel.shouldRepeat()) {
            final int warningId = warningModel.warningId;
            final boolean isVisual = warningModel.isVisual();
            mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addRecurringFeedbackForId(warningId, isVisual);
                }
            }, warningModel.repeatTime * 1000);
        }
        startNextFeedback();
    }

    /**
     * The adapter reads the visual list directly, so its indices match those used in the
     * notifications.
     */
    @Override
    public int getItemCount() {
        return currentWarnings.size();
    }

    @Override
    public WarningModel getItemAtPos(int mPos) {
        return currentWarnings.get(mPos);
    }

    /**
     * Checks the types in a fixed order, and the first match wins. Unknown ids are logged and give
     * null.
     */
    @Nullable
    private WarningType getWarningTypeForId(@WarningModel.WarningId int warningId) {
        if (snapBatteryType.isWarningType(warningId)) {
            return snapBatteryType;
        } else if (phoneBatteryType.isWarningType(warningId)) {
            return phoneBatteryType;
        } else if (gpsModelType.isWarningType(warningId)) {
            return gpsModelType;
        } else if (wiFiModelType.isWarningType(warningId)) {
            return wiFiModelType;
        } else if (cameraType.isWarningType(warningId)) {
            return cameraType;
        } else if (geoFenceType.isWarningType(warningId)) {
            return geoFenceType;
        } else if (altitudeType.isWarningType(warningId)) {
            return altitudeType;
        } else if (snapMagneticInterferenceType.isWarningType(warningId)) {
            return snapMagneticInterferenceType;
        } else if (phoneMagneticInterferenceType.isWarningType(warningId)) {
            return phoneMagneticInterferenceType;
        } else {
            Log.e(TAG, "Cannot find a Warning Type for id: " + warningId);
            return null;
        }
    }

    /**
     * Moves the first visual warning with this id to the dismissed list, stops its feedback and
     * removes its row. If no warning has this id, nothing is recorded. Dismissing 3003 also tells
     * DroneController to stop showing its GPS warning.
     */
    private void dismissWarningWithId(@WarningModel.WarningId int warningId) {
        for (int i = 0; i < currentWarnings.size(); i++) {
            WarningModel warningModel = currentWarnings.get(i);
            if (warningModel.warningId != warningId) continue;

            dismissedWarnings.add(warningModel);
            currentWarnings.remove(i);
            removeFeedbackFromQueue(warningModel);
            if (warningDisplayAdapter != null) {
                warningDisplayAdapter.notifyItemRemoved(i);
            }
            if (warningId == 3003) {
                DroneController.getInstance().shouldShowGPSWarning(false);
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull WarningDismissEvent warningDismissEvent) {
        dismissWarningWithId(warningDismissEvent.warningId);
    }

    /**
     * Re-evaluates Wi-Fi first. On disconnect, it removes every visual warning whose id maps to a
     * type, iterating a copy because removal changes currentWarnings. Removal by type also clears
     * dismissals; ids without a type stay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull SnapConnectivityChangeEvent wifiLevelChange) {
        handleWiFiWarning();
        if (wifiLevelChange.isConnected) return;

        List<WarningModel> warningsToRemove = new ArrayList<>();
        warningsToRemove.addAll(currentWarnings);
        for (WarningModel warningModel : warningsToRemove) {
            WarningType warningType = getWarningTypeForId(warningModel.warningId);
            if (warningType != null) {
                handleWarningRemoval(warningType, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull BatteryEvent batteryEvent) {
        handleSnapBatteryWarning(batteryEvent.batteryLevel);
    }

    /**
     * Sticky, so the last posted phone battery event is delivered on registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(@NonNull PhoneBatteryEvent batteryEvent) {
        handlePhoneBatteryWarning(batteryEvent.batteryPercent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull GPSAccuracyUpdateEvent gpsAccuracyUpdate) {
        handleGPSWarning();
    }

    /**
     * This handler only ever sets the flag to true; arming is where it can become false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull GPSStateChangeEvent gpsStateChangeEvent) {
        if (SnapUtils.isGPSSufficientForCurrentGPSMode(context, snapProxy)) {
            hadGPSLock = true;
        }
    }

    /**
     * Arming resets hadGPSLock to the current GPS state, then re-runs every check except phone
     * battery and Wi-Fi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull DroneArmedStateChangeEvent droneArmedStateChangeEvent) {
        if (droneArmedStateChangeEvent.isArmed) {
            hadGPSLock = SnapUtils.isGPSSufficientForCurrentGPSMode(context, snapProxy);
        }
        handleSnapBatteryWarning(snapProxy.getBatteryLevel());
        handleGPSWarning();
        handleGeoFenceWarning(snapProxy.getDistanceToUser());
        handleTooCloseForTracking(snapProxy.getDistanceToUser());
        handleMaxAltitudeLimitWarning(snapProxy.getAltitude());
        handleMagneticInterferenceWarning();
        handlePhoneMagneticInterferenceWarning();
    }

    /**
     * With interference, removing the type first also drops its queued feedback, so re-adding
     * queues the feedback again from the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull MagneticInterferenceEvent magneticInterferenceEvent) {
        if (magneticInterferenceEvent.hasMagneticInterference) {
            handleWarningRemoval(snapMagneticInterferenceType, true);
            handleMagneticInterferenceWarning();
        } else {
            // Dismissing puts 9004 into dismissedWarnings. A later interference event removes the
            // type first, which clears the dismissal so the warning is shown again.
            dismissWarningWithId(9004);
            postAllowTakeOffEvent();
        }
    }

    /**
     * Same flow as the drone interference handler, for the phone and id 9005.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull PhoneMagneticInterferenceEvent magneticInterferenceEvent) {
        if (magneticInterferenceEvent.phoneHasMagneticInterference) {
            handleWarningRemoval(phoneMagneticInterferenceType, true);
            handlePhoneMagneticInterferenceWarning();
        } else {
            dismissWarningWithId(9005);
            postAllowTakeOffEvent();
        }
    }

    /**
     * Both distance checks run on each radar update, and tracking runs second, so it decides the
     * shared GPS-type slot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull RadarEvent radarEvent) {
        handleGeoFenceWarning(radarEvent.distanceToUser);
        handleTooCloseForTracking(radarEvent.distanceToUser);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull PositionEvent posEvent) {
        // Uses the relative altitude from the position event.
        handleMaxAltitudeLimitWarning(posEvent.relativeAltitude);
    }

    /**
     * Clears any camera-type warning first, so after this event only an SD-card-full warning can
     * be present for that type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull CameraErrorEvent event) {
        handleWarningRemoval(cameraType, true);
        if (WarningHelper.isSdCardFullError(event.errorCode)) {
            handleWarningAddition(WarningFactory.getSdCardFullModel(context), cameraType, true);
        }
    }

    /**
     * Shown through handleWarningEvent, so no feedback plays. Clearing dismisses 5003, and a later
     * high reading un-dismisses it in handleWarningEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull CameraTemperatureEvent event) {
        if (event.isTemperatureHigh) {
            handleWarningEvent(WarningFactory.getCameraTemperatureTooHighModel(context));
        } else {
            dismissWarningWithId(5003);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ShowWarningEvent event) {
        handleWarningEvent(event.warningModel);
    }

    /**
     * Removal goes through dismissal, so the id is recorded as dismissed and handleWarning will
     * not re-add it until its type is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull RemoveWarningEvent event) {
        dismissWarningWithId(event.warningModel.warningId);
    }

    /**
     * Predicate that groups warning ids into one category, so each list holds one replaceable
     * entry per category when updated through handleWarning.
     */
    private interface WarningType {
        boolean isWarningType(@WarningModel.WarningId int warningId);
    }

    /**
     * Each implementation delegates to the matching WarningHelper test and holds no state.
     */
    private class SnapBatteryType implements WarningType {
        @Override
        public boolean isWarningType(@WarningModel.WarningId int warningId) {
            return WarningHelper.isSnapBatteryType(warningId);
        }
    }

    private class PhoneBatteryType implements WarningType {
        @Override
        public boolean isWarningType(@WarningModel.WarningId int warningId) {
            return WarningHelper.isPhoneBatteryType(warningId);
        }
    }

    private class WiFiType implements WarningType {
        @Override
        public boolean isWarningType(@WarningModel.WarningId int warningId) {
            return WarningHelper.isWiFiType(warningId);
        }
    }

    private class GPSType implements WarningType {
        @Override
        public boolean isWarningType(@WarningModel.WarningId int warningId) {
            return WarningHelper.isGPSType(warningId);
        }
    }

    private class CameraType implements WarningType {
        @Override
        public boolean isWarningType(@WarningModel.WarningId int warningId) {
            return WarningHelper.isCameraType(warningId);
        }
    }

    private class GeoFenceType implements WarningType {
        @Override
        public boolean isWarningType(@WarningModel.WarningId int warningId) {
            return WarningHelper.isGeoFenceType(warningId);
        }
    }

    private class AltitudeType implements WarningType {
        @Override
        public boolean isWarningType(@WarningModel.WarningId int warningId) {
            return WarningHelper.isAltitudeType(warningId);
        }
    }

    private class SnapMagneticInterferenceType implements WarningType {
        @Override
        public boolean isWarningType(@WarningModel.WarningId int warningId) {
            return WarningHelper.isSnapMagneticInterferenceType(warningId);
        }
    }

    /**
     * Matches the phone interference ids, kept separate from the drone interference type so each
     * has its own slot.
     */
    private class PhoneMagneticInterferenceType implements WarningType {
        @Override
        public boolean isWarningType(@WarningModel.WarningId int warningId) {
            return WarningHelper.isPhoneMagneticInterferenceType(warningId);
        }
    }
}
