// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * GPS_RAW_INT (id 24), fields in MAVLink v1 wire order.
 */
public class msg_gps_raw_int extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_GPS_RAW_INT = 24;
    public static final int MAVLINK_MSG_LENGTH = 30;
    public static final int MAVLINK_CRC_EXTRA = 24;

    public long time_usec;
    public int lat;
    public int lon;
    public int alt;
    public int eph;
    public int epv;
    public int vel;
    public int cog;
    public short fix_type;
    public short satellites_visible;

    public msg_gps_raw_int() {
        msgid = MAVLINK_MSG_ID_GPS_RAW_INT;
    }

    public msg_gps_raw_int(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_GPS_RAW_INT;
        packet.payload.put(time_usec, 8);
        packet.payload.put(lat, 4);
        packet.payload.put(lon, 4);
        packet.payload.put(alt, 4);
        packet.payload.put(eph, 2);
        packet.payload.put(epv, 2);
        packet.payload.put(vel, 2);
        packet.payload.put(cog, 2);
        packet.payload.put(fix_type, 1);
        packet.payload.put(satellites_visible, 1);
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        time_usec = payload.get(8);
        lat = (int) payload.get(4);
        lon = (int) payload.get(4);
        alt = (int) payload.get(4);
        eph = (int) payload.get(2);
        epv = (int) payload.get(2);
        vel = (int) payload.get(2);
        cog = (int) payload.get(2);
        fix_type = (short) payload.get(1);
        satellites_visible = (short) payload.get(1);
    }
}
