/*
 * Shows a battery icon with a coloured fill whose height is the level scaled against 90.
 * setBatteryLevel picks the image and recomputes the fill rectangle; onSizeChanged first
 * recomputes the margins from the view size and then does the same. onDraw paints the fill in the
 * low, warning or normal colour by level, then the icon on top. Above 90 the full icon is shown
 * and no fill is drawn. The low and warning colours can be set from XML attributes; the normal
 * colour comes from a colour resource.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jaldelin.snap.R;

public class BatteryView extends AppCompatImageView {

    private Paint warningLevelBatteryColorPaint;
    private Paint lowLevelBatteryColorPaint;
    private Paint normalLevelBatteryColorPaint;

    private Rect batteryLevelRect;

    @ColorInt
    private int lowLevelBatteryColor = Color.RED;
    @ColorInt
    private int warningLevelBatteryColor = Color.YELLOW;

    private int batteryLevel;
    private int sideMargin;
    private int topMargin;
    private int bottomMargin;

    private static final int BATTERY_LEVEL_90 = 90;
    private static final int WARNING_BATTERY_LEVEL = 40;
    private static final int LOW_BATTERY_LEVEL = 20;

    private static final float TOP_MARGIN_RATIO = 0.1F;
    private static final float BOTTOM_MARGIN_RATIO = 0.2F;
    private static final float SIDE_MARGIN_RATIO = 0.24F;

    public BatteryView(Context context) {
        super(context);
        init(null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {

        @ColorInt final int normalLevelBatteryColor =
                ContextCompat.getColor(getContext(), R.color.battery_level_color_green);

        // Without attributes, as with the one-argument constructor, the red and yellow field
        // defaults are kept.
        if (attrs != null) {
            final TypedArray styledAttributes = getContext().getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.BatteryView, 0, 0);

            try {
                warningLevelBatteryColor =
                        styledAttributes.getColor(R.styleable.BatteryView_warningBatteryLevelColor,
                                warningLevelBatteryColor);
                lowLevelBatteryColor =
                        styledAttributes.getColor(R.styleable.BatteryView_lowBatteryLevelColor,
                                lowLevelBatteryColor);
            } finally {
                styledAttributes.recycle();
            }
        }

        // The paints capture the colours once here. There is no setter, so the colours can't
        // change after construction.
        batteryLevelRect = new Rect();
        normalLevelBatteryColorPaint = new Paint();
        normalLevelBatteryColorPaint.setColor(normalLevelBatteryColor);
        warningLevelBatteryColorPaint = new Paint();
        warningLevelBatteryColorPaint.setColor(warningLevelBatteryColor);
        lowLevelBatteryColorPaint = new Paint();
        lowLevelBatteryColorPaint.setColor(lowLevelBatteryColor);
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        if (batteryLevel > BATTERY_LEVEL_90) {
            setImageResource(R.drawable.battery_full_green);
        } else {
            setImageResource(R.drawable.battery_empty);
        }
        // Before layout, the width, height and margins are all 0, so the rectangle stays empty
        // until onSizeChanged recomputes it with real sizes.
        setDrawRect(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sideMargin = (int) (w * SIDE_MARGIN_RATIO);
        topMargin = (int) (h * TOP_MARGIN_RATIO);
        bottomMargin = (int) (h * BOTTOM_MARGIN_RATIO);
        setDrawRect(w, h);
    }

    private void setDrawRect(int v, int h) {
        int level = h - (bottomMargin + topMargin);
        // Multiplying before dividing keeps integer precision. Example: width 100 and height 200
        // give margins of 24, 20 and 40, leaving 140 px of room, and level 45 fills 45 * 140 / 90
        // = 70 px.
        level = batteryLevel * level / 90;
        final int subTopBottomMargin = topMargin - bottomMargin;
        // Continuing the example, the shift is 20 - 40 = -20, so the rectangle spans x 24 to 76
        // and y 110 to 180. It grows upward from its fixed bottom edge.
        batteryLevelRect.set(sideMargin, h - level + subTopBottomMargin,
                v - sideMargin, h + subTopBottomMargin);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Levels below 20 use the low colour, 20 to 39 the warning colour, and 40 to 90 the normal
        // colour. The fill is drawn before super.onDraw, so the icon is painted over it.
        if (batteryLevel < LOW_BATTERY_LEVEL) {
            canvas.drawRect(batteryLevelRect, lowLevelBatteryColorPaint);
        } else if (batteryLevel < WARNING_BATTERY_LEVEL) {
            canvas.drawRect(batteryLevelRect, warningLevelBatteryColorPaint);
        } else if (batteryLevel <= BATTERY_LEVEL_90) {
            canvas.drawRect(batteryLevelRect, normalLevelBatteryColorPaint);
        }
        super.onDraw(canvas);
    }
}
