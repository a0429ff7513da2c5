/*
 * Binds the seven views of CameraRecordSettingsFragment to their layout ids when the view is
 * created, and clears those fields on unbind. The parent binding class handles the base class
 * fields first in each direction.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.HorizontalPickerSettingView;
import com.jaldelin.snap.widgets.SingleButtonSelector;

public class CameraRecordSettingsFragment_ViewBinding<T extends CameraRecordSettingsFragment> extends BaseSettingsFragment_ViewBinding<T> {
    /**
     * Each lookup is required: ButterKnife throws if a view id is missing from source or the view
     * is not of the expected type. The quoted field name is used in that error message.
     */
    @UiThread
    public CameraRecordSettingsFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.recordingModeSelector = Utils.findRequiredViewAsType(source, R.id.camera_settings_recording_mode, "field 'recordingModeSelector'", SingleButtonSelector.class);
        target.frameRateSelector = Utils.findRequiredViewAsType(source, R.id.camera_settings_frame_rate, "field 'frameRateSelector'", SingleButtonSelector.class);
        target.zoomValueSelector = Utils.findRequiredViewAsType(source, R.id.camera_settings_zoom_value, "field 'zoomValueSelector'", SingleButtonSelector.class);
        target.stillCameraModeSelector = Utils.findRequiredViewAsType(source, R.id.camera_settings_still_camera_mode, "field 'stillCameraModeSelector'", SingleButtonSelector.class);
        target.videoResolutionSelector = Utils.findRequiredViewAsType(source, R.id.camera_settings_resolution, "field 'videoResolutionSelector'", SingleButtonSelector.class);
        target.electronicImageStabilization = Utils.findRequiredViewAsType(source, R.id.camera_settings_electronic_image_stabilization, "field 'electronicImageStabilization'", HorizontalPickerSettingView.class);
        target.navigateBack = Utils.findRequiredView(source, R.id.camera_record_settings_back, "field 'navigateBack'");
    }

    /**
     * Keeps a reference to the target before calling super.unbind and then sets each field to
     * null, so the fragment holds no views after unbinding.
     */
    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.recordingModeSelector = null;
        target.frameRateSelector = null;
        target.zoomValueSelector = null;
        target.stillCameraModeSelector = null;
        target.videoResolutionSelector = null;
        target.electronicImageStabilization = null;
        target.navigateBack = null;
    }
}
