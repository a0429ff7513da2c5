package com.jaldelin.snap.events;

/**
 * Carries an Activity's permission request result, as given, to subscribers that match their own request code.
 */
public class PermissionsEvent {
    public final int requestCode;
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionsEvent(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }
}
