package com.jaldelin.snap.blockingTutorial;

import android.support.annotation.IntDef;
import android.support.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This is the base model for any tutorial element.
 */
public abstract class TutorialModel {

    /**
     * Only lint checks this. tutorialType below is not annotated, so any int is accepted there.
     */
    @IntDef( {TUTORIAL_BUBBLE, TUTORIAL_INSTRUCTIONS} )
    @Retention(RetentionPolicy.SOURCE)
    public @interface TutorialType {}

    /**
     * Bubble tutorials are for view specific elements and show within layouts alongside views
     * Instruction tutorials are for directions mostly and are used for full-screen popups that
     * stop view interaction until the tutorial is dismissed
     */
    public static final int TUTORIAL_BUBBLE = 1001;
    /**
     * These share values with some tutorial IDs (1001 is also INSTRUCTION_WELCOME), so compare
     * type against type and ID against ID only.
     */
    public static final int TUTORIAL_INSTRUCTIONS = 1002;

    /**
     * (Tutorial ID) to specify which tutorial to display
     */
    public final int tutorialId;
    public final int tutorialType;
    public final int titleStringId;

    /** Constructor to create and init the tutorial details */
    protected TutorialModel(int tutorialId, int tutorialType, @StringRes int titleStringId) {
        // No validation is done. The fields are final, so a model's ID, type and title cannot
        // change after construction.
        this.tutorialId = tutorialId;
        this.tutorialType = tutorialType;
        this.titleStringId = titleStringId;
    }
}
