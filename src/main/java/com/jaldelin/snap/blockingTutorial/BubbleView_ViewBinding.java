/*
 * Fills in BubbleView's bound container and text fields by looking up their ids in the inflated
 * view, throwing if either is missing or of the wrong class. unbind nulls those fields and the
 * stored target, so a second unbind throws IllegalStateException.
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

public class BubbleView_ViewBinding<T extends BubbleView> implements Unbinder {
    protected T target;

    @UiThread
    public BubbleView_ViewBinding(T target, View source) {
        this.target = target;

        target.bubbleContainer = Utils.findRequiredViewAsType(source, R.id.bubble_view_container, "field 'bubbleContainer'", LinearLayout.class);
        target.bubbleText = Utils.findRequiredViewAsType(source, R.id.bubble_view_text, "field 'bubbleText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bubbleContainer = null;
        target.bubbleText = null;

        this.target = null;
    }
}
