/*
 * A selectable resolution option that carries the frame rates and zoom levels available at that
 * resolution, plus a second label, and renders itself as two side-by-side text views instead of
 * the single text view its parent builds.
 */
package com.jaldelin.snap.models.camerasettings;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldelin.snap.R;

import java.util.List;

public class ResolutionModel extends SingleSelectionModel {

    private String secondaryDisplayText;
    private List<FrameRateModel> frameRateModels;
    /**
     * Nullable per the constructor, so callers of getZoomLevelModels must handle a resolution that
     * has no zoom list.
     */
    private List<ZoomLevelModel> zoomLevelModels;

    public ResolutionModel(@Nullable String displayText,
                           int actualValue,
                           boolean isEnabled,
                           @Nullable String secondaryDisplayText,
                           List<FrameRateModel> frameRateModels,
                           @Nullable List<ZoomLevelModel> zoomLevelModels) {
        super(displayText, actualValue, isEnabled);
        this.secondaryDisplayText = secondaryDisplayText;
        this.frameRateModels = frameRateModels;
        this.zoomLevelModels = zoomLevelModels;
    }

    public List<FrameRateModel> getFrameRateModels() {
        return frameRateModels;
    }

    public List<ZoomLevelModel> getZoomLevelModels() {
        return zoomLevelModels;
    }

    @NonNull
    @Override
    public View getPopulatedView(@NonNull Context context) {
        // Inflated with a null root and attachToRoot false, so the returned view is detached and
        // the caller's container decides its layout params.
        ViewGroup customView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.single_selection_option_horizontal_textviews,
                null,
                false);

        TextView primaryTextView = customView.findViewById(R.id.horizontal_textview_primary);
        TextView secondaryTextView = customView.findViewById(R.id.horizontal_textview_secondary);

        primaryTextView.setText(getDisplayText());
        // The secondary label comes only from this model, while the primary label comes from the
        // display text held by the parent.
        secondaryTextView.setText(secondaryDisplayText);

        return customView;
    }
}
