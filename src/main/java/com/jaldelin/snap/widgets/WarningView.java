/*
 * A rounded-corner warning card that shows a WarningModel's message and icon, with an optional
 * dismiss button. A transient model starts a 10-second countdown that is drawn on that button. The
 * countdown ending or a tap on the button posts a WarningDismissEvent carrying the warning id on
 * SnapEventBus. resetTimer is the one cleanup path for the countdown. It runs before a new
 * countdown starts, on dismiss and when the view leaves the window, and it is a no-op when no
 * countdown exists.
 */
package com.jaldelin.snap.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.WarningDismissEvent;
import com.jaldelin.snap.models.WarningModel;

public class WarningView extends RelativeLayout implements ValueAnimator.AnimatorUpdateListener {
  /**
   * The countdown uses seconds as its unit: the animator runs from 0 to 10 and the progress view's
   * total is 10. Only the duration uses the millisecond value, 10 * 1000 = 10000.
   */
  private static final int TRANSIENT_DISMISS_SECONDS = 10;
  private static final int TRANSIENT_DISMISS_MILLISECONDS = TRANSIENT_DISMISS_SECONDS * 1000;
  @BindView(R.id.warning_dismiss) CircularProgressView progressDismissButton;
  @BindView(R.id.warning_message) TextView warningMessage;
  @BindView(R.id.warning_icon) ImageView warningIcon;
  /**
   * The id is copied only in setModel, so after updateModel the dismiss event still carries the id
   * of the first model.
   */
  @WarningModel.WarningId private int warningId;
  /**
   * This is null whenever no countdown is running, because resetTimer clears it after stopping the
   * animator.
   */
  private ValueAnimator dismissAnimator;

  public WarningView(@NonNull Context context) {
    this(context, null);
  }

  public WarningView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WarningView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public WarningView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  private void init(@NonNull Context context) {
    // The layout is inflated with attachToRoot true, so its children are added straight into this
    // RelativeLayout. The bind call then fills the three @BindView fields, and it must come before
    // the listener is set on progressDismissButton below.
    View view = LayoutInflater.from(context).inflate(R.layout.warning_view_layout, this, true);
    ButterKnife.bind(this, view);
    int margin = context.getResources().getDimensionPixelSize(R.dimen.warning_view_margin);
    int padding = context.getResources().getDimensionPixelSize(R.dimen.warning_content_padding);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0, margin, 0, 0);
    setLayoutParams(layoutParams);
    setPadding(padding, padding, padding, padding);
    setBackgroundResource(R.drawable.round_corner_layout_bg);
    progressDismissButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        dismissWarning();
      }
    });
  }

  /**
   * This receives the linear value from 0 to 10. For example, 2.5 seconds into the countdown the
   * progress becomes 2.5 of a total of 10.
   */
  @Override public void onAnimationUpdate(ValueAnimator animation) {
    float value = (float) animation.getAnimatedValue();
    progressDismissButton.setProgress(value);
  }

  /**
   * Stopping the countdown here means the end listener is removed before the animator is ended, so
   * a detached view never posts a dismiss.
   */
  @Override protected void onDetachedFromWindow() {
    resetTimer();
    super.onDetachedFromWindow();
  }

  /**
   * setModel applies every field. updateModel changes only the text and icon, so a running
   * countdown and the button visibility stay as they were.
   */
  public void setModel(@NonNull WarningModel warningModel) {
    warningId = warningModel.warningId;
    setMessage(warningModel.message);
    setIcon(warningModel.iconRes);
    setTransient(warningModel.isTransient);
    setDismissible(warningModel.isDismissible);
  }

  public void updateModel(@NonNull WarningModel warningModel) {
    setMessage(warningModel.message);
    setIcon(warningModel.iconRes);
  }

  /**
   * A null or empty message leaves the previous text on screen.
   */
  private void setMessage(@Nullable String message) {
    if (!TextUtils.isEmpty(message)) {
      warningMessage.setText(message);
    }
  }

  private void setIcon(@DrawableRes int iconId) {
    // -1 means the warning has no icon
    if (iconId != -1) {
      warningIcon.setVisibility(VISIBLE);
      warningIcon.setImageResource(iconId);
    } else {
      warningIcon.setVisibility(GONE);
    }
  }

  /**
   * A non-transient model does not stop a countdown started by an earlier model.
   */
  private void setTransient(boolean isTransient) {
    if (isTransient) {
      // Any earlier animator is stopped first, without it posting a dismiss, and the progress is
      // cleared before a fresh 10-second animator starts.
      resetTimer();
      initializeAnimator();
      progressDismissButton.setTotalProgress(TRANSIENT_DISMISS_SECONDS);
      dismissAnimator.start();
    }
  }

  private void setDismissible(boolean isDismissable) {
    if (!isDismissable) {
      progressDismissButton.setVisibility(GONE);
    } else {
      progressDismissButton.setVisibility(VISIBLE);
    }
  }

  /**
   * Both a tap and the countdown's end come here. Resetting first means a tap during the countdown
   * removes the end listener, so only one event is posted.
   */
  private void dismissWarning() {
    resetTimer();
    SnapEventBus.getInstance().post(new WarningDismissEvent(warningId));
  }

  private void initializeAnimator() {
    dismissAnimator = ValueAnimator.ofFloat(0, TRANSIENT_DISMISS_SECONDS);
    dismissAnimator.setInterpolator(new LinearInterpolator());
    dismissAnimator.setDuration(TRANSIENT_DISMISS_MILLISECONDS);
    dismissAnimator.addUpdateListener(this);
    // resetTimer removes this listener before calling end(), so this fires only when the countdown
    // runs all the way to its end.
    dismissAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        dismissWarning();
      }
    });
  }

  /**
   * The order matters. Listeners are removed before end() because end() jumps to the final value
   * and notifies them, which would post a dismiss. The update listener is not removed by
   * removeAllListeners, so end() still pushes progress to 10, and reset() runs afterwards to clear
   * it.
   */
  private void resetTimer() {
    if (dismissAnimator != null) {
      dismissAnimator.removeAllListeners();
      dismissAnimator.end();
      progressDismissButton.reset();
      dismissAnimator = null;
    }
  }
}
