/*
 * Wraps a CameraFunctionalState from the com.jaldelin.sdk.camera package and passes it on
 * unchanged; the NonNull parameter annotation does not enforce a null check.
 */
package com.jaldelin.snap.events.camera;

import android.support.annotation.NonNull;

import com.jaldelin.sdk.camera.CameraFunctionalState;

public class CameraFunctionalStateEvent {

    public final CameraFunctionalState cameraFunctionalState;

    public CameraFunctionalStateEvent(@NonNull CameraFunctionalState cameraFunctionalState) {
        this.cameraFunctionalState = cameraFunctionalState;
    }
}
