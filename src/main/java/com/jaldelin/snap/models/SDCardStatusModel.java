/*
 * Turns an SD card state, the remaining recording minutes and a camera resolution label into the
 * texts, icon and text colour that a status display shows. All the work happens in the Builder
 * constructor. It starts from the state's own title label and then, depending on the state, picks
 * a colour, an icon and the time text. build only packages those values, together with the state's
 * own answer about whether the time label is shown. The resulting model's fields are final.
 */
package com.jaldelin.snap.models;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.jaldelin.sdk.camera.storage.SDCardStatusState;
import com.jaldelin.snap.R;

import java.util.Locale;

/**
 * Represents the state of the SD Card
 */
public class SDCardStatusModel {

    private SDCardStatusModel(@NonNull SDCardStatusState SDCardViewState, @NonNull String settingSubtitle, @NonNull String statusSubtitle, @NonNull int statusImageResource, @NonNull boolean statusLabelVisible, @NonNull int statusColorId){
        this.sdCardViewState = SDCardViewState;
        this.recordSettingTitleString = settingSubtitle;
        this.timeRemainingString = statusSubtitle;
        this.sdCardStatusImageDrawableId = statusImageResource;
        this.showTimeRemainingLabel = statusLabelVisible;
        this.textColor = statusColorId;

    }

    @NonNull
    public final SDCardStatusState sdCardViewState;
    /**
     * The title for the setting for recording time. Ex: "720p 30Fps:"
     */
    @NonNull
    public final String recordSettingTitleString;

    /**
     * The remaining time available for the SD card or label depending on the type
     */
    @NonNull
    public final String timeRemainingString;

    /**
     * The Resource Id of the image for the status
     */
    @NonNull
    public final int sdCardStatusImageDrawableId;

    /**
     * Whether the time remaining label is visible or not
     */
    @NonNull
    public final boolean showTimeRemainingLabel;

    /**
     * The color of the text status label
     */
    @NonNull
    public final int textColor;


    public static class  Builder {

        /**
         * The constructor, the only one Builder has, always overwrites this default with its
         * argument.
         */
        private SDCardStatusState sdCardViewState = SDCardStatusState.NO_SD_CARD;
        private String recordSettingTitleString;
        private String timeRemainingString;
        private int sdCardStatusImageDrawableId;
        private int textColor;
        Context context = null;

        /**
         * Build an SD card status model for the given state
         */
        public Builder(@NonNull Context context,@NonNull SDCardStatusState sdCardViewState,@NonNull int remainingRecordingTimeInMin, @NonNull String cameraResolutionString) {

            this.sdCardViewState = sdCardViewState;
            recordSettingTitleString = sdCardViewState.getTitleLabelText();
            // Each case resolves its colour through ContextCompat.getColor, so textColor ends up
            // holding a colour value ready to apply, not a resource id.
            switch (sdCardViewState){

                case  NO_SD_CARD:
                    // With no card, the minutes become a bare decimal string with no unit; 45
                    // gives "45".
                    timeRemainingString = ""+remainingRecordingTimeInMin;
                    textColor = ContextCompat.getColor(context, R.color.snap_red);
                    sdCardStatusImageDrawableId = R.drawable.no_sd_card;
                    break;

                // While loading, the title is blanked, and this case sets no time text.
                case LOADING_STATUS:
                    recordSettingTitleString = "";
                    textColor = ContextCompat.getColor(context, android.R.color.white);
                    sdCardStatusImageDrawableId = R.drawable.sd_card_availible;
                    break;
                case SPACE_AVAILIBLE:
                    recordSettingTitleString = "";
                    textColor = ContextCompat.getColor(context, android.R.color.white);
                    sdCardStatusImageDrawableId = R.drawable.sd_card_availible;
                    // The resolution label replaces both the state's title and the blank assigned
                    // just above.
                    recordSettingTitleString = cameraResolutionString;
                    // Formats with the device's default locale, so 45 minutes gives "45 min", with
                    // digits written in that locale.
                    timeRemainingString = String.format(Locale.getDefault(), "%d min", remainingRecordingTimeInMin);
                    break;
                // With no space left, the title keeps the state's label, and this case sets no
                // time text.
                case NO_SPACE_AVAILIBLE:
                    textColor = ContextCompat.getColor(context, R.color.snap_red);
                    sdCardStatusImageDrawableId = R.drawable.no_sd_card;
                    break;
            }
        }

        public SDCardStatusModel build() {
            // Only the label visibility is read from the state at build time; every other value
            // was fixed in the constructor.
            return new SDCardStatusModel(sdCardViewState, recordSettingTitleString, timeRemainingString, sdCardStatusImageDrawableId, sdCardViewState.showTimeRemainingLabel(), textColor );
        }
    }


}
