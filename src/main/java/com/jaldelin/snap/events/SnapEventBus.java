package com.jaldelin.snap.events;

import org.greenrobot.eventbus.EventBus;

/**
 * The app-wide event bus shared by the app and the SDK.
 */
public class SnapEventBus {

    private SnapEventBus() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
