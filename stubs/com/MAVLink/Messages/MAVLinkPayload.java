// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.Messages;

/**
 * Payload bytes of one MAVLink packet, read and written little-endian in order.
 */
public class MAVLinkPayload {

    private final byte[] data;
    private int index;

    public MAVLinkPayload(int length) {
        data = new byte[length];
    }

    public byte[] getData() {
        return data;
    }

    public void resetIndex() {
        index = 0;
    }

    /**
     * Writes the low {@code size} bytes of value, least significant first.
     */
    public void put(long value, int size) {
        for (int i = 0; i < size; i++) {
            data[index++] = (byte) (value >> (8 * i));
        }
    }

    public void putFloat(float value) {
        put(Float.floatToIntBits(value), 4);
    }

    /**
     * Reads {@code size} bytes as an unsigned value; a cast to the field type restores the sign.
     * Bytes past the end of a short payload read as 0.
     */
    public long get(int size) {
        long value = 0;
        for (int i = 0; i < size; i++, index++) {
            if (index < data.length) {
                value |= (data[index] & 0xFFL) << (8 * i);
            }
        }
        return value;
    }

    public float getFloat() {
        return Float.intBitsToFloat((int) get(4));
    }
}
