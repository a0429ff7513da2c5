/*
 * A zoom-level option with no fields or behaviour of its own; it is the element type of a
 * resolution's zoom list.
 */
package com.jaldelin.snap.models.camerasettings;

import android.support.annotation.Nullable;

public class ZoomLevelModel extends SingleSelectionModel {

    public ZoomLevelModel(@Nullable String displayText,
                          int actualValue,
                          boolean isEnabled) {
        super(displayText, actualValue, isEnabled);
    }
}
