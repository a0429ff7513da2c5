/*
 * Event carrying the direction constant of the arrow whose required position was reached.
 */
package com.jaldelin.snap.blockingTutorial;

public class InteractiveDeadmanArrowCompleteEvent {
    public final int arrowDirection;

    public InteractiveDeadmanArrowCompleteEvent(int arrowDirection) {
        this.arrowDirection = arrowDirection;
    }
}
