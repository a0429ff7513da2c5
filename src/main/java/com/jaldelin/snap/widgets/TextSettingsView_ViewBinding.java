/*
 * Extends the base settings binding with the value TextView of a TextSettingsView, binding it
 * after the parent's views and clearing it on unbind.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class TextSettingsView_ViewBinding<T extends TextSettingsView> extends BaseSettingsView_ViewBinding<T> {

  @UiThread
  public TextSettingsView_ViewBinding(T target, View source) {
    super(target, source);

    target.settingsMenuOptionValueTextView = Utils.findRequiredViewAsType(source, R.id.settings_menu_option_value_text_view, "field 'settingsMenuOptionValueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind() runs, so the value field is cleared on the same target.
    T target = this.target;
    super.unbind();

    target.settingsMenuOptionValueTextView = null;
  }
}
