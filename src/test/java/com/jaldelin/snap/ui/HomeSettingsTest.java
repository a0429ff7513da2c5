/*
 * Exercises the Settings tab of the home screen. It checks the info rows filled from the connected
 * device and the horizontal pickers. It also checks the developer rows unlocked by quick taps on
 * the About header. Row values are read by position in Phone.texts, so each value must be the text
 * right after its label. Choices are checked through SettingFactory, and the unlock survives a new
 * HomeActivity, so neither is held only in the activity.
 */
package com.jaldelin.snap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jaldelin.device.SnapDevice;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.utils.UnitUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The Settings tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsTest {
    private static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT;

    /**
     * Grants permissions and records the licence before building, so every opening shows the tabs
     * directly.
     */
    private static ActivityController<HomeActivity> openHome() {
        Phone.grantPermissions();
        SettingFactory.setEULAAccepted(Phone.app(), true);
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    private static void showTab(Activity home, int position) {
        ((TabLayout) home.findViewById(R.id.home_tablayout)).getTabAt(position).select();
        Phone.run(100);
    }

    /** The value shown right after a row's label. */
    private static String row(Activity home, String label) {
        List<String> texts = Phone.texts(home);
        // A label that appears more than once uses its first occurrence.
        return texts.get(texts.indexOf(label) + 1);
    }

    private static void tap(Activity home, int id) {
        // Calls performClick directly, with no run time afterwards, so rapid calls reach the view
        // back to back.
        home.findViewById(id).performClick();
    }

    /** Scrolls to a picker row and moves it one item with the D-pad; frames are drawn while it slides. */
    private static void pick(Activity home, int row, int key) {
        View view = home.findViewById(row);
        // With immediate set to true, the row is scrolled into view without animation before the
        // key is sent.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Phone.run(50);
        // One D-pad key-down moves the picker by one item.
        view.findViewById(R.id.horizontal_picker).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        View screen = home.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Draws 50 frames, each followed by Phone.run(20), giving 1000 of run time. The picker's
        // slide advances through drawing.
        for (int frame = 0; frame < 50; frame++) {
            screen.draw(canvas);
            Phone.run(20);
        }
    }

    @Test
    public void settingsTabShowsDroneInfoAndAppliesChoices() throws Exception {
        SnapDevice drone = new SnapDevice();
        drone.start();
        Phone.joinWiFi("snap-drone");
        ActivityController<HomeActivity> app = openHome();
        HomeActivity home = app.get();
        // Waits until the autopilot version is no longer "Unknown" before opening Settings, so the
        // info rows have values.
        assertTrue(Phone.runUntil(5000, () -> !"Unknown".equals(SnapDeviceManager.snap().getAutoPilotVersionString())));
        showTab(home, HomePagerAdapter.SETTINGS_POSITION);

        // Each value is the text shown right after its label; these strings come from the started
        // device.
        assertEquals("1.6 (79)", row(home, "App Version"));
        assertEquals("1.0.0-standin", row(home, "Camera Firmware Version"));
        assertEquals("standin-1", row(home, "Camera Hardware Version"));
        assertEquals("SNAPSTANDIN0001", row(home, "Flight Controller Serial"));
        assertEquals("5a1d0e7c", row(home, "Flight Controller Version"));

        // Changing units turns the 100 m limit into 328 ft: 100 / 0.3048 = 328.08, shown without
        // decimals.
        assertEquals("100 m", UnitUtils.getDistanceLimitForWarning(home, 100));
        pick(home, R.id.home_settings_units_of_measurements, LEFT);
        assertEquals("328 ft", UnitUtils.getDistanceLimitForWarning(home, 100));
        pick(home, R.id.home_settings_numeric_gps_signal_strength, LEFT);
        pick(home, R.id.home_settings_numeric_wifi_signal_strength, LEFT);
        // One step left on each of the two pickers must turn on both numeric indicators.
        assertTrue(SettingFactory.isNumericGPSEnabled(home) && SettingFactory.isNumericWiFiEnabled(home));

        // developer rows: two taps and a pause do not unlock, three quick taps do
        View developerRows = home.findViewById(R.id.home_settings_developer_options_container);
        // The sequence is tap, tap, a 500 pause, then tap, which does not unlock. Two more taps
        // then make the last three quick, which does.
        tap(home, R.id.home_settings_header_about);
        tap(home, R.id.home_settings_header_about);
        Phone.run(500);
        tap(home, R.id.home_settings_header_about);
        assertEquals(View.GONE, developerRows.getVisibility());
        tap(home, R.id.home_settings_header_about);
        tap(home, R.id.home_settings_header_about);
        assertEquals(View.VISIBLE, developerRows.getVisibility());
        assertEquals("Developer options unlocked", ShadowToast.getTextOfLatestToast());

        tap(home, R.id.home_settings_update_parameters);
        // Asking for a parameter update must reach the device as a PARAM_SET within 3000, and then
        // a restart dialog shows.
        assertTrue(drone.waitFor("PARAM_SET SYS_AUTOCONFIG=1.0", 3000));
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(restart.isShowing());
        assertEquals(home.getString(R.string.alert_dialog_restart_snap_message),
                ((TextView) restart.findViewById(android.R.id.message)).getText().toString());
        restart.dismiss();

        // Moving the streaming picker left turns streaming handling off.
        pick(home, R.id.home_settings_turn_off_video_streaming, LEFT);
        assertFalse(SettingFactory.shouldHandleStreaming(home));
        // The advanced rows are revealed before the demo-mode picker is used.
        tap(home, R.id.home_settings_show_advanced_settings);
        pick(home, R.id.home_settings_demo_mode, LEFT);
        assertTrue(SettingFactory.isDemoModeEnabled(home));
        app.pause().stop().destroy();

        // the choices and the unlock are kept
        app = openHome();
        showTab(app.get(), HomePagerAdapter.SETTINGS_POSITION);
        assertEquals(View.VISIBLE, app.get().findViewById(R.id.home_settings_developer_options_container).getVisibility());
        app.pause().stop().destroy();
        // The device is stopped last, after the activity is destroyed.
        drone.stop();
    }

    @Test
    public void simulatedHeartbeatBringsTheDroneOnlineWithoutOne() {
        // No device is started, so the home screen begins disconnected.
        ActivityController<HomeActivity> app = openHome();
        HomeActivity home = app.get();
        assertTrue(Phone.texts(home).contains("Snap not connected"));
        showTab(home, HomePagerAdapter.SETTINGS_POSITION);
        // Three back-to-back taps on the About header unlock the developer rows.
        for (int i = 0; i < 3; i++) {
            tap(home, R.id.home_settings_header_about);
        }
        tap(home, R.id.home_settings_show_advanced_settings);
        pick(home, R.id.home_settings_simulate_heartbeat, LEFT);
        showTab(home, HomePagerAdapter.HOME_POSITION);
        // The simulated heartbeat alone must bring "Snap connected" within 2000.
        assertTrue(Phone.runUntil(2000, () -> Phone.texts(home).contains("Snap connected")));
        // While the heartbeat is simulated, streaming is not handled. Moving the picker right
        // restores it.
        assertFalse(SettingFactory.shouldHandleStreaming(home));
        showTab(home, HomePagerAdapter.SETTINGS_POSITION);
        pick(home, R.id.home_settings_simulate_heartbeat, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(SettingFactory.shouldHandleStreaming(home));
        app.pause().stop().destroy();
    }
}
