/*
 * Immutable holder for a help screen's title string resource, an array resource of its steps, and
 * the button's label string resource; the ids are resolved elsewhere.
 */
package com.jaldelin.snap.models;

import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;

public class HelpSupportStepsData {

    public final int titleString;

    /**
     * An array resource id, not a step count.
     */
    public final int helpSteps;

    public final int buttonString;

    public HelpSupportStepsData(@StringRes int titleString, @ArrayRes int helpSteps, @StringRes int buttonString) {
        this.titleString = titleString;
        this.helpSteps = helpSteps;
        this.buttonString = buttonString;
    }
}
