package com.jaldelin.snap.models;

import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One step of a tutorial overlay: title and description text, the view it points at, and where the
 * text sits relative to that view.
 */
public class TutorialPage {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {POSITION_ABOVE, POSITION_TO_LEFT, POSITION_BELOW, POSITION_TO_RIGHT})
    public @interface PagePosition {}

    /**
     * Values run from 101 to 104 but are declared out of order: LEFT 101, RIGHT 102, ABOVE 103,
     * BELOW 104.
     */
    public static final int POSITION_ABOVE = 103;
    public static final int POSITION_BELOW = 104;
    public static final int POSITION_TO_LEFT = 101;
    public static final int POSITION_TO_RIGHT = 102;

    public final int titleStringId;
    public final int descriptionStringId;
    public final int anchorViewId;
    /**
     * When true, the cut-out around the anchor view takes clicks.
     */
    public final boolean anchorViewEnabled;
    public final int position;

    private TutorialPage(@StringRes final int titleStringId, @StringRes final int descriptionStringId, @IdRes final int anchorViewId,  final boolean anchorViewEnabled, final int position) {
        this.titleStringId = titleStringId;
        this.descriptionStringId = descriptionStringId;
        this.anchorViewId = anchorViewId;
        this.anchorViewEnabled = anchorViewEnabled;
        this.position = position;
    }


    /**
     * Unset fields stay 0 or false. A position of 0 matches none of the PagePosition values, so
     * setPosition should always be called.
     */
    public static class  Builder {

        private int titleStringId;
        private int descriptionStringId;
        private int anchorViewId;
        private boolean anchorViewEnabled;
        private int position;

        /**
         * The title string resource id for the page
         */
        public Builder setTitle(@StringRes final int titleStringId){
            this.titleStringId = titleStringId;
            return this;
        }

        /**
         * The description string resource id for the page
         */
        public Builder setDescription(@StringRes final int descriptionStringId){
            this.descriptionStringId = descriptionStringId;
            return this;
        }

        /**
         * The resource id of the view to anchor on top of
         */
        public Builder setAnchorView(@IdRes final int anchorViewId){
            this.anchorViewId = anchorViewId;
            return this;
        }

        /**
         * If the anchor view can be interacted with. i.e - The cut out for the view is clickable
         */
        public Builder setAnchorViewEnabled(final boolean anchorViewEnabled){
            this.anchorViewEnabled = anchorViewEnabled;
            return this;
        }

        /**
         * The position to display the content for the view
         */
        public Builder setPosition(@PagePosition final int position){
            this.position = position;
            return this;
        }

        /**
         * Build a tutorial page
         */
        public TutorialPage build() {
            return new TutorialPage(titleStringId, descriptionStringId, anchorViewId, anchorViewEnabled ,position);
        }
    }
}
