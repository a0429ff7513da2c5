/*
 * A selectable recording-mode option for camera settings that adds, on top of the shared selection
 * fields, the list of resolutions offered under that mode.
 */
package com.jaldelin.snap.models.camerasettings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public class RecordingModeModel extends SingleSelectionModel {

    private List<ResolutionModel> resolutionModels;

    public RecordingModeModel(@Nullable String displayText,
                              int actualValue,
                              boolean isEnabled,
                              @NonNull List<ResolutionModel> resolutionModels) {
        super(displayText, actualValue, isEnabled);
        // The list is kept as passed in, so later changes the caller makes to it show through
        // getResolutionModels.
        this.resolutionModels = resolutionModels;
    }

    public List<ResolutionModel> getResolutionModels() {
        return resolutionModels;
    }
}
