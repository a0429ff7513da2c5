/*
 * Checks how warnings reach the user on the controls screen and the rules that decide them. The
 * first test boots the simulated device with the phone at 15% battery and opens the controls. It
 * then shows two banners in the WarningHandler fragment: one from refusing the tripod mode, which
 * clears itself, and one from a camera SD-full error, which is spoken, vibrated and dismissed by
 * hand. The second test calls WarningFactory and WarningHelper directly: battery bands, take-off
 * threshold, altitude and geofence limit hysteresis, and the SD-full code. find() locates
 * on-screen text by walking the visible view tree.
 */
package com.jaldelin.snap.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldelin.device.SnapDevice;
import com.jaldelin.sdk.camera.CameraController;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.ui.ControlsActivity;
import com.jaldelin.snap.ui.HomeActivity;

import com.jaldelin.snap.factories.WarningFactory;
import com.jaldelin.snap.models.WarningModel;

import java.util.Arrays;
import java.util.List;

import Camera.Error.ErrorCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Warnings on the controls screen from phone state and the drone's camera. */
@RunWith(RobolectricTestRunner.class)
public class WarningsTest {
    /**
     * One device per test instance; tearDown stops it even when an assertion fails midway.
     */
    private final SnapDevice device = new SnapDevice();

    @After
    public void tearDown() {
        device.stop();
    }

    /** Also slip 5: the phone's battery (15 of 100) is what the mode switcher checks. */
    @Test
    public void bannersSpeechVibrationAndDismissal() throws Exception {
        device.start();
        Phone.grantPermissions();
        Phone.joinWiFi("snap-drone");
        // The fix is 0.001 degrees of latitude from the device's default position, and the run
        // waits until the Snap reports this GPS usable for auto.
        Phone.gpsFix(SnapDevice.DEFAULT_LAT + 0.001, SnapDevice.DEFAULT_LON);
        // 15% is the level the tripod refusal message later quotes.
        Phone.battery(15);
        // Both flags are stored up front so the home screen can lead straight to the controls
        // button.
        SnapCache.save(Phone.app(), SnapCache.KEY_EULA_ACCEPTED, true);
        SnapCache.save(Phone.app(), SnapCache.KEY_TUTORIAL_COMPLETE, true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(Phone.runUntil(6000, () -> SnapDeviceManager.snap().isGPSUsableForAuto()));
        home.get().findViewById(R.id.home_content_button).performClick();
        ActivityController<ControlsActivity> controls = Robolectric.buildActivity(ControlsActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        home.pause().stop();
        ControlsActivity a = controls.get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The init listener is called by hand with SUCCESS, because the shadow speech engine does
        // not initialise by itself; the spoken-text check below depends on it.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // a tracking mode is refused: the phone is too low; the banner goes by itself after 10 s
        a.findViewById(R.id.controls_mode_container).performClick();
        Phone.run(200);
        // Banners are read from the fragment's data holder; item 0 is the newest check target.
        WarningHandler warnings = (WarningHandler) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        long shown = SystemClock.uptimeMillis();
        ((View) find(a.getWindow().getDecorView(), "Tripod").getParent()).performClick();
        assertEquals("Phone battery at 15%. Too low to start tracking.", warnings.getDataHolder().getItemAtPos(0).message);
        assertTrue(Phone.runUntil(2000, () -> warnings.getDataHolder().getItemCount() == 0));
        assertTrue(SystemClock.uptimeMillis() - shown >= 10000);

        // the camera reports a full card: a banner, spoken once, with the critical vibration; X dismisses it
        CameraController.handleErrorCode(ErrorCode.STATUS_STORAGE_FULL);
        assertTrue(Phone.runUntil(1000, () -> find(a.getWindow().getDecorView(), "SD card full") != null));
        // A one-element list proves the banner's audio was spoken once, not repeated.
        assertEquals(List.of("SD card full"), shadowOf(tts).getSpokenTextList());
        // In Vibrator pattern terms this is no delay, 300 ms on, 200 ms off and 300 ms on.
        assertArrayEquals(new long[] {0, 300, 200, 300}, shadowOf(a.getSystemService(Vibrator.class)).getPattern());
        ((View) find(a.getWindow().getDecorView(), "SD card full").getParent()).findViewById(R.id.warning_dismiss).performClick();
        Phone.run(200);
        assertEquals(0, warnings.getDataHolder().getItemCount());
        assertEquals(null, find(a.getWindow().getDecorView(), "SD card full"));
        controls.pause().stop().destroy();
        home.destroy();
    }

    /** Battery bands by flight and mode, limit hysteresis (0 = no limit), the SD-full code. */
    @Test
    public void warningRules() {
        android.content.Context c = Phone.app();
        // Each row is {mode, battery, expected id}; a mode of 0 means calling with 1003 and false
        // as the last argument, and an expected 0 means no model. For example, {1003, 20, 1003}
        // yields id 1003 and {1003, 21, 0} yields none.
        int[][] snap = {{0, 10, 1007}, {0, 11, 0}, {1003, 5, 1005}, {1003, 6, 1004}, {1003, 10, 1004}, {1003, 20, 1003},
                {1003, 21, 0}, {1006, 20, 1002}, {1006, 30, 1001}, {1006, 31, 0}, {1001, 5, 0}};
        for (int[] t : snap) {
            WarningModel m = WarningFactory.getSnapBatteryWarningModel(c, t[0] == 0 ? 1003 : t[0], t[1], t[0] != 0);
            assertEquals(Arrays.toString(t), t[2], m == null ? 0 : m.warningId);
        }
        // The model for the Snap battery at 15% is transient.
        assertTrue(WarningFactory.getSnapBatteryWarningModel(c, 1003, 15, true).isTransient);
        WarningModel phone = WarningFactory.getPhoneBatteryWarningModel(c, 1003, 15, true);
        assertEquals(2002, phone.warningId);
        assertEquals("Phone battery low: 15%", phone.audioWarning);
        // This phone warning carries spoken text but no banner message.
        assertEquals(null, phone.message);
        assertEquals(2006, WarningFactory.getPhoneBatteryWarningModel(c, 1003, 10, false).warningId);
        // Take-off is refused at 10% and allowed at 11%.
        assertFalse(WarningHelper.isBatterySufficientForTakeOff(10));
        assertTrue(WarningHelper.isBatterySufficientForTakeOff(11));

        // altitude limit 10 (default): on at 9.5, held down to just above 8, off at 8
        assertFalse(WarningHelper.isAtAltitudeLimit(c, 9.4f, false));
        // With limit 10, the warning turns on at 9.5 (limit minus 0.5). Once on (true passed), it
        // stays on at 8.1 and turns off at 8 (limit minus 2).
        assertTrue(WarningHelper.isAtAltitudeLimit(c, 9.5f, false));
        assertTrue(WarningHelper.isAtAltitudeLimit(c, 8.1f, true));
        assertFalse(WarningHelper.isAtAltitudeLimit(c, 8f, true));
        SnapCache.save(c, SnapCache.KEY_MAX_USER_DISTANCE_SETTING_VALUE, 100f);
        // The same pattern at a 100 m geofence: on at 99.5, held at 98.5, off at 98.
        assertTrue(WarningHelper.isAtGeoFenceLimit(c, 99.5f, false));
        assertTrue(WarningHelper.isAtGeoFenceLimit(c, 98.5f, true));
        assertFalse(WarningHelper.isAtGeoFenceLimit(c, 98f, true));
        SnapCache.save(c, SnapCache.KEY_MAX_USER_DISTANCE_SETTING_VALUE, 0f);
        // A stored limit of 0 disables the geofence check, so even 500 reports false.
        assertFalse(WarningHelper.isAtGeoFenceLimit(c, 500f, true));

        assertTrue(WarningHelper.isSdCardFullError(ErrorCode.STATUS_STORAGE_FULL.getNumber()));
        assertFalse(WarningHelper.isSdCardFullError(ErrorCode.STATUS_WRONG_STATE.getNumber()));
        assertEquals("SD card full", WarningFactory.getSdCardFullModel(c).audioWarning);
    }

    /** The shown TextView with this text, or null. */
    static TextView find(View view, String text) {
        // isShown is false if this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped at their root.
        if (!view.isShown()) {
            return null;
        }
        // The text must match exactly, not as a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The loop re-checks instanceof on each pass, so a leaf view exits at once; children are
        // searched depth-first, in order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
