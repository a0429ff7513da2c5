/*
 * Extends the base activity binding with one listener: the close button forwards clicks to
 * onCloseButtonClicked. unbind detaches that listener after the base class clears its own
 * bindings.
 */
package com.jaldelin.snap.ui.helpsupport;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.ui.BaseActivity_ViewBinding;

public class HelpSupportActivity_ViewBinding<T extends HelpSupportActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Held so unbind can detach the close-button listener.
     */
    private View view2131296337;

    @UiThread
    public HelpSupportActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClicked'");
        view2131296337 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The base bindings are cleared first; this field is owned here, so it is still set
        // afterwards.
        super.unbind();

        view2131296337.setOnClickListener(null);
        view2131296337 = null;
    }
}
