/*
 * Connects the second page template's views and both video buttons to the fragment, and undoes
 * that wiring. The constructor assigns five fields and attaches a debouncing click listener to
 * each button, each calling playVideo. unbind nulls the fields, detaches both listeners and clears
 * target, so a second call throws.
 */
package com.jaldelin.snap.ui.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class OnboardingFragmentTemplate2_ViewBinding<T extends OnboardingFragmentTemplate2> implements Unbinder {
  protected T target;

  private View playButtonView;

  private View watchVideoButtonView;

  @UiThread
  public OnboardingFragmentTemplate2_ViewBinding(final T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.template2_icon, "field 'icon'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.template2_header, "field 'header'", TextView.class);
    target.header2 = Utils.findRequiredViewAsType(source, R.id.template2_header2, "field 'header2'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.template2_video_view, "field 'videoView'", VideoView.class);
    // Looked up as a plain View, because the field's type is View.
    target.videoOverlay = Utils.findRequiredView(source, R.id.template2_video_button_overlay, "field 'videoOverlay'");
    View view;
    // The quoted text names the method in the error thrown when this id is missing.
    view = Utils.findRequiredView(source, R.id.template2_video_play_button, "method 'playVideo'");
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
    // A second listener on a second view, calling the same method.
    view = Utils.findRequiredView(source, R.id.template2_watch_video_button, "method 'playVideo'");
    watchVideoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so this throws on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.header = null;
    target.header2 = null;
    target.videoView = null;
    target.videoOverlay = null;

    // Detaching stops the listeners from keeping a reference to the fragment.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    watchVideoButtonView.setOnClickListener(null);
    watchVideoButtonView = null;

    this.target = null;
  }
}
