/*
 * Extends the parent controls binding so that it also sets controlsModeContainer, looked up as a
 * required view, and clears it on unbind.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class TutorialControlsFragment_ViewBinding<T extends TutorialControlsFragment> extends ControlsFragment_ViewBinding<T> {
    @UiThread
    public TutorialControlsFragment_ViewBinding(final T target, View source) {
        super(target, source);

        target.controlsModeContainer = Utils.findRequiredView(source, R.id.controls_mode_container, "field 'controlsModeContainer'");
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind so that the target can still be used after the
        // parent binding has finished.
        final T target = this.target;

        super.unbind();

        target.controlsModeContainer = null;
    }
}
