// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink;

import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;
import com.MAVLink.common.msg_heartbeat;
import com.MAVLink.common.msg_sys_status;
import com.MAVLink.common.msg_set_mode;
import com.MAVLink.common.msg_param_value;
import com.MAVLink.common.msg_param_set;
import com.MAVLink.common.msg_gps_raw_int;
import com.MAVLink.common.msg_attitude;
import com.MAVLink.common.msg_global_position_int;
import com.MAVLink.common.msg_mission_item;
import com.MAVLink.common.msg_mission_request;
import com.MAVLink.common.msg_mission_current;
import com.MAVLink.common.msg_mission_count;
import com.MAVLink.common.msg_mission_clear_all;
import com.MAVLink.common.msg_mission_item_reached;
import com.MAVLink.common.msg_mission_ack;
import com.MAVLink.common.msg_manual_control;
import com.MAVLink.common.msg_command_long;
import com.MAVLink.common.msg_command_ack;
import com.MAVLink.common.msg_autopilot_version;
import com.MAVLink.common.msg_statustext;

/**
 * One MAVLink v1 frame: 0xFE, len, seq, sysid, compid, msgid, payload, X.25 CRC (low byte first).
 */
public class MAVLinkPacket {

    public static final int MAVLINK_STX = 0xFE;
    public static final int HEADER_LEN = 6;

    public int len;
    public int seq;
    public int sysid;
    public int compid;
    public int msgid;
    public MAVLinkPayload payload;

    public MAVLinkPacket(int payloadLength) {
        len = payloadLength;
        payload = new MAVLinkPayload(payloadLength);
    }

    /**
     * Frames the packet. seq and the ids keep their low byte only; the CRC is computed here, so
     * fields changed after pack() are covered.
     */
    public byte[] encodePacket() {
        byte[] buffer = new byte[HEADER_LEN + len + 2];
        buffer[0] = (byte) MAVLINK_STX;
        buffer[1] = (byte) len;
        buffer[2] = (byte) (seq & 0xFF);
        buffer[3] = (byte) (sysid & 0xFF);
        buffer[4] = (byte) (compid & 0xFF);
        buffer[5] = (byte) (msgid & 0xFF);
        System.arraycopy(payload.getData(), 0, buffer, HEADER_LEN, len);
        int crc = crc(buffer, 1, HEADER_LEN - 1 + len, crcExtra(msgid));
        buffer[HEADER_LEN + len] = (byte) crc;
        buffer[HEADER_LEN + len + 1] = (byte) (crc >> 8);
        return buffer;
    }

    /**
     * Decodes the payload into the message class of msgid; null for an id the parser does not pass.
     */
    public MAVLinkMessage unpack() {
        switch (msgid) {
            case msg_heartbeat.MAVLINK_MSG_ID_HEARTBEAT:
                return new msg_heartbeat(this);
            case msg_sys_status.MAVLINK_MSG_ID_SYS_STATUS:
                return new msg_sys_status(this);
            case msg_set_mode.MAVLINK_MSG_ID_SET_MODE:
                return new msg_set_mode(this);
            case msg_param_value.MAVLINK_MSG_ID_PARAM_VALUE:
                return new msg_param_value(this);
            case msg_param_set.MAVLINK_MSG_ID_PARAM_SET:
                return new msg_param_set(this);
            case msg_gps_raw_int.MAVLINK_MSG_ID_GPS_RAW_INT:
                return new msg_gps_raw_int(this);
            case msg_attitude.MAVLINK_MSG_ID_ATTITUDE:
                return new msg_attitude(this);
            case msg_global_position_int.MAVLINK_MSG_ID_GLOBAL_POSITION_INT:
                return new msg_global_position_int(this);
            case msg_mission_item.MAVLINK_MSG_ID_MISSION_ITEM:
                return new msg_mission_item(this);
            case msg_mission_request.MAVLINK_MSG_ID_MISSION_REQUEST:
                return new msg_mission_request(this);
            case msg_mission_current.MAVLINK_MSG_ID_MISSION_CURRENT:
                return new msg_mission_current(this);
            case msg_mission_count.MAVLINK_MSG_ID_MISSION_COUNT:
                return new msg_mission_count(this);
            case msg_mission_clear_all.MAVLINK_MSG_ID_MISSION_CLEAR_ALL:
                return new msg_mission_clear_all(this);
            case msg_mission_item_reached.MAVLINK_MSG_ID_MISSION_ITEM_REACHED:
                return new msg_mission_item_reached(this);
            case msg_mission_ack.MAVLINK_MSG_ID_MISSION_ACK:
                return new msg_mission_ack(this);
            case msg_manual_control.MAVLINK_MSG_ID_MANUAL_CONTROL:
                return new msg_manual_control(this);
            case msg_command_long.MAVLINK_MSG_ID_COMMAND_LONG:
                return new msg_command_long(this);
            case msg_command_ack.MAVLINK_MSG_ID_COMMAND_ACK:
                return new msg_command_ack(this);
            case msg_autopilot_version.MAVLINK_MSG_ID_AUTOPILOT_VERSION:
                return new msg_autopilot_version(this);
            case msg_statustext.MAVLINK_MSG_ID_STATUSTEXT:
                return new msg_statustext(this);
            // Only the twenty message ids listed above decode in this stub, so any other id gives
            // null here. The MAVLink Java library instead has a case for every message of its
            // dialect. Parser also drops frames whose id has no CRC extra (crcExtra gives -1), so
            // in this stub packets of other ids never reach unpack from received bytes.
            default:
                return null;
        }
    }

    /**
     * CRC extra of a known message id, or -1 when the id is not known.
     */
    public static int crcExtra(int msgid) {
        switch (msgid) {
            case msg_heartbeat.MAVLINK_MSG_ID_HEARTBEAT:
                return msg_heartbeat.MAVLINK_CRC_EXTRA;
            case msg_sys_status.MAVLINK_MSG_ID_SYS_STATUS:
                return msg_sys_status.MAVLINK_CRC_EXTRA;
            case msg_set_mode.MAVLINK_MSG_ID_SET_MODE:
                return msg_set_mode.MAVLINK_CRC_EXTRA;
            case msg_param_value.MAVLINK_MSG_ID_PARAM_VALUE:
                return msg_param_value.MAVLINK_CRC_EXTRA;
            case msg_param_set.MAVLINK_MSG_ID_PARAM_SET:
                return msg_param_set.MAVLINK_CRC_EXTRA;
            case msg_gps_raw_int.MAVLINK_MSG_ID_GPS_RAW_INT:
                return msg_gps_raw_int.MAVLINK_CRC_EXTRA;
            case msg_attitude.MAVLINK_MSG_ID_ATTITUDE:
                return msg_attitude.MAVLINK_CRC_EXTRA;
            case msg_global_position_int.MAVLINK_MSG_ID_GLOBAL_POSITION_INT:
                return msg_global_position_int.MAVLINK_CRC_EXTRA;
            case msg_mission_item.MAVLINK_MSG_ID_MISSION_ITEM:
                return msg_mission_item.MAVLINK_CRC_EXTRA;
            case msg_mission_request.MAVLINK_MSG_ID_MISSION_REQUEST:
                return msg_mission_request.MAVLINK_CRC_EXTRA;
            case msg_mission_current.MAVLINK_MSG_ID_MISSION_CURRENT:
                return msg_mission_current.MAVLINK_CRC_EXTRA;
            case msg_mission_count.MAVLINK_MSG_ID_MISSION_COUNT:
                return msg_mission_count.MAVLINK_CRC_EXTRA;
            case msg_mission_clear_all.MAVLINK_MSG_ID_MISSION_CLEAR_ALL:
                return msg_mission_clear_all.MAVLINK_CRC_EXTRA;
            case msg_mission_item_reached.MAVLINK_MSG_ID_MISSION_ITEM_REACHED:
                return msg_mission_item_reached.MAVLINK_CRC_EXTRA;
            case msg_mission_ack.MAVLINK_MSG_ID_MISSION_ACK:
                return msg_mission_ack.MAVLINK_CRC_EXTRA;
            case msg_manual_control.MAVLINK_MSG_ID_MANUAL_CONTROL:
                return msg_manual_control.MAVLINK_CRC_EXTRA;
            case msg_command_long.MAVLINK_MSG_ID_COMMAND_LONG:
                return msg_command_long.MAVLINK_CRC_EXTRA;
            case msg_command_ack.MAVLINK_MSG_ID_COMMAND_ACK:
                return msg_command_ack.MAVLINK_CRC_EXTRA;
            case msg_autopilot_version.MAVLINK_MSG_ID_AUTOPILOT_VERSION:
                return msg_autopilot_version.MAVLINK_CRC_EXTRA;
            case msg_statustext.MAVLINK_MSG_ID_STATUSTEXT:
                return msg_statustext.MAVLINK_CRC_EXTRA;
            default:
                return -1;
        }
    }

    /**
     * X.25 (CRC-16/MCRF4XX) over {@code count} bytes from {@code offset}, then the CRC extra.
     */
    static int crc(byte[] buffer, int offset, int count, int crcExtra) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + count; i++) {
            crc = crcAccumulate(buffer[i], crc);
        }
        return crcAccumulate(crcExtra, crc);
    }

    private static int crcAccumulate(int data, int crc) {
        int tmp = (data ^ crc) & 0xFF;
        tmp = (tmp ^ (tmp << 4)) & 0xFF;
        return ((crc >> 8) ^ (tmp << 8) ^ (tmp << 3) ^ (tmp >> 4)) & 0xFFFF;
    }
}
