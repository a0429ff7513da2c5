/*
 * An immutable description of one instructions popup: type, title, description, image and an
 * ordered button list. The constructor is private, so instances come only from Builder, which
 * starts with an empty list and leaves unset resource ids at 0. build hands over the builder's own
 * list without copying it, so buttons added afterwards also appear in models already built by the
 * same builder.
 */
package com.jaldelin.snap.blockingTutorial;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Model class for Blocking Tutorial instructions pop-ups.
 */
@SuppressWarnings("WeakerAccess")
public class InstructionsPopupModel extends TutorialModel {

    /**
     * Plain int constants grouped by an IntDef so lint can check callers; SOURCE retention keeps
     * the annotation out of the compiled classes.
     */
    public static final int INSTRUCTIONS_SIMPLE = 1001;
    public static final int INSTRUCTIONS_SNAP_ASSEMBLY = 1002;
    public static final int INSTRUCTIONS_CONNECT_TO_SNAP = 1003;
    public static final int INSTRUCTIONS_GPS_LOCK = 1004;
    public static final int INSTRUCTIONS_I_AGREE = 1005;

    @IntDef({INSTRUCTIONS_SIMPLE,
            INSTRUCTIONS_SNAP_ASSEMBLY,
            INSTRUCTIONS_CONNECT_TO_SNAP,
            INSTRUCTIONS_GPS_LOCK,
            INSTRUCTIONS_I_AGREE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InstructionsType {}

    /**
     * Button styles that InstructionsView.setButtonStyle maps to backgrounds and text colors;
     * values outside these leave the button unstyled.
     */
    public static final int BUTTON_PRIMARY = 2001;
    public static final int BUTTON_SECONDARY = 2002;
    public static final int BUTTON_TERTIARY = 2003;
    public static final int BUTTON_INACTIVE = 2004;

    @IntDef({BUTTON_PRIMARY,
             BUTTON_SECONDARY,
             BUTTON_TERTIARY,
             BUTTON_INACTIVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonType {}

    @InstructionsType
    public final int instructionsType;
    public final int descriptionStringId;
    public final int descriptionImageId;
    public final List<ButtonData> buttonsData;

    /**
     * Holds data required to create buttons in the style specified.
     */
    public static class ButtonData {
        public final int textId;
        @ButtonType public final int buttonType;
        /**
         * Posted to SnapEventBus when the button is clicked.
         */
        @NonNull public final Object eventToFire;

        public ButtonData(@StringRes int textId,
                          @ButtonType int buttonType,
                          @NonNull Object eventToFire) {
            this.textId = textId;
            this.buttonType = buttonType;
            this.eventToFire = eventToFire;
        }
    }

    private InstructionsPopupModel(int tutorialId,
                                   @StringRes int titleStringId,
                                   @StringRes int descriptionStringId,
                                   @DrawableRes int descriptionImageId,
                                   @InstructionsType int instructionsType,
                                   @NonNull List<ButtonData> buttonsData) {
        super(tutorialId,
              1002,
              titleStringId);

        this.descriptionStringId = descriptionStringId;
        this.descriptionImageId = descriptionImageId;
        this.instructionsType = instructionsType;
        // Kept by reference, so it stays the same list the builder filled.
        this.buttonsData = buttonsData;
    }

    /**
     * Builder class that implements Builder pattern for the InstructionsPopupModel POJO class.
     */
    public static class Builder {

        /**
         * Any of these left unset stays 0 in the built model.
         */
        private int tutorialId, titleStringId, descriptionStringId, descriptionImageId;
        @InstructionsType
        private int instructionsType;
        private List<ButtonData> buttonsData;

        public Builder(int tutorialId, @InstructionsType int instructionsType) {
            this.tutorialId = tutorialId;
            this.instructionsType = instructionsType;
            this.buttonsData = new ArrayList<>();
        }

        public Builder setTitle(@StringRes int stringId) {
            titleStringId = stringId;
            return this;
        }

        public Builder setDescription(@StringRes int stringId) {
            this.descriptionStringId = stringId;
            return this;
        }

        public Builder setDescriptionImage(@DrawableRes int imageId) {
            this.descriptionImageId = imageId;
            return this;
        }

        public Builder addButtonData(@NonNull ButtonData buttonData) {
            // Call order sets button order: InstructionsView adds them in list order, and
            // GPSInstructionsView restyles the last one.
            this.buttonsData.add(buttonData);
            return this;
        }

        public InstructionsPopupModel build() {
            // Every call passes the same list, so models built from one builder share their
            // buttonsData.
            return new InstructionsPopupModel(tutorialId,
                                              titleStringId,
                                              descriptionStringId,
                                              descriptionImageId,
                                              instructionsType,
                                              buttonsData);
        }
    }
}
