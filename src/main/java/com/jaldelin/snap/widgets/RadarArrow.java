/*
 * Positions and rotates an arrow image on a radar whose half-height stands for 150 meters.
 * moveToDistance clamps the distance to 0–150, turns distance and angle into pixels from the radar
 * center and centers the image there. rotateDeviceAngle sets the rotation in degrees. Both skip
 * repeated values.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.jaldelin.snap.R;
import com.jaldelin.snap.utils.CompareUtils;

public class RadarArrow extends AppCompatImageView {

    private float radarContainerCenter;
    private float shiftPerMeter;
    private float currentYawToUserInRadians;
    private int currentDistance;
    private int currentAngle;
    private int halfWidth;
    private int halfHeight;

    public RadarArrow(Context context) {
        super(context);
        init();
    }

    public RadarArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadarArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(R.drawable.radar_arrow);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Needs the parent already measured; the same center is used for x and y, so the radar is
        // treated as square.
        radarContainerCenter = (float) ((ViewGroup) getParent()).getMeasuredHeight() / 2;
        //Radar covers 150 meters
        shiftPerMeter = radarContainerCenter / 150;
        halfHeight = h / 2;
        halfWidth = w / 2;
    }

    public void moveToDistance(final int distance, final float distanceRadTo) {
        final int newDistanceToStay = Math.max(0, Math.min(150, distance));
        // Skips the move when neither the clamped distance nor the angle has changed.
        if (currentDistance == newDistanceToStay && CompareUtils.isEqual(currentYawToUserInRadians, distanceRadTo)) {
            return;
        }

        currentDistance = newDistanceToStay;
        currentYawToUserInRadians = distanceRadTo;

        float[] coordinatesToGo = transformDistanceToCoordinates();

        // Offset by half the image size so the image's center, not its corner, sits on the point.
        setX(coordinatesToGo[0] - halfWidth);
        setY(coordinatesToGo[1] - halfHeight);
    }

    public void rotateDeviceAngle(final int deviceAngle) {
        if (currentAngle == deviceAngle) {
            return;
        }

        currentAngle = deviceAngle;
        setRotation(deviceAngle);
    }

    private float[] transformDistanceToCoordinates() {
        float xMetersToGoFromCenter = (float) Math.cos(currentYawToUserInRadians) * currentDistance;
        float yMetersToGoFromCenter = (float) Math.sin(currentYawToUserInRadians) * currentDistance;
        float[] result = new float[2];
        // Example: parent height 300 gives center 150 and 1 pixel per meter; distance 100 at angle
        // 0 gives x 50 and y 150. Angle 0 therefore points left of center, and positive angles
        // move up.
        result[0] = radarContainerCenter - xMetersToGoFromCenter * shiftPerMeter;
        result[1] = radarContainerCenter - yMetersToGoFromCenter * shiftPerMeter;
        return result;
    }
}
