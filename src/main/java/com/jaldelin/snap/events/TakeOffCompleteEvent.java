/*
 * A field-less marker event whose type alone signals that take-off is complete.
 */
package com.jaldelin.snap.events;

public class TakeOffCompleteEvent {
}
