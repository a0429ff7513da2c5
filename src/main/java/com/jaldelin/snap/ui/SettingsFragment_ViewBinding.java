/*
 * Binds the required menu view to SettingsFragment's field and, on unbind, clears that field and
 * drops the target. A second unbind throws IllegalStateException because the target is already
 * null.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.SettingsMenuOptionView;

public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder
{
  /**
   * Becomes null after unbind; the check at the start of unbind relies on this to catch a repeated
   * call.
   */
  protected T target;

  @UiThread
  public SettingsFragment_ViewBinding(T target, View source)
  {
    this.target = target;

    target.settingsMenuOptionView = Utils.findRequiredViewAsType(source, R.id.settings_menu_option_view, "field 'settingsMenuOptionView'", SettingsMenuOptionView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;

    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.settingsMenuOptionView = null;

    this.target = null;
  }
}
