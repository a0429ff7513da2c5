/*
 * Carries an SDCardStatusState together with an integer time remaining and a recording
 * configuration string, all stored exactly as given with no null or range checks.
 */
package com.jaldelin.snap.events.camera;

import com.jaldelin.sdk.camera.storage.SDCardStatusState;

public class SDCardStatusEvent {
    public final SDCardStatusState statusState;
    public final int timeRemaining;
    public final String cameraRecordingConfigString;

    public SDCardStatusEvent(final SDCardStatusState statusState, final int timeRemaining, final String cameraRecordingConfigString) {
        this.statusState = statusState;
        this.timeRemaining = timeRemaining;
        this.cameraRecordingConfigString = cameraRecordingConfigString;
    }
}
