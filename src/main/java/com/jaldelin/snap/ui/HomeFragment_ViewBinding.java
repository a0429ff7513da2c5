/*
 * Binds HomeFragment's six views and routes clicks on the main button to onContentButtonClicked.
 * On unbind it clears the fields and the click listener.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View view2131296443;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The main button is both a field and a click target. It is looked up once and then cast to
    // Button, and the error text names both uses.
    view = Utils.findRequiredView(source, R.id.home_content_button, "field 'contentButton' and method 'onContentButtonClicked'");
    target.contentButton = Utils.castView(view, R.id.home_content_button, "field 'contentButton'", Button.class);
    // Kept so that unbind can remove the listener from this same view.
    view2131296443 = view;
    // The debouncing listener drops a click that arrives too close to one already being handled,
    // so a quick double tap launches the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentButtonClicked();
      }
    });
    target.connectedTextView = Utils.findRequiredViewAsType(source, R.id.home_connected_textview, "field 'connectedTextView'", TextView.class);
    target.connectedImageView = Utils.findRequiredViewAsType(source, R.id.home_connected_icon, "field 'connectedImageView'", ImageView.class);
    target.snapImageView = Utils.findRequiredViewAsType(source, R.id.snap_image_view, "field 'snapImageView'", ImageView.class);
    target.connectionHelp = Utils.findRequiredViewAsType(source, R.id.home_connection_help_textview, "field 'connectionHelp'", TextView.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.home_version_text, "field 'versionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentButton = null;
    target.connectedTextView = null;
    target.connectedImageView = null;
    target.snapImageView = null;
    target.connectionHelp = null;
    target.versionText = null;

    // Once the listener is removed, later taps on the view no longer reach the fragment.
    view2131296443.setOnClickListener(null);
    view2131296443 = null;

    this.target = null;
  }
}
