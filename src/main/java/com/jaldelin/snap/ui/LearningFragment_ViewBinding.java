/*
 * Connects three views of the inflated layout to a LearningFragment. The constructor looks up each
 * required view by id, stores it in the target's field and in a private field here, and gives it a
 * debouncing click listener that calls the matching handler on the target. unbind() undoes this in
 * reverse order: it clears the target's fields, detaches the listeners, and drops the target. It
 * can run only once.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class LearningFragment_ViewBinding<T extends LearningFragment> implements Unbinder {
  protected T target;

  /**
   * Kept separately from the target's field so that unbind() can still reach the view to remove
   * its listener after that field has been cleared.
   */
  private View tutorialClickView;

  private View userManualClickView;

  private View callForHelpClickView;

  @UiThread
  public LearningFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.learning_tutorial_view_container, "field 'learningTutorialView' and method 'onShowTutorialClicked'");
    target.learningTutorialView = view;
    tutorialClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowTutorialClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.learning_user_manual_view_container, "field 'learningUserManualView' and method 'onUserManualClicked'");
    target.learningUserManualView = view;
    userManualClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserManualClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.learning_call_for_help_container, "field 'learningCallForHelpView' and method 'onCallForHelpClicked'");
    target.learningCallForHelpView = view;
    callForHelpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallForHelpClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.learningTutorialView = null;
    target.learningUserManualView = null;
    target.learningCallForHelpView = null;

    // Each anonymous listener captures the target, so the listeners are removed here. Otherwise
    // the views would keep the fragment reachable.
    tutorialClickView.setOnClickListener(null);
    tutorialClickView = null;
    userManualClickView.setOnClickListener(null);
    userManualClickView = null;
    callForHelpClickView.setOnClickListener(null);
    callForHelpClickView = null;

    this.target = null;
  }
}
