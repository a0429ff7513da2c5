// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * PARAM_SET (id 23), fields in MAVLink v1 wire order.
 */
public class msg_param_set extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_PARAM_SET = 23;
    public static final int MAVLINK_MSG_LENGTH = 23;
    public static final int MAVLINK_CRC_EXTRA = 168;

    public float param_value;
    public short target_system;
    public short target_component;
    public byte[] param_id = new byte[16];
    public short param_type;

    public msg_param_set() {
        msgid = MAVLINK_MSG_ID_PARAM_SET;
    }

    public msg_param_set(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_PARAM_SET;
        packet.payload.putFloat(param_value);
        packet.payload.put(target_system, 1);
        packet.payload.put(target_component, 1);
        for (int i = 0; i < 16; i++) {
            packet.payload.put(param_id[i], 1);
        }
        packet.payload.put(param_type, 1);
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        param_value = payload.getFloat();
        target_system = (short) payload.get(1);
        target_component = (short) payload.get(1);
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
