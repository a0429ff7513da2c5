/*
 * Connects LogListFragment's logList field to the RecyclerView with id view_logs_recycler_view,
 * failing at bind time if that view is missing or of another type, and clears the field again on
 * unbind.
 */
package com.jaldelin.snap.developer.logs;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class LogListFragment_ViewBinding<T extends LogListFragment> extends BaseLogFragment_ViewBinding<T> {
    @UiThread
    public LogListFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.logList = Utils.findRequiredViewAsType(source, R.id.view_logs_recycler_view, "field 'logList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.logList = null;
    }
}
