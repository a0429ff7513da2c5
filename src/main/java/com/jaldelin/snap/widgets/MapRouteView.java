/*
 * Draws a mission route in a tilted view from a start point. It draws a red line to a computed end
 * offset, plus a shape chosen by missionType: stacked ovals for 1001 and filled three-point paths
 * for 1002 and 1003. Setters store an input and recompute the derived sizes: the distance is
 * scaled to pixels, then shortened by the cosine of the camera angle and lifted by its sine.
 * Setters for points, distance or angle also rebuild the shape and invalidate. Every calculation
 * reads the type, and setMissionType recomputes nothing, so it should be called before the other
 * setters.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.jaldelin.snap.R;

public class MapRouteView extends View {
    /**
     * Stroke width in pixels, also the vertical step between the stacked ovals for type 1001.
     */
    private static final int STROKE_WIDTH = 4;

    private Paint orbitPaint;
    private Paint onbPaint;
    private Paint vwPaint;

    private RectF rectF;
    private RectF tempRect;
    /**
     * Pixels per unit of route distance; for type 1002 it carries an extra factor of 500 that
     * calculateVirtualMeasures divides back out.
     */
    private float scaleFactor;
    private Path path;

    private int cameraAngle;

    private Point snapPoint;
    private Point missionStartPoint;
    private Point userPoint;
    private int routeDistance;
    private int routeAngle;

    /**
     * Derived by calculateVirtualMeasures from routeDistance, scaleFactor and cameraAngle.
     */
    private float virtualHeight;
    private float actualRadius;
    private float virtualRadius;

    /**
     * End of the red line, as an offset from missionStartPoint.
     */
    private float pathEndX;
    private float pathEndY;
    private int missionType;

    public MapRouteView(Context context) {
        this(context, null);
    }

    public MapRouteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapRouteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MapRouteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        orbitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        orbitPaint.setStyle(Paint.Style.STROKE);
        orbitPaint.setStrokeWidth(STROKE_WIDTH);

        onbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        onbPaint.setStyle(Paint.Style.FILL);
        onbPaint.setColor(ContextCompat.getColor(getContext(), R.color.map_route_color));

        vwPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        vwPaint.setStyle(Paint.Style.FILL);
        vwPaint.setColor(ContextCompat.getColor(getContext(), R.color.map_route_color));

        rectF = new RectF();
        tempRect = new RectF();

        path = new Path();

        // Starts flat: angle 0 gives zero height and a virtual radius equal to the actual radius.
        setCameraAngle(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Defaults the snap point to the view's center, and the start point to that same Point
        // object.
        if (snapPoint == null) {
            snapPoint = new Point(getWidth() / 2, getHeight() / 2);
        }
        if (missionStartPoint == null) {
            missionStartPoint = snapPoint;
        }

        // Reset on each draw because the 1001 branch leaves orbitPaint in the route color.
        orbitPaint.setColor(ContextCompat.getColor(getContext(), R.color.snap_red));
        canvas.drawLine(missionStartPoint.x, missionStartPoint.y, missionStartPoint.x + pathEndX,
            missionStartPoint.y + pathEndY, orbitPaint);
        switch (missionType) {
            case 1001:
                canvas.drawOval(rectF, orbitPaint);

                orbitPaint.setColor(ContextCompat.getColor(getContext(), R.color.map_route_color));
                // Fills the side of the cylinder by drawing copies of the top oval, each shifted
                // down one more stroke width; a virtualHeight of 10 gives copies at 4 and 8
                // pixels.
                for (int i = STROKE_WIDTH; i < virtualHeight; i += STROKE_WIDTH) {
                    tempRect.set(rectF.left, rectF.top + i, rectF.right, rectF.bottom + i);
                    canvas.drawOval(tempRect, orbitPaint);
                }
                break;
            case 1002:
                canvas.drawPath(path, onbPaint);
                break;
            case 1003:
                canvas.drawPath(path, vwPaint);
                break;
        }
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    public void setUserPoint(@NonNull Point userPoint) {
        this.userPoint = userPoint;
        calculateRouteAndDraw();
    }

    public void setSnapPoint(@NonNull Point snapPoint) {
        this.snapPoint = snapPoint;
        calculateRouteAndDraw();
    }

    public void setMissionStartPoint(@NonNull Point missionStartPoint) {
        this.missionStartPoint = missionStartPoint;
        calculateRouteAndDraw();
    }

    public void setCameraAngle(int cameraAngle) {
        this.cameraAngle = cameraAngle;
        calculateVirtualMeasures();
    }

    public void setTotalDistance(float totalDistance) {
        if (missionType == 1003) {
            // Scales so totalDistance fills the measured height, so the view must be measured
            // first; type 1001 keeps whatever factor was already set.
            scaleFactor = (float)getMeasuredHeight() / totalDistance;
        } else if (missionType == 1002) {
            scaleFactor = getMeasuredHeight() * 500 / totalDistance;
        }
        calculateVirtualMeasures();
    }

    public void setRouteDistance(int routeDistance) {
        this.routeDistance = routeDistance;
        calculateVirtualMeasures();
        calculateRouteAndDraw();
    }

    public void setRouteAngle(int routeAngle) {
        // Stored turned by 180 degrees, so an input of 270 becomes 90 and the line points opposite
        // the given bearing.
        this.routeAngle = routeAngle - 180;
        calculateVirtualMeasures();
        calculateRouteAndDraw();
    }

    /**
     * Example for type 1003: routeDistance 100, scaleFactor 2, cameraAngle 30 and stored
     * routeAngle 90 give actualRadius 200, virtualRadius about 173.2, virtualHeight 100, pathEndX
     * about 0 and pathEndY about 73.2. It neither rebuilds the path nor redraws, so changes from
     * setCameraAngle or setTotalDistance show only after a point, distance or angle setter runs.
     */
    private void calculateVirtualMeasures() {
        if (missionType == 1003) {
            actualRadius = routeDistance * scaleFactor;
        } else {
            actualRadius = routeDistance * scaleFactor / 500;
        }
        final double cameraAngleRad = Math.toRadians(cameraAngle);
        virtualRadius = (float)(actualRadius * Math.cos(cameraAngleRad));
        virtualHeight = (float)(actualRadius * Math.sin(cameraAngleRad));

        final double routeAngleRadians = Math.toRadians(routeAngle);
        pathEndX = (float)(actualRadius * Math.cos(routeAngleRadians));
        pathEndY = (float)(virtualRadius * Math.sin(routeAngleRadians) - virtualHeight);
    }

    private void calculateRouteAndDraw() {
        if (snapPoint == null) {
            // Uses the measured size here, while onDraw uses the current size.
            snapPoint = new Point(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        }
        if (missionStartPoint == null) {
            missionStartPoint = snapPoint;
        }
        path.reset();
        if (missionType == 1003) {
            // The first vertex is the third vertex mirrored through the start point, so the
            // triangle spans both sides of it.
            path.moveTo(missionStartPoint.x - pathEndX, missionStartPoint.y - (pathEndY + virtualHeight));
            path.lineTo(missionStartPoint.x + pathEndX, missionStartPoint.y + pathEndY);
            path.lineTo(missionStartPoint.x + pathEndX, missionStartPoint.y + pathEndY + virtualHeight);
        } else if (missionType == 1002) {
            // Triangle from the start point to the line's end, then down by virtualHeight.
            path.moveTo(missionStartPoint.x, missionStartPoint.y);
            path.lineTo(missionStartPoint.x + pathEndX, missionStartPoint.y + pathEndY);
            path.lineTo(missionStartPoint.x + pathEndX, missionStartPoint.y + pathEndY + virtualHeight);
        } else if (missionType == 1001) {
            // Oval 2 × actualRadius wide and 2 × virtualRadius high, centered virtualHeight above
            // the start point; for this type the path stays empty.
            rectF.set(missionStartPoint.x - actualRadius, missionStartPoint.y - virtualHeight - virtualRadius,
                missionStartPoint.x + actualRadius, missionStartPoint.y - virtualHeight + virtualRadius);
        }
        // Closes the triangle back to its first vertex.
        path.close();
        invalidate();
    }
}
