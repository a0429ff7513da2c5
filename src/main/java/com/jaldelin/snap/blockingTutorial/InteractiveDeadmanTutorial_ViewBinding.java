/*
 * Assigns the tutorial's image and arrows views from the inflated layout by id, and sets both
 * fields back to null on unbind. InteractiveDeadmanTutorial.init binds before it registers the
 * completion handler on the arrows view, so these fields must be set first.
 */
package com.jaldelin.snap.blockingTutorial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class InteractiveDeadmanTutorial_ViewBinding<T extends InteractiveDeadmanTutorial> implements Unbinder {
    protected T target;

    @UiThread
    public InteractiveDeadmanTutorial_ViewBinding(T target, View source) {
        this.target = target;

        target.deadmanImage = Utils.findRequiredViewAsType(source, R.id.interactive_deadman_image, "field 'deadmanImage'", ImageView.class);
        target.tutorialArrows = Utils.findRequiredViewAsType(source, R.id.interactive_deadman_arrows, "field 'tutorialArrows'", InteractiveTutorialArrows.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.deadmanImage = null;
        target.tutorialArrows = null;

        this.target = null;
    }
}
