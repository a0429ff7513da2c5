// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * MISSION_ACK (id 47), fields in MAVLink v1 wire order.
 */
public class msg_mission_ack extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MISSION_ACK = 47;
    public static final int MAVLINK_MSG_LENGTH = 3;
    public static final int MAVLINK_CRC_EXTRA = 153;

    public short target_system;
    public short target_component;
    public short type;

    public msg_mission_ack() {
        msgid = MAVLINK_MSG_ID_MISSION_ACK;
    }

    public msg_mission_ack(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_MISSION_ACK;
        packet.payload.put(target_system, 1);
        packet.payload.put(target_component, 1);
        packet.payload.put(type, 1);
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        target_system = (short) payload.get(1);
        target_component = (short) payload.get(1);
        type = (short) payload.get(1);
    }
}
