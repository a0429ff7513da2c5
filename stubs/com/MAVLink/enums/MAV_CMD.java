// Replacement of the MAVLink Java library (com.MAVLink), written for this project from the SDK's calls.
package com.MAVLink.enums;

/**
 * MAV_CMD values the SDK uses.
 */
public class MAV_CMD {
    public static final int MAV_CMD_MISSION_START = 300;
}
