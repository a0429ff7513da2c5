/*
 * A field-less marker event whose type alone signals that the tutorial ended.
 */
package com.jaldelin.snap.events;

public class TutorialEndEvent {
}
