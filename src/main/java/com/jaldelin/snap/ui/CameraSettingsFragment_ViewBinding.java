/*
 * Binds the five views of CameraSettingsFragment to their layout ids, after the base fragment
 * binding runs, and sets them back to null on unbind.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.HorizontalPickerSettingView;
import com.jaldelin.snap.widgets.SeekBarSettingsView;
import com.jaldelin.snap.widgets.TextSettingsView;

public class CameraSettingsFragment_ViewBinding<T extends CameraSettingsFragment> extends BaseSettingsFragment_ViewBinding<T> {
    /**
     * Any view id missing from source, or a view of the wrong class, makes the matching lookup
     * throw.
     */
    @UiThread
    public CameraSettingsFragment_ViewBinding(T target, View source) {
        super(target, source);
        target.enablePitchControl = Utils.findRequiredViewAsType(source, R.id.camera_settings_enable_pitch_control, "field 'enablePitchControl'", HorizontalPickerSettingView.class);
        target.recordSettings = Utils.findRequiredViewAsType(source, R.id.camera_settings_record, "field 'recordSettings'", TextSettingsView.class);
        target.gimbalAngleSetting = Utils.findRequiredViewAsType(source, R.id.camera_settings_gimbal_angle, "field 'gimbalAngleSetting'", SeekBarSettingsView.class);
        target.autoStartVideoView = Utils.findRequiredViewAsType(source, R.id.auto_start_video_view, "field 'autoStartVideoView'", HorizontalPickerSettingView.class);
        target.sdCardStatusTextView = Utils.findRequiredViewAsType(source, R.id.camera_settings_sd_card_status, "field 'sdCardStatusTextView'", TextSettingsView.class);
    }

    /**
     * Runs super.unbind first and then clears this class's fields, using a target reference taken
     * beforehand.
     */
    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.enablePitchControl = null;
        target.recordSettings = null;
        target.gimbalAngleSetting = null;
        target.autoStartVideoView = null;
        target.sdCardStatusTextView = null;
    }
}
