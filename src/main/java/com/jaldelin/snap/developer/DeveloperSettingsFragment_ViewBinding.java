/*
 * Wires the launch_developer_options view in the DeveloperSettingsFragment layout to
 * launchDevOptions through a debouncing click listener, and unbind clears that listener again.
 */
package com.jaldelin.snap.developer;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.ui.BaseSettingsFragment_ViewBinding;

public class DeveloperSettingsFragment_ViewBinding<T extends DeveloperSettingsFragment> extends BaseSettingsFragment_ViewBinding<T> {
  private View view2131624144;

  @UiThread
  public DeveloperSettingsFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView throws if the id is missing from the layout, using the description string
    // in its message.
    view = Utils.findRequiredView(source, R.id.launch_developer_options, "method 'launchDevOptions'");
    view2131624144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchDevOptions();
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();

    // Dropping the listener and the stored view means the button can no longer call into the
    // fragment after unbinding.
    view2131624144.setOnClickListener(null);
    view2131624144 = null;
  }
}
