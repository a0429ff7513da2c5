package com.jaldelin.snap.blockingTutorial;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.jaldelin.snap.R;

// draws a dashed arrow outline for the required direction and a filled arrow for the current one,
// both rotated and scaled around the center of the view
public class InteractiveTutorialArrows extends View {
    private static final int OUTLINE_STROKE_WIDTH = 2;
    private static final int OUTLINE_DASH_WIDTH = 2;
    private static final int OUTLINE_DASH_SPACING = 5;
    @ColorRes
    private static final int OUTLINE_STROKE_COLOR = R.color.snap_red;
    @ColorRes
    private static final int ARROW_FILL_COLOR = R.color.white;
    /**
     * Applied to each axis separately, in coordinate units of -1..1.
     */
    private static final float ERROR_THRESHOLD = 0.1f;

    // sizes of arrow parts, proportional to the distance from the center
    // half of this value is the tail half-width
    private static final float ARROW_TAIL_WIDTH_RATIO = 0.15f;
    // calculates vertical length of arrow body from center
    private static final float ARROW_TAIL_HEIGHT_RATIO = 0.725f;
    // calculates horizontal length of arrow head
    private static final float ARROW_HEAD_BASE_WIDTH_RATIO = 0.22f;
    // calculates vertical length of arrow head
    private static final float ARROW_HEAD_TIP_HEIGHT_RATIO = 0.275f;

    // min scale factor of arrow paths
    private static final float MINIMUM_SCALE_FACTOR = 0.3f;

    // max scale factor of arrow paths
    private static final float MAXIMUM_SCALE_FACTOR = 1;

    @ColorRes
    private static final int FINISHED_ARROW_COLOR = R.color.black;
    @ColorRes
    private static final int FINISHED_OUTLINE_COLOR = R.color.white;

    // paint for outlining arrows
    private Paint outlinePaint;
    // paint for filling arrows
    private Paint filledPaint;
    // arrow path without transformations
    private Path originalArrowPath;
    // transformed path for showing the required arrow outline
    private Path outlineArrowPath;
    // transformed path for showing the current arrow
    private Path filledArrowPath;
    // center of the view, used for both x and y
    private int centerPoint;
    // required coordinates
    private float requiredX;
    private float requiredY;

    // transformation matrix shared by both paths
    private Matrix rotationMatrix;

    private ArrowCompletionHandler completionHandler;

    public InteractiveTutorialArrows(Context context) {
        this(context, null);
    }

    public InteractiveTutorialArrows(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractiveTutorialArrows(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public InteractiveTutorialArrows(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        originalArrowPath = new Path();
        outlineArrowPath = new Path();
        filledArrowPath = new Path();

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(OUTLINE_STROKE_WIDTH);

        filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        filledPaint.setStyle(Paint.Style.FILL);

        rotationMatrix = new Matrix();

        useNormalPaints();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerPoint = h / 2;
        // The base path scales with centerPoint, so it is rebuilt before the outline is redrawn.
        // This also draws any required values that were set before the first size change.
        calculateArrowPath();

        drawArrow(outlineArrowPath, getScaleFactor(requiredX, requiredY), getAngleInDegrees(requiredX, requiredY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The outline is drawn first, so the filled arrow paints over it.
        canvas.drawPath(outlineArrowPath, outlinePaint);
        canvas.drawPath(filledArrowPath, filledPaint);
    }

    public void setCompletionHandler(@NonNull ArrowCompletionHandler handler) {
        completionHandler = handler;
    }

    // sets the coordinates the user has to reach and draws the outline for them
    public void setRequiredValues(@FloatRange(from = -1, to = 1) float x, @FloatRange(from = -1, to = 1) float y) {
        requiredX = x;
        requiredY = y;

        // draw arrow outline path using transformations in x,y
        useNormalPaints();
        drawArrow(outlineArrowPath, getScaleFactor(x, y), getAngleInDegrees(x, y));
    }

    // each time current x, y are checked against required x, y
    public void setCoordinateValues(@FloatRange(from = -1, to = 1) float x, @FloatRange(from = -1, to = 1) float y) {
        // if values are close enough, it is marked as complete
        if (isComplete(x, y)) {
            // Snapping to the required values makes the filled arrow cover the outline exactly.
            // The handler runs on every matching call, not just the first.
            x = requiredX;
            y = requiredY;
            // inform the handler about completion
            if (completionHandler != null) {
                completionHandler.onRequirementComplete();
            }
        }

        drawArrow(filledArrowPath, getScaleFactor(x, y), getAngleInDegrees(x, y));
    }

    // clears the filled arrow
    public void eraseFilledArrow() {
        filledArrowPath.reset();
        invalidate();
    }

    // shows the required arrow fully filled with finished colors
    public void showFinishedState() {
        // white outline, filled black
        useFinishedPaints();
        drawArrow(filledArrowPath, getScaleFactor(requiredX, requiredY), getAngleInDegrees(requiredX, requiredY));
    }

    // draws arrow on a path after applying transformations
    private void drawArrow(@NonNull Path path, float scale, float angle) {
        // Both steps pivot on the center, where the arrow's tail starts. Angle 0 points up, and
        // scale 0.5 halves the arrow's length.
        rotationMatrix.setRotate(angle, centerPoint, centerPoint);
        rotationMatrix.postScale(scale, scale, centerPoint, centerPoint);

        path.reset();
        path.addPath(originalArrowPath);
        path.transform(rotationMatrix);
        invalidate();
    }

    // builds the upward pointing arrow path starting at the center
    private void calculateArrowPath() {
        // half width of the tail
        int tailWidth = (int) ((centerPoint * ARROW_TAIL_WIDTH_RATIO) / 2);
        // length of the tail
        int tailHeight = (int) (centerPoint * ARROW_TAIL_HEIGHT_RATIO);
        // head base overhang on each side of the tail
        int headBaseWidth = (int) ((centerPoint * ARROW_HEAD_BASE_WIDTH_RATIO) / 2);
        // height of the arrow head
        int headTipHeight = (int) (centerPoint * ARROW_HEAD_TIP_HEIGHT_RATIO);

        // Path is in view coordinates, pointing up from the center. For example, height 200 gives
        // center 100, tail half-width 7, tail 72, head overhang 11 and head 27, so the tip sits 1
        // pixel below the top.
        originalArrowPath.reset();
        // start center point, line parts are relative to center point
        originalArrowPath.moveTo(centerPoint, centerPoint);
        // move left by tail width
        originalArrowPath.rLineTo(-tailWidth, 0);
        // move up by tail height
        originalArrowPath.rLineTo(0, -tailHeight);
        // move left equal to head base left
        originalArrowPath.rLineTo(-headBaseWidth, 0);
        // move up right, head left boundary with tip
        originalArrowPath.rLineTo(tailWidth + headBaseWidth, -headTipHeight);
        // move down right, head right boundary with tip
        originalArrowPath.rLineTo(tailWidth + headBaseWidth, headTipHeight);
        // move left equal to head base right
        originalArrowPath.rLineTo(-headBaseWidth, 0);
        // move down equal to tail height
        originalArrowPath.rLineTo(0, tailHeight);
        // close path
        originalArrowPath.close();
    }

    private void useNormalPaints() {
        outlinePaint.setColor(ContextCompat.getColor(getContext(), OUTLINE_STROKE_COLOR));
        // A new dash effect is set here because the finished paints remove it.
        outlinePaint.setPathEffect(new DashPathEffect(new float[]{OUTLINE_DASH_WIDTH, OUTLINE_DASH_SPACING}, 0));
        filledPaint.setColor(ContextCompat.getColor(getContext(), ARROW_FILL_COLOR));
    }

    private void useFinishedPaints() {
        outlinePaint.setColor(ContextCompat.getColor(getContext(), FINISHED_OUTLINE_COLOR));
        outlinePaint.setPathEffect(null);
        filledPaint.setColor(ContextCompat.getColor(getContext(), FINISHED_ARROW_COLOR));
    }

    // scale from the distance to the center
    // min scale factor is 0.3, max is 1f
    private float getScaleFactor(@FloatRange(from = -1, to = 1) float x, @FloatRange(from = -1, to = 1) float y) {
        // For example, (0.3, 0.4) gives 0.5, (0.1, 0) is raised to the 0.3 minimum, and (1, 1) is
        // capped at 1. The minimum keeps a visible arrow when there is no tilt.
        float distance = (float) Math.sqrt(x * x + y * y);
        return (float) Math.min(MAXIMUM_SCALE_FACTOR, Math.max(distance, MINIMUM_SCALE_FACTOR));
    }

    // rotation angle for the given coordinates
    private int getAngleInDegrees(@FloatRange(from = -1, to = 1) float x, @FloatRange(from = -1, to = 1) float y) {
        // Swapping the arguments of atan2 measures the angle clockwise from up. For example, (1,
        // 0) gives 90, (0, -1) gives 180 and (-1, 0) gives -90. The result is truncated to whole
        // degrees.
        return (int) Math.toDegrees(Math.atan2(x, y));
    }

    // checks if required x y and current x, y are alike
    private boolean isComplete(@FloatRange(from = -1, to = 1) float currentX, @FloatRange(from = -1, to = 1) float currentY) {
        // Both differences must be strictly below 0.1. For example, required (0, 1) accepts (0.05,
        // 0.95) but rejects (0.1, 0.95).
        return Math.abs(requiredX - currentX) < ERROR_THRESHOLD &&
                Math.abs(requiredY - currentY) < ERROR_THRESHOLD;
    }

    /**
     * Invoked synchronously from setCoordinateValues, on the caller's thread.
     */
    public interface ArrowCompletionHandler {
        void onRequirementComplete();
    }
}
