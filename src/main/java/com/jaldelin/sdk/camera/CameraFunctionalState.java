/*
 * Holds what the app believes the camera is doing: idle, recording, or one of three in-between
 * states awaiting confirmation.
 */
package com.jaldelin.sdk.camera;

public enum CameraFunctionalState {

    NO_ACTION,
    TAKING_SHOT,
    STARTING_RECORD,
    RECORDING,
    STOPPING_RECORD;

    public boolean isIdle() {
        return this == NO_ACTION;
    }
    /**
     * True while a command has been sent but not yet confirmed.
     */
    public boolean isInIntermediateState() {
        return this == TAKING_SHOT || this == STARTING_RECORD || this == STOPPING_RECORD;
    }
    public boolean isStartingRecord() {return this == STARTING_RECORD;}
    public boolean isStoppingRecord() {return  this == STOPPING_RECORD;}
    public boolean isRecording() {return this == RECORDING;}

}
