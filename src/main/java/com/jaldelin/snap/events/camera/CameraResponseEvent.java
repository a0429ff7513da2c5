/*
 * Reports the outcome of a camera request: the id of the request it answers, a success flag and
 * optional extras.
 */
package com.jaldelin.snap.events.camera;

import android.support.annotation.Nullable;

public class CameraResponseEvent {
    public final int requestID;
    public final boolean isSuccess;
    /**
     * Untyped and possibly null, so readers must null-check it and cast it to the type the request
     * expects.
     */
    public final Object extras;

    public CameraResponseEvent(final int requestID, final boolean isSuccess, @Nullable Object extras) {
        this.requestID = requestID;
        this.isSuccess = isSuccess;
        this.extras = extras;
    }
}
