package com.jaldelin.snap.widgets;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

/**
 * Implemented by the single child of JoyStickContainer, which offsets each event into the joystick
 * view's coordinates before passing it here.
 */
public interface JoystickProxy {
    void handleMotionEvent(@NonNull MotionEvent ev);

    /**
     * This view will be used to set the y and x offsets of it with the getY and getX methods.
     * This view should be big enough to capture the magnitude of the movement relative to
     * its center.
     *
     * @return the view that moves on an x and y coordinate system with motion events
     */
    @NonNull
    View getJoystickView();
}
