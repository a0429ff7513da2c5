/*
 * Holds the display state of one flight mode option: a string resource for its name, a drawable
 * resource for its image, an optional click listener and a selected flag. Each getter returns what
 * its setter last stored. There are no checks and no change notification, so callers must read the
 * values again after setting them.
 */
package com.jaldelin.snap.viewmodels;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

public class FlightModeViewModel {

    /**
     * Starts at 0, because the empty constructor leaves every field at its Java default.
     */
    @StringRes
    private int modeName;
    @DrawableRes
    private int modeImage;
    @Nullable
    private View.OnClickListener onClickListener;
    private boolean isSelected;

    public void setModeName(@StringRes int modeName) {
        this.modeName = modeName;
    }

    public FlightModeViewModel() {
    }

    @StringRes
    public int getModeName() {
        return modeName;
    }

    public void setModeImage(@DrawableRes int modeImage) {
        this.modeImage = modeImage;
    }

    @DrawableRes
    public int getModeImage() {
        return modeImage;
    }

    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
