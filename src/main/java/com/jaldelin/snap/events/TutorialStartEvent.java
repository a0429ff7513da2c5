/*
 * A field-less marker event whose type alone signals that the tutorial started.
 */
package com.jaldelin.snap.events;

public class TutorialStartEvent {
}
