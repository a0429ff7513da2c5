package com.jaldelin.snap.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wefika HorizontalPicker under the app's package, so layouts and HorizontalPickerView can name
 * it here. All behaviour, including OnItemSelected, comes from the library class.
 */
public class HorizontalPicker extends com.wefika.horizontalpicker.HorizontalPicker {

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
