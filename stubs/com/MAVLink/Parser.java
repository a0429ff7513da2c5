// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink;

/**
 * Byte-at-a-time MAVLink v1 parser. It keeps its state between calls, so a frame may arrive in
 * pieces. Frames with a bad CRC or an unknown message id are dropped.
 */
public class Parser {

    private enum State { IDLE, LEN, SEQ, SYSID, COMPID, MSGID, PAYLOAD, CRC1, CRC2 }

    private State state = State.IDLE;
    private final byte[] frame = new byte[MAVLinkPacket.HEADER_LEN + 255];
    private int length;
    private int payloadIndex;
    private int crcLow;

    /**
     * @param c next received byte, 0..255
     * @return the packet completed by this byte, or null
     */
    public MAVLinkPacket mavlink_parse_char(int c) {
        c &= 0xFF;
        switch (state) {
            case IDLE:
                if (c == MAVLinkPacket.MAVLINK_STX) {
                    state = State.LEN;
                }
                break;
            case LEN:
                length = c;
                payloadIndex = 0;
                frame[1] = (byte) c;
                state = State.SEQ;
                break;
            case SEQ:
                frame[2] = (byte) c;
                state = State.SYSID;
                break;
            case SYSID:
                frame[3] = (byte) c;
                state = State.COMPID;
                break;
            case COMPID:
                frame[4] = (byte) c;
                state = State.MSGID;
                break;
            case MSGID:
                frame[5] = (byte) c;
                state = length > 0 ? State.PAYLOAD : State.CRC1;
                break;
            case PAYLOAD:
                frame[MAVLinkPacket.HEADER_LEN + payloadIndex++] = (byte) c;
                if (payloadIndex == length) {
                    state = State.CRC1;
                }
                break;
            case CRC1:
                crcLow = c;
                state = State.CRC2;
                break;
            case CRC2:
                state = State.IDLE;
                return finishFrame(crcLow | (c << 8));
        }
        return null;
    }

    private MAVLinkPacket finishFrame(int receivedCrc) {
        int msgid = frame[5] & 0xFF;
        int crcExtra = MAVLinkPacket.crcExtra(msgid);
        if (crcExtra < 0 || MAVLinkPacket.crc(frame, 1, MAVLinkPacket.HEADER_LEN - 1 + length, crcExtra) != receivedCrc) {
            return null;
        }
        MAVLinkPacket packet = new MAVLinkPacket(length);
        packet.seq = frame[2] & 0xFF;
        packet.sysid = frame[3] & 0xFF;
        packet.compid = frame[4] & 0xFF;
        packet.msgid = msgid;
        System.arraycopy(frame, MAVLinkPacket.HEADER_LEN, packet.payload.getData(), 0, length);
        return packet;
    }
}
