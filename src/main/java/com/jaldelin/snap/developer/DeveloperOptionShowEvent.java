package com.jaldelin.snap.developer;

/**
 * Requests that the developer options be shown.
 */
public class DeveloperOptionShowEvent  {

    /**
     * Carries no data. DeveloperSettingsFragment posts it on SnapEventBus.
     */
    public DeveloperOptionShowEvent() {

    }
}
