/*
 * Lists the SD card states and gives each one its title text. Only SPACE_AVAILIBLE shows the
 * time-remaining label, and both it and any unmatched state give an empty title.
 */
package com.jaldelin.sdk.camera.storage;

public enum SDCardStatusState {
    SPACE_AVAILIBLE, LOADING_STATUS, NO_SPACE_AVAILIBLE, INCORRECT_FORMAT, NO_SD_CARD;


    public boolean showTimeRemainingLabel() {
        return this == SPACE_AVAILIBLE;
    }

    public String getTitleLabelText() {
        switch (this) {
            case NO_SD_CARD:
                return "No Card";
            case LOADING_STATUS:
                return "Loading";
            case INCORRECT_FORMAT:
                return "Incorrect Format";
            case SPACE_AVAILIBLE:
                return "";
            case NO_SPACE_AVAILIBLE:
                return "Card Full";
            default:
                return "";
        }
    }
}
