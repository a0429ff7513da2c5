// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * GLOBAL_POSITION_INT (id 33), fields in MAVLink v1 wire order.
 */
public class msg_global_position_int extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_GLOBAL_POSITION_INT = 33;
    public static final int MAVLINK_MSG_LENGTH = 28;
    public static final int MAVLINK_CRC_EXTRA = 104;

    public long time_boot_ms;
    public int lat;
    public int lon;
    public int alt;
    public int relative_alt;
    public short vx;
    public short vy;
    public short vz;
    public int hdg;

    public msg_global_position_int() {
        msgid = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;
    }

    public msg_global_position_int(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;
        packet.payload.put(time_boot_ms, 4);
        packet.payload.put(lat, 4);
        packet.payload.put(lon, 4);
        packet.payload.put(alt, 4);
        packet.payload.put(relative_alt, 4);
        packet.payload.put(vx, 2);
        packet.payload.put(vy, 2);
        packet.payload.put(vz, 2);
        packet.payload.put(hdg, 2);
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        time_boot_ms = payload.get(4);
        lat = (int) payload.get(4);
        lon = (int) payload.get(4);
        alt = (int) payload.get(4);
        relative_alt = (int) payload.get(4);
        vx = (short) payload.get(2);
        vy = (short) payload.get(2);
        vz = (short) payload.get(2);
        hdg = (int) payload.get(2);
    }
}
