/*
 * Binds a SingleButtonSelector's title and buttons container to views found in the given source
 * view, and clears those fields again on unbind. Unbind may run only once per binding.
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

public class SingleButtonSelector_ViewBinding<T extends SingleButtonSelector> implements Unbinder {
  protected T target;

  @UiThread
  public SingleButtonSelector_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view found has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.buttonsContainer = null;

    this.target = null;
  }
}
