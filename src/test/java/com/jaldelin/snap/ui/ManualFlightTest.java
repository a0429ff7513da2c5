package com.jaldelin.snap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jaldelin.device.SnapDevice;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.util.ReflectionHelpers;

/** Take off with the slider, thrust with the joystick, land / cancel, return home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+xxhdpi") // a phone's density: the joystick's rest offsets are in pixels
public class ManualFlightTest {
    private final SnapDevice device = new SnapDevice();

    @After
    public void tearDown() {
        device.stop();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static ActivityController<HomeActivity> home;

    static void close(ActivityController<ControlsActivity> controls) {
        controls.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** The phone on the drone's Wi-Fi with a fix and a charged battery; controls opened once the drone is online. */
    static ActivityController<ControlsActivity> openControls(SnapDevice device) throws Exception {
        device.start();
        Phone.grantPermissions();
        Phone.joinWiFi("snap-drone");
        Phone.gpsFix(SnapDevice.DEFAULT_LAT + 0.001, SnapDevice.DEFAULT_LON);
        // location services on (the app asks for both providers)
        shadowOf((LocationManager) Phone.app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Phone.battery(80);
        SnapCache.save(Phone.app(), SnapCache.KEY_EULA_ACCEPTED, true);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(Phone.runUntil(10000, () -> SnapDeviceManager.snap().isDeviceConnected()));
        // Home stays open behind the controls, as after "Go fly"
        ActivityController<ControlsActivity> controls = Robolectric.buildActivity(ControlsActivity.class).setup();
        Phone.run(1500);
        return controls;
    }

    /** Drags the take-off slider from its bottom to its top. */
    static void slideUp(View slider) {
        int bottom = slider.getHeight();
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, bottom);
        for (int y = bottom; y > 0; y -= slider.getHeight() / 8) {
            touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth() / 2f, y);
        }
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() / 2f, 1);
    }

    /** Lets the app run (main looper included) until the device has printed the text. */
    static boolean sees(SnapDevice device, String text) {
        return Phone.runUntil(5000, () -> device.lines().stream().anyMatch(l -> l.contains(text)));
    }

    private boolean thrustUpSent() {
        return device.lines().stream().anyMatch(l -> l.matches("mavlink MANUAL_CONTROL .* z=[1-9].*"));
    }

    @Test
    public void takeOffFlyLandAndReturnHome() throws Exception {
        ActivityController<ControlsActivity> controls = openControls(device);
        ControlsActivity activity = controls.get();

        slideUp(activity.findViewById(R.id.slide_up_view));
        assertTrue(sees(device, "mavlink SET_MODE base_mode=129"));
        View landNow = activity.findViewById(R.id.manual_land_now);
        assertTrue(Phone.runUntil(4000, () -> landNow.isShown()));

        // the joystick held up: thrust reaches the drone in the 40 Hz manual control stream
        View joystick = activity.findViewById(R.id.manual_joystick_container);
        float x = joystick.getWidth() / 2f, y = joystick.getHeight() / 2f;
        touch(joystick, MotionEvent.ACTION_DOWN, x, y);
        touch(joystick, MotionEvent.ACTION_MOVE, x, y - joystick.getHeight() / 4f);
        assertTrue(Phone.runUntil(4000, this::thrustUpSent));
        touch(joystick, MotionEvent.ACTION_UP, x, y);
        int released = device.lines().size();
        assertTrue(Phone.runUntil(4000, () -> device.lines().stream().skip(released)
                .anyMatch(l -> l.matches("mavlink MANUAL_CONTROL .* z=0 .*"))));

        Phone.tap(landNow);
        assertTrue(sees(device, "mavlink COMMAND_LONG 185 param1=1.0"));
        View cancel = activity.findViewById(R.id.manual_cancel_landing_return_mission_button);
        assertTrue(cancel.isShown());
        Phone.tap(cancel);
        assertTrue(sees(device, "mavlink COMMAND_LONG 185 param1=0.0"));

        View returnHome = activity.findViewById(R.id.manual_return_home);
        assertTrue(returnHome.isClickable());
        Phone.tap(returnHome);
        assertTrue(sees(device, "main=4 auto=5"));
        assertTrue(sees(device, "mavlink PARAM_SET RTL_START_DELAY=0.0"));
        assertFalse(returnHome.isClickable());

        // game controller on but no pad connected: stick events are left alone
        SnapCache.save(Phone.app(), SnapCache.KEY_GAME_CONTROLLER_SETTING_VALUE, 1f);
        MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0);
        stick.setSource(InputDevice.SOURCE_JOYSTICK);
        assertFalse(activity.onGenericMotionEvent(stick));
        // a pad attached, back to the controls: the status bar shows its icon
        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("pad");
        ReflectionHelpers.setField(pad, "mId", 7);
        ReflectionHelpers.setField(pad, "mSources", InputDevice.SOURCE_GAMEPAD);
        shadowOf((InputManager) Phone.app().getSystemService(Context.INPUT_SERVICE)).addInputDevice(pad);
        controls.pause().resume();
        ImageView padIcon = activity.findViewById(R.id.controls_game_controller_icon);
        assertTrue(padIcon.isShown());
        assertNotNull(padIcon.getDrawable());
        close(controls);
    }
}
