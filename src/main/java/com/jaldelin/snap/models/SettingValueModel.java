/*
 * Pairs a label with the float value it stands for, and defines equality over both, so two
 * separately created entries with the same text and value are equal.
 */
package com.jaldelin.snap.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldelin.snap.utils.CompareUtils;

public class SettingValueModel {

    private String displayText;

    private float actualValue;

    public SettingValueModel(@Nullable String displayText, float actualValue){
        this.displayText = displayText;
        this.actualValue = actualValue;
    }

    @NonNull
    public String getDisplayText() {
        return displayText;
    }

    public float getActualValue() {
        return actualValue;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof SettingValueModel)){
            return false;
        }

        SettingValueModel comparedModel = (SettingValueModel) object;
        return (this.getDisplayText() == null ? comparedModel.getDisplayText() == null : this.getDisplayText().equals(comparedModel.getDisplayText())) && CompareUtils.isEqual(this.getActualValue(), comparedModel.getActualValue());
    }

    @Override
    public int hashCode() {
        // With null text and a value of 0f, the hash is 31 * (31 * 5 + 0) + 0 = 4805, because
        // floatToIntBits(0f) is 0.
        int result = 5;
        result = 31 * result + (getDisplayText() == null ? 0 : getDisplayText().hashCode());

        final int actualValue = Float.floatToIntBits(getActualValue());
        result = 31 * result + actualValue;
        return result;
    }
}
