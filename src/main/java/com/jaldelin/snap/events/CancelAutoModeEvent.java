/*
 * A field-less marker event whose type alone signals cancelling auto mode.
 */
package com.jaldelin.snap.events;

public class CancelAutoModeEvent {
}
