// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * MISSION_COUNT (id 44), fields in MAVLink v1 wire order.
 */
public class msg_mission_count extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MISSION_COUNT = 44;
    public static final int MAVLINK_MSG_LENGTH = 4;
    public static final int MAVLINK_CRC_EXTRA = 221;

    public int count;
    public short target_system;
    public short target_component;

    public msg_mission_count() {
        msgid = MAVLINK_MSG_ID_MISSION_COUNT;
    }

    public msg_mission_count(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_MISSION_COUNT;
        packet.payload.put(count, 2);
        packet.payload.put(target_system, 1);
        packet.payload.put(target_component, 1);
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        count = (int) payload.get(2);
        target_system = (short) payload.get(1);
        target_component = (short) payload.get(1);
    }
}
