/*
 * Draws a filled triangular arrow pointing up, down, left or right inside a square box whose side
 * comes from the tutorial_arrow_pointer_size dimension. The colour is read once from the
 * arrow_color attribute, with white as the default, and setArrowColor can replace it. Nothing is
 * drawn until setArrowDirection fills the path. onDraw then paints the path over whatever the
 * image view draws.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jaldelin.snap.R;

public class ArrowPointer extends AppCompatImageView {

    private Paint paint;
    @ColorInt
    private static final int DEFAULT_ARROW_COLOR = Color.WHITE;
    private Path path;
    private int width;
    private int height;

    public ArrowPointer(@NonNull Context context) {
        this(context, null);
    }

    public ArrowPointer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowPointer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context,
                      @Nullable AttributeSet attrs,
                      int defStyleAttr) {

        // The TypedArray is recycled in the finally block, so it is returned even if reading the
        // colour throws.
        final TypedArray styledAttributes = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ArrowPointer, defStyleAttr, 0);
        @ColorInt final int arrowColor;
        try {
            arrowColor =
                    styledAttributes.getColor(R.styleable.ArrowPointer_arrow_color, DEFAULT_ARROW_COLOR);
        } finally {
            styledAttributes.recycle();
        }

        paint = new Paint();
        paint.setColor(arrowColor);
        // FILL_AND_STROKE both fills the closed triangle and outlines it.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        path = new Path();

        // Width and height read the same dimension, so the arrow always fits a square. The cast
        // drops any fractional pixel.
        width = (int) getContext().getResources()
                .getDimension(R.dimen.tutorial_arrow_pointer_size);
        height = (int) getContext().getResources()
                .getDimension(R.dimen.tutorial_arrow_pointer_size);
    }

    public void setArrowColor(@ColorInt int arrowColor) {
        // Does not invalidate, so the new colour appears on the next redraw, for instance the one
        // that setArrowDirection triggers.
        paint.setColor(arrowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public void setArrowDirection(@NonNull ArrowDirection arrowDirection) {
        // reset clears the previous arrow so directions don't pile up. close joins the third point
        // back to the first to form the triangle, and invalidate schedules onDraw.
        path.reset();
        arrowDirection.drawArrow(path, width, height);
        path.close();
        invalidate();
    }

    /**
     * Each constant traces three points in the width by height box. For a 20 px box, UP goes
     * (0,20), (10,0), (20,20), which puts the tip at the top centre.
     */
    public enum ArrowDirection {
        UP {
            @Override
            public void drawArrow(@NonNull Path path, int width, int height) {
                final int midWidth = width / 2;
                path.moveTo(0, height);
                path.lineTo(midWidth, 0);
                path.lineTo(width, height);
            }
        },
        DOWN {
            @Override
            public void drawArrow(@NonNull Path path, int width, int height) {
                final int midWidth = width / 2;
                path.moveTo(0, 0);
                path.lineTo(midWidth, height);
                path.lineTo(width, 0);
            }
        },
        LEFT {
            @Override
            public void drawArrow(@NonNull Path path, int width, int height) {
                // LEFT places the tip at the middle of the left edge, (0, height / 2), with the
                // base on the right edge.
                final int midHeight = height / 2;
                path.moveTo(width, 0);
                path.lineTo(0, midHeight);
                path.lineTo(width, height);
            }
        },
        RIGHT {
            @Override
            public void drawArrow(@NonNull Path path, int width, int height) {
                final int midHeight = height / 2;
                path.moveTo(0, 0);
                path.lineTo(width, midHeight);
                path.lineTo(0, height);
            }
        };

        public abstract void drawArrow(@NonNull Path path, int width, int height);
    }
}
