/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Status, a replacement
 * written for this project: a status code and, when the user can fix the cause, the PendingIntent
 * that opens the screen to do it.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    private final int statusCode;
    private final PendingIntent resolution;

    public Status(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
