/*
 * Fills LiveStreamView's surfaceView and loadingSpinner from the inflated view tree, failing if
 * either required view is missing or of the wrong type, and clears both fields on unbind.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class LiveStreamView_ViewBinding<T extends LiveStreamView> implements Unbinder {
  protected T target;

  @UiThread
  public LiveStreamView_ViewBinding(T target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.live_stream_surface, "field 'surfaceView'", SurfaceView.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.live_stream_loading_indicator, "field 'loadingSpinner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding; a second call throws because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.surfaceView = null;
    target.loadingSpinner = null;

    this.target = null;
  }
}
