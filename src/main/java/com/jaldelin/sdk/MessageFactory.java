/*
 * Builds MAVLink messages for the vehicle: land, phone vector, auto yaw/gimbal, mission start, and
 * the mission upload set of clear, count and items. Each method allocates a fresh message and
 * fills its header and target fields, then sends nothing itself. The command builders take a
 * zero-based systemIndex, set sysid to systemIndex + 1 and target systemIndex. The mission
 * builders take explicit sysid and target values instead.
 */
package com.jaldelin.sdk;

import android.support.annotation.NonNull;

import com.MAVLink.common.msg_command_long;
import com.MAVLink.common.msg_mission_clear_all;
import com.MAVLink.common.msg_mission_count;
import com.MAVLink.common.msg_mission_item;
import com.MAVLink.enums.MAV_CMD;
import com.MAVLink.enums.MAV_FRAME;
import com.jaldelin.sdk.models.WayPoint;

public class MessageFactory {

    /**
     * Sends to component 0 rather than compid. Example: systemIndex 0 gives sysid 1 and
     * target_system 0. param1 is 1 when autoLandStatus is true, otherwise 0.
     */
    @NonNull
    public static msg_command_long getLandMessage(int systemIndex, int compid,boolean autoLandStatus) {
        msg_command_long retVal = new msg_command_long();
        retVal.sysid = systemIndex + 1;
        retVal.compid = compid;
        retVal.target_system = (short)systemIndex;
        retVal.target_component = 0;
        retVal.command = 185; // land command
        retVal.param1 = autoLandStatus ? 1 : 0;
        return retVal;
    }

    /**
     * The three velocities go unchanged into param1 to param3, and bootstrap becomes 1 or 0 in
     * param4. The other params keep the message's default values.
     */
    @NonNull
    public static msg_command_long getPhoneVectorMessage(int systemIndex, int compid,
                                                      float velocityX, float velocityY, float velocityZ, boolean bootstrap) {
        msg_command_long retVal = new msg_command_long();

        retVal.sysid = systemIndex + 1;
        retVal.compid = compid;
        retVal.target_system = (short)systemIndex;
        retVal.target_component = (short)compid;
        retVal.command = 420; // phone vector command
        retVal.confirmation = 1;      //defines if the message should be verified - True=1=ACK required. False=0=no ACK
        retVal.param1 = velocityX;
        retVal.param2 = velocityY;
        retVal.param3 = velocityZ;
        retVal.param4 = bootstrap ? 1 : 0;

        return retVal;
    }

    /**
     * Each flag is encoded as 1 or 0 in param1 and param2, and confirmation asks for an
     * acknowledgement.
     */
    @NonNull
    public static msg_command_long getAutoYawGimbalMessage(int systemIndex, int compid,
                                                    boolean autoYawEnable, boolean autoGimbalEnable) {
        msg_command_long retVal = new msg_command_long();

        retVal.sysid = systemIndex + 1;
        retVal.compid = compid;
        retVal.target_system = (short)systemIndex;
        retVal.target_component = (short)compid;
        retVal.command = 421; // auto yaw / gimbal command
        retVal.confirmation = 1;      //defines if the message should be verified - True=1=ACK required. False=0=no ACK
        retVal.param1 = autoYawEnable ? 1 : 0;
        retVal.param2 = autoGimbalEnable ? 1 : 0;

        return retVal;
    }

    /**
     * Unlike the other builders, sysid is used both as the sender id and as the target system.
     */
    @NonNull
    public static msg_mission_count getMissionCountMessage(int sysid, int compid, int waypointCount) {
        msg_mission_count countMsg = new msg_mission_count();

        countMsg.sysid = sysid;
        countMsg.compid = compid;
        countMsg.target_system = (short)sysid;
        countMsg.target_component = (short)compid;
        countMsg.count = waypointCount;

        return countMsg;
    }

    /**
     * Only the item with sequence 0 is flagged current. The frame is fixed to global with altitude
     * relative to home, so wp.altitude is read as relative height.
     */
    @NonNull
    public static msg_mission_item getWaypointMessage(int sysid, int compid, int targetSystem, int targetComponent, @NonNull WayPoint wp) {
        msg_mission_item waypointMessage = new msg_mission_item();

        waypointMessage.sysid = sysid;
        waypointMessage.compid = compid;
        waypointMessage.target_system = (short)targetSystem;
        waypointMessage.target_component = (short)targetComponent;
        waypointMessage.seq = wp.getSequence();
        waypointMessage.frame = MAV_FRAME.MAV_FRAME_GLOBAL_RELATIVE_ALT;
        waypointMessage.command = wp.command;
        waypointMessage.current = (wp.getSequence() == 0) ? (short)1 : 0;
        waypointMessage.autocontinue = 1;   //auto-continue to next wp (1 or 0)
        // Narrowing to float keeps about seven significant digits, so a latitude such as
        // 47.1234567 may lose its last digits.
        waypointMessage.x = (float)wp.latitude; //latitude
        waypointMessage.y = (float)wp.longitude; //longitude
        waypointMessage.z = (float)wp.altitude; //altitude

        //command-dependent params
        waypointMessage.param1 = wp.holdTime;  // Hold time in decimal seconds. (ignored by fixed wing, time to stay at waypoint for rotary wing)
        waypointMessage.param2 = wp.acceptanceRadius;  // Acceptance radius in meters (if the sphere with this radius is hit, the waypoint counts as reached)
        waypointMessage.param3 = wp.loiterRadius;  // Determines orbit around the loiter point. If positive loiter clockwise, else counter-clockwise
        waypointMessage.param4 = wp.yaw;  // Desired yaw angle at waypoint (rotary wing). NaN for unchanged

        return waypointMessage;
    }

    @NonNull
    public static msg_mission_clear_all getClearMissionMessage(int sysid, int compid, int targetSystem, int targetComponent) {
        msg_mission_clear_all clearMessage = new msg_mission_clear_all();

        clearMessage.sysid = sysid;
        clearMessage.compid = compid;
        clearMessage.target_system = (short)targetSystem;
        clearMessage.target_component = (short)targetComponent;

        return clearMessage;
    }

    /**
     * param1 and param2 are the first and last mission item indexes. Example: 5 waypoints give the
     * range 0..4, and a count of 0 gives -1. confirmation is 0, so no acknowledgement is
     * requested.
     */
    @NonNull
    public static msg_command_long sendStartMissionCommand(int systemIndex, int compid, int wayPointCount) {
        msg_command_long retVal = new msg_command_long();
        retVal.sysid = systemIndex + 1;
        retVal.compid = compid;
        retVal.target_system = (short)systemIndex;
        retVal.target_component = (short)compid;
        retVal.command = MAV_CMD.MAV_CMD_MISSION_START;
        retVal.confirmation = 0;
        retVal.param1 = 0;
        retVal.param2 = wayPointCount - 1;
        retVal.param3 = 0;
        retVal.param4 = 0;
        retVal.param5 = 0;
        retVal.param6 = 0;
        retVal.param7 = 0;
        return retVal;
    }
}
