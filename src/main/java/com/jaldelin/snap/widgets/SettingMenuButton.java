/*
 * A button whose top compound icon is tinted in one of two colours from XML attributes, depending
 * on whether the button is selected. initView reads the colours, sets a font and keeps the
 * original top drawable as the source for tinting. setSelected and onSizeChanged both call
 * applyMenuIcon, which re-tints that drawable and puts it back in the top slot.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.Button;

import com.jaldelin.snap.R;
import com.jaldelin.snap.utils.FontHelper;

public class SettingMenuButton extends Button {

    private static final int DEFAULT_COLOR = Color.BLACK;
    /**
     * Index into the getCompoundDrawables array, which is ordered left, top, right, bottom.
     */
    private static final int TOP_POSITION = 1;

    private int invertColor;
    private int defaultIconColor;
    @Nullable
    private Drawable buttonIconDefault;

    public SettingMenuButton(@NonNull Context context) {
        this(context, null);
    }

    public SettingMenuButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingMenuButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingMenuButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // When built without attributes, the colours stay 0, no font is set and no icon is
        // captured. getMenuIcon then returns null, and the drawables are left as they are.
        if (attrs == null) {
            return;
        }

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingMenuButton, defStyleAttr, 0);

        invertColor = ta.getColor(1, DEFAULT_COLOR);
        defaultIconColor = ta.getColor(0, DEFAULT_COLOR);

        ta.recycle();
        setTypeface(FontHelper.getTypeFace(getContext(), 1001));
        // This is read after the super constructor has applied the XML drawables, so it holds the
        // icon declared in layout.
        buttonIconDefault = getCompoundDrawables()[TOP_POSITION];
    }

    private void applyMenuIcon() {
        Drawable icon = getMenuIcon(isSelected());
        if (icon != null) {
            // Only the top slot is filled; the left, right and bottom drawables are cleared to
            // null.
            setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
    }

    @Nullable
    private Drawable getMenuIcon(boolean isSelected) {
        if (buttonIconDefault == null) {
            return null;
        }

        Drawable wrappedDrawable = DrawableCompat.wrap(buttonIconDefault);

        if (isSelected) {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            DrawableCompat.setTint(wrappedDrawable.mutate(), invertColor);
        } else {
            DrawableCompat.setTint(wrappedDrawable.mutate(), defaultIconColor);
        }

        return wrappedDrawable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-applying on a size change tints the icon after the first layout, even if setSelected
        // is never called.
        applyMenuIcon();
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so that isSelected, read inside applyMenuIcon, already returns the new
        // state.
        super.setSelected(selected);
        applyMenuIcon();
    }
}
