/*
 * Event carrying the id of a tutorial that has been completed.
 */
package com.jaldelin.snap.blockingTutorial;

public class TutorialCompletedEvent {
    public final int tutorialId;

    public TutorialCompletedEvent(int tutorialId) {
        this.tutorialId = tutorialId;
    }
}
