/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.ResultCallback, a
 * replacement written for this project.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
