/*
 * Assigns ViewLogFragment's three TextView fields from the inflated view by id, failing at bind
 * time if any is missing or not a TextView, and nulls them on unbind so the fragment holds no
 * views after that.
 */
package com.jaldelin.snap.developer.logs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class ViewLogFragment_ViewBinding<T extends ViewLogFragment> extends BaseLogFragment_ViewBinding<T> {
    @UiThread
    public ViewLogFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.creationDate = Utils.findRequiredViewAsType(source, R.id.view_logs_creation_date, "field 'creationDate'", TextView.class);
        target.creationTime = Utils.findRequiredViewAsType(source, R.id.view_logs_creation_time, "field 'creationTime'", TextView.class);
        target.logText = Utils.findRequiredViewAsType(source, R.id.view_logs_text, "field 'logText'", TextView.class);
    }

    @Override
    public void unbind() {
        // Target is kept in a local before super.unbind(), so the fields can still be cleared
        // afterwards.
        T target = this.target;

        super.unbind();

        target.creationDate = null;
        target.creationTime = null;
        target.logText = null;
    }
}
