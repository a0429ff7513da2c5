/*
 * A field-less marker event whose type alone signals that the recording settings were updated.
 */
package com.jaldelin.snap.events.camera;

public class RecordingSettingsUpdateEvent {
}
