/*
 * Checks camera use from the controls screen against the simulated Snap device. The test opens the
 * controls through ManualFlightTest's helper and waits for the SD card's remaining time and
 * recording mode to show. It records, stops and takes a photo, each step checked by a device
 * message and then a toast. It then goes through the settings icon to the record settings and
 * picks 720p and 60 fps. The combined setting must reach the device, and the record row must show
 * it after going back.
 */
package com.jaldelin.snap.ui;

import static com.jaldelin.snap.ui.ManualFlightTest.close;
import static com.jaldelin.snap.ui.ManualFlightTest.openControls;
import static com.jaldelin.snap.ui.ManualFlightTest.sees;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jaldelin.device.SnapDevice;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** From the controls: record, stop, photo, SD card status, record settings. */
@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest {
    /**
     * One simulated device per test instance, stopped in tearDown even when an assertion fails.
     */
    private final SnapDevice device = new SnapDevice();

    @After
    public void tearDown() {
        device.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The button of a record-settings selector that shows the text. */
    private static View option(Activity activity, int selector, String text) {
        // found.get(0) throws if no view under the selector shows the text, so a missing option
        // fails the test at once.
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(selector).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // The parent chain is climbed until a view with a click listener is reached. That view is
        // the one tapped and the one whose selected state is checked.
        while (!view.hasOnClickListeners()) { // a resolution is a label in a row
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void recordPhotoSdCardAndRecordSettings() throws Exception {
        ActivityController<ControlsActivity> controls = openControls(device);
        ControlsActivity activity = controls.get();

        // SD card from QueryInfo: 20 GB free at 1080p/30
        assertTrue(Phone.runUntil(5000, () -> text(activity, R.id.recordingTimeRemainingTextView).equals("66 min")));
        assertEquals("1080p/30", text(activity, R.id.recordingModeTextView));

        View record = activity.findViewById(R.id.manual_record_view);
        // The same view is tapped twice: the first tap starts recording and the second stops it,
        // each confirmed by a device message and then a toast.
        Phone.tap(record);
        assertTrue(sees(device, "Camera.Capture.Video.StartRecord"));
        assertTrue(Phone.runUntil(3000, () -> "Recording started".equals(ShadowToast.getTextOfLatestToast())));
        Phone.tap(record);
        assertTrue(sees(device, "Camera.Capture.Video.StopRecord"));
        assertTrue(Phone.runUntil(3000, () -> "Recording stopped".equals(ShadowToast.getTextOfLatestToast())));
        Phone.tap(activity.findViewById(R.id.manual_take_photo_view));
        assertTrue(sees(device, "Camera.Capture.Still.CaptureStill"));
        assertTrue(Phone.runUntil(3000, () -> "Photo captured".equals(ShadowToast.getTextOfLatestToast())));

        // settings icon → camera settings → record settings: 720p at 60 fps
        Phone.tap(activity.findViewById(R.id.controls_settings_icon));
        // Settings are built from the intent the settings icon started, so they get the same
        // extras the app passes.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        SettingsActivity screen = settings.get();
        Phone.run(300);
        Phone.tap(screen.findViewById(R.id.camera_settings_record));
        Phone.run(300);
        Phone.tap(option(screen, R.id.camera_settings_resolution, "720p"));
        Phone.tap(option(screen, R.id.camera_settings_frame_rate, "60 fps"));
        // Both choices reach the device together in one message: normal record mode at 720p, 60
        // frames per 1 second.
        assertTrue(sees(device, "SetRecSettings rec_mode=REC_MODE_NORMAL rec_config=RES_720P@60/1"));
        Phone.run(500);
        // The selected state is read back after a 500 ms run, from the same clickable rows that
        // were tapped.
        assertTrue(option(screen, R.id.camera_settings_resolution, "720p").isSelected());
        assertTrue(option(screen, R.id.camera_settings_frame_rate, "60 fps").isSelected());
        // back in camera settings, the record row shows the stored settings
        screen.onBackPressed();
        Phone.run(300);
        // The camera settings row's value text must begin with the stored choice, "720p, 60 fps".
        assertTrue(((TextView) screen.findViewById(R.id.camera_settings_record).findViewById(R.id.settings_menu_option_value_text_view))
                .getText().toString().startsWith("720p, 60 fps"));
        settings.pause().stop().destroy();
        close(controls);
    }
}
