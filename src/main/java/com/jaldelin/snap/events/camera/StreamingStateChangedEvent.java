/*
 * Carries one flag telling whether streaming is active; it has the same shape as
 * StreamingStatusEvent but is a distinct type.
 */
package com.jaldelin.snap.events.camera;

public class StreamingStateChangedEvent {
    public final boolean isStreaming;

    public StreamingStateChangedEvent(boolean isStreaming) {
        this.isStreaming = isStreaming;
    }
}
