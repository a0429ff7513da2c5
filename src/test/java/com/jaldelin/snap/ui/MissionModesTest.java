/*
 * Flies two mission modes against a simulated SnapDevice. Out-and-back runs from set path through
 * take-off and start until a mission count reaches the drone, and sliding cancels back to manual.
 * Virtual wire then runs the same steps until tracking starts, its route is drawn and the follow
 * commands appear. setPathGoFlyAndStart holds the screen sequence both modes share, and the
 * controls come from ManualFlightTest.openControls.
 */
package com.jaldelin.snap.ui;

import static com.jaldelin.snap.ui.FlightModesTest.choose;
import static com.jaldelin.snap.ui.FlightModesTest.modeFragment;
import static com.jaldelin.snap.ui.ManualFlightTest.sees;
import static com.jaldelin.snap.ui.ManualFlightTest.slideUp;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.jaldelin.device.SnapDevice;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.prefs.SnapSharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Out and back (the screens up to the upload) and virtual wire. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+xxhdpi")
public class MissionModesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own simulated drone and
     * tearDown stops only that one.
     */
    private final SnapDevice device = new SnapDevice();

    @After
    public void tearDown() {
        device.stop();
    }

    /** Set path, go fly, take off, start: returns the start button's text. */
    private String setPathGoFlyAndStart(ControlsActivity activity) {
        // One button is tapped twice: first to set the path, then, once its label reads Go Fly, to
        // go fly.
        View setPath = activity.findViewById(R.id.flight_route_go_fly_set_path_button);
        Phone.tap(setPath);
        assertTrue(Phone.runUntil(4000, () -> "Go Fly".equals(((TextView) setPath).getText().toString())));
        // getLatestDialog returns null when no dialog has been shown, so the dismiss only runs
        // when the notice appeared.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss(); // the slope notice
        }
        Phone.tap(setPath);
        Phone.run(500);
        assertTrue(modeFragment(activity) instanceof StartMissionFragment);
        slideUp(activity.findViewById(R.id.slide_up_view));
        // The same button serves cancel landing, return and start mission, so its label is read
        // before the tap and returned for the caller to check.
        TextView start = activity.findViewById(R.id.manual_cancel_landing_return_mission_button);
        assertTrue(Phone.runUntil(5000, start::isShown));
        String text = start.getText().toString();
        Phone.tap(start);
        return text;
    }

    @Test
    public void outAndBackUploadsAndVirtualWireTracks() throws Exception {
        SnapSharedPrefs.getInstance().setShowOutAndBackTutorial(Phone.app(), false);
        SnapSharedPrefs.getInstance().setShowVirtualWireTutorial(Phone.app(), false);
        ActivityController<ControlsActivity> controls = ManualFlightTest.openControls(device);
        // no phone camera: the host's stand-in camera hands back bytes that are no picture
        shadowOf(Phone.app()).denyPermissions(Manifest.permission.CAMERA);
        ControlsActivity activity = controls.get();

        choose(activity, "Out and Back");
        assertTrue(modeFragment(activity) instanceof OutAndBackFragment);
        assertTrue(setPathGoFlyAndStart(activity).equals("Start Mission"));
        assertTrue(sees(device, "mavlink MISSION_COUNT"));
        // slide to cancel: back to manual
        assertTrue(Phone.runUntil(5000, () -> Phone.texts(activity).contains("Cancel Flight")));
        slideUp(activity.findViewById(R.id.slide_up_view));
        assertTrue(Phone.runUntil(5000, () -> modeFragment(activity) instanceof ManualModeFragment));

        choose(activity, "Virtual Wire");
        assertTrue(modeFragment(activity) instanceof VirtualWireSetupFragment);
        setPathGoFlyAndStart(activity);
        assertTrue(modeFragment(activity) instanceof VirtualWireTrackingFragment);
        // the wire's route runs from end to end, not a bare point
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        activity.findViewById(R.id.google_map_route).draw(canvas);
        RectF route = new RectF();
        // Path 0 is the first path the route view drew; a route with no horizontal extent, such as
        // a single point, gives width 0 and fails.
        shadowOf(canvas).getDrawnPath(0).computeBounds(route, true);
        assertTrue(route.width() > 0);
        // a wire is followed without the joystick (param4 0), then follow mode
        assertTrue(sees(device, "mavlink COMMAND_LONG 420 param1=-0.99"));
        assertTrue(sees(device, "param3=1.0 param4=0.0"));
        assertTrue(sees(device, "main=7"));
        ManualFlightTest.close(controls);
    }
}
