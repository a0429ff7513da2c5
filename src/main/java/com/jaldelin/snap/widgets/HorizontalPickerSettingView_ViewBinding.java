/*
 * Generated ButterKnife binding: after the base binding runs, the constructor finds
 * horizontal_picker_view in the source view, checks it is a HorizontalPickerView and stores it in
 * the target, failing if it is absent. unbind runs the base unbind first and then clears that
 * field.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class HorizontalPickerSettingView_ViewBinding<T extends HorizontalPickerSettingView> extends BaseSettingsView_ViewBinding<T> {
    @UiThread
    public HorizontalPickerSettingView_ViewBinding(T target, View source) {
        super(target, source);
        target.horizontalPickerView = Utils.findRequiredViewAsType(source, R.id.horizontal_picker_view,
                "field 'horizontalPickerView'", HorizontalPickerView.class);
    }

    @Override
    public void unbind() {
        T target = (T) this.target;
        super.unbind();
        target.horizontalPickerView = null;
    }
}
