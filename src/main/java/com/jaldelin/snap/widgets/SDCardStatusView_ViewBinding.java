/*
 * Binds four child views of the SD card status widget into the target's fields and clears them
 * again on unbind. The constructor looks up an image view, two text views and a background view in
 * the source hierarchy. unbind nulls those fields and then drops its own target reference, so a
 * second unbind throws.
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

public class SDCardStatusView_ViewBinding<T extends SDCardStatusView> implements Unbinder {
  protected T target;

  @UiThread
  public SDCardStatusView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong class. The
    // quoted field description is what appears in that error message.
    target.sdCardImageView = Utils.findRequiredViewAsType(source, R.id.sdCardImageView, "field 'sdCardImageView'", ImageView.class);
    target.recordingModeTextView = Utils.findRequiredViewAsType(source, R.id.recordingModeTextView, "field 'recordingModeTextView'", TextView.class);
    target.timeRemainingTextView = Utils.findRequiredViewAsType(source, R.id.recordingTimeRemainingTextView, "field 'timeRemainingTextView'", TextView.class);
    target.backgroundView = Utils.findRequiredView(source, R.id.sd_card_status_background_mode, "field 'backgroundView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sdCardImageView = null;
    target.recordingModeTextView = null;
    target.timeRemainingTextView = null;
    target.backgroundView = null;

    // Clearing the reference here is what makes a repeated unbind fail at the null check above.
    this.target = null;
  }
}
