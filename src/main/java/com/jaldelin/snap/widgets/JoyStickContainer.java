/*
 * Single-child container that hosts a JoystickProxy and reports only half the width its parent
 * offers. After the child's first measure, the pre-draw hook places the joystick view at a rest
 * point a little left of the middle and above the vertical middle. On touch-down, the joystick
 * view jumps under the finger. Each forwarded event is shifted into the joystick view's own
 * coordinates before the proxy gets it. isValidPos records whether the joystick fitted at the
 * touch point. Only then are MOVE events and the final UP or CANCEL forwarded, while DOWN is
 * always forwarded.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class JoyStickContainer extends FrameLayout {
    /**
     * The measured width is multiplied by this, halving what the parent offered.
     */
    private static final float JOYSTICK_CONTAINER_WIDTH_RATIO = 0.5f;
    private static final float JOYSTICK_MARGIN_WIDTH_RATIO = 0.15f;
    /**
     * These offsets are added as raw pixels to the rest point, with no density scaling.
     */
    private static final int JOYSTICK_X_OFFSET = -44;
    private static final int JOYSTICK_Y_OFFSET = -100;

    private View joyStick;
    private int joyStickHeight;
    private int joyStickWidth;
    private JoystickProxy joystickProxy;
    /**
     * False until the first touch. Set to true at each DOWN, and cleared when a requested point
     * would push the joystick outside the container.
     */
    private boolean isValidPos;

    public JoyStickContainer(@NonNull Context context) {
        super(context);
    }

    public JoyStickContainer(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public JoyStickContainer(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JoyStickContainer(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public void onViewAdded(@NonNull View child) {
        super.onViewAdded(child);
        // onViewAdded runs after the child is attached, so a count above 1 means a second child
        // was just added. The exception is thrown with it already in place.
        if (getChildCount() > 1) {
            throw new IllegalArgumentException("Cannot have more than 1 child.");
        } else if (!(child instanceof JoystickProxy)) {
            throw new IllegalArgumentException("Child is not an instance of JoystickProxy");
        }

        joystickProxy = (JoystickProxy) child;
        joyStick = joystickProxy.getJoystickView();
        // The child has no measured size when it is added, so sizing and placement wait for the
        // pre-draw pass after its first layout.
        joyStick.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                // We're only interested in the first draw
                joyStick.getViewTreeObserver().removeOnPreDrawListener(this);

                joyStickHeight = joyStick.getMeasuredHeight();
                joyStickWidth = joyStick.getMeasuredWidth();
                positionJoyStickToCenter();

                // Returning false cancels this draw pass, so the next frame draws the joystick
                // already moved to its rest position.
                return false;
            }
        });
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure has already measured the child against the full width. Only this
        // container's own width is halved, and its height is kept.
        setMeasuredDimension((int) (getMeasuredWidth() * JOYSTICK_CONTAINER_WIDTH_RATIO), getMeasuredHeight());
    }

    private void positionJoyStickToCenter() {
        // Example: width 520 and height 800 give a center x of 220, so the joystick is centered at
        // (176, 300).
        moveJoyStickToPoint(getJoyStickCenterX() + JOYSTICK_X_OFFSET, (getHeight() / 2) + JOYSTICK_Y_OFFSET);
    }

    private void moveJoyStickToPoint(int x, int y) {
        // Tests whether the joystick, centered at (x, y), would fit in the container. Example: a
        // 200×200 joystick in a 520-wide container touched at x=50 fails, because 50−100 < 0. It
        // then falls back to the rest center (220, 400) and the gesture is marked invalid.
        if (x - joyStickWidth / 2 < 0 || y - joyStickHeight / 2 < 0 || x + joyStickWidth / 2 > getWidth() || y + joyStickHeight / 2 > getHeight()) {
            x = getJoyStickCenterX();
            y = getHeight() / 2;
            isValidPos = false;
        }

        // Converts the center point to a top-left corner and clamps it into the container. Because
        // min runs after max, a joystick bigger than the container ends up at a negative offset.
        x = Math.max(0, x - joyStickWidth / 2);
        y = Math.max(0, y - joyStickHeight / 2);
        x = Math.min(getWidth() - joyStickWidth, x);
        y = Math.min(getHeight() - joyStickHeight, y);

        joyStick.setTranslationX(x);
        joyStick.setTranslationY(y);
        joyStick.invalidate();
    }

    @Override public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // ignore (and do not consume) touch events if disabled
        if (!isEnabled()) {
            return false;
        }

        // getAction is compared without masking, so secondary-pointer actions, which carry a
        // pointer index, match no case and are consumed without being forwarded.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The rest position is applied first, so the final event is offset relative to it.
                // The event is dropped only if the gesture was already marked invalid.
                boolean wasValidPos = isValidPos;
                positionJoyStickToCenter();
                if (wasValidPos) {
                    // forward final transformed motion event to joystick proxy
                    joystickProxy.handleMotionEvent(transformViewCoordinates(ev));
                }
                // Reset for the next gesture whether or not this one was forwarded.
                isValidPos = true;
                break;
            case MotionEvent.ACTION_DOWN:
                isValidPos = true;
                // The joystick is centered under the finger, so when the point fits, the forwarded
                // DOWN lands on the joystick view's center.
                moveJoyStickToPoint((int) ev.getX(), (int) ev.getY());
                // forward transformed motion event to joystick proxy
                joystickProxy.handleMotionEvent(transformViewCoordinates(ev));
                break;
            case MotionEvent.ACTION_MOVE:
                if (isValidPos) {
                    // forward transformed motion event to joystick proxy
                    joystickProxy.handleMotionEvent(transformViewCoordinates(ev));
                }
                break;
        }
        // Returning true for every action while enabled keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    @NonNull
    private MotionEvent transformViewCoordinates(@NonNull MotionEvent motionEvent) {
        // translates coordinates into the joystick's own coordinates
        motionEvent.offsetLocation(-joyStick.getX(), -joyStick.getY());
        // The caller's event object itself is shifted, not a copy. getX and getY include the
        // current translation, so the offset tracks wherever the joystick was last moved.
        return motionEvent;
    }

    private int getJoyStickCenterX() {
        // A thirteenth of the width left of the middle. Example: width 520 gives 260 − 40 = 220.
        return getWidth() / 2 - getWidth() / 13;
    }
}
