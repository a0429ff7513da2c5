/*
 * Shows a string array resource as a vertical numbered list, with one BulletTextView per entry.
 * Each setTextArray call replaces the previous contents.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jaldelin.snap.R;

public class BulletTextList extends LinearLayout {

    public BulletTextList(Context context) {
        this(context, null);
    }

    public BulletTextList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletTextList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BulletTextList(Context context,
                          AttributeSet attrs,
                          int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void setTextArray(@ArrayRes int resId) {
        // Clears earlier rows, so repeated calls don't append to the list.
        removeAllViews();
        String[] stringArray = this.getResources().getStringArray(resId);
        for (int i = 0; i < stringArray.length; i++) {
            String text = stringArray[i];
            // The root of the help_steps_textview layout must be a BulletTextView, or this cast
            // throws ClassCastException.
            BulletTextView bulletTextView =
                    (BulletTextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.help_steps_textview, null, false);
            // Numbering is 1-based, so the first string gets the bullet "1". An empty array leaves
            // the list empty.
            bulletTextView.setBulletText(String.valueOf(i + 1));
            bulletTextView.setText(text);
            addView(bulletTextView);
        }
    }
}
