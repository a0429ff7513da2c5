/*
 * Fills TutorialPopup's six view fields from a source view, checking the type of each view it
 * finds, and nulls them on unbind. The popup binds against its inflated content view. unbind can
 * run only once, because it drops its target and a second call throws.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class TutorialPopup_ViewBinding<T extends TutorialPopup> implements Unbinder {
  protected T target;

  @UiThread
  public TutorialPopup_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required and typed: the two containers must be LinearLayouts and the rest
    // TextViews, or binding fails with the field name in the message.
    target.tutorialContainer = Utils.findRequiredViewAsType(source, R.id.tutorial_container, "field 'tutorialContainer'", LinearLayout.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.tutorial_next_button, "field 'nextButton'", TextView.class);
    target.exitButton = Utils.findRequiredViewAsType(source, R.id.tutorial_exit_button, "field 'exitButton'", TextView.class);
    target.dialogContainer = Utils.findRequiredViewAsType(source, R.id.tutorial_dialog_container, "field 'dialogContainer'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tutorial_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tutorial_description, "field 'description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tutorialContainer = null;
    target.nextButton = null;
    target.exitButton = null;
    target.dialogContainer = null;
    target.title = null;
    target.description = null;

    this.target = null;
  }
}
