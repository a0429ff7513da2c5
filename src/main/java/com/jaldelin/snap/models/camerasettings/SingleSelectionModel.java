/*
 * Base for camera-setting options that are chosen one at a time. It adds an enabled flag to the
 * display text and actual value held by SettingValueModel, folds that flag into equality and
 * hashing, and builds the default single-text view for an option.
 */
package com.jaldelin.snap.models.camerasettings;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaldelin.snap.R;
import com.jaldelin.snap.models.SettingValueModel;
import com.jaldelin.snap.utils.VideoUtils;

public class SingleSelectionModel extends SettingValueModel {

    private boolean isEnabled;

    public SingleSelectionModel(@Nullable String displayText,
                                int actualValue,
                                boolean isEnabled) {
        super(displayText, actualValue);
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof SingleSelectionModel) {
            SingleSelectionModel other = (SingleSelectionModel) obj;
            // Two options with the same inherited fields but different enabled flags are not
            // equal.
            return super.equals(obj) && isEnabled() == other.isEnabled();
        }

        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Example: an inherited hash of 7 gives 7 * 31 + 0 = 217 when enabled and 218 when
        // disabled, so the hash stays consistent with equals.
        hashCode = hashCode * 31 + (isEnabled() ? 0 : 1);
        return hashCode;
    }

    @NonNull
    public View getPopulatedView(@NonNull Context context) {
        TextView optionTextView =
                (TextView) LayoutInflater.from(context).inflate(R.layout.single_selection_option_textview, null, false);
        if (VideoUtils.isTimeLapseFrameRate(getActualValue())) {
            Resources resources = context.getResources();
            optionTextView.setMaxLines(resources.getInteger(R.integer.frame_rate_max_lines));

            // The dimension comes back in pixels and setTextSize(float) takes sp, so dividing by
            // scaledDensity converts it; for example, 24 px at a scaled density of 2 sets 12 sp.
            float textSize = resources.getDimension(R.dimen.extra_small_text_size) / resources.getDisplayMetrics().scaledDensity;
            optionTextView.setTextSize(textSize);
        }

        optionTextView.setText(getDisplayText());
        return optionTextView;
    }
}
