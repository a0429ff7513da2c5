/*
 * Links the activity's live stream view by id, leaving it null when the layout lacks that view,
 * and clears it on unbind.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.LiveStreamView;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BaseActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.liveStreamView = Utils.findOptionalViewAsType(source, R.id.manual_streaming_view, "field 'liveStreamView'", LiveStreamView.class);
    }

    /**
     * Subclass bindings must call this from their own unbind.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of this method, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.liveStreamView = null;

        this.target = null;
    }
}
