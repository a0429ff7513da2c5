/*
 * Carries a WarningModel to show, with the same shape as RemoveWarningEvent; the constructor
 * stores the reference without a null check.
 */
package com.jaldelin.snap.events;

import android.support.annotation.NonNull;

import com.jaldelin.snap.models.WarningModel;

public class ShowWarningEvent {
    public final WarningModel warningModel;

    public ShowWarningEvent(@NonNull WarningModel warningModel) {
        this.warningModel = warningModel;
    }
}
