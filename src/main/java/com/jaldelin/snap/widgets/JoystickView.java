/*
 * Square joystick pad that takes half the width offered as both its width and height. It sizes its
 * knob and highlight children from that side, and the knob and highlight must be added with their
 * ids before the first size change. Down, up and cancel events recenter the knob and post a reset
 * JoystickEvent to the SnapEventBus. Other forwarded events place the knob under the touch,
 * clamped to a circle of radius half the width, and post the offsets from the center scaled to
 * roughly −1..1, with y negated.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jaldelin.sdk.ParameterUtils;
import com.jaldelin.snap.R;
import com.jaldelin.snap.events.JoystickEvent;
import com.jaldelin.snap.events.SnapEventBus;

public class JoystickView extends FrameLayout implements JoystickProxy {
    private static final String TAG = "JoystickView";

    /**
     * The highlight is as wide as the knob and 1.5 times as tall.
     */
    private static final float HIGHLIGHT_EXTRA_SPACE = 1.5f;
    /**
     * The side of the square pad as a fraction of the measured width.
     */
    private static final float JOYSTICK_WIDTH_RATIO = 0.50f;
    private static final float KNOB_WIDTH_RATIO = 0.35f;

    private View knobView;
    private View highlightView;
    private int centerX;
    private int centerY;
    private int joystickRadius;
    private int knobSize;
    private int knobStartX;
    /**
     * During a move these hold the knob's center, and after the half-size shift, its top-left
     * translation.
     */
    private int knobStartY;

    public JoystickView(@NonNull Context context) {
        super(context);
    }

    public JoystickView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JoystickView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JoystickView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public void onViewAdded(@NonNull View child) {
        super.onViewAdded(child);
        // Children are recognised by id; any other child is added but not tracked.
        if (child.getId() == R.id.manual_joystick_knob) {
            knobView = child;
        } else if (child.getId() == R.id.blocking_tutorial_joystick_highlight) {
            highlightView = child;
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int adjustedWidth = (int) (getMeasuredWidth() * JOYSTICK_WIDTH_RATIO);
        // Using the adjusted width for both dimensions keeps the pad square, which the velocity
        // math below relies on.
        setMeasuredDimension(adjustedWidth, adjustedWidth);
    }

    @Override protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        centerX = w / 2;
        centerY = h / 2;
        // The radius equals the half-width, so the knob's center can reach the edge and the knob
        // can hang half outside the pad.
        joystickRadius = centerX;

        // Example: w=400 gives center (200, 200), radius 200, a 140-pixel knob and a 140×210
        // highlight.
        knobSize = (int) (w * KNOB_WIDTH_RATIO);
        setViewDimensions(knobView, knobSize, knobSize);
        setViewDimensions(highlightView, knobSize, (int) (knobSize * HIGHLIGHT_EXTRA_SPACE));
        // Every size change recenters the knob and also posts a reset event.
        resetKnob();
    }

    @Override public void handleMotionEvent(@NonNull MotionEvent ev) {
        // A DOWN recenters rather than moving the knob. The container centers this view under the
        // finger, so the touch starts at the center anyway.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_DOWN) {
            resetKnob();
        } else {
            knobStartX = (int) ev.getX();
            knobStartY = (int) ev.getY();
            double distanceFromCenter = Math.sqrt(((knobStartX - centerX) * (knobStartX - centerX)) +
                    ((knobStartY - centerY) * (knobStartY - centerY)));
            if (distanceFromCenter > joystickRadius) {
                // clamp the knob to the joystick's circumference
                knobStartX = (int) ((knobStartX - centerX) * joystickRadius / distanceFromCenter + centerX);
                knobStartY = (int) ((knobStartY - centerY) * joystickRadius / distanceFromCenter + centerY);
            }
            // joystickRadius serves as the center coordinate here, which matches centerY only
            // because the pad is square. Example: knob center (200, 0) gives yVelocity −1, which
            // is posted as +1 after the negation below.
            float yVelocity = (knobStartY - joystickRadius) / (float) joystickRadius;
            float xVelocity = (knobStartX - joystickRadius) / (float) joystickRadius;

            // Shifts from the knob's center to its top-left corner for the translation.
            knobStartX -= knobSize / 2;
            knobStartY -= knobSize / 2;
            knobView.setTranslationX(knobStartX);
            knobView.setTranslationY(knobStartY);
            // The first argument is true here and false in resetKnob. The y value is negated so
            // that a touch above center is posted as positive.
            SnapEventBus.getInstance().post(new JoystickEvent(true, -ParameterUtils.constrainForControlUpdate(yVelocity),
                    ParameterUtils.constrainForControlUpdate(xVelocity)));
        }
    }

    public void highlightForTutorial(boolean show) {
        highlightView.setVisibility(show ? VISIBLE : GONE);
    }

    private void resetKnob() {
        knobStartX = centerX - knobSize / 2;
        knobStartY = centerY - knobSize / 2;

        knobView.setTranslationX(knobStartX);
        knobView.setTranslationY(knobStartY);

        // Send joystick reset event.
        SnapEventBus.getInstance().post(new JoystickEvent(false, 0, 0));
    }

    private void setViewDimensions(@NonNull final View view, int widthPx, int heightPx) {
        // The cast holds because every child of a FrameLayout carries FrameLayout.LayoutParams,
        // which is what LayoutParams resolves to here.
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.width = widthPx;
        layoutParams.height = heightPx;
        view.setLayoutParams(layoutParams);

        // request for a layout pass to update the dimensions
        view.post(new Runnable() {
            @Override public void run() {
                view.requestLayout();
            }
        });
    }

    @NonNull @Override public View getJoystickView() {
        // Returns itself, so the container moves and measures this pad directly.
        return this;
    }
}
