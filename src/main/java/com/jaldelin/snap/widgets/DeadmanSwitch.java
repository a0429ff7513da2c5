/*
 * A press-and-hold switch that posts a press event when a touch starts and a release event when it
 * ends. While pitch control is on, the button can also be dragged, and its vertical position
 * becomes a camera pitch rate. The start, stop and move overrides always update the pressed state
 * and the events, and hand the touch to the base spring view only when pitch control is on.
 * onSizeChanged captures the sizes the rate needs, and the first pre-draw pass rescales the
 * switch, button and highlight once.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.DeadmanSwitchCameraPitchRateUpdateEvent;
import com.jaldelin.snap.events.DeadmanSwitchPressEvent;
import com.jaldelin.snap.events.SnapEventBus;

/**
 * Deadman switch widget; posts press events and, when enabled, turns dragging of the button
 * into camera pitch rate updates
 */
public class DeadmanSwitch extends BaseSpringView {
    private static final float BUTTON_HEIGHT_RATIO = 0.6f;
    private static final float HIGHLIGHT_SIZE_RATIO = 0.7f;
    /**
     * Largest rate magnitude: a button centre at y 0 maps to -20, and one at the full view height
     * maps to +20.
     */
    private static final float MAXIMUM_PITCH_RATE = 20;
    private static final float SWITCH_HEIGHT_RATIO = 0.5f;

    @BindView(R.id.deadman_switch_bounds)
    View switchBounds;

    @BindView(R.id.deadman_switch_button)
    TintableImageView deadmanButton;

    @BindView(R.id.deadman_switch_tutorial_highlight)
    View highlightView;

    private float deadmanButtonHalfHeight;
    private float angleMultiplier;
    private boolean cameraPitchControlEnabled;
    /**
     * Last rate posted; it starts at 0, so a first computed rate of 0 posts nothing.
     */
    private int currentCameraPitchRate;

    public DeadmanSwitch(@NonNull final Context context) {
        this(context, null);
    }

    public DeadmanSwitch(@NonNull final Context context, @Nullable final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DeadmanSwitch(@NonNull final Context context, @Nullable final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Both halvings are integer divisions done before any float step, so odd heights round
        // down; a view height of 400 gives angleMultiplier 20 / 200 = 0.1.
        deadmanButtonHalfHeight = deadmanButton.getMeasuredHeight() / 2;
        angleMultiplier = (MAXIMUM_PITCH_RATE / (getMeasuredHeight() / 2));
    }

    @Override
    protected void init() {
        super.init();

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the resize runs only for the first frame; a later pass would
                // halve the already halved height again.
                getViewTreeObserver().removeOnPreDrawListener(this);

                ViewGroup.LayoutParams deadmanSwitchLayoutParams = getLayoutParams();
                // Halves the measured height, e.g. 800 becomes 400, which is then the base for the
                // button size.
                int height = deadmanSwitchLayoutParams.height = (int)(getMeasuredHeight() * SWITCH_HEIGHT_RATIO);
                setLayoutParams(deadmanSwitchLayoutParams);
                ViewGroup.LayoutParams buttonLayoutParams = deadmanButton.getLayoutParams();

                float ratio = ((float)deadmanButton.getMeasuredWidth()) / deadmanButton.getMeasuredHeight();
                // Example: a switch height of 400 gives a 240 px tall button, and a button
                // measured 100 by 50 (ratio 2) becomes 480 wide.
                int centerSize = (int)(height * BUTTON_HEIGHT_RATIO);
                // The button width is scaled by the measured width/height ratio taken before the
                // new params apply.
                buttonLayoutParams.height = centerSize;
                buttonLayoutParams.width = (int)(centerSize * ratio);
                deadmanButton.setLayoutParams(buttonLayoutParams);

                ViewGroup.LayoutParams highlightBoxLayoutParams = highlightView.getLayoutParams();
                // The highlight is 70 percent of the new button size on each axis, e.g. 168 by 336
                // for a 240 by 480 button.
                highlightBoxLayoutParams.height = (int)(centerSize * HIGHLIGHT_SIZE_RATIO);
                highlightBoxLayoutParams.width = (int)(buttonLayoutParams.width * HIGHLIGHT_SIZE_RATIO);
                highlightView.setLayoutParams(highlightBoxLayoutParams);

                // Returning false cancels this draw, so the first visible frame already uses the
                // new sizes.
                return false;
            }
        });

        // The flag starts false, so this call passes the equality check and makes the bounds
        // visible.
        enableCameraPitchControl(true);
    }

    /**
     * A call with the current value does nothing; only the bounds visibility changes here, while
     * the touch overrides read the flag on every event.
     */
    public void enableCameraPitchControl(boolean enabled) {
        if (cameraPitchControlEnabled == enabled) {
            return;
        }
        cameraPitchControlEnabled = enabled;

        if (cameraPitchControlEnabled) {
            switchBounds.setVisibility(VISIBLE);
        } else {
            switchBounds.setVisibility(GONE);
        }
    }

    public void highlightForTutorial(boolean highlighted) {
        highlightView.setVisibility(highlighted ? VISIBLE : GONE);
    }

    private void calculateCameraPitchRateAndUpdate() {
        // Button centre y times angleMultiplier, minus 20, rounded. Example: getY 150 and
        // half-height 50 give centre 200; with multiplier 0.1 that is 20 - 20 = 0, while a centre
        // of 300 gives 10.
        int pitchRate = Math.round((deadmanButton.getY() + deadmanButtonHalfHeight) * angleMultiplier - MAXIMUM_PITCH_RATE);
        updateCameraPitchRate(pitchRate);
    }

    private void updateCameraPitchRate(int pitchRate) {
        // Posts only on change, so moves that round to the same rate send no further events.
        if (currentCameraPitchRate == pitchRate) {
            return;
        }

        currentCameraPitchRate = pitchRate;

        SnapEventBus.getInstance().post(new DeadmanSwitchCameraPitchRateUpdateEvent(currentCameraPitchRate));
    }

    @Override
    protected void startMotionEvent(@NonNull MotionEvent event) {
        deadmanButton.setPressed(true);

        // The pressed state and the press event happen even with pitch control off; only the
        // spring drag is skipped.
        if (cameraPitchControlEnabled) {
            super.startMotionEvent(event);
        }

        SnapEventBus.getInstance().post(new DeadmanSwitchPressEvent(true));
    }

    @Override
    protected void stopMotionEvent() {
        deadmanButton.setPressed(false);

        if (cameraPitchControlEnabled) {
            super.stopMotionEvent();
        }

        SnapEventBus.getInstance().post(new DeadmanSwitchPressEvent(false));

        // Resets the rate to 0 on release, which posts an update only if a non-zero rate was the
        // last one sent.
        updateCameraPitchRate(0);
    }

    @Override
    protected boolean moveView(@NonNull MotionEvent event) {
        if (cameraPitchControlEnabled) {
            super.moveView(event);
            calculateCameraPitchRateAndUpdate();
        }

        // With pitch control off the event is left untouched and false is returned.
        return cameraPitchControlEnabled;
    }

    @NonNull
    @Override
    protected View getView() {
        return deadmanButton;
    }

    @Override
    protected float getExtraY() {
        return deadmanButtonHalfHeight;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.deadman_switch_layout;
    }
}
