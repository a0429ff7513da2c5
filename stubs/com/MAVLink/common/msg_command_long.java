// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * COMMAND_LONG (id 76), fields in MAVLink v1 wire order.
 */
public class msg_command_long extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_COMMAND_LONG = 76;
    public static final int MAVLINK_MSG_LENGTH = 33;
    public static final int MAVLINK_CRC_EXTRA = 152;

    public float param1;
    public float param2;
    public float param3;
    public float param4;
    public float param5;
    public float param6;
    public float param7;
    public int command;
    public short target_system;
    public short target_component;
    public short confirmation;

    public msg_command_long() {
        msgid = MAVLINK_MSG_ID_COMMAND_LONG;
    }

    public msg_command_long(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_COMMAND_LONG;
        packet.payload.putFloat(param1);
        packet.payload.putFloat(param2);
        packet.payload.putFloat(param3);
        packet.payload.putFloat(param4);
        packet.payload.putFloat(param5);
        packet.payload.putFloat(param6);
        packet.payload.putFloat(param7);
        packet.payload.put(command, 2);
        packet.payload.put(target_system, 1);
        packet.payload.put(target_component, 1);
        packet.payload.put(confirmation, 1);
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        param1 = payload.getFloat();
        param2 = payload.getFloat();
        param3 = payload.getFloat();
        param4 = payload.getFloat();
        param5 = payload.getFloat();
        param6 = payload.getFloat();
        param7 = payload.getFloat();
        command = (int) payload.get(2);
        target_system = (short) payload.get(1);
        target_component = (short) payload.get(1);
        confirmation = (short) payload.get(1);
    }
}
