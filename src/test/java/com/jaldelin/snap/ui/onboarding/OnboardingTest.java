/*
 * Checks flight-mode onboarding. Choosing out-and-back on the controls starts onboarding for a
 * result, whose five pages can be paged through. Ticking don't-show-again clears the stored
 * preference before the close button finishes the screen. A cancelled result still leaves the
 * controls in out-and-back, and choosing it again starts no onboarding. A second test covers the
 * checkbox toggling for type 300 and a screen opened with no type finishing at once.
 */
package com.jaldelin.snap.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.jaldelin.device.SnapDevice;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.events.FlightModeChangeEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.factories.FlightModeFactory;
import com.jaldelin.snap.prefs.SnapSharedPrefs;
import com.jaldelin.snap.ui.ControlsActivity;
import com.jaldelin.snap.ui.ControlsFragment;
import com.jaldelin.snap.ui.OutAndBackFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


/** Flight-mode onboarding, from choosing out-and-back on the controls. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Runs before each test: permissions granted and battery at 80, so both tests start from the
     * same phone state.
     */
    @Before
    public void phone() {
        Phone.grantPermissions();
        Phone.battery(80);
    }

    @Test
    public void outAndBackOnboardingOpensTheModeOnce() throws Exception {
        SnapDevice device = new SnapDevice();
        device.start();
        Phone.joinWiFi("snap-drone");
        // The fix is placed at the simulated drone's default position, and GPS being usable is
        // awaited before a mode is chosen.
        Phone.gpsFix(SnapDevice.DEFAULT_LAT, SnapDevice.DEFAULT_LON);
        ActivityController<ControlsActivity> controls = Robolectric.buildActivity(ControlsActivity.class).setup();
        try {
            assertTrue(Phone.runUntil(8000, () -> SnapDeviceManager.snap().isGPSUsable()));
            chooseOutAndBack();
            ShadowActivity.IntentForResult request = shadowOf(controls.get()).getNextStartedActivityForResult();
            // getIntExtra falls back to 0, so a missing extra fails this check as well as a wrong
            // one.
            assertEquals(301, request.intent.getIntExtra("extra_onboarding_type", 0));

            ActivityController<OnboardingActivity> onboarding =
                    Robolectric.buildActivity(OnboardingActivity.class, request.intent).setup();
            Activity activity = onboarding.get();
            ViewPager pager = activity.findViewById(R.id.onboarding_view_pager);
            // Five pages, indexes 0 to 4; the loop moves to 1, 2, 3 and 4 in turn.
            assertEquals(5, pager.getAdapter().getCount());
            assertTrue(Phone.texts(activity).contains(activity.getString(R.string.tutorial_out_and_back)));
            for (int page = 1; page < 5; page++) {
                pager.setCurrentItem(page);
                Phone.run(100);
            }
            assertEquals(4, pager.getCurrentItem());
            assertTrue(Phone.texts(activity).contains(activity.getString(R.string.tutorial_onb_desc_4)));

            // Tapping the label ticks the box, and the preference is already cleared before close
            // is pressed.
            activity.findViewById(R.id.tutorials_checkbox_text).performClick();
            Phone.run(100);
            assertTrue(((CheckBox) activity.findViewById(R.id.onboarding_dont_show_again_checkbox)).isChecked());
            assertFalse(SnapSharedPrefs.getInstance().shouldShowOutAndBackTutorial(activity));
            activity.findViewById(R.id.tutorials_close_button).performClick();
            Phone.run(100);
            assertTrue(activity.isFinishing());
            onboarding.pause().stop().destroy();

            // A cancelled result, as from the close button, must still leave the controls in
            // out-and-back mode.
            shadowOf(controls.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
            Phone.run(300);
            assertTrue(modeFragment(controls.get()) instanceof OutAndBackFragment);

            // chosen again: no onboarding this time
            SnapEventBus.getInstance().post(new FlightModeChangeEvent(FlightModeFactory.getFlightModes().get(2)));
            Phone.run(300);
            chooseOutAndBack();
            // No onboarding is started this time, since the don't-show preference was cleared
            // above.
            assertNull(shadowOf(controls.get()).getNextStartedActivityForResult());
            assertTrue(modeFragment(controls.get()) instanceof OutAndBackFragment);
        } finally {
            controls.pause().stop().destroy();
            device.stop();
        }
    }

    @Test
    public void flightSchoolBoxAndUnknownType() {
        ActivityController<OnboardingActivity> onboarding = Robolectric.buildActivity(OnboardingActivity.class,
                new Intent(Phone.app(), OnboardingActivity.class).putExtra("extra_onboarding_type", 300)).setup();
        Activity activity = onboarding.get();
        assertFalse(activity.isFinishing());
        CheckBox box = activity.findViewById(R.id.onboarding_dont_show_again_checkbox);
        // Each click toggles the box, and the flight-school preference follows it both ways.
        box.performClick();
        assertFalse(SnapSharedPrefs.getInstance().shouldShowFlightSchoolTutorial(activity));
        box.performClick();
        assertTrue(SnapSharedPrefs.getInstance().shouldShowFlightSchoolTutorial(activity));
        onboarding.pause().stop().destroy();

        // With no type extra the screen finishes during setup.
        ActivityController<OnboardingActivity> unknown = Robolectric.buildActivity(OnboardingActivity.class).setup();
        assertTrue(unknown.get().isFinishing());
        unknown.pause().stop().destroy();
    }

    private static void chooseOutAndBack() {
        // what the flight-mode switcher posts for its out-and-back entry
        SnapEventBus.getInstance().post(new FlightModeChangeEvent(FlightModeFactory.getFlightModes().get(0)));
        Phone.run(300);
    }

    /**
     * Returns the child in the container of the first top-level ControlsFragment, or null when
     * none is attached.
     */
    private static Fragment modeFragment(ControlsActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ControlsFragment) {
                return fragment.getChildFragmentManager().findFragmentById(R.id.controls_fragment_container);
            }
        }
        return null;
    }
}
