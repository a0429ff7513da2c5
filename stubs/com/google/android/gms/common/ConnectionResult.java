/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult, a replacement
 * written for this project. The stand-in client never fails to connect, so nothing is built from it.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
