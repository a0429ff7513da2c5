/*
 * Extends the base binding so the inherited fields are bound first, then binds the seek bar and
 * its value label. unbind clears both levels.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class SeekBarSettingsView_ViewBinding<T extends SeekBarSettingsView> extends BaseSettingsView_ViewBinding<T> {
  @UiThread
  public SeekBarSettingsView_ViewBinding(T target, View source) {
    super(target, source);

    target.seekBarSetting = Utils.findRequiredViewAsType(source, R.id.seek_bar_setting, "field 'seekBarSetting'", SeekBar.class);
    target.seekBarProgressTextView = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress_text_view, "field 'seekBarProgressTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind, so the two fields below can still be
    // cleared after the base call has run.
    T target = this.target;
    super.unbind();

    target.seekBarSetting = null;
    target.seekBarProgressTextView = null;
  }
}
