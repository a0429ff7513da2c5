/*
 * Carries the selected settings menu option as a plain int, tagged with the SettingsOption
 * annotation from SettingsMenuOptionView.
 */
package com.jaldelin.snap.events;

import com.jaldelin.snap.widgets.SettingsMenuOptionView;

public class SettingsOptionSelectedEvent {
    @SettingsMenuOptionView.SettingsOption
    public final int selectedOption;

    public SettingsOptionSelectedEvent(@SettingsMenuOptionView.SettingsOption int selectedOption) {
        this.selectedOption = selectedOption;
    }
}
