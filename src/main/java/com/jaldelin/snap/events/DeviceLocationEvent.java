/*
 * Wraps an Android Location; NonNull is only an annotation, and the constructor keeps the passed
 * reference without copying it.
 */
package com.jaldelin.snap.events;

import android.location.Location;
import android.support.annotation.NonNull;

public class DeviceLocationEvent {
    public final Location location;

    public DeviceLocationEvent(@NonNull Location location) {
        this.location = location;
    }
}
