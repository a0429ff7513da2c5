/*
 * Positions a bird image inside its parent from device attitude: a pitch in radians moves it
 * vertically and a roll in radians rotates it. onSizeChanged must run first, because it derives
 * the parent's vertical centre and the pixels per degree that moveByPitch relies on. Until then
 * those fields are zero.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.jaldelin.snap.R;
import com.jaldelin.snap.utils.CompareUtils;

public class AngleBird extends AppCompatImageView {

    private float containerCenterY;
    private int angleBirdHalfHeight;
    private float shiftPerPitch;
    private float currentPitch;
    private float currentRoll;

    public AngleBird(Context context) {
        super(context);
        init();
    }

    public AngleBird(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AngleBird(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(R.drawable.manual_angle_bird);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The parent must be a ViewGroup that has already been measured, since its measured height
        // sets the range of travel.
        final ViewGroup parent = (ViewGroup) getParent();
        final int containerHeight = parent.getMeasuredHeight();
        containerCenterY = containerHeight / 2;
        angleBirdHalfHeight = h / 2;
        // Example: a 362 px parent and a 40 px image give a half height of 20, a centre of 181 and
        // (362 - 20) / 181 ≈ 1.89 px per degree.
        shiftPerPitch = ((float) containerHeight - angleBirdHalfHeight) / 181;
    }

    public void moveByPitch(float pitch) {
        final float pitchDegrees = (float) Math.toDegrees(pitch);
        // A pitch outside -90..90 degrees, or one that CompareUtils reports equal to the last
        // applied pitch, is dropped and the view stays where it is.
        if (!CompareUtils.isEqual(currentPitch, pitchDegrees) && !(pitchDegrees > 90) && !(pitchDegrees < -90)) {
            currentPitch = pitchDegrees;
            setY(transformPitchToY(pitchDegrees));
        }
    }

    public void rotateByRoll(float roll) {
        final float rollDegrees = (float) Math.toDegrees(roll);
        if (!CompareUtils.isEqual(currentRoll, rollDegrees) && !(rollDegrees > 180) && !(rollDegrees < -180)) {
            currentRoll = rollDegrees;
            setRotation(rollDegrees);
        }
    }

    private float transformPitchToY(float pitch) {
        // Positive pitch moves the image up. With the numbers above, 10 degrees gives a top edge
        // at 181 - 18.9 - 20 ≈ 142.1.
        return containerCenterY - (pitch * shiftPerPitch) - angleBirdHalfHeight;
    }
}
