// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * MANUAL_CONTROL (id 69), fields in MAVLink v1 wire order.
 */
public class msg_manual_control extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MANUAL_CONTROL = 69;
    public static final int MAVLINK_MSG_LENGTH = 11;
    public static final int MAVLINK_CRC_EXTRA = 243;

    public short x;
    public short y;
    public short z;
    public short r;
    public int buttons;
    public short target;

    public msg_manual_control() {
        msgid = MAVLINK_MSG_ID_MANUAL_CONTROL;
    }

    public msg_manual_control(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_MANUAL_CONTROL;
        packet.payload.put(x, 2);
        packet.payload.put(y, 2);
        packet.payload.put(z, 2);
        packet.payload.put(r, 2);
        packet.payload.put(buttons, 2);
        packet.payload.put(target, 1);
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        x = (short) payload.get(2);
        y = (short) payload.get(2);
        z = (short) payload.get(2);
        r = (short) payload.get(2);
        buttons = (int) payload.get(2);
        target = (short) payload.get(1);
    }
}
