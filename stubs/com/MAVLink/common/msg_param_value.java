// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * PARAM_VALUE (id 22), fields in MAVLink v1 wire order.
 */
public class msg_param_value extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_PARAM_VALUE = 22;
    public static final int MAVLINK_MSG_LENGTH = 25;
    public static final int MAVLINK_CRC_EXTRA = 220;

    public float param_value;
    public int param_count;
    public int param_index;
    public byte[] param_id = new byte[16];
    public short param_type;

    public msg_param_value() {
        msgid = MAVLINK_MSG_ID_PARAM_VALUE;
    }

    public msg_param_value(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_PARAM_VALUE;
        packet.payload.putFloat(param_value);
        packet.payload.put(param_count, 2);
        packet.payload.put(param_index, 2);
        for (int i = 0; i < 16; i++) {
            packet.payload.put(param_id[i], 1);
        }
        packet.payload.put(param_type, 1);
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        param_value = payload.getFloat();
        param_count = (int) payload.get(2);
        param_index = (int) payload.get(2);
        for (int i = 0; i < 16; i++) {
            param_id[i] = (byte) payload.get(1);
        }
        param_type = (short) payload.get(1);
    }

    /**
     * param_id as a string, up to the first NUL.
     */
    public String getParam_Id() {
        // Decodes the bytes before the first NUL with the platform default charset, whereas the
        // MAVLink library appends each byte cast to char; the two agree only for ASCII names.
        int end = 0;
        while (end < param_id.length && param_id[end] != 0) {
            end++;
        }
        return new String(param_id, 0, end);
    }
}
