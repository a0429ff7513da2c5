/*
 * Carries only the int id of the dismissed warning, tagged WarningModel.WarningId, and not the
 * WarningModel itself.
 */
package com.jaldelin.snap.events;

import com.jaldelin.snap.models.WarningModel;

public class WarningDismissEvent {
    public final int warningId;

    public WarningDismissEvent(@WarningModel.WarningId int warningId) {
        this.warningId = warningId;
    }
}
