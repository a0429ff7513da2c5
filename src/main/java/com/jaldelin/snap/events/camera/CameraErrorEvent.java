/*
 * Carries a camera error code and its message; the message is marked NonNull, while the code may
 * be any int.
 */
package com.jaldelin.snap.events.camera;

import android.support.annotation.NonNull;

public class CameraErrorEvent {
    public final int errorCode;
    public final String errorMessage;

    public CameraErrorEvent(int errorCode, @NonNull String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
