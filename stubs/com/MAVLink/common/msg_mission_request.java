// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * MISSION_REQUEST (id 40), fields in MAVLink v1 wire order.
 */
public class msg_mission_request extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MISSION_REQUEST = 40;
    public static final int MAVLINK_MSG_LENGTH = 4;
    public static final int MAVLINK_CRC_EXTRA = 230;

    public int seq;
    public short target_system;
    public short target_component;

    public msg_mission_request() {
        msgid = MAVLINK_MSG_ID_MISSION_REQUEST;
    }

    public msg_mission_request(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_MISSION_REQUEST;
        packet.payload.put(seq, 2);
        packet.payload.put(target_system, 1);
        packet.payload.put(target_component, 1);
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        seq = (int) payload.get(2);
        target_system = (short) payload.get(1);
        target_component = (short) payload.get(1);
    }
}
