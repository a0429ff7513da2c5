package com.jaldelin.snap.events.drone;

import android.support.annotation.NonNull;

import com.jaldelin.snap.models.GPSState;

public class GPSStateChangeEvent {
    public final GPSState gpsState;

    public GPSStateChangeEvent(@NonNull GPSState gpsState) {
        this.gpsState = gpsState;
    }
}
