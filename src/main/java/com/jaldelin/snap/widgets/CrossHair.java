/*
 * Draws a dashed crosshair: one full vertical and one full horizontal line through the centre, and
 * four short horizontal ticks, two above the centre and two below it. Stroke width, colour, dash
 * lengths and tick spacing come from styled attributes when an attribute set is given; otherwise
 * the defaults are used. The path is rebuilt on each size change and drawn as it stands in onDraw.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jaldelin.snap.R;

/**
 * Cross hair view to be used on live feed to show the cross hair, to focus on particular point
 * at the time of taking screenshot.
 *
 */
public class CrossHair extends AppCompatImageView {
    private static final int DEFAULT_LINE_SPACING = 10;
    private static final int DEFAULT_DASH_WIDTH = 20;
    private static final int DEFAULT_DASH_SPACING = 10;
    private static final int DEFAULT_STROKE_WIDTH = 1;

    /**
     * Half the length of each tick and the gap between ticks; set in init, before onSizeChanged
     * builds the path.
     */
    private float lineSpacing = DEFAULT_LINE_SPACING;

    private Paint paint;
    private Path path;

    public CrossHair(@NonNull Context context) {
        super(context);
        init(null);
    }

    public CrossHair(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CrossHair(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        float strokeWidth = DEFAULT_STROKE_WIDTH;
        int color = Color.WHITE;
        float dashWidth = DEFAULT_DASH_WIDTH;
        float dashSpacing = DEFAULT_DASH_SPACING;
        if (attrs != null) {
            final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CrossHair, 0, 0);
            try {
                // getDimension turns dp or sp values into pixels, while the defaults are used as
                // raw pixels.
                strokeWidth = typedArray.getDimension(R.styleable.CrossHair_strokeWidth, DEFAULT_STROKE_WIDTH);
                color = typedArray.getColor(R.styleable.CrossHair_strokeColor, Color.WHITE);
                dashWidth = typedArray.getDimension(R.styleable.CrossHair_dashWidth, DEFAULT_DASH_WIDTH);
                dashSpacing = typedArray.getDimension(R.styleable.CrossHair_dashSpacing, DEFAULT_DASH_SPACING);
                lineSpacing = typedArray.getDimension(R.styleable.CrossHair_lineSpacing, DEFAULT_LINE_SPACING);
            } finally {
                typedArray.recycle();
            }
        }

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        // Alternates drawn stretches of dashWidth with gaps of dashSpacing, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashSpacing}, 0));

        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Clears the lines for the previous size so they do not build up.
        path.reset();

        // Integer division, so an odd width of 101 puts the vertical line at 50.
        int xPos = w / 2;
        int yPos = h / 2;

        path.moveTo(xPos, 0);
        path.lineTo(xPos, h);

        path.moveTo(0, yPos);
        path.lineTo(w, yPos);

        // Ticks sit at one and two spacings from the centre; with the centre at (50,50) and a
        // spacing of 10, they span x 40..60 at y 40, 30, 60 and 70.
        path.moveTo(xPos - lineSpacing, yPos - lineSpacing);
        path.lineTo(xPos + lineSpacing, yPos - lineSpacing);

        path.moveTo(xPos - lineSpacing, yPos - 2 * lineSpacing);
        path.lineTo(xPos + lineSpacing, yPos - 2 * lineSpacing);

        path.moveTo(xPos - lineSpacing, yPos + lineSpacing);
        path.lineTo(xPos + lineSpacing, yPos + lineSpacing);

        path.moveTo(xPos - lineSpacing, yPos + 2 * lineSpacing);
        path.lineTo(xPos + lineSpacing, yPos + 2 * lineSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path stays empty until the first size change, so nothing shows before layout.
        canvas.drawPath(path, paint);
    }
}
