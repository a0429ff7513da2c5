/*
 * Looks up three views by id in a source view and assigns them to the target's fields, then sets
 * those fields back to null on unbind; the constructor must run before unbind, and unbind may be
 * called only once.
 */
package com.jaldelin.snap.blockingTutorial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class InstructionsView_ViewBinding<T extends InstructionsView> implements Unbinder {
    protected T target;

    @UiThread
    public InstructionsView_ViewBinding(T target, View source) {
        this.target = target;

        target.instructionsTitle = Utils.findRequiredViewAsType(source, R.id.instructions_title, "field 'instructionsTitle'", TextView.class);
        target.instructionsDescription = Utils.findRequiredViewAsType(source, R.id.instructions_description, "field 'instructionsDescription'", TextView.class);
        target.instructionsButtonContainer = Utils.findRequiredViewAsType(source, R.id.instructions_button_container, "field 'instructionsButtonContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.instructionsTitle = null;
        target.instructionsDescription = null;
        target.instructionsButtonContainer = null;

        // Dropping the target reference is what lets a repeated unbind be detected.
        this.target = null;
    }
}
