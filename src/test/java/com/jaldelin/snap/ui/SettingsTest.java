/*
 * Walks the controls' settings screen against a simulated SnapDevice. Each section's pickers are
 * moved, then the stored values are read back through SettingFactory and the matching PARAM_SET
 * lines are awaited on the device. The flow opens home, then controls from home's started intent,
 * then settings from the controls' intent. Settings stays over the paused controls, and closing it
 * and resuming the controls shows the stored camera choice applied. pick and shown are the shared
 * picker helpers.
 */
package com.jaldelin.snap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jaldelin.device.SnapDevice;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.widgets.HorizontalPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The controls' settings button, each section's pickers stored, applied and sent to the drone. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A new simulated drone per test instance, stopped in tearDown even if an assertion fails.
     */
    private final SnapDevice device = new SnapDevice();

    @After
    public void tearDown() {
        device.stop();
    }

    /** A fresh install: also slip 9, the pitch-control picker shows what the controls do (yes). */
    @Test
    public void settingsAreStoredAppliedAndSentToTheDrone() throws Exception {
        // The device, permissions, Wi-Fi and battery are set up before HomeActivity is built, so
        // the connection can be awaited within 5 s.
        device.start();
        Phone.grantPermissions();
        Phone.joinWiFi("snap-drone");
        Phone.battery(80);
        SnapCache.save(Phone.app(), SnapCache.KEY_EULA_ACCEPTED, true);
        SnapCache.save(Phone.app(), SnapCache.KEY_TUTORIAL_COMPLETE, true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(Phone.runUntil(5000, () -> SnapDeviceManager.snap().isDeviceConnected()));
        home.get().findViewById(R.id.home_content_button).performClick();
        ActivityController<ControlsActivity> controls = Robolectric.buildActivity(ControlsActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        // Home is stopped but kept until the end, so it stays behind the controls as it would on a
        // phone.
        home.pause().stop();
        View cameraTitle = controls.get().findViewById(R.id.manual_camera_title);
        // The camera title's starting visibility, compared at the end after pitch control is
        // turned off.
        assertEquals(View.VISIBLE, cameraTitle.getVisibility());
        controls.get().findViewById(R.id.controls_settings_icon).performClick();
        Intent open = shadowOf(controls.get()).getNextStartedActivity();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, open).setup();
        Activity a = settings.get();
        // settings open over the controls, which stay started and get its events
        assertTrue(a.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        // The controls are only paused, not stopped, matching an activity under a translucent one.
        controls.pause();

        // camera section first; pitch control off is stored
        assertTrue(Phone.texts(a).contains("Camera pitch control"));
        assertEquals("Yes", shown(a, R.id.camera_settings_enable_pitch_control));
        // One step to the right moves Yes to No, and the change is read back from storage at once.
        pick(a, R.id.camera_settings_enable_pitch_control, 1);
        assertEquals("No", shown(a, R.id.camera_settings_enable_pitch_control));
        assertFalse(SettingFactory.isCameraPitchControlEnabled(a));
        // record settings open on top; back returns to the camera section
        a.findViewById(R.id.camera_settings_record).performClick();
        Phone.run(100);
        // Found by tag; the cast fails if another fragment type holds that tag.
        SettingsFragment menu = (SettingsFragment) settings.get().getSupportFragmentManager().findFragmentByTag(SettingsFragment.TAG);
        assertTrue(menu.isCameraRecordSettingsVisible());
        // Back must close the record panel, not the activity.
        a.onBackPressed();
        Phone.run(100);
        assertFalse(a.isFinishing());
        assertTrue(Phone.texts(a).contains("Camera pitch control"));

        // flight limits are stored and reach the drone
        a.findViewById(R.id.settings_flight_option_button).performClick();
        Phone.run(100);
        pick(a, R.id.speed_view, 2);
        pick(a, R.id.max_altitute_view, 1);
        pick(a, R.id.max_distance_from_user_view, 2);
        pick(a, R.id.min_ground_height_view, 1);
        // Each parameter gets 2 s, and the message names the one missing. The stored values
        // checked below match the sent ones: speed 10, altitude 30, distance 100, ground height
        // 1.5.
        for (String p : new String[] {"MPC_XY_VEL_MAX=10.0", "MPC_MAN_P_MAX=45.0", "MPC_MAN_R_MAX=45.0",
                "MPC_Z_VEL_MAX=3.0", "SGF_V_DIST=30.0", "SGF_H_DIST=100.0", "MPC_GND_DIST=1.5"}) {
            assertTrue(p, device.waitFor("mavlink PARAM_SET " + p + " type=9", 2000));
        }
        assertEquals(10f, SettingFactory.getMaximumFlightSpeed(a), 0);
        assertEquals(30f, SettingFactory.getMaximumAltitudeLimit(a), 0);
        assertEquals(100f, SettingFactory.getGeoFenceLimit(a), 0);
        assertEquals(1.5f, SettingFactory.getMinimumGroundHeight(a), 0);

        // autonomous: return altitude and return to pilot
        a.findViewById(R.id.settings_autonomous_option_button).performClick();
        Phone.run(100);
        pick(a, R.id.home_altitude_view, 1);
        pick(a, R.id.auto_return_view, 1);
        assertTrue(device.waitFor("mavlink PARAM_SET RTL_RETURN_ALT=10.0", 2000));
        assertTrue(device.waitFor("mavlink PARAM_SET RTL_TO_PILOT=1.0", 2000));
        assertEquals(1f, SettingFactory.getReturnToLandType(a), 0);

        // controller: leaving beginner mode applies the experienced preset, shown back in flight
        a.findViewById(R.id.settings_controller_option_button).performClick();
        Phone.run(100);
        pick(a, R.id.beginner_mode_view, 1);
        // Leaving beginner mode sends a new XY speed of 7.0, while the stored altitude limit stays
        // 30.
        assertTrue(device.waitFor("mavlink PARAM_SET MPC_XY_VEL_MAX=7.0", 2000));
        assertEquals(30f, SettingFactory.getMaximumAltitudeLimit(a), 0);
        // recreate builds a new activity instance, so a is fetched again before use.
        settings.recreate(); // e.g. the phone's settings changed: the section stays
        a = settings.get();
        Phone.run(100);
        assertTrue(Phone.texts(a).contains("Beginner mode"));
        a.findViewById(R.id.settings_flight_option_button).performClick();
        Phone.run(100);
        // The speed picker now shows Medium, the preset's value, not the step picked earlier.
        assertEquals("Medium", shown(a, R.id.speed_view));

        // X closes settings; back on the controls, camera control follows the stored choice
        a.findViewById(R.id.settings_menu_close_image_view).performClick();
        assertTrue(a.isFinishing());
        settings.pause().stop().destroy();
        // Resuming the controls makes them reread the stored pitch choice, which hides the camera
        // title.
        controls.resume();
        assertEquals(View.GONE, cameraTitle.getVisibility());
        controls.pause().stop().destroy();
        home.destroy();
    }

    /** What the picker in the selection frame shows. */
    static String shown(Activity a, int settingViewId) {
        HorizontalPicker picker = a.findViewById(settingViewId).findViewById(R.id.horizontal_picker);
        return picker.getValues()[picker.getSelectedItem()].toString();
    }

    /** The user taps the item beside the selected one, steps times, while the screen draws. */
    static void pick(Activity a, int settingViewId, int steps) {
        View picker = a.findViewById(settingViewId).findViewById(R.id.horizontal_picker);
        View decor = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < steps; i++) {
            long t = SystemClock.uptimeMillis();
            float x = picker.getWidth() * 5 / 6f;
            float y = picker.getHeight() / 2f;
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            for (int f = 0; f < 60; f++) {
                decor.draw(canvas);
                Phone.run(16);
            }
        }
    }
}
