/*
 * Exercises the flight-mode switcher on the controls screen. It checks the icon each mode shows,
 * that Orbit ignores taps, that Tripod installs its own controller, and that Free Follow starts
 * and cancels tracking. Each step is checked through lines the device records. The package-visible
 * static helpers locate switcher entries, their icons, the current mode fragment and the mode
 * title. They reuse ManualFlightTest's openControls, sees, touch, slideUp and close. The +xxhdpi
 * qualifier fixes the screen density that the pixel offsets computed from view sizes depend on.
 */
package com.jaldelin.snap.ui;

import static com.jaldelin.snap.ui.ManualFlightTest.sees;
import static com.jaldelin.snap.ui.ManualFlightTest.slideUp;
import static com.jaldelin.snap.ui.ManualFlightTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelin.device.SnapDevice;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.widgets.TripodController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Mode switcher, tripod and free follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+xxhdpi")
public class FlightModesTest {
    /**
     * Each test instance gets a new device, which tearDown stops.
     */
    private final SnapDevice device = new SnapDevice();

    @After
    public void tearDown() {
        device.stop();
    }

    /** Opens the switcher and returns the entry showing the mode's name. */
    static View entry(ControlsActivity activity, String name) {
        // Taps the mode container only when the switcher is hidden, so repeated calls do not tap
        // it again.
        View switcher = activity.findViewById(R.id.controls_flight_mode_switcher);
        if (!switcher.isShown()) {
            Phone.tap(activity.findViewById(R.id.controls_mode_container));
            Phone.run(200);
        }
        RecyclerView modes = switcher.findViewById(R.id.controls_flight_mode_recyclerview);
        // Only children the RecyclerView has laid out are searched. An entry scrolled out of view
        // counts as absent and ends in the AssertionError.
        for (int i = 0; i < modes.getChildCount(); i++) {
            View entry = modes.getChildAt(i);
            // The match is exact and case-sensitive against the entry's flight_mode_textview.
            if (((TextView) entry.findViewById(R.id.flight_mode_textview)).getText().toString().equals(name)) {
                return entry;
            }
        }
        throw new AssertionError(name + " not in the switcher");
    }

    static int image(ControlsActivity activity, String name) {
        // Returns the resource id the icon's drawable was created from, as recorded by
        // Robolectric, so it can be compared with R.drawable ids.
        return shadowOf(((ImageView) entry(activity, name).findViewById(R.id.flight_mode_icon)).getDrawable()).getCreatedFromResId();
    }

    static void choose(ControlsActivity activity, String name) {
        // The tap goes to the entry's flight_mode_container, followed by 500 of run time for the
        // mode change.
        Phone.tap(entry(activity, name).findViewById(R.id.flight_mode_container));
        Phone.run(500);
    }

    static Fragment modeFragment(ControlsActivity activity) {
        // Two levels: the activity's fragment_container, then that fragment's
        // controls_fragment_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentById(R.id.controls_fragment_container);
    }

    static String title(ControlsActivity activity) {
        return ((TextView) activity.findViewById(R.id.controls_mode_textview)).getText().toString();
    }

    @Test
    public void switcherTripodAndFreeFollow() throws Exception {
        ActivityController<ControlsActivity> controls = ManualFlightTest.openControls(device);
        ControlsActivity activity = controls.get();
        // Before any change: Manual shows its active icon, Orbit its coming-soon icon, and Tripod
        // its idle icon.
        assertEquals(R.drawable.mode_manual_active, image(activity, "Manual"));
        assertEquals(R.drawable.mode_orbit_coming_soon, image(activity, "Orbit"));
        assertEquals(R.drawable.mode_tripod_idle, image(activity, "Tripod"));
        // orbit is coming soon: tapping it changes nothing
        assertFalse(entry(activity, "Orbit").findViewById(R.id.flight_mode_container).performClick());
        assertTrue(modeFragment(activity) instanceof ManualModeFragment);
        assertEquals("Manual", title(activity));

        // tripod swaps the joystick for a thrust-only controller, turns tripod, auto yaw and GPS mode on
        choose(activity, "Tripod");
        assertTrue(modeFragment(activity) instanceof TripodModeFragment);
        assertEquals("Tripod", title(activity));
        assertEquals(R.drawable.mode_tripod_active, image(activity, "Tripod"));
        // Command 421 is seen with param1=1.0 after choosing Tripod. The same command is seen with
        // param1=0.0 when Free Follow replaces it.
        assertTrue(sees(device, "mavlink COMMAND_LONG 421 param1=1.0"));
        assertTrue(SettingFactory.isTripodModeEnabled(Phone.app()));
        ViewGroup sticks = activity.findViewById(R.id.manual_joystick_container);
        // The first child of the joystick container must now be a TripodController.
        View tripod = sticks.getChildAt(0);
        assertTrue(tripod instanceof TripodController);
        // getX and getY are relative to the parent, so this is the controller's centre in the
        // coordinates of sticks, which receives the touches.
        float x = tripod.getX() + tripod.getWidth() / 2f, y = tripod.getY() + tripod.getHeight() / 2f;
        touch(sticks, MotionEvent.ACTION_DOWN, x, y);
        // Moves right and up by a third of the controller's width and height. The regex then
        // requires a MANUAL_CONTROL line whose z is a positive integer with no leading zero and
        // whose r is exactly 0.
        touch(sticks, MotionEvent.ACTION_MOVE, x + tripod.getWidth() / 3f, y - tripod.getHeight() / 3f);
        assertTrue(Phone.runUntil(4000, () -> device.lines().stream()
                .anyMatch(l -> l.matches("mavlink MANUAL_CONTROL .* z=[1-9]\\d* r=0 .*"))));
        touch(sticks, MotionEvent.ACTION_UP, x, y);

        // free follow, in the air: start tracking sends the phone's vector, then follow mode
        choose(activity, "Free Follow");
        assertTrue(modeFragment(activity) instanceof FreeFollowTrackingFragment);
        assertTrue(sees(device, "mavlink COMMAND_LONG 421 param1=0.0"));
        slideUp(activity.findViewById(R.id.slide_up_view));
        assertTrue(sees(device, "mavlink SET_MODE base_mode=129"));
        View start = activity.findViewById(R.id.manual_cancel_landing_return_mission_button);
        // The method reference start::isShown is polled until the button is visible.
        assertTrue(Phone.runUntil(4000, start::isShown));
        assertEquals("Start Tracking", ((TextView) start).getText().toString());
        Phone.tap(start);
        // the phone is 111 m north of the drone: the unit vector points south; param4 1 = free follow
        assertTrue(sees(device, "mavlink COMMAND_LONG 420 param1=-0.99"));
        // These fragments are matched separately from the 420 line.
        assertTrue(sees(device, "param3=1.0 param4=1.0"));
        assertTrue(sees(device, "main=7"));
        // Captured before the lifecycle cycle so the same view instance is checked after coming
        // back.
        View slider = activity.findViewById(R.id.slide_up_view);
        assertTrue(Phone.runUntil(4000, () -> Phone.texts(activity).contains("Cancel Tracking")));
        // leaving the app and coming back while tracking keeps the tracking controls
        controls.pause().stop().restart().resume();
        Phone.run(200);
        assertTrue(slider.isShown() && Phone.texts(activity).contains("Cancel Tracking"));
        slideUp(slider);
        // Sliding up while tracking must return the screen to ManualModeFragment within 4000, and
        // the device must see "main=3 auto=0".
        assertTrue(Phone.runUntil(4000, () -> modeFragment(activity) instanceof ManualModeFragment));
        assertTrue(sees(device, "main=3 auto=0"));
        ManualFlightTest.close(controls);
    }
}
