package com.jaldelin.snap.events.drone;

/**
 * Immutable carrier for the connectivity flag, fixed at construction.
 */
public class SnapConnectivityChangeEvent {

    public final boolean isConnected;

    public SnapConnectivityChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
