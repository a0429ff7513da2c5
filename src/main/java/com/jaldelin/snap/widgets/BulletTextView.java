package com.jaldelin.snap.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * Text view that draws a filled circle holding a short bullet label, such as a step number, to the
 * left of its text. A one-shot pre-draw listener measures the font once layout exists, builds the
 * circle path and shifts the text right by the circle's width. It also finds the baseline that
 * centres the label. onDraw then paints the circle and the label over the text.
 */
public class BulletTextView extends AppCompatTextView {

    private static final float DEFAULT_TEXT_SIZE_SCALE_DOWN_RATIO = 0.7F;
    private Path path;

    private Paint circlePaint;
    private Paint textPaint;

    private String bulletText;
    private float bulletXpos;
    private float bulletYpos;

    public BulletTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Created before init, because the pre-draw listener writes into it.
        path = new Path();
        init();
    }

    public BulletTextView(Context context) {
        this(context, null);
    }

    public BulletTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void init() {
        circlePaint = new Paint();
        circlePaint.setColor(Color.BLACK);
        circlePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // The label size is fixed at 70 percent of the text size at construction, so later
        // setTextSize calls don't change it.
        textPaint.setTextSize((int) (getTextSize() * DEFAULT_TEXT_SIZE_SCALE_DOWN_RATIO));

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the measurement and the padding increase happen only once.
                // Running again would add the offset to the left padding each time.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Example: an ascent of -30 gives an offset of 30, a circle of radius 15 centred
                // at x 15, and 30 px more left padding.
                final int offset = (int) -getPaint().ascent();
                bulletXpos = offset / 2F;
                final float yTextCenter =
                        getBaseline()
                                + (getPaint().ascent() + getPaint().descent()) / 2;
                path.reset();
                path.addCircle(bulletXpos, yTextCenter, bulletXpos, Path.Direction.CW);
                setPadding(getPaddingLeft() + offset, getPaddingTop(),
                        getPaddingRight(), getPaddingBottom());
                bulletYpos =
                        yTextCenter - ((textPaint.ascent() + textPaint.descent()) / 2F);
                // Returning false cancels this frame, so the text is redrawn with the new padding.
                return false;
            }
        });
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, circlePaint);
        if (bulletText != null) {
            canvas.drawText(bulletText, bulletXpos, bulletYpos, textPaint);
        }
    }

    /**
     * Doesn't invalidate, so set the label before the view is first drawn or trigger a redraw
     * afterwards.
     */
    public void setBulletText(@Nullable String bulletText) {
        this.bulletText = bulletText;
    }
}
