/*
 * Binds a BaseSettingsFragment's header title field and routes close-icon clicks to
 * onCloseSettingClicked. unbind nulls the field and the listener, then drops the target, so a
 * second unbind throws.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class BaseSettingsFragment_ViewBinding<T extends BaseSettingsFragment> implements Unbinder {
  protected T target;

  private View settingsMenuCloseImageView;

  @UiThread
  public BaseSettingsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the field name in the message if the view is missing or is not a TextView.
    target.settingMenuHeaderTitleTextView = Utils.findRequiredViewAsType(source, R.id.settings_menu_header_title_text_view, "field 'settingMenuHeaderTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settings_menu_close_image_view, "method 'onCloseSettingClicked'");
    settingsMenuCloseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseSettingClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this guard rejects a repeated unbind instead of
    // failing on a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.settingMenuHeaderTitleTextView = null;

    settingsMenuCloseImageView.setOnClickListener(null);
    settingsMenuCloseImageView = null;

    // Cleared last, after the field and listener have been released.
    this.target = null;
  }
}
