/*
 * Drives the controls screen against a SnapDevice started inside the test. In the first test,
 * HomeActivity launches ControlsActivity once SnapDeviceManager reports a connection. The test
 * then checks the stream request, the telemetry texts, the radar map and the disconnected overlay.
 * The second test builds the controls before the device starts and expects manual mode once the
 * link comes up. The third formats an altitude under a German locale. The shared tearDown stops
 * the device after each test, so a failed assertion does not leave it running.
 */
package com.jaldelin.snap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.jaldelin.device.SnapDevice;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.utils.UnitUtils;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.DatagramSocket;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Controls screen and map, one visit: Home "Go fly", the radar, the drone going away. */
@RunWith(RobolectricTestRunner.class)
public class ControlsScreenTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own device.
     */
    private final SnapDevice device = new SnapDevice();

    /**
     * Runs after every test, passed or failed. The device may already have been stopped by the
     * test itself, or never started, as in the locale test.
     */
    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void goFlyShowsTelemetryStreamWarningsAndMap() throws Exception {
        // The device must be running before HomeActivity is built, so that the connection wait
        // below can succeed.
        device.start();
        Phone.grantPermissions();
        Phone.joinWiFi("snap-drone");
        // Puts the phone 0.001 degrees of latitude north of the device's default position, about
        // 111 m. The drone marker is later checked at the default position itself, so the two
        // positions stay distinct.
        Phone.gpsFix(SnapDevice.DEFAULT_LAT + 0.001, SnapDevice.DEFAULT_LON);
        // The 8% level is what the low-battery warning checked below quotes.
        Phone.battery(8);
        // These cached values are stored before any activity is built, so the licence and tutorial
        // screens are skipped and the numeric strength values are in place when the controls
        // screen reads them.
        SnapCache.save(Phone.app(), SnapCache.KEY_EULA_ACCEPTED, true);
        SnapCache.save(Phone.app(), SnapCache.KEY_TUTORIAL_COMPLETE, true);
        SnapCache.save(Phone.app(), SnapCache.KEY_NUMERIC_WIFI_SIGNAL_STRENGTH_VALUE, 1f);
        SnapCache.save(Phone.app(), SnapCache.KEY_NUMERIC_GPS_SIGNAL_STRENGTH_VALUE, 1f);

        // setup() takes the activity through create, start, resume and visible.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The first argument bounds how long runUntil waits for the condition.
        assertTrue(Phone.runUntil(10000, () -> SnapDeviceManager.snap().isDeviceConnected()));
        home.get().findViewById(R.id.home_content_button).performClick();
        // Robolectric records the started intent without launching anything. The controls activity
        // is therefore built from that same intent, so its component and extras carry through.
        Intent goFly = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ControlsActivity.class.getName(), goFly.getComponent().getClassName());
        ActivityController<ControlsActivity> controls = Robolectric.buildActivity(ControlsActivity.class, goFly).setup();
        ControlsActivity activity = controls.get();

        // the camera is asked for the stream at the phone's address, and the player holds its port
        assertTrue(ManualFlightTest.sees(device, "camera Camera.Streaming.Start url=udp://127.0.0.1:10000"));
        // The port counts as held when binding a probe to 10000 throws BindException. A successful
        // bind means no one owns it. Try-with-resources closes the probe at once, so the probe
        // never keeps the port itself. Any other exception also counts as not held.
        assertTrue(Phone.runUntil(3000, () -> {
            try (DatagramSocket probe = new DatagramSocket(10000)) {
                return false;
            } catch (Exception e) {
                return e instanceof BindException;
            }
        }));
        TextView wifi = activity.findViewById(R.id.controls_numeric_wifi_indicator);
        // Requires the Wi-Fi indicator's text to parse as an integer above zero.
        assertTrue(Phone.runUntil(4000, () -> Integer.parseInt(wifi.getText().toString()) > 0));
        List<String> texts = Phone.texts(activity);
        // texts.toString() is the failure message, so a miss prints every text on screen. The
        // strings must match exactly, including units and the percent sign.
        assertTrue(texts.toString(), texts.containsAll(List.of("1.2 m", "100%", "0 m", "Phone battery at 8%. Charge your phone before taking off.")));
        View overlay = activity.findViewById(R.id.controls_snap_disconnected_container);
        // While the device is connected, the disconnected overlay must be hidden; this contrasts
        // with the check after the device stops.
        assertEquals(View.GONE, overlay.getVisibility());

        // the radar opens the map with the drone where it says it is; dismiss hides it
        View mapContainer = activity.findViewById(R.id.map_container);
        Phone.tap(activity.findViewById(R.id.manual_flight_radar));
        // Lets pending work run for 500 before the map's visibility is read.
        Phone.run(500);
        assertEquals(View.VISIBLE, mapContainer.getVisibility());
        // Nested lookup: the activity's fragment_container holds a fragment whose child manager
        // holds ManualModeFragment under that tag.
        ManualModeFragment manual = (ManualModeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager().findFragmentByTag("ManualModeFragment");
        // Reflection reads the private droneMarker field, then its position. Renaming either field
        // fails only at run time.
        LatLng drone = (LatLng) field(field(manual.mapsFragment, "droneMarker"), "position");
        // The coordinates are compared with a tolerance of 1e-6 degrees.
        assertEquals(SnapDevice.DEFAULT_LAT, drone.latitude, 1e-6);
        assertEquals(SnapDevice.DEFAULT_LON, drone.longitude, 1e-6);
        Phone.tap(activity.findViewById(R.id.map_dismiss));
        assertEquals(View.GONE, mapContainer.getVisibility());

        // the drone goes silent: the disconnected overlay covers the controls
        device.stop();
        // The overlay has up to 6000 to appear after the device stops.
        assertTrue(Phone.runUntil(6000, () -> overlay.getVisibility() == View.VISIBLE));
        assertTrue(Phone.texts(activity).contains("Snap not connected"));
        // the navigation bar's overlay, shown while the drone is away, still draws once re-attached
        View navigationOverlay = activity.findViewById(R.id.controls_navigation_bar_overlay);
        // Removing the view and adding it back at the same index detaches and re-attaches it,
        // leaving its siblings in their order.
        ViewGroup parent = (ViewGroup) navigationOverlay.getParent();
        int index = parent.indexOfChild(navigationOverlay);
        parent.removeViewAt(index);
        parent.addView(navigationOverlay, index);
        Phone.run(100);
        // Draws into a bitmap the size of the view. Bitmap.createBitmap rejects a zero width or
        // height, so this also requires the overlay to have been laid out.
        navigationOverlay.draw(new Canvas(Bitmap.createBitmap(navigationOverlay.getWidth(), navigationOverlay.getHeight(), Bitmap.Config.ARGB_8888)));
        // The controls are torn down before home, in reverse order of creation.
        controls.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void controlsOpenedBeforeTheDroneShowManualModeOnceItConnectsAndBackLeaves() throws Exception {
        // Unlike the first test, this one sets no GPS fix and no cached signal-strength values.
        Phone.grantPermissions();
        Phone.joinWiFi("snap-drone");
        Phone.battery(80);
        SnapCache.save(Phone.app(), SnapCache.KEY_EULA_ACCEPTED, true);
        SnapCache.save(Phone.app(), SnapCache.KEY_TUTORIAL_COMPLETE, true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Built without an intent and before the device starts, so the screen first comes up with
        // no connection.
        ActivityController<ControlsActivity> controls = Robolectric.buildActivity(ControlsActivity.class).setup();
        ControlsActivity activity = controls.get();
        // The outer fragment is looked up once; the wait below queries its child manager on each
        // poll.
        Fragment controlsFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        device.start();
        assertTrue(Phone.runUntil(10000, () -> SnapDeviceManager.snap().isDeviceConnected()));
        // The inner container must hold ManualModeFragment within 3000 after the link is up.
        assertTrue(Phone.runUntil(3000, () -> controlsFragment.getChildFragmentManager()
                .findFragmentById(R.id.controls_fragment_container) instanceof ManualModeFragment));

        // the phone's back key, no pad attached, leaves the controls
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the key-down and key-up events are dispatched before finishing is checked.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        controls.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void altitudeReadsInACommaLocale() {
        // The default locale is saved so the finally block can restore it. Otherwise later tests
        // in the same JVM would run under Locale.GERMANY.
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // 12.34 is shown with one decimal and a comma separator, giving "12,3 m".
            assertEquals("12,3 m", UnitUtils.getAltitudeForIndicator(Phone.app(), 12.34f));
        } finally {
            Locale.setDefault(phone);
        }
    }

    /**
     * getDeclaredField searches only the runtime class, not its superclasses. A field declared in
     * a parent throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
