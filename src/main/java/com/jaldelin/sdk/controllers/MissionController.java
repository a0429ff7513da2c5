package com.jaldelin.sdk.controllers;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.common.msg_mission_ack;
import com.MAVLink.common.msg_mission_current;
import com.MAVLink.common.msg_mission_item_reached;
import com.MAVLink.common.msg_mission_request;
import com.MAVLink.enums.MAV_MISSION_RESULT;
import com.jaldelin.sdk.MessageFactory;
import com.jaldelin.sdk.mission.Mission;
import com.jaldelin.sdk.models.WayPoint;
import com.jaldelin.snap.developer.logs.DroneMessageLoggingManager;
import com.jaldelin.snap.events.MissionStatusEvent;
import com.jaldelin.snap.events.SnapEventBus;

/**
 * Uploads one mission over MAVLink: send the item count, answer each item request, start on an
 * ACCEPTED ack; progress goes out as MissionStatusEvent.
 */
public class MissionController {

    private static final String TAG = "MissionController";

    private static final int MISSION_COUNT_RESEND_LIMIT = 7;
    private static final int MISSION_COUNT_RESEND_INTERVAL_LENGTH = 1000;

    @NonNull
    private MAVLinkMessageHandler messageHandler;

    @Nullable
    private Mission currentMission;

    /**
     * Index last reported by MISSION_CURRENT; -1 before any report.
     */
    private int currentWaypointIndex =  -1;
    private MAVLinkMessage lastMessage;

    /**
     * Handler() binds to the constructing thread's looper, so the controller must be created on a
     * looper thread.
     */
    private Handler missionCountTimerHandler = new Handler();
    /**
     * Counts the tick, then resends; sendMissionCount schedules the next tick before sending.
     */
    private Runnable missionCountTimerRunnable = new Runnable() {
        @Override
        public void run() {
            missionCountTimerInterval++;
            sendMissionCount();
        }
    };
    /**
     * Number of resend ticks since the last reset; compared to MISSION_COUNT_RESEND_LIMIT.
     */
    private int missionCountTimerInterval;

    public MissionController(@NonNull MAVLinkMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /**
     * Starts  the provided mission. Only one mission can be executed at a time.
     *
     * @param mission mission to start executing
     */
    public void startMission(@NonNull Mission mission) {
        // A mission stays current after completion too; only cancelMission clears it, including on
        // resend timeout, so a new start is refused until then.
        if (currentMission != null) {
            Log.e(TAG, "startMission: Already executing a mission");
            return;
        }
        currentMission = mission;
        // -1 so the first MISSION_CURRENT, seq 0, counts as a change.
        currentWaypointIndex = -1;
        missionCountTimerInterval = 0;

        sendMissionCount();

        postMissionStatusEvent("Mission started");
    }

    /**
     * Cancels the current mission
     */
    public void cancelMission() {
        if (currentMission == null || messageHandler == null) {
            Log.e(TAG, "cancelMission: Cannot cancel, no ongoing mission or message handler");
            return;
        }

        // Cleared first so late drone messages are dropped by handleMavlinkMessage.
        currentMission = null;
        cancelMissionCountTimer();

        // The target is the drone itself; any exception is only logged.
        try {
            sendMessage(MessageFactory.getClearMissionMessage(messageHandler.getSystemId(),
                    messageHandler.getComponentId(),
                    messageHandler.getSystemId(),
                    messageHandler.getComponentId()));
        } catch (Exception e) {
            DroneMessageLoggingManager.getInstance().writeFormattedMessage("Cancel mission Exception thrown: " + e.getLocalizedMessage());
        }
    }

    /**
     * @return current mission
     */
    @Nullable
    public Mission getCurrentMission() {
        return currentMission;
    }

    /**
     * Entry point for handling received MAVLink messages
     *
     * @param message received mavlink message
     */
    public void handleMavlinkMessage(@NonNull MAVLinkMessage message) {
        // Messages arriving with no mission are dropped; unlisted msgids fall through the switch
        // unhandled.
        if (currentMission == null) {
            Log.e(TAG, "No ongoing mission. Cannot handle message: " + message.msgid);
            return;
        }

        switch (message.msgid) {
            case msg_mission_request.MAVLINK_MSG_ID_MISSION_REQUEST:
                Log.i(TAG, "Received Mission MSG: Request");
                // A request proves the count arrived, so resending stops and the counter resets.
                cancelMissionCountTimer();
                handleWaypointRequest((msg_mission_request) message);
                break;
            case msg_mission_current.MAVLINK_MSG_ID_MISSION_CURRENT:
                Log.i(TAG, "Received Mission MSG: Current");
                handleWaypointStart((msg_mission_current) message);
                break;
            case msg_mission_ack.MAVLINK_MSG_ID_MISSION_ACK:
                Log.i(TAG, "Received Mission MSG: ACK");
                handleMissionAck((msg_mission_ack) message);
                break;
            case msg_mission_item_reached.MAVLINK_MSG_ID_MISSION_ITEM_REACHED:
                Log.i(TAG, "Received Mission MSG: Reached");
                handleWaypointCompleted((msg_mission_item_reached) message);
                break;
        }
    }

    /**
     * Completes Waypoint request by waypoint sequence number
     *
     * @param waypointRequest request with waypoint sequence number
     */
    private void handleWaypointRequest(@NonNull msg_mission_request waypointRequest) {
        if (currentMission == null) {
            Log.e(TAG, "handleWaypointRequest: Cannot handle request, null mission");
            return;
        }

        int sequenceNumber = waypointRequest.seq;
        // Valid range is 0..count-1; with 3 waypoints, seq 3 is rejected.
        if (sequenceNumber < 0 || sequenceNumber > currentMission.getWaypointCount() - 1) {
            Log.e(TAG, "handleWaypointRequest: Invalid sequence number: " + sequenceNumber);
            return;
        }

        WayPoint waypoint = currentMission.getWaypointAtPosition(sequenceNumber);


        if (waypoint == null) {
            Log.e(TAG, "handleWaypointRequest: No waypoint found for sequence: " + sequenceNumber);
            return;
        }

        // Writes the requested seq into the mission's own waypoint before it is encoded.
        waypoint.setSequence(sequenceNumber);
        // Addressed back to the system and component that asked.
        sendMessage(MessageFactory.getWaypointMessage(messageHandler.getSystemId(),
                messageHandler.getComponentId(),
                waypointRequest.sysid,
                waypointRequest.compid,
                waypoint));
    }

    /**
     * Updates mission execution status with "Started waypoint" event
     *
     * @param missionCurrent current mission status message
     */
    private void handleWaypointStart(@NonNull msg_mission_current missionCurrent) {
        // Repeated reports of the same item produce one event.
        if (currentWaypointIndex == missionCurrent.seq) {
            return;
        }

        currentWaypointIndex = missionCurrent.seq;

        // Shown 1-based: seq 0 is "waypoint number: 1".
        postMissionStatusEvent("Started waypoint number: " + (currentWaypointIndex + 1));

    }

    /**
     * Posts the mission completed event once the last waypoint is reached
     *
     * @param waypointReached waypoint status message
     */
    private void handleWaypointCompleted(@NonNull msg_mission_item_reached waypointReached) {
        if (currentMission == null) {
            Log.e(TAG, "handleWaypointCompleted: Cannot handle completion, null mission");
            return;
        }

        // Last index is count-1; with 5 waypoints, seq 4 completes the mission.
        if (waypointReached.seq + 1 == currentMission.getWaypointCount()) {
            // 1002: mission completed status
            postMissionStatusEvent(1002, "Mission completed");
        }
    }

    /**
     * Handles message acknowledgement from the drone for the messages, pushed to the vehicle.
     * If the vehicle accepts the mission, the mission is started.
     * Otherwise, an error status event is published in the bus.
     *
     * @param missionAck acknowledge message
     */
    private void handleMissionAck(@NonNull msg_mission_ack missionAck) {
        if (missionAck.type == MAV_MISSION_RESULT.MAV_MISSION_ACCEPTED) {
            // The start command goes out before the 1001 event is posted.
            sendStartMissionCommand();
            // 1001: mission accepted status
            postMissionStatusEvent(1001, "Mission accepted");
            return;
        }

        // A rejection ends the upload: resending stops and the mission is no longer current.
        cancelMissionCountTimer();
        currentMission = null;

        String errorMessage = getMessageForAck(missionAck.type);

        // Unknown codes yield null, so no event is posted.
        if (errorMessage != null) {
            postMissionStatusEvent(errorMessage);
        }
    }

    /**
     * Sends the command to start the uploaded mission.
     */
    private void sendStartMissionCommand() {
        if (currentMission == null) {
            Log.e(TAG, "Cannot Start Mission, Current Mission is null");
            return;
        }

        Log.i(TAG, "Sending Start Mission Command");
        sendMessage(MessageFactory.sendStartMissionCommand(messageHandler.getSystemId(),
                messageHandler.getComponentId(),
                currentMission.getWaypointCount()));
    }

    /**
     * Sends total waypoint numbers to drone. this message will be repetitively sent
     * until request messages are arrived from the drone for the first waypoints of the mission.
     */
    private void sendMissionCount() {
        if (currentMission == null) {
            Log.e(TAG, "Cannot send mission count. Current mission is null");
            return;
        }

        Log.i(TAG, "CurrentMission Waypoint Count: " + currentMission.getWaypointCount());

        // Scheduled before sending; the catch cancels the mission if building or sending the count
        // fails.
        this.startMissionCountTimer();
        try {
        sendMessage(MessageFactory.getMissionCountMessage(messageHandler.getSystemId(),
                messageHandler.getComponentId(), currentMission.getWaypointCount()));
        }
        catch (Exception e) {
            DroneMessageLoggingManager.getInstance().writeFormattedMessage("Waypoint count exception message: " + e.getLocalizedMessage());
            this.cancelMission();
        }
    }

    /**
     * Schedules a resend of the mission count, or cancels the mission once the
     * resend limit is reached.
     */
    private void startMissionCountTimer () {
        // If we've been through the resend process 7 times with no
        // response, then cancel the mission and post an event to display an error dialog
        if (missionCountTimerInterval >= MISSION_COUNT_RESEND_LIMIT) {
            // With 1 s spacing: sends at 0..6 s, seven in all; the tick at 7 s reaches the limit
            // and cancels.
            this.cancelMission();
            cancelMissionCountTimer();
            // 1003: mission canceled status
            postMissionStatusEvent(1003, "Mission canceled");

            return;
        }

        missionCountTimerHandler.postDelayed(missionCountTimerRunnable, MISSION_COUNT_RESEND_INTERVAL_LENGTH);
    }

    /**
     * Stops the timer used to track the number of times that a mission count request was sent.
     */
    private void cancelMissionCountTimer () {
        // Also resets the count so a later resend cycle starts from zero.
        missionCountTimerHandler.removeCallbacks(missionCountTimerRunnable);
        missionCountTimerInterval = 0;
    }

    private void sendMessage(@NonNull MAVLinkMessage message) {
        // Recorded before sending; cancelMission reads its sysid and compid.
        lastMessage = message;
        messageHandler.sendMAVLinkMessage(message);
    }

    /**
     * Helper shortcut method to publish the mission execution status event
     * with a message
     *
     * @param messageText message text to publish in the event
     */
    private void postMissionStatusEvent(@NonNull String messageText) {
        // 1000: mission ongoing status
        postMissionStatusEvent(1000, messageText);
    }

    /**
     * Posts an event to the bus with the given status code and a message
     *
     * @param statusCode status code to be used in the publishing event
     * @param messageText message text to publish in the event
     */
    private void postMissionStatusEvent(int statusCode, @NonNull String messageText) {
        // Plain post, not sticky: only subscribers registered now receive it.
        SnapEventBus.getInstance().post(new MissionStatusEvent(statusCode, messageText));
    }

    /**
     * Helper method to the get message according to the code from the acknowledge message
     *
     * @param code code of the acknowledge message
     * @return corresponding message
     */
    @Nullable
    private String getMessageForAck(int code) {
        switch (code) {
            case MAV_MISSION_RESULT.MAV_MISSION_ACCEPTED:
                return null;
            case MAV_MISSION_RESULT.MAV_MISSION_ERROR:
                return "Mission was not accepted. Generic mission error.";
            case MAV_MISSION_RESULT.MAV_MISSION_UNSUPPORTED_FRAME:
                // Unsupported frame shares the generic error text.
                return "Mission was not accepted. Generic mission error.";
            case MAV_MISSION_RESULT.MAV_MISSION_UNSUPPORTED:
                return "Mission was not accepted. Missions unsupported.";
            case MAV_MISSION_RESULT.MAV_MISSION_NO_SPACE:
                return "Mission was not accepted. No space to store mission data.";
            case MAV_MISSION_RESULT.MAV_MISSION_INVALID:
                return "Mission was not accepted. One of the parameters has an invalid value.";
            case MAV_MISSION_RESULT.MAV_MISSION_INVALID_PARAM1:
                return "Mission was not accepted. param1 has an invalid value.";
            case MAV_MISSION_RESULT.MAV_MISSION_INVALID_PARAM2:
                return "Mission was not accepted. param2 has an invalid value.";
            case MAV_MISSION_RESULT.MAV_MISSION_INVALID_PARAM3:
                return "Mission was not accepted. param3 has an invalid value.";
            case MAV_MISSION_RESULT.MAV_MISSION_INVALID_PARAM4:
                return "Mission was not accepted. param4 has an invalid value.";
            case MAV_MISSION_RESULT.MAV_MISSION_INVALID_PARAM5_X:
                return "Mission was not accepted. param5 (x) has an invalid value.";
            case MAV_MISSION_RESULT.MAV_MISSION_INVALID_PARAM6_Y:
                return "Mission was not accepted. param6 (y) has an invalid value.";
            case MAV_MISSION_RESULT.MAV_MISSION_INVALID_PARAM7:
                return "Mission was not accepted. param7 has an invalid value.";
            case MAV_MISSION_RESULT.MAV_MISSION_INVALID_SEQUENCE:
                return "Mission was not accepted. Received waypoint out of sequence.";
            case MAV_MISSION_RESULT.MAV_MISSION_DENIED:
                return "Mission was not accepted. Not accepting any mission commands from this communication partner.";
            default:
                return null;
        }
    }
}
