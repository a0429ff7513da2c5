/*
 * Loads the app's bundled fonts from the assets font/ folder by an int constant. getTypeFace maps
 * the constant to a file name and calls Typeface.createFromAsset. Nothing is cached, so each call
 * loads a new Typeface.
 */
package com.jaldelin.snap.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FontHelper {
    /**
     * Source retention means the allowed-value check exists only for lint; at runtime any int can
     * be passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DINOT_BOLD, DINOT_REGULAR})
    public @interface TypeFace {

    }

    public static final int DINOT_BOLD = 1001;
    public static final int DINOT_REGULAR = 1002;

    private static final String FONT_DINOT_BOLD = "dinot_bold.ttf";
    private static final String FONT_DINOT_REGULAR = "dinot_regular.ttf";

    private static final String FONT_PREFIX = "font/";

    public static Typeface getTypeFace(@NonNull final Context context, @TypeFace int fontType) {
        Typeface typeface = null;
        typeface = Typeface.createFromAsset(context.getAssets(), FONT_PREFIX + getFontForTypeFace(fontType));
        return typeface;
    }

    @NonNull
    private static String getFontForTypeFace(@TypeFace int fontType) {
        String fontName;
        // Any value other than the two constants falls back to the regular font, so a lookup
        // always yields a file name.
        switch (fontType) {
            case DINOT_BOLD: {
                fontName = FONT_DINOT_BOLD;
            }
            break;
            case DINOT_REGULAR: {
                fontName = FONT_DINOT_REGULAR;
            }
            break;
            default: {
                fontName = FONT_DINOT_REGULAR;
            }
            break;
        }
        return fontName;
    }


}
