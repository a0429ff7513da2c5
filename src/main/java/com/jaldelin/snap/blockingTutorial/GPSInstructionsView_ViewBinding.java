/*
 * Extends the parent binding with the GPS indicator and status text fields, looked up by id after
 * the parent's fields. unbind clears the parent's fields first and then these two.
 */
package com.jaldelin.snap.blockingTutorial;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.GpsIndicator;

public class GPSInstructionsView_ViewBinding<T extends GPSInstructionsView> extends InstructionsView_ViewBinding<T> {
    @UiThread
    public GPSInstructionsView_ViewBinding(T target, View source) {
        super(target, source);

        target.gpsIndicator = Utils.findRequiredViewAsType(source, R.id.instructions_gps_indicator, "field 'gpsIndicator'", GpsIndicator.class);
        target.gpsStatusText = Utils.findRequiredViewAsType(source, R.id.instructions_gps_status, "field 'gpsStatusText'", TextView.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind, because the parent clears this.target.
        T target = this.target;
        super.unbind();

        target.gpsIndicator = null;
        target.gpsStatusText = null;
    }
}
