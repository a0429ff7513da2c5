/*
 * Adds this activity's fields and back-button listener on top of the base activity binding, and
 * removes them again on unbind. The constructor runs the base binding first. Unbind reads the
 * target before calling the base unbind, then nulls this class's fields and detaches the back
 * listener.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class UserManualActivity_ViewBinding<T extends UserManualActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept only so that unbind can remove the back listener.
     */
    private View backClickView;

    @UiThread
    public UserManualActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.manualWebView = Utils.findRequiredViewAsType(source, R.id.user_manual_webview, "field 'manualWebView'", WebView.class);
        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
        // header_back_navigation has only a method binding, so no field on the activity is set for
        // it.
        View view = Utils.findRequiredView(source, R.id.header_back_navigation, "method 'onBackClicked'");
        backClickView = view;
        // Debounced, so a quick double tap on back calls onBackClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        final T target = this.target;

        super.unbind();

        target.manualWebView = null;
        target.headerTitle = null;

        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
