/*
 * Marker event with no data; only its type carries meaning.
 */
package com.jaldelin.snap.blockingTutorial;

public class LaunchWiFiSettingsEvent {}
