// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * SYS_STATUS (id 1), fields in MAVLink v1 wire order.
 */
public class msg_sys_status extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_SYS_STATUS = 1;
    public static final int MAVLINK_MSG_LENGTH = 31;
    public static final int MAVLINK_CRC_EXTRA = 124;

    public long onboard_control_sensors_present;
    public long onboard_control_sensors_enabled;
    public long onboard_control_sensors_health;
    public int load;
    public int voltage_battery;
    public short current_battery;
    public int drop_rate_comm;
    public int errors_comm;
    public int errors_count1;
    public int errors_count2;
    public int errors_count3;
    public int errors_count4;
    public byte battery_remaining;

    public msg_sys_status() {
        msgid = MAVLINK_MSG_ID_SYS_STATUS;
    }

    public msg_sys_status(MAVLinkPacket packet) {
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
        packet.msgid = MAVLINK_MSG_ID_SYS_STATUS;
        packet.payload.put(onboard_control_sensors_present, 4);
        packet.payload.put(onboard_control_sensors_enabled, 4);
        packet.payload.put(onboard_control_sensors_health, 4);
        packet.payload.put(load, 2);
        packet.payload.put(voltage_battery, 2);
        packet.payload.put(current_battery, 2);
        packet.payload.put(drop_rate_comm, 2);
        packet.payload.put(errors_comm, 2);
        packet.payload.put(errors_count1, 2);
        packet.payload.put(errors_count2, 2);
        packet.payload.put(errors_count3, 2);
        packet.payload.put(errors_count4, 2);
        packet.payload.put(battery_remaining, 1);
        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        onboard_control_sensors_present = payload.get(4);
        onboard_control_sensors_enabled = payload.get(4);
        onboard_control_sensors_health = payload.get(4);
        load = (int) payload.get(2);
        voltage_battery = (int) payload.get(2);
        current_battery = (short) payload.get(2);
        drop_rate_comm = (int) payload.get(2);
        errors_comm = (int) payload.get(2);
        errors_count1 = (int) payload.get(2);
        errors_count2 = (int) payload.get(2);
        errors_count3 = (int) payload.get(2);
        errors_count4 = (int) payload.get(2);
        battery_remaining = (byte) payload.get(1);
    }
}
