// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.enums;

/**
 * MAV_FRAME values the SDK uses.
 */
public class MAV_FRAME {
    public static final int MAV_FRAME_GLOBAL_RELATIVE_ALT = 3;
}
