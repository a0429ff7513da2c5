// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * ATTITUDE (id 30), fields in MAVLink v1 wire order.
 */
public class msg_attitude extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_ATTITUDE = 30;
    public static final int MAVLINK_MSG_LENGTH = 28;
    public static final int MAVLINK_CRC_EXTRA = 39;

    public long time_boot_ms;
    public float roll;
    public float pitch;
    public float yaw;
    public float rollspeed;
    public float pitchspeed;
    public float yawspeed;

    public msg_attitude() {
        msgid = MAVLINK_MSG_ID_ATTITUDE;
    }

    public msg_attitude(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_ATTITUDE;
        packet.payload.put(time_boot_ms, 4);
        packet.payload.putFloat(roll);
        packet.payload.putFloat(pitch);
        packet.payload.putFloat(yaw);
        packet.payload.putFloat(rollspeed);
        packet.payload.putFloat(pitchspeed);
        packet.payload.putFloat(yawspeed);
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        time_boot_ms = payload.get(4);
        roll = payload.getFloat();
        pitch = payload.getFloat();
        yaw = payload.getFloat();
        rollspeed = payload.getFloat();
        pitchspeed = payload.getFloat();
        yawspeed = payload.getFloat();
    }
}
