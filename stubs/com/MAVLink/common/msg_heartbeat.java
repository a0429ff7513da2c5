// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * HEARTBEAT (id 0), fields in MAVLink v1 wire order.
 */
public class msg_heartbeat extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_HEARTBEAT = 0;
    public static final int MAVLINK_MSG_LENGTH = 9;
    public static final int MAVLINK_CRC_EXTRA = 50;

    public long custom_mode;
    public short type;
    public short autopilot;
    public short base_mode;
    public short system_status;
    public short mavlink_version;

    public msg_heartbeat() {
        msgid = MAVLINK_MSG_ID_HEARTBEAT;
    }

    public msg_heartbeat(MAVLinkPacket packet) {
        this();
        sysid = packet.sysid;
        compid = packet.compid;
        unpack(packet.payload);
    }

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_HEARTBEAT;
        packet.payload.put(custom_mode, 4);
        packet.payload.put(type, 1);
        packet.payload.put(autopilot, 1);
        packet.payload.put(base_mode, 1);
        packet.payload.put(system_status, 1);
        packet.payload.put(mavlink_version, 1);
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        custom_mode = payload.get(4);
        type = (short) payload.get(1);
        autopilot = (short) payload.get(1);
        base_mode = (short) payload.get(1);
        system_status = (short) payload.get(1);
        mavlink_version = (short) payload.get(1);
    }
}
