/*
 * Wires the onboarding activity's views and click handlers onto it, and undoes that wiring. The
 * constructor looks up the pager, the checkbox and the page indicator into the activity's fields,
 * and attaches listeners that call onCloseButtonClicked and onCheckBoxTextClick. The clicked views
 * are kept so that unbind can detach those listeners and null every field again.
 */
package com.jaldelin.snap.ui.onboarding;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.ui.BaseActivity_ViewBinding;
import com.viewpagerindicator.CirclePageIndicator;

public class OnboardingActivity_ViewBinding<T extends OnboardingActivity> extends BaseActivity_ViewBinding<T> {
  private View closeButtonView;

  private View checkboxTextView;

  @UiThread
  public OnboardingActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Throws if the id is absent from the layout or the view has another type; the quoted text
    // names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.onboarding_view_pager, "field 'viewPager'", ViewPager.class);
    target.dontShowAgainCheckBox = Utils.findRequiredViewAsType(source, R.id.onboarding_dont_show_again_checkbox, "field 'dontShowAgainCheckBox'", CheckBox.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.onboarding_page_indicator, "field 'pageIndicator'", CirclePageIndicator.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tutorials_close_button, "method 'onCloseButtonClicked'");
    closeButtonView = view;
    // The debouncing listener lets a rapid burst of taps reach the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tutorials_checkbox_text, "method 'onCheckBoxTextClick'");
    checkboxTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxTextClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy is taken before the base unbind runs, and all clearing below goes through it.
    T target = this.target;
    super.unbind();

    target.viewPager = null;
    target.dontShowAgainCheckBox = null;
    target.pageIndicator = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    checkboxTextView.setOnClickListener(null);
    checkboxTextView = null;

  }
}
