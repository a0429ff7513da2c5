package com.jaldelin.snap.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jaldelin.snap.R;

/**
 * Dims the view's area with a clear hole over one chosen view. Touches outside the hole are
 * blocked.
 */
public class SpotlightOverlay extends View {

  private Rect spotlightRect = new Rect();
  private Paint overlayPaint;
  private Paint eraser;
  private Bitmap overlayBitmap;
  private Canvas localCanvas;

  public SpotlightOverlay(@NonNull Context context) {
    super(context);
    init();
  }

  public SpotlightOverlay(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SpotlightOverlay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // A plain View skips onDraw unless this flag is cleared.
    setWillNotDraw(false);

    overlayPaint = new Paint();
    overlayPaint.setColor(ContextCompat.getColor(getContext(), R.color.overlay_background));

    // create a paint that makes a hole in the overlay (create a spotlight)
    eraser = new Paint();
    eraser.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    // CLEAR zeroes the covered pixels whatever the colour. Drawing into the ARGB bitmap makes them
    // transparent rather than black.
    eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(@NonNull MotionEvent event) {
    // Touches outside a non-empty spotlight are consumed. With no spotlight (an empty rect, or
    // null after detach) every touch passes through.
    return spotlightRect != null && !spotlightRect.isEmpty() && !spotlightRect.contains((int) event.getX(), (int) event.getY());
  }

  public void setFocusedView(@NonNull final View focusedView) {
    // get window coordinates of focused view
    final int[] localViewLocation = new int[2];
    focusedView.getLocationInWindow(localViewLocation);

    // A view that really sits at the window origin also takes this path; its rect is then set on
    // the next pre-draw.
    if (localViewLocation[0] == 0 && localViewLocation[1] == 0) { // view isn't laid out yet - wait until it is about to be drawn
      focusedView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          // Layout has happened and first drawing will happen soon
          focusedView.getViewTreeObserver().removeOnPreDrawListener(this);

          final int[] globalViewLocation = new int[2];
          focusedView.getLocationInWindow(globalViewLocation);
          // These are window coordinates drawn unchanged, so the hole lines up only if this
          // overlay's origin is the window's.
          setSpotlightRect(new Rect(
                  globalViewLocation[0],
                  globalViewLocation[1],
                  globalViewLocation[0] + focusedView.getWidth(),
                  globalViewLocation[1] + focusedView.getHeight())
          );
          // True lets the pending draw go ahead.
          return true;
        }
      });
    } else {
      setSpotlightRect(new Rect(
              localViewLocation[0],
              localViewLocation[1],
              localViewLocation[0] + focusedView.getWidth(),
              localViewLocation[1] + focusedView.getHeight())
      );
    }
  }

  private void setSpotlightRect(@NonNull Rect spotlightRect) {
    this.spotlightRect = spotlightRect;

    invalidate();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A re-attach at an unchanged size gets no onSizeChanged, so what detach dropped is made
    // again here, with no spotlight until setFocusedView is called again.
    if (spotlightRect == null) {
      spotlightRect = new Rect();
      onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // destroy all references
    spotlightRect = null;
    overlayBitmap = null;
    localCanvas = null;

    super.onDetachedFromWindow();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Zero-sized passes are skipped because createBitmap rejects a zero width or height.
    if (w != 0 && h != 0) {
      overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      localCanvas = new Canvas(overlayBitmap);

      // reapply the spotlight rect so it is redrawn on the new bitmap
      setSpotlightRect(spotlightRect);
    }
  }

  @Override
  protected void onDraw(@NonNull Canvas canvas) {
    super.onDraw(canvas);
    // Wipes the previous frame, including the old hole, before redrawing.
    localCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

    // draw dark overlay with transparent rect
    localCanvas.drawRect(0, 0, localCanvas.getWidth(), localCanvas.getHeight(), overlayPaint);
    localCanvas.drawRect(spotlightRect, eraser);

    // save current state of the drawing area and translate it to the spotlight position
    localCanvas.save();
    localCanvas.translate(spotlightRect.left, spotlightRect.top);
    localCanvas.restore();

    canvas.drawBitmap(overlayBitmap, 0, 0, null);
  }

}
