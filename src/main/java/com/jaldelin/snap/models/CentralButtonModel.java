/*
 * Immutable display state for the central action button. The Builder turns one of four state
 * constants into a localized title, resolved colors and an alpha, reading them from the Context's
 * resources. build() then fixes those values in a CentralButtonModel whose fields are public and
 * final. The Context is used only while the Builder is constructed.
 */
package com.jaldelin.snap.models;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.jaldelin.snap.R;

public class CentralButtonModel {

    public static final int CANCEL_RTH = 0;
    public static final int CANCEL_LANDING = 1;
    public static final int START_MISSION = 2;
    public static final int STARTING_MISSION = 3;

    /**
     * Lets lint limit int parameters annotated with it to the four state constants; at runtime any
     * int is still accepted.
     */
    @IntDef({CANCEL_RTH, CANCEL_LANDING, START_MISSION, STARTING_MISSION})
    public @interface CentralButtonState {
    }

    @CentralButtonState
    public final int centralButtonState;

    @NonNull
    public final String title;

    /**
     * Holds a resolved color value from ContextCompat.getColor, not a resource id; the same holds
     * for textColor.
     */
    @NonNull
    public final int backgroundColor;

    @NonNull
    public final int textColor;

    /**
     * Uses the builder's default of 255, except STARTING_MISSION, which sets 128.
     */
    @NonNull
    public final int alpha;

    private CentralButtonModel(@CentralButtonState int centralButtonState, @NonNull String title, @NonNull int backgroundColor, @NonNull int textColor, @NonNull int alpha) {
        this.centralButtonState = centralButtonState;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.alpha = alpha;
    }

    public static class Builder {

        private int centralButtonState;
        private String title;
        private int backgroundColor;
        private int textColor;
        private int alpha;

        public Builder(Context context, @CentralButtonState int centralButtonState) {
            this.centralButtonState = centralButtonState;
            // The default is set before the switch so that only STARTING_MISSION has to override
            // it.
            alpha = 255;

            // The first three states share a red background and black text and differ only in
            // their title; STARTING_MISSION uses a white background at alpha 128. A value outside
            // the four constants matches no case, so title stays null and both colors stay 0.
            switch (centralButtonState) {
                case CANCEL_RTH:
                    title = context.getString(R.string.central_button_cancel_return);
                    backgroundColor = ContextCompat.getColor(context, R.color.snap_red);
                    textColor = ContextCompat.getColor(context, android.R.color.black);
                    break;
                case CANCEL_LANDING:
                    title = context.getString(R.string.central_button_cancel_landing);
                    backgroundColor = ContextCompat.getColor(context, R.color.snap_red);
                    textColor = ContextCompat.getColor(context, android.R.color.black);
                    break;
                case START_MISSION:
                    title = context.getString(R.string.central_button_start_mission);
                    backgroundColor = ContextCompat.getColor(context, R.color.snap_red);
                    textColor = ContextCompat.getColor(context, android.R.color.black);
                    break;
                case STARTING_MISSION:
                    title = context.getString(R.string.central_button_starting_mission);
                    backgroundColor = ContextCompat.getColor(context, R.color.white);
                    alpha = 128;
                    textColor = ContextCompat.getColor(context, android.R.color.black);
                    break;
            }
        }

        /**
         * Each call makes a new model from the builder's current values.
         */
        public CentralButtonModel build() {
            return new CentralButtonModel(centralButtonState, title, backgroundColor, textColor, alpha);
        }
    }
}
