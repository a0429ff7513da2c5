/*
 * Looks up camera setting options by matching each option's actual value against a value read from
 * SnapCache. Each of the five typed getters reads its own key with a fixed default and passes it
 * to getSelectionModelFromList. It then casts the result back to its list's element type, so a
 * failed search comes back as null. getFirstValidOption and isTimeLapseFrameRate stand alone
 * beside them.
 */
package com.jaldelin.snap.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.models.camerasettings.FrameRateModel;
import com.jaldelin.snap.models.camerasettings.RecordingModeModel;
import com.jaldelin.snap.models.camerasettings.ResolutionModel;
import com.jaldelin.snap.models.camerasettings.SingleSelectionModel;
import com.jaldelin.snap.models.camerasettings.StillCameraModel;
import com.jaldelin.snap.models.camerasettings.ZoomLevelModel;

import java.util.List;

public class VideoUtils {

    /**
     * Scans in list order and returns the first option whose actual value equals selectedValue
     * under ==. Duplicates resolve to the earliest, and an empty list or a value off by any float
     * rounding gives null.
     */
    public static SingleSelectionModel getSelectionModelFromList(
            @NonNull List<? extends SingleSelectionModel> options, float selectedValue) {

        for (SingleSelectionModel option : options) {
            if (option.getActualValue() == selectedValue) {
                return option;
            }
        }

        return null;
    }

    /**
     * Returns the first option reporting isEnabled, in list order, or null when the list is empty
     * or none is enabled.
     */
    public static SingleSelectionModel getFirstValidOption(@NonNull List<? extends SingleSelectionModel> options) {

        for (SingleSelectionModel option : options) {
            if (option.isEnabled()) {
                return option;
            }
        }

        return null;
    }

    public static RecordingModeModel getRecordingModeModel(@NonNull Context context,
                                                           @NonNull List<RecordingModeModel> options) {

        // The downcast holds because the search only returns an element of the same typed list, or
        // null.
        return (RecordingModeModel) getSelectionModelFromList(options, SnapCache.get(context,
                "camera_recording_mode", 0.0F));
    }

    public static ResolutionModel getResolutionModel(@NonNull Context context,
                                                     @NonNull List<ResolutionModel> options) {

        return (ResolutionModel) getSelectionModelFromList(options, SnapCache.get(context,
                "camera_resolution", 2.0F));
    }

    public static FrameRateModel getFrameRateModel(@NonNull Context context,
                                                          @NonNull List<FrameRateModel> options) {

        // When SnapCache hands back the default 3002, it lies outside the 3100 to 3106 range, so
        // isTimeLapseFrameRate is false for it.
        return (FrameRateModel) getSelectionModelFromList(options, SnapCache.get(context,
                "camera_frame_rate", 3002.0F));
    }

    public static ZoomLevelModel getZoomLevelModel(@NonNull Context context,
                                                          @NonNull List<ZoomLevelModel> options) {

        return (ZoomLevelModel) getSelectionModelFromList(options, SnapCache.get(context,
                "camera_zoom_value", 0.0F));
    }

    public static StillCameraModel getStillCameraModel(@NonNull Context context,
                                                     @NonNull List<StillCameraModel> options) {

        return (StillCameraModel) getSelectionModelFromList(options, SnapCache.get(context,
                "still_camera_mode", 0.0F));
    }

    // Time-lapse frame rates are encoded as the codes 3100 to 3106
    public static boolean isTimeLapseFrameRate(float frameRate) {
        // Both bounds are inclusive: 3100 and 3106 match, 3099.5 and 3106.5 do not.
        return ((frameRate >= 3100.0F)
                && (frameRate <= 3106.0F));
    }
}
