/*
 * Carries the WarningModel to remove; the constructor stores the reference directly, and NonNull
 * is only an annotation.
 */
package com.jaldelin.snap.events;

import android.support.annotation.NonNull;

import com.jaldelin.snap.models.WarningModel;

public class RemoveWarningEvent {
    public final WarningModel warningModel;

    public RemoveWarningEvent(@NonNull WarningModel warningModel) {
        this.warningModel = warningModel;
    }
}
