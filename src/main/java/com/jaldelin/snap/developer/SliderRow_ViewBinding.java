/*
 * Connects a SliderRow's five @BindView fields to the views with matching ids in a source view,
 * and clears them again on unbind.
 */
package com.jaldelin.snap.developer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class SliderRow_ViewBinding<T extends SliderRow> implements Unbinder {
  protected T target;

  @UiThread
  public SliderRow_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout mismatch surfaces at binding time.
    target.sliderBarTitle = Utils.findRequiredViewAsType(source, R.id.slider_row_title, "field 'sliderBarTitle'", TextView.class);
    target.settingsSeekBar = Utils.findRequiredViewAsType(source, R.id.slider_row_seek_bar, "field 'settingsSeekBar'", SeekBar.class);
    target.sliderBarStart = Utils.findRequiredViewAsType(source, R.id.slider_row_bar_start, "field 'sliderBarStart'", TextView.class);
    target.sliderBarDefault = Utils.findRequiredViewAsType(source, R.id.slider_row_bar_value, "field 'sliderBarDefault'", TextView.class);
    target.sliderBarEnd = Utils.findRequiredViewAsType(source, R.id.slider_row_bar_end, "field 'sliderBarEnd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sliderBarTitle = null;
    target.settingsSeekBar = null;
    target.sliderBarStart = null;
    target.sliderBarDefault = null;
    target.sliderBarEnd = null;

    // Dropping the target reference lets the row be released even if this binding object is still
    // held.
    this.target = null;
  }
}
