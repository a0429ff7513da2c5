/*
 * Ties HelpSupportStepsFragment to its view. It fills the title, steps list and next-step button
 * fields and attaches a click listener that forwards to onNextStepsClicked. unbind nulls all three
 * fields, detaches the listener and marks the binding as cleared. Calling unbind again throws.
 */
package com.jaldelin.snap.ui.helpsupport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.BulletTextList;

public class HelpSupportStepsFragment_ViewBinding<T extends HelpSupportStepsFragment> implements Unbinder {
    protected T target;

    private View view2131296342;

    @UiThread
    public HelpSupportStepsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.helpTitle = Utils.findRequiredViewAsType(source, R.id.connection_help_title, "field 'helpTitle'", TextView.class);
        target.connectionHelpSteps = Utils.findRequiredViewAsType(source, R.id.connection_help_steps, "field 'connectionHelpSteps'", BulletTextList.class);
        // One lookup serves both the field and the listener; castView then checks that the view is
        // a Button and fails with the quoted description if not.
        view = Utils.findRequiredView(source, R.id.connection_help_next_step, "field 'nextStep' and method 'onNextStepsClicked'");
        target.nextStep = Utils.castView(view, R.id.connection_help_next_step, "field 'nextStep'", Button.class);
        // Kept as a plain View so unbind can still detach the listener after target.nextStep has
        // been nulled.
        view2131296342 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextStepsClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second call fails at once instead of
        // touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.helpTitle = null;
        target.connectionHelpSteps = null;
        target.nextStep = null;

        view2131296342.setOnClickListener(null);
        view2131296342 = null;

        this.target = null;
    }
}
