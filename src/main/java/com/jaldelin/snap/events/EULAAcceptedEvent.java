/*
 * A field-less marker event whose type alone signals that the EULA was accepted.
 */
package com.jaldelin.snap.events;

public class EULAAcceptedEvent {
}
