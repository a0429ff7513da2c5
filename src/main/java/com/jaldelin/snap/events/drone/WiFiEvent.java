package com.jaldelin.snap.events.drone;

/**
 * Immutable carrier for a WiFi strength value, stored without range checks.
 */
public class WiFiEvent {
    public final int wifiStrength;

    public WiFiEvent(int wifiStrength) {
        this.wifiStrength = wifiStrength;
    }
}
