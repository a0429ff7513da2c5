/*
 * Draws a ring in two arcs: the progress arc starts at the left of the circle and runs clockwise,
 * and a second arc in another colour fills the rest of the circle. Colours and stroke width come
 * from styled attributes, with defaults. setTotalProgress and setProgress store their values and
 * keep the swept angle up to date, onSizeChanged fits the ring to the view, and onDraw paints it.
 * Nothing is drawn until a total is set, and reset brings back that empty state.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jaldelin.snap.R;

public class CircularProgressView extends AppCompatImageView {

    private static final int PROGRESS_START_ANGLE = 180;
    private static final int DEGREES_OF_CIRLCE = 360;

    private static final int DEFAULT_PROGRESS_COLOR = android.R.color.black;
    private static final int DEFAULT_REMAINING_PROGRESS_COLOR = R.color.black_10;
    private static final int DEFAULT_STROKE_WIDTH = 5;

    private Paint progressPaint;
    private Paint remainingProgressPaint;
    private RectF rectBounds;

    private float anglePerProgress;

    private int progressStrokeWidth;

    /**
     * Float.MIN_VALUE serves as the "no total set" marker; onDraw skips drawing while it holds.
     */
    private float totalProgress = Float.MIN_VALUE;
    private float currentProgress;
    private float currentProgressAngle;

    public CircularProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public CircularProgressView(@NonNull Context context) {
        this(context, null);
    }

    public CircularProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircularProgressView, defStyleAttr, 0);
        final int progressColor = typedArray.getColor(R.styleable.CircularProgressView_progressColor, ContextCompat.getColor(context, DEFAULT_PROGRESS_COLOR));
        final int remainingProgressColor = typedArray.getColor(R.styleable.CircularProgressView_remainingProgressColor, ContextCompat.getColor(context, DEFAULT_REMAINING_PROGRESS_COLOR));
        // Read as a plain integer, so the width is in pixels; it is 5 when the attribute is
        // missing.
        progressStrokeWidth = typedArray.getInteger(R.styleable.CircularProgressView_progressStrokeWidth, DEFAULT_STROKE_WIDTH);
        typedArray.recycle();

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);

        remainingProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        remainingProgressPaint.setColor(remainingProgressColor);
        remainingProgressPaint.setStrokeWidth(progressStrokeWidth);
        remainingProgressPaint.setStyle(Paint.Style.STROKE);
        rectBounds = new RectF();
    }

    public void setTotalProgress(int totalProgress) {
        if (this.totalProgress == totalProgress) {
            return;
        }
        this.totalProgress = totalProgress;
        // A total of 60 gives 6 degrees per unit, and a current progress of 15 then sweeps 90
        // degrees.
        anglePerProgress = (float) DEGREES_OF_CIRLCE / this.totalProgress;
        currentProgressAngle = currentProgress * anglePerProgress;
        invalidate();
    }

    public void setProgress(float progress) {
        // An unchanged value returns early and avoids a redraw.
        if (currentProgress == progress) {
            return;
        }
        currentProgress = progress;
        // The angle uses anglePerProgress at call time. Changing the total later recomputes it in
        // setTotalProgress.
        currentProgressAngle = currentProgress * anglePerProgress;
        invalidate();
    }

    public void reset() {
        // Only the marker is restored; currentProgress and its angle are kept, so the next
        // setTotalProgress recomputes the angle from the old progress.
        totalProgress = Float.MIN_VALUE;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The radius is pulled in by half the stroke so the stroke stays inside the view. For
        // 200x100 with a stroke of 5, min is 100 and the radius is 47.5, giving bounds 52.5..147.5
        // by 2.5..97.5.
        final float min = w > h ? h : w;
        float radius = min / 2 - (float) progressStrokeWidth / 2;
        final float cx = w / 2f;
        final float cy = h / 2f;
        rectBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (totalProgress == Float.MIN_VALUE) {
            return;
        }

        // Canvas angles run clockwise from 3 o'clock, so 180 starts the arc at 9 o'clock.
        canvas.drawArc(rectBounds, PROGRESS_START_ANGLE, currentProgressAngle, false, progressPaint);
        // Starts where the progress arc ends and sweeps what is left of 360; an angle of 90 gives
        // a remainder from 270 that sweeps 270.
        canvas.drawArc(rectBounds, PROGRESS_START_ANGLE + currentProgressAngle, DEGREES_OF_CIRLCE - currentProgressAngle, false, remainingProgressPaint);
    }
}
