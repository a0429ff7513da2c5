/*
 * Draws a column of five copies of an arrow bitmap, stacked from the top and centred horizontally,
 * each scaled to a fifth of the view's height. The bitmap is decoded on attach and recycled on
 * detach, while onSizeChanged computes the slot size that onDraw reuses through a single
 * destination rect.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jaldelin.snap.R;

public class TakeOffArrows extends AppCompatImageView {

  private static final int NUMBER_OF_ARROWS = 5;
  private Bitmap arrowBitmap;
  private Rect arrowSourceRect;
  private Rect arrowDestinationRect;
  private Paint paint;
  private int bitmapLeftOffset;
  private int bitmapHeight;
  private int bitmapWidth;

  public TakeOffArrows(@NonNull Context context) {
    super(context);
    init();
  }

  public TakeOffArrows(@NonNull Context context, @NonNull AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TakeOffArrows(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Decoded again on each attach, because detach recycles the previous bitmap.
    arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slide_up_arrow);
    arrowSourceRect = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
    arrowDestinationRect = new Rect(arrowSourceRect);
  }

  @Override
  protected void onDetachedFromWindow() {
    arrowBitmap.recycle();
    super.onDetachedFromWindow();
  }

  private void init() {
    // Bitmap filtering smooths the arrow when it is scaled to the slot size.
    paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    paint.setAntiAlias(true);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Example: a view 300 wide and 250 high gives arrows 50 high and 100 wide, placed 100 from the
    // left.
    bitmapHeight = h / NUMBER_OF_ARROWS;
    bitmapWidth = bitmapHeight * 2;    // we want to preserve proportions - the entire triangle is 2x width of its height
    bitmapLeftOffset = (w - bitmapWidth) / 2;
    arrowDestinationRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    for (int i = 0, top = 0; i < NUMBER_OF_ARROWS; i++, top += bitmapHeight) {
      // The rect is reset for each arrow rather than allocated, so drawing creates no objects.
      arrowDestinationRect.set(bitmapLeftOffset, top, bitmapWidth + bitmapLeftOffset, top + bitmapHeight);
      canvas.drawBitmap(arrowBitmap, arrowSourceRect, arrowDestinationRect, paint);
    }

  }
}
