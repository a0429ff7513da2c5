/*
 * Ties ModeHelpFragment to its view. It fills the image, title, description and dismiss fields and
 * attaches two click listeners: one on the dismiss view and one on the card container. unbind
 * nulls the four fields, detaches both listeners and clears target, and a second call throws
 * IllegalStateException.
 */
package com.jaldelin.snap.ui.helpsupport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class ModeHelpFragment_ViewBinding<T extends ModeHelpFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    protected T target;

    /**
     * Kept so unbind can detach the dismiss listener.
     */
    private View view2131296546;
    /**
     * Kept so unbind can detach the container listener.
     */
    private View view2131296544;

    @UiThread
    public ModeHelpFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.helpImage = Utils.findRequiredViewAsType(source, R.id.mode_help_image, "field 'helpImage'", ImageView.class);
        target.helpTitle = Utils.findRequiredViewAsType(source, R.id.mode_help_title, "field 'helpTitle'", TextView.class);
        target.helpDescription = Utils.findRequiredViewAsType(source, R.id.mode_help_description, "field 'helpDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mode_help_dismiss, "field 'dismissButton' and method 'onDismissClick'");
        // The field is a plain View, so no cast is needed and any view type works for the dismiss
        // id.
        target.dismissButton = view;
        view2131296546 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDismissClick();
            }
        });
        // Setting a listener also makes the container clickable, so it takes taps inside the card
        // that would otherwise pass to views underneath.
        view = Utils.findRequiredView(source, R.id.mode_help_container, "method 'onContainerClick'");
        view2131296544 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContainerClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails fast on a second unbind instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.helpImage = null;
        target.helpTitle = null;
        target.helpDescription = null;
        target.dismissButton = null;

        // Detaching both listeners drops their references to target, so the fragment isn't kept
        // reachable through its views.
        view2131296546.setOnClickListener(null);
        view2131296546 = null;
        view2131296544.setOnClickListener(null);
        view2131296544 = null;

        this.target = null;
    }
}
