// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * SET_MODE (id 11), fields in MAVLink v1 wire order.
 */
public class msg_set_mode extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_SET_MODE = 11;
    public static final int MAVLINK_MSG_LENGTH = 6;
    public static final int MAVLINK_CRC_EXTRA = 89;

    public long custom_mode;
    public short target_system;
    public short base_mode;

    public msg_set_mode() {
        msgid = MAVLINK_MSG_ID_SET_MODE;
    }

    public msg_set_mode(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_SET_MODE;
        packet.payload.put(custom_mode, 4);
        packet.payload.put(target_system, 1);
        packet.payload.put(base_mode, 1);
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        custom_mode = payload.get(4);
        target_system = (short) payload.get(1);
        base_mode = (short) payload.get(1);
    }
}
