/*
 * Generated ButterKnife binding: the constructor looks up horizontal_picker, checking it is a
 * HorizontalPicker, and selection_frame in the source view and writes them into the target's
 * fields, throwing if either is missing. unbind nulls both fields and drops the target.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class HorizontalPickerView_ViewBinding<T extends HorizontalPickerView> implements Unbinder {
    protected T target;

    @UiThread
    public HorizontalPickerView_ViewBinding(T target, View source) {
        this.target = target;

        target.horizontalPicker = Utils.findRequiredViewAsType(source, R.id.horizontal_picker, "field 'horizontalPicker'",
                HorizontalPicker.class);
        target.selectionFrame = Utils.findRequiredView(source, R.id.selection_frame, "field 'selectionFrame'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.horizontalPicker = null;
        target.selectionFrame = null;

        // Clearing target is what makes a second unbind call fail at the null check above.
        this.target = null;
    }
}
