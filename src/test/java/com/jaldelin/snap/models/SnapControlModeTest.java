package com.jaldelin.snap.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The mode the app asks for must read back the same from the drone's heartbeat custom_mode. */
public class SnapControlModeTest {
    @Test
    public void modeSentToDeviceReadsBackFromHeartbeat() {
        SnapControlMode follow = SnapControlMode.createSnapControlMode(4, 8, 129);
        int customMode = follow.getControlModeToSendToDevice();
        // PX4 layout: main mode in byte 2, sub mode in byte 3
        assertEquals((4 << 16) | (8 << 24), customMode);
        assertTrue(follow.isEqual(SnapControlMode.createSnapControlModeFromSnapData(customMode, 0)));
    }

    @Test
    public void manualMainModeIsSentAsAltitudeMode() {
        SnapControlMode manual = SnapControlMode.createSnapControlMode(1, 0, 1);
        int customMode = manual.getControlModeToSendToDevice();
        assertEquals(2, SnapControlMode.createSnapControlModeFromSnapData(customMode, 0).getMainMode());
    }
}
