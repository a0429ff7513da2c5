/*
 * Fills WarningView's icon, message and dismiss-button fields by looking up their ids in the
 * inflated source view, and clears them again on unbind.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class WarningView_ViewBinding<T extends WarningView> implements Unbinder {
  protected T target;

  @UiThread
  public WarningView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type. The quoted
    // field name is used in that error message.
    target.warningIcon = Utils.findRequiredViewAsType(source, R.id.warning_icon, "field 'warningIcon'", ImageView.class);
    target.warningMessage = Utils.findRequiredViewAsType(source, R.id.warning_message, "field 'warningMessage'", TextView.class);
    target.progressDismissButton = Utils.findRequiredViewAsType(source, R.id.warning_dismiss, "field 'progressDismissButton'", CircularProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding works only once: target is set to null at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.warningIcon = null;
    target.warningMessage = null;
    target.progressDismissButton = null;

    this.target = null;
  }
}
