/*
 * Walks the tutorial activity's popups, read through Robolectric's record of the latest
 * PopupWindow. The first test enters from the home screen's learning tile and presses Next through
 * five titled popups until the activity finishes. The second builds the tutorial with no type
 * after turning flight-school tutorials on. It expects onboarding to start first and Exit to close
 * both the activity and its popup.
 */
package com.jaldelin.snap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.prefs.SnapSharedPrefs;
import com.jaldelin.snap.ui.onboarding.OnboardingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The flight-school tutorial's popups over the controls. */
@RunWith(RobolectricTestRunner.class)
public class FlightSchoolTutorialTest {

    /**
     * Runs before each test: grants permissions, sets an 80% battery and accepts the licence, so
     * the home screen shows no licence.
     */
    @Before
    public void phone() {
        Phone.grantPermissions();
        Phone.battery(80);
        SnapCache.save(Phone.app(), SnapCache.KEY_EULA_ACCEPTED, true);
    }

    @Test
    public void nextThroughEveryPopupClosesTheTutorial() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Phone.run(300);
        home.get().findViewById(R.id.learning_tutorial_view_container).performClick();
        Phone.run(100);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // A missing extra reads as the default 0 and fails this comparison.
        assertEquals(1002, intent.getIntExtra("tutorial_type", 0));
        ActivityController<TutorialActivity> tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup();
        // no onboarding unless flight school onboarding was asked for
        assertNull(shadowOf(tutorial.get()).getNextStartedActivity());
        // The order matters. Each pass checks the current popup's title, then presses Next; the
        // activity must finish only after the fifth Next.
        int[] titles = {R.string.blocking_tutorial_joystick_title, R.string.blocking_tutorial_tilt_control_title,
                R.string.blocking_tutorial_gps_location_title, R.string.tutorial_flight_take_off_and_landing,
                R.string.tutorial_flight_school};
        View mode = tutorial.get().findViewById(R.id.controls_mode_container);
        int[] modeAt = new int[2];
        // The mode container's screen position is recorded once before the first popup. Each step
        // compares only the x coordinate against it.
        mode.getLocationOnScreen(modeAt);
        for (int title : titles) {
            assertEquals(Phone.app().getString(title), title());
            assertEquals(View.VISIBLE, tutorial.get().findViewById(R.id.controls_navigation_bar_overlay).getVisibility());
            int[] at = new int[2];
            mode.getLocationOnScreen(at);
            assertEquals("the flight mode stays in place", modeAt[0], at[0]);
            assertFalse(tutorial.get().isFinishing());
            click(R.id.tutorial_next_button);
        }
        assertTrue(tutorial.get().isFinishing());
        tutorial.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void exitClosesTheTutorialAndOnboardingComesFirstWhenAsked() {
        // The flag is set before the activity is built, so it is already set when the activity is
        // created.
        SnapSharedPrefs.getInstance().setShowFlightSchoolTutorials(Phone.app(), true);
        // no tutorial type: the flight-school tutorial
        ActivityController<TutorialActivity> tutorial = Robolectric.buildActivity(TutorialActivity.class).setup();
        Intent onboarding = shadowOf(tutorial.get()).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        // A missing onboarding extra reads as the default 0 and fails here.
        assertEquals(300, onboarding.getIntExtra("extra_onboarding_type", 0));
        assertEquals(Phone.app().getString(R.string.blocking_tutorial_joystick_title), title());
        click(R.id.tutorial_next_button);
        assertEquals(Phone.app().getString(R.string.blocking_tutorial_tilt_control_title), title());
        click(R.id.tutorial_exit_button);
        assertTrue(tutorial.get().isFinishing());
        // After Exit, the latest popup must no longer be showing.
        assertFalse(popup().isShowing());
        tutorial.pause().stop().destroy();
    }

    private static PopupWindow popup() {
        // Returns the most recent popup the app created. This may still be the previous one until
        // a new one appears, which is why title waits for a showing popup.
        return shadowOf(Phone.app()).getLatestPopupWindow();
    }

    /** The title of the popup once it shows. */
    private static String title() {
        // Fails the calling test if no popup is showing within 3000.
        assertTrue(Phone.runUntil(3000, () -> popup() != null && popup().isShowing()));
        return ((TextView) popup().getContentView().findViewById(R.id.tutorial_title)).getText().toString();
    }

    private static void click(int id) {
        // Taps a view inside the popup's content, then runs 100 so the next popup or the finish
        // can follow.
        Phone.tap(popup().getContentView().findViewById(id));
        Phone.run(100);
    }
}
