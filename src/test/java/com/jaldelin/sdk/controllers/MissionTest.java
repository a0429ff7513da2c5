/*
 * Checks missions at two levels. The first is a full out-and-back run through the app against a
 * SnapDevice, with the bus status messages and device log lines it produces. The second is
 * MissionFactory and MissionController on their own. The geometry tests share a phone attitude
 * tilted 0.2 rad above the horizon, and that angle sets how high mission points rise. The last
 * test swaps the MAVLink link for a handler that records every message it is given, then plays the
 * drone's side of the upload by hand.
 */
package com.jaldelin.sdk.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.common.msg_command_long;
import com.MAVLink.common.msg_mission_ack;
import com.MAVLink.common.msg_mission_clear_all;
import com.MAVLink.common.msg_mission_count;
import com.MAVLink.common.msg_mission_item;
import com.MAVLink.common.msg_mission_request;
import com.jaldelin.device.SnapDevice;
import com.jaldelin.sdk.mission.Mission;
import com.jaldelin.sdk.mission.MissionFactory;
import com.jaldelin.sdk.models.GPSLocation;
import com.jaldelin.sdk.models.WayPoint;
import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.events.MissionStatusEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.models.Attitude;
import com.jaldelin.snap.ui.HomeActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** At the SDK level: an out-and-back mission uploaded to the device stand-in, flown and cleared. */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {
    /**
     * Each status is stored as "status message", so the whole sequence can be compared as a list
     * of strings.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(MissionStatusEvent e) {
        events.add(e.status + " " + e.message);
    }

    /** The phone held 0.2 rad above the horizon, pointing at magnetic north. */
    private static Attitude phoneAttitude() {
        // Pitch -π/2 - 0.2 is about -1.7708 rad. The declination test below shows that this
        // attitude gives a corrected yaw of 0 when the declination is zero.
        Attitude phone = Attitude.createFromAttitude(0, (float) (-Math.PI / 2 - 0.2), 0);
        phone.setMagneticYaw((float) Math.PI);
        return phone;
    }

    @Test
    public void outAndBackUploadedFlownAndCleared() throws Exception {
        SnapDevice device = new SnapDevice();
        device.start();
        Phone.grantPermissions();
        Phone.joinWiFi("snap-drone");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SnapEventBus.getInstance().register(this);
        assertTrue(Phone.runUntil(8000, () -> DroneController.getInstance().isOnline()));
        SnapProxy snap = SnapDeviceManager.snap();
        snap.takeOff(true);
        // The mission below is built from the drone's attitude and location read after the main
        // mode becomes 3.
        assertTrue(Phone.runUntil(3000, () -> DroneController.getInstance().getCurrentControlMode().getMainMode() == 3));

        Mission mission = MissionFactory.getOutAndBackMission(20, 5, snap.getAttitude(), snap.getLocation(), phoneAttitude());
        snap.startMission(mission);
        assertTrue(Phone.runUntil(10000, () -> events.contains("1002 Mission completed")));
        // The exact order is started, accepted, waypoints 1 to 3 in turn, then completed. Any
        // extra or reordered status fails.
        assertEquals(Arrays.asList("1000 Mission started", "1001 Mission accepted", "1000 Started waypoint number: 1",
                "1000 Started waypoint number: 2", "1000 Started waypoint number: 3", "1002 Mission completed"), events);
        // After completion the log must already hold the 3-item count, the first and last items,
        // the COMMAND_LONG with command 300, and the mode change.
        for (String line : new String[] {"MISSION_COUNT 3", "MISSION_ITEM seq=0", "MISSION_ITEM seq=2",
                "COMMAND_LONG 300 param1=0.0 param2=2.0", "SET_MODE base_mode=129 custom_mode=67371008 main=4 auto=4"}) {
            assertTrue(line, device.waitFor(line, 0));
        }
        // the far point: 20 m along the phone's line, 20 sin(0.2) = 4.0 m up
        assertTrue(device.lines().stream().anyMatch(l -> l.contains("MISSION_ITEM seq=1") && l.endsWith("alt=4.0")));

        // Cancelling after completion must still send MISSION_CLEAR_ALL, which may take up to 3000
        // ms to show.
        snap.cancelMission();
        assertTrue(device.waitFor("MISSION_CLEAR_ALL", 3000));
        home.pause().stop().destroy();
        SnapEventBus.getInstance().unregister(this);
        device.stop();
    }

    @Test
    public void declinationShiftsTheYawOnceInRadians() {
        GPSLocation here = new GPSLocation();
        assertEquals(0, MissionFactory.getCorrectedPhoneYaw(here, phoneAttitude(), 0), 1e-6);
        // Worked example: 10 degrees becomes 0.17453 rad. Applying it twice would give 0.349, and
        // leaving it in degrees would give 10.
        assertEquals(Math.toRadians(10), MissionFactory.getCorrectedPhoneYaw(here, phoneAttitude(), 10), 1e-6);
        assertEquals(Math.toRadians(-10), MissionFactory.getCorrectedPhoneYaw(here, phoneAttitude(), -10), 1e-6);
    }

    @Test
    public void virtualWireTargetLiesOnTheTiltedWireAtTheFollowDistance() {
        Mission wire = MissionFactory.getVirtualWireMission(10, 10, new GPSLocation(), phoneAttitude(), 0);
        WayPoint start = wire.getWaypointAtPosition(0);
        WayPoint target = wire.getWaypointAtPosition(1);
        double rise = target.altitude - start.altitude;
        // Worked example: 10 sin(0.2) is about 1.987 m of rise between the start and the target.
        assertEquals(10 * Math.sin(0.2), rise, 1e-6);
        // The straight-line distance, rise included, is the 10 m follow distance, so the target
        // lies on the tilted wire and not 10 m out horizontally.
        assertEquals(10, Math.sqrt(target.X * target.X + target.Y * target.Y + rise * rise), 1e-6);
    }

    @Test
    public void cancelAfterStartClearsTheDronesOwnMission() {
        List<MAVLinkMessage> sent = new ArrayList<>();
        // The handler reports system and component 1 and keeps sent messages in order, so the
        // newest one is sent.get(sent.size() - 1).
        MissionController missions = new MissionController(new MAVLinkMessageHandler() {
            @Override
            public int getSystemId() {
                return 1;
            }

            @Override
            public int getComponentId() {
                return 1;
            }

            @Override
            public void sendMAVLinkMessage(MAVLinkMessage message) {
                sent.add(message);
            }
        });
        GPSLocation here = new GPSLocation();
        missions.startMission(MissionFactory.getOutAndBackMission(20, 5, Attitude.createFromAttitude(), here, phoneAttitude(), 3));
        // The upload opens with MISSION_COUNT 3 before any item is sent.
        assertEquals(3, ((msg_mission_count) sent.get(0)).count);
        for (int seq = 0; seq < 3; seq++) {
            msg_mission_request request = new msg_mission_request();
            request.seq = seq;
            request.sysid = 1;
            request.compid = 1;
            // Each request, which carries system and component 1, must be answered with the item
            // of the same seq.
            missions.handleMavlinkMessage(request);
            assertEquals(seq, ((msg_mission_item) sent.get(sent.size() - 1)).seq);
        }
        // A default ack counts as accepted, after which the controller's last message is a
        // COMMAND_LONG with command 300.
        missions.handleMavlinkMessage(new msg_mission_ack()); // accepted
        assertEquals(300, ((msg_command_long) sent.get(sent.size() - 1)).command);

        missions.cancelMission();
        // After the start, cancelling must end with MISSION_CLEAR_ALL aimed at system 1, component
        // 1.
        msg_mission_clear_all clear = (msg_mission_clear_all) sent.get(sent.size() - 1);
        assertEquals(1, clear.target_system);
        assertEquals(1, clear.target_component);
    }
}
