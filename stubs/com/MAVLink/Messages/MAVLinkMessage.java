// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.Messages;

import com.MAVLink.MAVLinkPacket;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Base of every MAVLink message: sender ids, message id and packing into a packet.
 */
public abstract class MAVLinkMessage {

    public int sysid;
    public int compid;
    public int msgid;

    public abstract MAVLinkPacket pack();

    /**
     * Class name, ids and every public field of the message.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        text.append(" sysid:").append(sysid).append(" compid:").append(compid).append(" msgid:").append(msgid);
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getDeclaringClass() == MAVLinkMessage.class) {
                continue;
            }
            try {
                Object value = field.get(this);
                if (value instanceof byte[]) {
                    value = Arrays.toString((byte[]) value);
                } else if (value instanceof short[]) {
                    value = Arrays.toString((short[]) value);
                }
                text.append(' ').append(field.getName()).append(':').append(value);
            } catch (IllegalAccessException e) {
                // public fields only
            }
        }
        return text.toString();
    }
}
