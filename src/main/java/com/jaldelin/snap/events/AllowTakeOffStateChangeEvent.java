/*
 * Carries a single immutable flag saying whether take-off is currently allowed.
 */
package com.jaldelin.snap.events;

public class AllowTakeOffStateChangeEvent {
    public final boolean allowTakeOff;

    public AllowTakeOffStateChangeEvent(boolean allowTakeOff) {
        this.allowTakeOff = allowTakeOff;
    }
}
