/*
 * Holds a main mode and an auto mode that travel packed together in one int control word, plus a
 * base mode that is carried alongside unchanged. createSnapControlModeFromSnapData unpacks a
 * received word, and getControlModeToSendToDevice packs the pair back into one word.
 */
package com.jaldelin.snap.models;

import com.jaldelin.snap.utils.ConversionUtils;

public class SnapControlMode {
    private static final int CONTROL_MODE_BIT_SHIFT = 8;

    private int mainMode;
    private int autoMode;
    private int baseMode;

    private SnapControlMode(final int mainMode, final int autoMode, final int baseMode) {
        this.mainMode = mainMode;
        this.autoMode = autoMode;
        this.baseMode = baseMode;
    }

    public static SnapControlMode createSnapControlModeFromSnapData(final int controlMode, final int baseMode) {
        final int convertedControlMode = ConversionUtils.convertEndian((int) controlMode);

        // After the endian conversion, the low byte is the auto mode and the next byte is the main
        // mode; 0x0203 gives auto mode 3 and main mode 2, and any higher bits are dropped.
        final int autoMode = convertedControlMode & 0xFF;
        final int mainMode = (convertedControlMode >> CONTROL_MODE_BIT_SHIFT) & 0xFF;

        return new SnapControlMode(mainMode, autoMode, baseMode);
    }

    public static SnapControlMode createSnapControlMode(final int mainMode, final int autoMode, final int baseMode) {
        return new SnapControlMode(mainMode, autoMode, baseMode);
    }

    public int getControlModeToSendToDevice(){
        // Remap Main Mode 1 to 2 for use with native
        if (mainMode == 1) {
            // The remap overwrites the field itself, so after this call getMainMode returns 2
            // instead of 1.
            mainMode = 2;
        }

        int mainModeShifted = mainMode << CONTROL_MODE_BIT_SHIFT;
        // autoMode is not masked, so a value above 255 overlaps the main mode bits. Main mode 2
        // with auto mode 3 gives 0x0203 before conversion.
        int rawControlMode = (int) (mainModeShifted | autoMode);
        return ConversionUtils.convertEndian(rawControlMode);
    }

    public int getMainMode() {
        return mainMode;
    }

    public void setMainMode(int mainMode) {
        this.mainMode = mainMode;
    }

    public int getAutoMode() {
        return autoMode;
    }

    public void setAutoMode(int autoMode) {
        this.autoMode = autoMode;
    }

    /**
     * baseMode is ignored in this comparison, and a null argument throws NullPointerException.
     */
    public boolean isEqual(SnapControlMode compareTo){
        return (this.mainMode == compareTo.mainMode && this.autoMode == compareTo.autoMode);
    }

    public void setBaseMode(int baseMode){this.baseMode = baseMode;}

    public int getBaseMode(){return baseMode;}
}
