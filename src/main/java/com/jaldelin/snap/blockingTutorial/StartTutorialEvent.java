/*
 * Event naming a tutorial by id, with a flag for whether it is an instruction.
 */
package com.jaldelin.snap.blockingTutorial;

public class StartTutorialEvent {
    public final int tutorialId;
    public final boolean isInstruction;

    public StartTutorialEvent(int id, boolean isInstruction) {
        tutorialId = id;
        this.isInstruction = isInstruction;
    }
}
