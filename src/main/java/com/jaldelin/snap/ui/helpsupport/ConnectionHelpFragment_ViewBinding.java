/*
 * Ties ConnectionHelpFragment to its inflated view. It sets the steps list field and attaches
 * click listeners that forward to the fragment's two click handlers. unbind clears the field and
 * detaches both listeners. unbind works once only; a second call throws IllegalStateException.
 */
package com.jaldelin.snap.ui.helpsupport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.BulletTextList;

public class ConnectionHelpFragment_ViewBinding<T extends ConnectionHelpFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to mark the bindings as already
     * cleared.
     */
    protected T target;

    /**
     * Kept so unbind can detach the listener from the still-having-issues view.
     */
    private View view2131296344;
    /**
     * Kept so unbind can detach the listener from the Wi-Fi settings button.
     */
    private View view2131296426;

    @UiThread
    public ConnectionHelpFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing from source or has the wrong type, and the
        // quoted text names the field or method in the error.
        target.connectionHelpSteps = Utils.findRequiredViewAsType(source, R.id.connect_snap_steps, "field 'connectionHelpSteps'", BulletTextList.class);
        view = Utils.findRequiredView(source, R.id.connection_help_still_having_issues, "method 'onStillHavingIssuesClicked'");
        view2131296344 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap cannot add the steps page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStillHavingIssuesClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.go_to_wifi_settings, "method 'onWifiSettingsClicked'");
        view2131296426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWifiSettingsClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.connectionHelpSteps = null;

        // Detaching the listeners drops their references to target, so views that outlive the
        // fragment don't keep it reachable.
        view2131296344.setOnClickListener(null);
        view2131296344 = null;
        view2131296426.setOnClickListener(null);
        view2131296426 = null;

        this.target = null;
    }
}
