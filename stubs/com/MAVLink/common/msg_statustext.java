// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * STATUSTEXT (id 253), fields in MAVLink v1 wire order.
 */
public class msg_statustext extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_STATUSTEXT = 253;
    public static final int MAVLINK_MSG_LENGTH = 51;
    public static final int MAVLINK_CRC_EXTRA = 83;

    public short severity;
    public byte[] text = new byte[50];

    public msg_statustext() {
        msgid = MAVLINK_MSG_ID_STATUSTEXT;
    }

    public msg_statustext(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_STATUSTEXT;
        packet.payload.put(severity, 1);
        for (int i = 0; i < 50; i++) {
            packet.payload.put(text[i], 1);
        }
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        severity = (short) payload.get(1);
        for (int i = 0; i < 50; i++) {
            text[i] = (byte) payload.get(1);
        }
    }

    /**
     * text as a string, up to the first NUL.
     */
    public String getText() {
        int end = 0;
        while (end < text.length && text[end] != 0) {
            end++;
        }
        return new String(text, 0, end);
    }
}
