/*
 * An image view that draws five signal bars to the right of its image, black up to the current
 * level and in an off colour above it. On the first pre-draw it widens itself to fit the bars and
 * computes their rectangles, which are not rebuilt later. setSignalLevel stores a level and
 * redraws only on change, and onDraw paints the stored rectangles.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.jaldelin.snap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * GPS signal indicator; draws signal level bars to the right of the image
 */
public class GpsIndicator extends AppCompatImageView {
    private static final int NUMBER_OF_BARS = 5;
    private static final float WIDTH_RATIO = 1.3f;
    private static final int INDICATOR_ON_COLOR = Color.BLACK;
    /**
     * A colour resource id, resolved through ContextCompat in init rather than used directly as a
     * colour.
     */
    private static final int INDICATOR_OFF_COLOR = R.color.controls_statusbar_indicator_off;

    /**
     * Starts at 0, so every bar uses the off paint until a level is set.
     */
    private int gpsSignalLevel;
    private Paint lightIndicatorPaint;
    private Paint darkIndicatorPaint;

    private List<Rect> indicatorBarRects;

    public GpsIndicator(@NonNull final Context context) {
        this(context, null);
    }

    public GpsIndicator(@NonNull final Context context, @Nullable final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GpsIndicator(@NonNull final Context context, @Nullable final AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        init();
    }

    private void init() {
        lightIndicatorPaint = new Paint();
        lightIndicatorPaint.setColor(INDICATOR_ON_COLOR);
        lightIndicatorPaint.setStyle(Paint.Style.FILL);

        darkIndicatorPaint = new Paint();
        darkIndicatorPaint.setColor(ContextCompat.getColor(getContext(), INDICATOR_OFF_COLOR));
        darkIndicatorPaint.setStyle(Paint.Style.FILL);

        indicatorBarRects = new ArrayList<>();

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);

                // The bar area is 1.3 times the image content width, e.g. content 30 px wide gives
                // 39 px for the bars.
                int contentWidth = getMeasuredWidth() - (getPaddingRight() + getPaddingLeft());
                int contentWidthWithBackground = (int)(contentWidth * WIDTH_RATIO);

                int contentHeight = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());

                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = getMeasuredHeight();
                // The view grows by the bar area while its height stays the same; the rectangles
                // below still use the measured size from before this applies.
                layoutParams.width = getMeasuredWidth() + contentWidthWithBackground;
                setLayoutParams(layoutParams);

                // bars are separated by gaps of the same width
                float barWidth = contentWidthWithBackground / (float)(NUMBER_OF_BARS * 2 - 1);
                // Five bars and four gaps make nine equal slots, e.g. 39 / 9 ≈ 4.33 px each. Bar n
                // is n fifths of the content height tall, so 50 px of content gives heights 10, 20
                // and so on up to 50.
                float barHeight = contentHeight / (float)NUMBER_OF_BARS;

                // The first bar starts where the image content ends.
                int currentBarLeftBorder = contentWidth + getPaddingLeft();
                int bottomBorder = getMeasuredHeight() - getPaddingBottom();
                for (int currentBarNumber = 1; currentBarNumber <= NUMBER_OF_BARS; ++currentBarNumber) {
                    indicatorBarRects.add(new Rect(currentBarLeftBorder, (int)(bottomBorder - currentBarNumber * barHeight), (int)(currentBarLeftBorder + barWidth), bottomBorder));

                    // Steps over one bar and one gap; the int cast truncates the position at each
                    // step.
                    currentBarLeftBorder = (int)(currentBarLeftBorder + 2 * barWidth);
                }

                // Cancels this frame so drawing starts again with the new width.
                return false;
            }
        });
    }

    public void setSignalLevel(final int signalLevel) {
        if (gpsSignalLevel == signalLevel) {
            return;
        }

        gpsSignalLevel = signalLevel;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first pre-draw the list is empty and no bars are drawn. Example: level 3
        // paints bars 1 to 3 black and bars 4 and 5 in the off colour; level 0 or below leaves all
        // five off, and any level above 5 turns all five on.
        for (int currentBarNumber = 1; currentBarNumber <= indicatorBarRects.size(); ++currentBarNumber) {
            canvas.drawRect(indicatorBarRects.get(currentBarNumber - 1), currentBarNumber <= gpsSignalLevel ? lightIndicatorPaint : darkIndicatorPaint);
        }
    }
}
