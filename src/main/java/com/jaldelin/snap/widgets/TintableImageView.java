/*
 * An image view that tints its drawable from a colour state list read from the TintableImageView
 * style attributes. Whenever the drawable state changes, it applies the colour that matches the
 * current state.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jaldelin.snap.R;

public class TintableImageView extends AppCompatImageView {

  private int defaultColor;
  private ColorStateList colorStateList;

  public TintableImageView(Context context) {
    super(context);
    init(context, null, 0);
  }

  public TintableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  private void init(Context context, AttributeSet attrs, int defStyle) {
    defaultColor = ContextCompat.getColor(getContext(), android.R.color.transparent);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyle, 0);
    // Index 0 is the first attribute of the styleable; if no list is given, the view is never
    // tinted here.
    colorStateList = typedArray.getColorStateList(0);
    typedArray.recycle();
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();

    if (colorStateList != null && colorStateList.isStateful()) {
      updateTintColor();
    }
  }

  private void updateTintColor() {
    // States with no matching entry fall back to transparent.
    setColorFilter(colorStateList.getColorForState(getDrawableState(), defaultColor));
  }

}
