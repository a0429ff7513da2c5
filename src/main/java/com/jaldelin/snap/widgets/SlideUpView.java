/*
 * Implements a slide-to-confirm control in which a button rests at the bottom of the container and
 * the user drags it upward. Releasing it above the container's midpoint animates it to the top and
 * posts the current state's completion event on SnapEventBus, while releasing it lower sends it
 * back down. onTouch drives the drag through moveSlideButton and tryCompletionOfAction, and these
 * share previousY, handleMotionEvents and the sizes captured in onSizeChanged. The ViewState enum
 * decides the button's text and colours and which event is posted. After completion, touches are
 * ignored until moveToInitialPosition reattaches the listener.
 */
package com.jaldelin.snap.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jaldelin.snap.R;
import com.jaldelin.snap.events.CancelAutoModeEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.TakeOffCompleteEvent;

public class SlideUpView extends RelativeLayout implements View.OnTouchListener {

  private static final int TOPMOST_POSITION = 0;
  private static final int RETURN_ANIMATION_DURATION = 200;
  @BindView(R.id.slide_up_button)
  TextView slideUpButton;

  @BindView(R.id.slide_up_arrow_container)
  ShimmerFrameLayout shimmerLayout;

  /**
   * Read in onSizeChanged along with buttonHeight; the button's resting y is containerHeight -
   * buttonHeight.
   */
  private int containerHeight;

  private ViewState currentState;

  private float previousY;
  private int buttonHeight;
  /**
   * True only while a drag that began in the bottom band is being followed; it is cleared on
   * release, on cancel, or when the button reaches the top.
   */
  private boolean handleMotionEvents;

  public SlideUpView(@NonNull Context context) {
    this(context, null);
  }

  public SlideUpView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SlideUpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public SlideUpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  private void initView() {
    ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_slide_up, this, true));
    setOnTouchListener(this);
    // Applies the TAKE_OFF look at once, since currentState starts null and so differs.
    setState(ViewState.TAKE_OFF);
  }

  public void setState(@NonNull ViewState newState) {
    // Skipping an unchanged state keeps setupUi from restyling the button, which would also undo a
    // tutorial highlight.
    if (currentState == newState) {
      return;
    }

    currentState = newState;
    currentState.setupUi(getContext(), slideUpButton);
  }

  public ViewState getCurrentState() {
    return currentState;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Both sizes are zero before layout, so they are read here rather than at construction;
    // onTouch and both animations depend on them.
    containerHeight = getMeasuredHeight();
    buttonHeight = slideUpButton.getMeasuredHeight();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Consume all touches apart from down events outside the selector area and drag events that hit the end of the track
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Example: with a container of 600 and a button of 100, a drag starts only for y of 500 or
        // more, the band where the button rests.
        if (event.getY() < containerHeight - buttonHeight) {
          return false;
        }

        previousY = event.getY();
        handleMotionEvents = true;
        break;
      case MotionEvent.ACTION_UP:
        tryCompletionOfAction();
        handleMotionEvents = false;
        break;
      case MotionEvent.ACTION_CANCEL:
        // An intercepted gesture never completes the action; the button returns to the bottom.
        moveToInitialPosition();
        handleMotionEvents = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // While no drag is active, moves are still consumed; during a drag, moveSlideButton's
        // result decides.
        return !handleMotionEvents || moveSlideButton(event);
    }

    return true;
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);

    if (visibility == VISIBLE) {
      shimmerLayout.startShimmer();
    } else {
      shimmerLayout.stopShimmer();
    }
  }

  private void animateToFinalPosition() {
    slideUpButton.animate()
            .y(TOPMOST_POSITION)
            .setDuration(RETURN_ANIMATION_DURATION)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The binding may have cleared the button before the animation ends.
                if (slideUpButton == null) {
                  return;
                }

                // The listener stays on the button's animator, so it must be removed here;
                // otherwise the later return animation in moveToInitialPosition would post the
                // event again.
                slideUpButton.animate().setListener(null);
                postCompletionEvent();
              }
            })
            .start();
  }

  public void moveToInitialPosition() {
    slideUpButton.animate()
            .y(containerHeight - buttonHeight)
            .setDuration(RETURN_ANIMATION_DURATION)
            .start();
    // Restores the touch handling that postCompletionEvent removed.
    setOnTouchListener(this);
  }

  public void highlightForTutorial(boolean enabled) {
    // Only the take-off look is swapped; a later change of state reapplies that state's own style.
    if (currentState != ViewState.TAKE_OFF) {
      return;
    }

    slideUpButton.setBackgroundResource(enabled ? R.drawable.blocking_tutorial_take_off_highlight : R.drawable.take_off_button_bg);
    slideUpButton.setTextColor(ContextCompat.getColor(getContext(), enabled ? R.color.white : R.color.black));
  }

  public void setShimmerLayoutVisiblity(boolean visible) {
    if (visible) {
      shimmerLayout.setVisibility(VISIBLE);
      shimmerLayout.startShimmer();
    } else {
      shimmerLayout.setVisibility(View.INVISIBLE);
      shimmerLayout.stopShimmer();
    }
  }

  private boolean moveSlideButton(MotionEvent event) {
    // The move is relative to the previous event, so the button follows the finger without jumping
    // to it.
    float dY = event.getY() - previousY;
    previousY = event.getY();

    float newPos = slideUpButton.getY() + dY;
    // Reaching the top pins the button there and ends the drag; completion still happens only on
    // ACTION_UP, through tryCompletionOfAction.
    if (newPos <= TOPMOST_POSITION) {
      handleMotionEvents = false;
      slideUpButton.setY(TOPMOST_POSITION);
      return false;
    }

    // At the bottom the button is pinned, but handleMotionEvents stays set, so the user can still
    // drag it back up.
    if (slideUpButton.getY() + buttonHeight + dY >= containerHeight) {
      slideUpButton.setY(containerHeight - buttonHeight);
      return false;
    }

    slideUpButton.setY(newPos);
    return true;
  }

  private void tryCompletionOfAction() {
    // An exact comparison works because the bottom clamp and the return animation both use this
    // exact value.
    if (slideUpButton.getY() == containerHeight - buttonHeight) { // button is in bottom position
      return; // no need to try completion or reset position to the same position
    }

    // Uses integer halves. Example: with a container of 600 and a button of 100, y 240 gives a
    // centre of 290, below 300, so the button goes to the top; y 260 gives 310, so it returns
    // down.
    float buttonYOnCenterOfScreen = slideUpButton.getY() + buttonHeight / 2;
    if (buttonYOnCenterOfScreen < containerHeight / 2) {
      animateToFinalPosition();
    } else {
      moveToInitialPosition();
    }
  }

  private void postCompletionEvent() {
    // stop handling touches once the action has completed
    setOnTouchListener(null);

    SnapEventBus.getInstance().post(currentState.getCompletionEvent());
  }

  /**
   * Each state styles the button and supplies the event posted on completion; both cancel states
   * post a CancelAutoModeEvent and differ only in their label.
   */
  public enum ViewState {

    TAKE_OFF {
      @Override
      public void setupUi(@NonNull Context context, @NonNull TextView slideUpButton) {
        slideUpButton.setText(R.string.manual_take_off);
        slideUpButton.setBackgroundResource(R.drawable.take_off_button_bg);
        slideUpButton.setTextColor(ContextCompat.getColor(context, R.color.black));
      }

      @NonNull
      @Override
      public Object getCompletionEvent() {
        return new TakeOffCompleteEvent();
      }
    },
    CANCEL_TRACKING {
      @Override
      public void setupUi(@NonNull Context context, @NonNull TextView slideUpButton) {
        slideUpButton.setText(R.string.tracking_mode_cancel_tracking);
        slideUpButton.setBackgroundResource(R.drawable.cancel_auto_button_bg);
        slideUpButton.setTextColor(ContextCompat.getColor(context, R.color.white));
      }

      @NonNull
      @Override
      public Object getCompletionEvent() {
        return new CancelAutoModeEvent();
      }
    },
    CANCEL_MISSION {
      @Override
      public void setupUi(@NonNull Context context, @NonNull TextView slideUpButton) {
        slideUpButton.setText(R.string.mission_cancel_flight);
        slideUpButton.setBackgroundResource(R.drawable.cancel_auto_button_bg);
        slideUpButton.setTextColor(ContextCompat.getColor(context, R.color.white));
      }

      @NonNull
      @Override
      public Object getCompletionEvent() {
        return new CancelAutoModeEvent();
      }
    };

    public abstract void setupUi(@NonNull Context context, @NonNull TextView slideUpButton);

    @NonNull
    public abstract Object getCompletionEvent();
  }
}
