/*
 * Describes one checkbox row for the developer panel: its type id, title, checkbox label and
 * starting checked state, all fixed at construction.
 */
package com.jaldelin.snap.developer;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

public class CheckboxDeveloperModel extends BaseDeveloperModel {

    @IntDef({
            DEVICE_CONNECTION_STATE,
            FLYING_STATE,
            FLYING_MISSION_STATE
    })
    public @interface CheckboxType {}

    public static final int DEVICE_CONNECTION_STATE = 200;
    public static final int FLYING_STATE = 201;
    public static final int FLYING_MISSION_STATE = 202;

    public final String checkboxText;
    public final boolean checkedState;
    /**
     * Package-private so CheckboxRow can pass it back to its listener, letting one handler tell
     * the rows apart.
     */
    @CheckboxType
    int checkboxType;

    public CheckboxDeveloperModel(@CheckboxType int checkboxType, @NonNull String title,
                                  @NonNull String checkboxText, boolean checkedState) {
        super(title);
        this.checkboxType = checkboxType;
        this.checkboxText = checkboxText;
        this.checkedState = checkedState;
    }
}
