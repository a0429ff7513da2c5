/*
 * Walks the blocking tutorial's popups the way a user would. It enters TutorialActivity through
 * Home's button and answers each step with a tap, a posted bus event, a Wi-Fi change or
 * SnapDevice's data. It then checks the saved progress state and where the tutorial ends. shows
 * waits for a showing popup that holds a given string, and tap clicks that view and lets the main
 * loop run, so each step is confirmed on screen before the next input. The second test resumes
 * from a saved state and exits early.
 */
package com.jaldelin.snap.blockingTutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldelin.device.SnapDevice;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.events.DeadmanSwitchPressEvent;
import com.jaldelin.snap.events.JoystickEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.TakeOffCompleteEvent;
import com.jaldelin.snap.ui.ControlsActivity;
import com.jaldelin.snap.ui.HomeActivity;
import com.jaldelin.snap.ui.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The blocking tutorial, from the Home button to tutorial_complete. */
@RunWith(RobolectricTestRunner.class)
public class BlockingTutorialTest {

    /**
     * Runs before each test. The licence is saved as accepted so Home opens without it, and a
     * battery broadcast at 80 gives the app a level to read.
     */
    @Before
    public void phone() {
        Phone.grantPermissions();
        Phone.battery(80);
        SnapCache.save(Phone.app(), SnapCache.KEY_EULA_ACCEPTED, true);
    }

    @Test
    public void walkFromHomeToControls() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Phone.run(300);
        home.get().findViewById(R.id.home_content_button).performClick();
        // Robolectric records the started intent without launching it, so the tutorial is built
        // from that intent, with tutorial_type 1001, by hand.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(1001, intent.getIntExtra("tutorial_type", 0));
        ActivityController<TutorialActivity> tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup();
        Activity activity = tutorial.get();
        // The device starts only after the tutorial is up, and the finally block stops it whatever
        // an assertion does.
        SnapDevice device = new SnapDevice();
        device.start();
        try {
            shows(R.string.blocking_tutorial_welcome_title);
            tap(R.string.blocking_tutorial_welcome_button_text);
            shows(R.string.blocking_tutorial_takeoff_bubble_help);
            // Takeoff completion reaches the step only through the bus, posted here directly.
            post(new TakeOffCompleteEvent());
            shows(R.string.blocking_tutorial_bubble_complete);
            shows(R.string.blocking_tutorial_takeoff_title);
            tap(R.string.blocking_tutorial_button_next);
            shows(R.string.blocking_tutorial_joystick_bubble_help);
            post(new JoystickEvent(true, 0.8f, 0));   // not past the threshold
            // -0.85 is the value the test expects to complete the joystick step, which then shows
            // its complete bubble.
            post(new JoystickEvent(true, -0.85f, 0));
            shows(R.string.blocking_tutorial_bubble_complete);
            shows(R.string.blocking_tutorial_joystick_title);
            tap(R.string.blocking_tutorial_button_next);
            shows(R.string.blocking_tutorial_tilt_control_title);
            tap(R.string.blocking_tutorial_button_next);
            shows(R.string.blocking_tutorial_tilt_control_bubble_help);
            // The dead-man switch stays pressed through all four arrows and is released after the
            // last one.
            post(new DeadmanSwitchPressEvent(true));
            // Each prompt is paired with the id posted to complete it, in the order up, down,
            // right, left that the tutorial must show them.
            int[][] arrows = {{R.string.blocking_tutorial_tilt_control_bubble_up, 2001},
                    {R.string.blocking_tutorial_tilt_control_bubble_down, 2002},
                    {R.string.blocking_tutorial_tilt_control_bubble_right, 2004},
                    {R.string.blocking_tutorial_tilt_control_bubble_left, 2003}};
            for (int[] arrow : arrows) {
                shows(arrow[0]);
                post(new InteractiveDeadmanArrowCompleteEvent(arrow[1]));
                shows(R.string.blocking_tutorial_bubble_complete);
            }
            post(new DeadmanSwitchPressEvent(false));
            shows(R.string.blocking_tutorial_tilt_control_complete_title);
            tap(R.string.blocking_tutorial_button_next);
            shows(R.string.blocking_tutorial_land_now_bubble_help);
            // Land now is an activity view, not a popup's, so it is found by id and clicked
            // directly.
            activity.findViewById(R.id.manual_land_now).performClick();
            shows(R.string.blocking_tutorial_land_now_bubble_complete);
            // progress is the step the user must act on, not its completion bubble
            assertEquals(1019, BlockingTutorialHelper.getTutorialState(activity));
            shows(R.string.blocking_tutorial_go_outside_title);
            tap(R.string.blocking_tutorial_go_outside_button_text);
            shows(R.string.blocking_tutorial_assemble_snap_title);
            // button_text_2 goes through both assembly screens. The resume test takes
            // button_text_1 instead.
            tap(R.string.blocking_tutorial_assemble_snap_button_text_2);
            shows(R.string.blocking_tutorial_snap_assembly_1_title);
            tap(R.string.blocking_tutorial_snap_assembly_1_button_text);
            shows(R.string.blocking_tutorial_snap_assembly_2_title);
            tap(R.string.blocking_tutorial_snap_assembly_2_button_text);

            shows(R.string.blocking_tutorial_connect_to_snap_title);
            // The popup is taken before the tap, so the later bus check refers to the Wi-Fi step
            // and not to a later popup.
            PopupWindow wifiStep = popup();
            tap(R.string.blocking_tutorial_connect_to_snap_button_text);
            // The connect button must open the system Wi-Fi settings, which Robolectric records
            // without leaving the activity.
            assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
            Phone.run(2500);   // nothing advances it but the drone's Wi-Fi
            shows(R.string.blocking_tutorial_connect_to_snap_title);
            Phone.joinWiFi("snap-drone");
            // Joining the drone's Wi-Fi is what completes the step.
            shows(R.string.blocking_tutorial_connect_to_snap_completed_button_text);
            shows(R.string.blocking_tutorial_gps_location_title);
            // the Wi-Fi step stops listening once it is done (id 1025)
            assertFalse(SnapEventBus.getInstance().isRegistered(wifiStep));

            shows(R.string.blocking_tutorial_flight_title);   // the drone's GPS fix completes the GPS step
            tap(R.string.blocking_tutorial_flight_button_text);
            shows(R.string.blocking_tutorial_agreement_title);
            // Completion must still be false until the agreement is tapped.
            assertFalse(BlockingTutorialHelper.isTutorialCompleted(activity));
            tap(R.string.blocking_tutorial_agreement_button_text);
            // The activity must finish within 3 s, with completion saved and ControlsActivity
            // started next.
            assertTrue(Phone.runUntil(3000, activity::isFinishing));
            assertTrue(BlockingTutorialHelper.isTutorialCompleted(activity));
            assertEquals(ControlsActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Teardown runs in the finally block so that a failed step still destroys both
            // activities and stops the device.
            tutorial.pause().stop().destroy();
            home.pause().stop().destroy();
            device.stop();
        }
    }

    @Test
    public void resumesSkipsAssemblyAndExits() {
        // Saving 1022 before the activity starts makes the tutorial open at the assembly title
        // instead of the welcome.
        BlockingTutorialHelper.saveTutorialState(Phone.app(), 1022);
        ActivityController<TutorialActivity> tutorial = Robolectric.buildActivity(TutorialActivity.class,
                new Intent(Phone.app(), TutorialActivity.class).putExtra("tutorial_type", 1001)).setup();
        Activity activity = tutorial.get();
        shows(R.string.blocking_tutorial_assemble_snap_title);
        // button_text_1 skips both assembly screens and goes straight to the connect step, whose
        // saved state is 1025.
        tap(R.string.blocking_tutorial_assemble_snap_button_text_1);
        shows(R.string.blocking_tutorial_connect_to_snap_title);
        assertEquals(1025, BlockingTutorialHelper.getTutorialState(activity));
        activity.findViewById(R.id.blocking_tutorial_exit).performClick();
        Phone.run(100);   // ButterKnife's clicks are enabled again on the next loop
        assertTrue(activity.isFinishing());
        // Exiting leaves completion false and starts no other activity, unlike the agreement at
        // the end of the full walk.
        assertFalse(BlockingTutorialHelper.isTutorialCompleted(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        tutorial.pause().stop().destroy();
    }

    private static void post(Object event) {
        SnapEventBus.getInstance().post(event);
    }

    private static PopupWindow popup() {
        // Robolectric returns the latest popup shown, which may already be dismissed, so shows
        // also checks isShowing.
        return shadowOf(Phone.app()).getLatestPopupWindow();
    }

    /** Waits until the showing popup has a view with this text; returns that view. */
    private static View shows(int stringId) {
        // The text comes from resources, so the tests follow the string files.
        String text = Phone.app().getString(stringId);
        View[] found = new View[1];
        // Polled every 50 ms for up to 6 s. The match is kept in a one-element array because a
        // lambda cannot assign a local variable.
        assertTrue("popup shows " + text, Phone.runUntil(6000, () -> popup() != null && popup().isShowing()
                && (found[0] = find(popup().getContentView(), text)) != null));
        return found[0];
    }

    private static void tap(int stringId) {
        shows(stringId).performClick();
        // 100 ms after the click, the next tap lands in a later main-loop turn, since ButterKnife
        // drops a second tap in the same turn.
        Phone.run(100);
    }

    private static View find(View view, String text) {
        // contentEquals compares the whole text of any CharSequence, styled text included, so a
        // partial match is not found.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search goes depth-first in child order and the first match wins, so a repeated text
        // resolves to the earliest view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
