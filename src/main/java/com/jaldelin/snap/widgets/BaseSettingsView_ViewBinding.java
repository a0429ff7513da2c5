/*
 * Looks up the settings row's title view in the source view and stores it on the target, then on
 * unbind clears that field and the target reference, so each binding can be unbound only once.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

/**
 * Writes the shared option title view into the settings row. The three row bindings extend this.
 */
public class BaseSettingsView_ViewBinding<T extends BaseSettingsView> implements Unbinder {
  protected T target;

  @UiThread
  public BaseSettingsView_ViewBinding(T target, View source) {
    this.target = target;

    // Lookup fails at bind time when the id is missing or the view is not a TextView.
    target.settingMenuOptionTextView = Utils.findRequiredViewAsType(source, R.id.settings_menu_option_text_view, "field 'settingMenuOptionTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.settingMenuOptionTextView = null;

    this.target = null;
  }
}
