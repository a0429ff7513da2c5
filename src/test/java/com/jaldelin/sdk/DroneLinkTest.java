/*
 * Checks the SDK's drone and camera links end to end against a SnapDevice running on this machine.
 * The app is opened as a user would open it, and each test then reads the device's log lines, the
 * controller's online flag and the bus events gathered below. Each test starts the device and
 * opens the app in its own order, and close tears both down. Time passes only through Phone.run
 * and Phone.runUntil, which sleep in real time and drain the main looper.
 */
package com.jaldelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.MAVLink.common.msg_gps_raw_int;
import com.jaldelin.device.SnapDevice;
import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.drone.DroneParamsUpdateSuccessEvent;
import com.jaldelin.snap.events.drone.GPSAccuracyUpdateEvent;
import com.jaldelin.snap.events.drone.SnapConnectivityChangeEvent;
import com.jaldelin.snap.ui.HomeActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's link to the drone (UDP MAVLink) and its camera (TCP), opened by the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DroneLinkTest {
    private final SnapDevice device = new SnapDevice();
    /**
     * Subscribers are called on the posting thread, which may be an SDK thread, so the list must
     * accept adds while the test thread reads it.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private ActivityController<HomeActivity> home;

    @Subscribe
    public void on(SnapConnectivityChangeEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(DroneParamsUpdateSuccessEvent e) {
        // Only the parameter id is kept, so a test can look for a parameter by its name with
        // events.contains.
        events.add(e.id);
    }

    @Subscribe
    public void on(GPSAccuracyUpdateEvent e) {
        events.add(e);
    }

    private void openApp() {
        Phone.grantPermissions();
        Phone.joinWiFi("snap-drone");
        // The bus registration comes before the activity's setup, so events posted while the app
        // starts are caught too.
        SnapEventBus.getInstance().register(this);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    private boolean online(long ms) {
        return Phone.runUntil(ms, () -> DroneController.getInstance().isOnline());
    }

    private long lines(String text) {
        // Counts matching lines over the whole device log, so callers compare counts taken before
        // and after rather than absolute values.
        return device.lines().stream().filter(l -> l.contains(text)).count();
    }

    /** Heartbeats the app sent while time runs for ms. */
    private long heartbeatsDuring(long ms) {
        long before = lines("HEARTBEAT sys=200");
        Phone.run(ms);
        // At one beat per second a 3000 ms window gives about 3. The tests accept 2 to 4 because
        // the window's edges may fall just before or just after a beat.
        return lines("HEARTBEAT sys=200") - before;
    }

    @After
    public void close() {
        // Runs after every test, whatever its outcome, so the bus registration and the device do
        // not carry into the next test.
        home.pause().stop().destroy();
        SnapEventBus.getInstance().unregister(this);
        device.stop();
    }

    @Test
    public void onlineOnHeartbeatParamsEchoedOwnHeartbeatAt1HzOfflineAfterSilence() throws Exception {
        device.start();
        openApp();
        assertTrue(online(8000));
        assertTrue(Phone.runUntil(3000, () -> lines("camera connect") == 1));
        assertTrue(Phone.runUntil(3000, () -> events.contains("MPC_XY_VEL_MAX") && events.contains("SGF_V_DIST")));
        // PARAM_SET must reach the device at least once, so the value was sent and not only
        // reported back.
        assertTrue(lines("PARAM_SET MPC_XY_VEL_MAX") >= 1);
        long beats = heartbeatsDuring(3000);
        assertTrue("heartbeats in 3 s: " + beats, beats >= 2 && beats <= 4);

        device.stop();
        // Marks the start of the silence, so the check below can show that the app waited before
        // calling the drone offline.
        long silentSince = System.currentTimeMillis();
        assertTrue(Phone.runUntil(6000, () -> !DroneController.getInstance().isOnline()));
        // With up to 6000 ms allowed above, this lower bound pins the offline timeout between 3
        // and 6 s.
        assertTrue(System.currentTimeMillis() - silentSince >= 3000);
        // reduce keeps the last connectivity event. get throws if none was posted, which fails the
        // test.
        Object last = events.stream().filter(e -> e instanceof SnapConnectivityChangeEvent).reduce((a, b) -> b).get();
        assertFalse(((SnapConnectivityChangeEvent) last).isConnected);
    }

    @Test
    public void heartbeatStaysAt1HzAfterReconnect() throws Exception {
        device.start();
        openApp();
        assertTrue(online(8000));
        // null leaves the Wi-Fi, so the network is gone for 500 ms before the app rejoins.
        Phone.joinWiFi(null);
        Phone.run(500);
        Phone.joinWiFi("snap-drone");
        assertTrue(online(3000));
        long beats = heartbeatsDuring(3000);
        // A second heartbeat sender started by the reconnect would double the count to about 6,
        // outside 2 to 4.
        assertTrue("heartbeats in 3 s after reconnect: " + beats, beats >= 2 && beats <= 4);
    }

    @Test
    public void gpsAccuracyEventCarriesEpv() throws Exception {
        device.start();
        openApp();
        assertTrue(online(8000));
        msg_gps_raw_int raw = new msg_gps_raw_int();
        raw.eph = 250;
        raw.epv = 470;
        raw.satellites_visible = 9;
        byte[] packet = raw.pack().encodePacket();
        try (DatagramSocket drone = new DatagramSocket()) {
            // Sent from a fresh socket to loopback port 9988, where the test expects the app to
            // read drone MAVLink.
            drone.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), 9988));
        }
        // Nine satellites marks this test's own packet, which tells its event apart from any GPS
        // events the device itself causes.
        assertTrue(Phone.runUntil(3000, () -> events.stream().anyMatch(e -> e instanceof GPSAccuracyUpdateEvent
                && ((GPSAccuracyUpdateEvent) e).numberOfSatellites == 9)));
        GPSAccuracyUpdateEvent gps = (GPSAccuracyUpdateEvent) events.stream().filter(e -> e instanceof GPSAccuracyUpdateEvent
                && ((GPSAccuracyUpdateEvent) e).numberOfSatellites == 9).findFirst().get();
        assertEquals(ParameterUtils.getGPSQualityFromSnap(250), gps.eph, 1e-6);
        // epv 470 must be converted on its own. An event that carried the converted eph in this
        // field would fail here.
        assertEquals(ParameterUtils.getGPSQualityFromSnap(470), gps.epv, 1e-6);
    }

    @Test
    public void cameraConnectsWhenDeviceStartsAfterAFailedConnect() throws Exception {
        openApp();
        Phone.run(1500); // the camera's TCP connect is refused
        device.start();
        // Exactly one connect line: the app must try again after the refused attempt, and must not
        // connect twice.
        assertTrue(Phone.runUntil(8000, () -> lines("camera connect") == 1));
    }
}
