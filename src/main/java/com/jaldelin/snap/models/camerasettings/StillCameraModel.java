/*
 * A still-camera option with no fields or behaviour of its own; display text, value and enabled
 * handling all come from SingleSelectionModel.
 */
package com.jaldelin.snap.models.camerasettings;

import android.support.annotation.Nullable;

public class StillCameraModel extends SingleSelectionModel {

    public StillCameraModel(@Nullable String displayText,
                            int actualValue,
                            boolean isEnabled) {
        super(displayText, actualValue, isEnabled);
    }
}
