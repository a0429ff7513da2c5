/*
 * Carries the new FlightMode value; the constructor does not reject a null mode.
 */
package com.jaldelin.snap.events;

import com.jaldelin.snap.models.FlightMode;

public class FlightModeChangeEvent {
    public final FlightMode flightMode;

    public FlightModeChangeEvent(FlightMode flightMode) {
        this.flightMode = flightMode;
    }
}
