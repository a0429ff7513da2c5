/*
 * Carries one flag telling whether streaming is active; it has the same shape as
 * StreamingStateChangedEvent.
 */
package com.jaldelin.snap.events.camera;

public class StreamingStatusEvent {
    public final boolean isStreaming;

    public StreamingStatusEvent(boolean isStreaming) {
        this.isStreaming = isStreaming;
    }
}
