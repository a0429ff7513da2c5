// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * AUTOPILOT_VERSION (id 148), fields in MAVLink v1 wire order.
 */
public class msg_autopilot_version extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_AUTOPILOT_VERSION = 148;
    public static final int MAVLINK_MSG_LENGTH = 60;
    public static final int MAVLINK_CRC_EXTRA = 178;

    public long capabilities;
    public long uid;
    public long flight_sw_version;
    public long middleware_sw_version;
    public long os_sw_version;
    public long board_version;
    public int vendor_id;
    public int product_id;
    public short[] flight_custom_version = new short[8];
    public short[] middleware_custom_version = new short[8];
    public short[] os_custom_version = new short[8];

    public msg_autopilot_version() {
        msgid = MAVLINK_MSG_ID_AUTOPILOT_VERSION;
    }

    public msg_autopilot_version(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_AUTOPILOT_VERSION;
        packet.payload.put(capabilities, 8);
        packet.payload.put(uid, 8);
        packet.payload.put(flight_sw_version, 4);
        packet.payload.put(middleware_sw_version, 4);
        packet.payload.put(os_sw_version, 4);
        packet.payload.put(board_version, 4);
        packet.payload.put(vendor_id, 2);
        packet.payload.put(product_id, 2);
        for (int i = 0; i < 8; i++) {
            packet.payload.put(flight_custom_version[i], 1);
        }
        for (int i = 0; i < 8; i++) {
            packet.payload.put(middleware_custom_version[i], 1);
        }
        for (int i = 0; i < 8; i++) {
            packet.payload.put(os_custom_version[i], 1);
        }
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        capabilities = payload.get(8);
        uid = payload.get(8);
        flight_sw_version = payload.get(4);
        middleware_sw_version = payload.get(4);
        os_sw_version = payload.get(4);
        board_version = payload.get(4);
        vendor_id = (int) payload.get(2);
        product_id = (int) payload.get(2);
        for (int i = 0; i < 8; i++) {
            flight_custom_version[i] = (short) payload.get(1);
        }
        for (int i = 0; i < 8; i++) {
            middleware_custom_version[i] = (short) payload.get(1);
        }
        for (int i = 0; i < 8; i++) {
            os_custom_version[i] = (short) payload.get(1);
        }
    }
}
