/*
 * Keeps the phone-side model of one drone and exchanges MAVLink messages with it over a UDP link.
 * Incoming bytes reach linkReceivedData and are parsed into messages, and handleMessage sends each
 * message type to a setter. The setters update cached state such as location, attitude, GPS
 * accuracy, battery, modes and arm state, and post an event on SnapEventBus when a value changes.
 * Outgoing messages pass through sendMAVLinkMessage, while heartbeats and a radio throughput
 * estimate run on one-second timers once the link connects. Commands change a target mode and arm
 * state that sendMode pushes to the drone, and each received heartbeat reconciles the drone's
 * reported mode with that target. The instance is a lazily created singleton: start registers it
 * for events, connectToDrone opens the link, and the first heartbeat supplies the system and
 * component IDs used by later messages.
 */
package com.jaldelin.sdk.controllers;

import android.graphics.Point;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Parser;
import com.MAVLink.common.msg_attitude;
import com.MAVLink.common.msg_autopilot_version;
import com.MAVLink.common.msg_command_ack;
import com.MAVLink.common.msg_command_long;
import com.MAVLink.common.msg_global_position_int;
import com.MAVLink.common.msg_gps_raw_int;
import com.MAVLink.common.msg_heartbeat;
import com.MAVLink.common.msg_manual_control;
import com.MAVLink.common.msg_mission_clear_all;
import com.MAVLink.common.msg_param_set;
import com.MAVLink.common.msg_param_value;
import com.MAVLink.common.msg_set_mode;
import com.MAVLink.common.msg_statustext;
import com.MAVLink.common.msg_sys_status;
import com.jaldelin.sdk.Link;
import com.jaldelin.sdk.LinkHandler;
import com.jaldelin.sdk.MessageFactory;
import com.jaldelin.sdk.ParameterUtils;
import com.jaldelin.sdk.UDPLink;
import com.jaldelin.sdk.mission.Mission;
import com.jaldelin.sdk.mission.VirtualWireMission;
import com.jaldelin.sdk.models.ControlMessage;
import com.jaldelin.sdk.models.GPSLocation;
import com.jaldelin.snap.R;
import com.jaldelin.snap.app.VantageApplication;
import com.jaldelin.snap.developer.logs.DroneMessageLoggingManager;
import com.jaldelin.snap.events.DeviceLocationEvent;
import com.jaldelin.snap.events.MissionStatusEvent;
import com.jaldelin.snap.events.RadarEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.drone.AttitudeEvent;
import com.jaldelin.snap.events.drone.BatteryEvent;
import com.jaldelin.snap.events.drone.ControlModeChangeEvent;
import com.jaldelin.snap.events.drone.DroneArmedStateChangeEvent;
import com.jaldelin.snap.events.drone.DroneArmingStartedEvent;
import com.jaldelin.snap.events.drone.DroneLastControlMessageEvent;
import com.jaldelin.snap.events.drone.DroneLastStateMessageEvent;
import com.jaldelin.snap.events.drone.GPSAccuracyUpdateEvent;
import com.jaldelin.snap.events.drone.GPSStateChangeEvent;
import com.jaldelin.snap.events.drone.MagneticInterferenceEvent;
import com.jaldelin.snap.events.drone.ManualControlRequiredEvent;
import com.jaldelin.snap.events.drone.PhoneMagneticInterferenceEvent;
import com.jaldelin.snap.events.drone.PositionEvent;
import com.jaldelin.snap.events.drone.SnapConnectivityChangeEvent;
import com.jaldelin.snap.events.drone.WiFiEvent;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.models.Attitude;
import com.jaldelin.snap.models.GPSState;
import com.jaldelin.snap.models.SnapControlMode;
import com.jaldelin.snap.utils.AltitudeProvider;
import com.jaldelin.snap.utils.CompareUtils;
import com.jaldelin.snap.utils.ConversionUtils;
import com.jaldelin.snap.utils.GameControllerUtils;
import com.jaldelin.snap.utils.LocationProvider;
import com.jaldelin.snap.utils.LocationUtils;
import com.jaldelin.snap.utils.SnapWiFiManager;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * As a LinkHandler it receives connection changes and raw bytes from the UDP link. As a
 * MAVLinkMessageHandler it exposes sendMAVLinkMessage and the drone's IDs, and it passes itself to
 * MissionController so mission traffic uses the same link and sequence counter.
 */
public class DroneController implements LinkHandler, MAVLinkMessageHandler {

    private static final String TAG = "DroneController";
    private static DroneController instance;
    /**
     * Milliseconds. If no manual control message has gone out for longer than this, sendMode first
     * sends a zero stick update whenever the target mode needs manual control.
     */
    private static long manualControlTimeout = 500;
    /**
     * Static, so the values are shared by every instance. setThrust and setYaw write them, and
     * sendControlUpdate uses them as stick values unless a game controller overrides them.
     */
    private static float thrust, yaw;
    /**
     * Read from settings once, when the class is initialised. setTiltSensitivity changes only this
     * in-memory value.
     */
    private static float tiltSensitivity = SettingFactory.getTiltSensitivity(VantageApplication.getAppContext());
    private int cameraPitchRate;
    private float distanceToUser, yawToUser;
    private Link link;
    private Parser mavlinkParser;
    private MissionController missionController;
    private ParameterUpdateHandler parameterUpdateHandler;
    /**
     * Both stay 0 until the first heartbeat arrives. handleHeartbeatMessage copies the sender's
     * IDs while systemID is still 0, and outgoing messages address the drone with these values.
     */
    private int systemID,componentID;
    /**
     * Sequence number stamped on each packet in sendMAVLinkMessage and incremented after use.
     * Being a byte, it wraps after 256 packets.
     */
    private byte txSeq;
    private Timer simulateHeartbeatTimer;
    private TimerTask simulateHeartbeatTimerTask;
    private boolean hasMagneticInterference;
    private boolean phoneHasMagneticInterference;
    private int batteryRemaining;
    private int wifiStrength;
    private boolean isFlyingAuto;
    private boolean isLanding;
    private float controlGPSAltitude;
    private long locationUpdateTime;
    private float gameControllerThrust,gameControllerYaw,gameControllerRoll,gameControllerPitch;
    /**
     * Last pointing mode the drone reported in sys_status errors_count4. handleMessage compares it
     * with desiredPointingMode and resends the auto yaw command when the two differ.
     */
    private short pointingMode;
    /**
     * Set to 1 by setAutoYawAndGimbal when auto yaw is requested and to 0 otherwise.
     */
    private short desiredPointingMode;
    /**
     * When false, the next heartbeat does not copy its auto mode into the current control mode,
     * and the flag is then reset to true. setOnline(false) clears it only when the target main
     * mode is 3.
     */
    private boolean updateAutoModeFromHeartbeat;
    private float magneticFieldStrength;
    private boolean showGPSWarning;
    private boolean isFreeFollowFlagSet;
    /**
     * Counts the phone vector resends in the current follow mode cycle. It runs from 0 to 5 and is
     * reset when follow mode 7 is requested.
     */
    private int phoneVectorResendInterval;
    /**
     * Set when a forced target mode has been sent. While it stays set and a heartbeat reports a
     * different main mode, the mode is sent again. Otherwise the drone's reported mode overwrites
     * the target.
     */
    private boolean confirmDroneState;

    /**
     * The timers are created once and kept for the life of the singleton. On disconnect only their
     * tasks are cancelled, because a cancelled java.util.Timer cannot schedule again and
     * reconnecting reuses these timers.
     */
    private final Timer sendHeartbeatTimer;
    private final Timer radioThroughputTimer;
    private TimerTask heartbeatTask, radioThroughputTask;
    private boolean isAutoYawAndGimbalSet;
    /**
     * Starts at the epoch, so isWithinLastArmingDate is false until the first arming.
     */
    private Date lastArmingDate;

    private VirtualWireMission lastVirtualWireMission;
    private Point lastMissionStartPoint;

    /**
     * Private because the singleton is obtained through getInstance. All field initialisers below,
     * including those declared after this constructor, run before this body.
     */
    private DroneController() {
        // Battery starts at 100 so no low value is shown before the first sys_status message
        // arrives.
        batteryRemaining = 100;
        updateAutoModeFromHeartbeat = true;
        mavlinkParser = new Parser();
        txSeq = 0;
        gameControllerThrust = 0;
        gameControllerYaw = 0;
        gameControllerPitch = 0;
        isAutoYawAndGimbalSet = false;
        isFlyingAuto = false;
        confirmDroneState = false;
        showGPSWarning = false;
        lastArmingDate = new Date(0);
        isFreeFollowFlagSet = false;
        lastVirtualWireMission = null;
        lastMissionStartPoint = new Point(0,0);
        phoneVectorResendInterval = 0;
        sendHeartbeatTimer = new Timer();
        radioThroughputTimer = new Timer();
        // When the setting is on, the simulated heartbeat timer starts immediately, before the
        // mission controller and the link are created below.
        simulateHeartbeat(SettingFactory.simulateHeartbeat(VantageApplication.getAppContext()));
        missionController = new MissionController(this);
        // The link binds local UDP port 9988 and sends to port 9989 at the drone's address on the
        // Wi-Fi interface. Building it does not connect it; connectToDrone does that, and link
        // callbacks come back to this object.
        link = new UDPLink.Builder()
                .setBindAddress(new InetSocketAddress(9988))
                .setRemoteAddress(new InetSocketAddress(com.jaldelin.sdk.Consts.SNAP_IP_ADDRESS, 9989))
                .setNetworkInterface(SnapWiFiManager.getInstance().getWiFiNetworkInterface())
                .setHandler(this)
                .build();
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static DroneController getInstance() {
        if (instance == null) {
            instance = new DroneController();
        }
        return instance;
    }

    public void start() {
        SnapEventBus.getInstance().register(DroneController.getInstance());
        startMotionController();

        AltitudeProvider
                .getInstance(VantageApplication.getAppContext())
                .start();
    }

    /**
     * Undoes start in the reverse order: the altitude provider and motion controller stop first,
     * and event delivery is removed last.
     */
    public void stop() {
        AltitudeProvider
                .getInstance(VantageApplication.getAppContext())
                .stop();

        stopMotionController();
        SnapEventBus.getInstance().unregister(DroneController.getInstance());
    }

    //region Link methods
    public void connectToDrone() {
        link.connect();
    }

    /**
     * Marks the drone offline at once, instead of waiting for the 3.5 second heartbeat timeout in
     * sendHeartbeat.
     */
    public void disconnectFromDrone() {
        link.disconnect();
        setOnline(false);
    }
    //endregion

    public void setParamUpdateHandler(@NonNull ParameterUpdateHandler parameterUpdateHandler) {
        this.parameterUpdateHandler = parameterUpdateHandler;
    }

    public boolean isOnline() {
        return online;
    }

    public void setMagneticFieldStrength (float magneticFieldStrength) {
        this.magneticFieldStrength = magneticFieldStrength;
    }

    /**
     * Returns early when the state does not change, so the sticky connectivity event and the
     * parameter refresh happen once per transition.
     */
    public void setOnline(boolean online) {

        if (this.online == online) {
            return;
        }

        this.online = online;
        if (online) {
            // On a transition to online while the drone is disarmed, the handler is asked to
            // refresh every parameter. If no handler has been set, the refresh is skipped.
            if (this.currentArmState == false) {
                if (parameterUpdateHandler != null) {
                    parameterUpdateHandler.updateAll();
                }
            }
        } else {
            // Going offline records the target mode in snapDisconnectControlMode, so the mode
            // requested before the link was lost stays available.
            snapDisconnectControlMode.setMainMode(snapTargetControlMode.getMainMode());
            snapDisconnectControlMode.setAutoMode(snapTargetControlMode.getAutoMode());

            // Only a target main mode of 3 stops the next heartbeat from copying the drone's auto
            // mode into the current mode. Any other main mode leaves heartbeat updates on.
            updateAutoModeFromHeartbeat = snapTargetControlMode.getMainMode() == 3;
        }

        // Posted sticky, so subscribers that register later still receive the latest connectivity
        // state.
        SnapEventBus.getInstance().postSticky(new SnapConnectivityChangeEvent(online));
    }

    public void shouldShowGPSWarning(boolean showWarning) {
        if (this.showGPSWarning != showWarning) {
            this.showGPSWarning = showWarning;
        }

    }

    public boolean getShouldShowGPSWarning() {
        return this.showGPSWarning;
    }

    private GPSLocation snapLocation = new GPSLocation();
    private Attitude snapAttitude = Attitude.createFromAttitude(0, 0, 0);
    /**
     * Declared after snapLocation because its initialiser reads that location's accuracy. Java
     * runs field initialisers in text order, so moving this line above snapLocation would fail at
     * construction.
     */
    final private GPSState snapGPSState =
            GPSState.createForAccuracy(snapLocation.getEph(), snapLocation.getEpv());
    final private SnapControlMode snapCurrentControlMode =
            SnapControlMode.createSnapControlMode(0, 0, 0);
    /**
     * The target and disconnect modes start with main mode 2, while the current mode starts at 0
     * until a heartbeat reports the real value.
     */
    final private SnapControlMode snapTargetControlMode =
            SnapControlMode.createSnapControlMode(2, 0, 0);
    final private SnapControlMode snapDisconnectControlMode =
            SnapControlMode.createSnapControlMode(2, 0, 0);
    private boolean currentArmState;
    private boolean targetArmState;
    private boolean manualControlRequired;
    /**
     * Time in milliseconds of the last parsed message or simulated heartbeat. sendHeartbeat goes
     * offline when this is more than 3500 ms old.
     */
    private long lastSeen;
    /**
     * Time in milliseconds of the last manual control send. sendMode compares it with
     * manualControlTimeout.
     */
    private long lastManualControl;
    private boolean online;
    /**
     * One object, refilled and reposted after each control update.
     */
    private ControlMessage lastControlMessage = new ControlMessage();
    /**
     * Reused for every device location send. buildUserLocationMessage refills it only when the
     * phone has a newer fix, and the last contents are sent otherwise.
     */
    private msg_global_position_int locationMessage = new msg_global_position_int();
    private msg_autopilot_version autoPilotVersion;

    public GPSLocation getSnapLocation() {
        return snapLocation;
    }

    public float getMagneticFieldStrength() {
        return magneticFieldStrength;
    }

    public @NonNull
    GPSState getSnapGPSState() {
        return snapGPSState;
    }


    /**
     * Compares a clone taken before the update with the updated state, so a GPS state event is
     * posted only when the derived state actually changes.
     */
    private void setGPSState(float eph, float epv) {
        GPSState oldState = snapGPSState.createClone();
        this.snapGPSState.updateWithAccuracy(eph, epv);
        if (snapGPSState.equals(oldState)) {
            return;
        }

        SnapEventBus.getInstance().post(new GPSStateChangeEvent(this.snapGPSState));
    }

    /**
     * Skips the update when eph, epv and satellite count all match the cached values. Otherwise it
     * stores them, re-derives the GPS state and posts an accuracy event that includes the
     * location's computed accuracy.
     */
    public void setGPSAccuracy(float eph, float epv, int numberOfSatellites) {
        if (CompareUtils.isEqual(snapLocation.getEph(), eph) && CompareUtils.isEqual(snapLocation.getEpv(), epv) &&
                snapLocation.getNumberOfSatellites() == numberOfSatellites) {
            return;

        }

        snapLocation.setEph(eph);
        snapLocation.setEpv(epv);
        snapLocation.setNumberOfSatellites(numberOfSatellites);
        setGPSState(eph,epv);
        SnapEventBus.getInstance().post(new GPSAccuracyUpdateEvent(eph, epv,snapLocation.getAccuracy(),numberOfSatellites));

    }

    /**
     * Turns raw device mode data into a SnapControlMode and ignores it when it matches the current
     * mode. The simulated heartbeat feeds it the target mode converted to the device encoding. The
     * event carries the raw controlMode value.
     */
    private void setCurrentControlMode(int controlMode, int baseMode) {
        SnapControlMode newControlMode = SnapControlMode.createSnapControlModeFromSnapData(controlMode, baseMode);
        if (isControlModeSame(newControlMode)) {
            return;
        }

        snapCurrentControlMode.setMainMode(newControlMode.getMainMode());
        snapCurrentControlMode.setAutoMode(newControlMode.getAutoMode());
        // A change in the current mode can change whether manual control is needed, since that
        // depends on both the current and the target main mode.
        updateManualControlRequired();
        SnapEventBus.getInstance().post(new ControlModeChangeEvent(controlMode));
    }

    public boolean getCurrentArmState() {
        return currentArmState;
    }

    public boolean getIsAutoYawAndGimbleSet() {
        return this.isAutoYawAndGimbalSet;
    }

    public void setCurrentArmState(boolean state) {
        setCurrentArmState(state, false);
    }

    /**
     * With forceSend false, a repeated state is ignored. With forceSend true, the mode and arm
     * request go to the drone even if the state is unchanged. Arming stamps lastArmingDate, which
     * handleHeartbeatMessage uses for its one-second retry window.
     */
    public void setCurrentArmState(boolean state, boolean forceSend) {

        Log.i(TAG,"ArmingDB: Calling Armed State with armed:  " + state);
        if (this.currentArmState == state && !forceSend) {
            return;
        }

        if (state) {
            Log.i(TAG,"ArmingDB: Set State to armed");
            lastArmingDate = new Date();
        }
        else
        {
            Log.i(TAG,"ArmingDB: Set State to disarmed ");
        }

        this.currentArmState = state;
        // The target arm state follows the current one, and any landing in progress is treated as
        // over whenever the arm state is set.
        this.targetArmState = state;
        this.isLanding = false;
        if ( forceSend )
        {
            sendMode();
            Log.i(TAG,"ArmingDB: Sending arming state with arming state  " + state);
        }
        // Sticky, so late subscribers see the latest arm state.
        SnapEventBus.getInstance().postSticky(new DroneArmedStateChangeEvent(this.currentArmState));

    }

    public @NonNull
    SnapControlMode getTargetControlMode() {
        return snapTargetControlMode;
    }

    public @NonNull
    SnapControlMode getCurrentControlMode() {
        return snapCurrentControlMode;
    }

    public void setTargetControlMode(int mode, boolean forceUpdateSnap) {
        setTargetControlMode(mode, forceUpdateSnap,false);
    }

    /**
     * An unchanged main mode is ignored unless this is a takeoff. The new target is always stored,
     * but it reaches the drone only when the drone is armed or this is a takeoff, and only when
     * forceUpdateSnap is true. Example: disarmed, mode 2 to 3 with no takeoff flag stores 3 and
     * sends nothing.
     */
    public void setTargetControlMode(int mainMode, boolean forceUpdateSnap, boolean isTakeoffModeSet) {
        if (snapTargetControlMode.getMainMode() == mainMode && isTakeoffModeSet == false) {
            return;
        }

        snapTargetControlMode.setMainMode(mainMode);
        updateManualControlRequired();

        if ( currentArmState == false && isTakeoffModeSet == false)
        {
            return;
        }

        if (forceUpdateSnap ) {
            // Set before sendMode so the following heartbeats keep resending until the drone
            // reports this main mode.
            confirmDroneState = true;
            sendMode();
        } else {
            confirmDroneState = false;
        }
    }

    /**
     * Stores the auto mode and sends it straight away only while armed. When disarmed, the value
     * waits and goes out with the next sendMode.
     */
    private void setTargetAutoMode(int autoMode)
    {
        if (snapTargetControlMode.getAutoMode() == autoMode) {
            return;
        }

        snapTargetControlMode.setAutoMode(autoMode);
        if (!currentArmState) {
            return;
        }

        sendMode();
    }

    public boolean isFlyingAuto() {
        // Auto mode 5 is excluded here, the same auto mode that returnToHome sets, so a return
        // home under main mode 4 does not count as flying auto.
        return snapCurrentControlMode.getMainMode() == 4 && snapCurrentControlMode.getAutoMode() != 5;
    }

    public Point getLastMissionStartPoint() {
        return lastMissionStartPoint;
    }

    public void setLastMissionStartPoint(Point point){lastMissionStartPoint = point;}

    /**
     * Ignored while an arm request is already pending, so repeated taps send a single takeoff.
     */
    public void takeOff(boolean shouldFly) {
        if ( targetArmState )
        {
            return;
        }
        targetArmState = true;

        Log.i(TAG, "ArmingDB: Takeoff Handler");
        // The takeoff flag lets the target mode be stored even when it equals the current target
        // and while still disarmed. forceUpdateSnap is false, so nothing is sent here.
        setTargetControlMode(shouldFly ? 3 : 2, false, true);
        // The forced arm sends one set-mode message that carries both the arm request and the mode
        // just set above. Swapping these two calls would send the old mode.
        setCurrentArmState(true,true);
        startMotionController();

        SnapEventBus.getInstance().postSticky(new DroneArmingStartedEvent(this.targetArmState));
    }

    public void setTiltSensitivity(float value) {
        tiltSensitivity = value;
    }

    public float getTiltSensitivity() {
        return tiltSensitivity;
    }

    public @NonNull
    Attitude getAttitude() {
        return snapAttitude;
    }

    /**
     * Builds an Attitude from the incoming values and returns early if it equals the cached one.
     * Otherwise it updates the cached object in place and posts an attitude event.
     */
    public void setSnapAttitude(float pitch, float roll, float yaw) {
        Attitude oldAttitude = Attitude.createFromAttitude(pitch, roll, yaw);
        if (snapAttitude.equals(oldAttitude)) {
            return;
        }

        snapAttitude.updateWithValues(pitch, roll, yaw);

        SnapEventBus.getInstance().post(new AttitudeEvent(pitch, roll, yaw));
    }

    /**
     * Posts a battery event only when the percentage changes.
     */
    public void setBatteryRemaining(int batteryRemaining) {
        if (this.batteryRemaining == batteryRemaining) {
            return;
        }

        this.batteryRemaining = batteryRemaining;
        SnapEventBus.getInstance().post(new BatteryEvent(batteryRemaining));
    }

    public void setHasMagneticInterference(boolean hasMagneticInterference) {
        if (this.hasMagneticInterference == hasMagneticInterference) {
            return;
        }

        this.hasMagneticInterference = hasMagneticInterference;
        SnapEventBus.getInstance().post(new MagneticInterferenceEvent(hasMagneticInterference));
    }

    public void setPhoneHasMagneticInterference(boolean hasMagneticInterference) {
        if (this.phoneHasMagneticInterference == hasMagneticInterference) {
            return;
        }
        Log.i(TAG,"Phone Magnetic interference Change: " + hasMagneticInterference);
        this.phoneHasMagneticInterference = hasMagneticInterference;
        SnapEventBus.getInstance().post(new PhoneMagneticInterferenceEvent(hasMagneticInterference));


    }

    private boolean isControlModeSame(SnapControlMode newControlMode) {
        return (snapCurrentControlMode.isEqual(newControlMode));
    }

    /**
     * Ignores a position whose latitude, longitude and both altitudes all match the cached values.
     * Otherwise it updates the location, posts a position event and recomputes the distance and
     * bearing to the user.
     */
    private void setLocation(double lat, double lon, float alt, float relAlt) {
        if (CompareUtils.isEqual(snapLocation.getLatitude(), lat) &&
                CompareUtils.isEqual(snapLocation.getLongitude(), lon) &&
                CompareUtils.isEqual(snapLocation.getAbsoluteAltitude(), alt) &&
                CompareUtils.isEqual(snapLocation.getRelativeAltitude(), relAlt)) {
            return;
        }

        snapLocation.setLatitude(lat);
        snapLocation.setLongitude(lon);
        snapLocation.setAbsoluteAltitude(alt);
        snapLocation.setRelativeAltitude(relAlt);

        SnapEventBus.getInstance().post(new PositionEvent(lat, lon, alt, relAlt));

        calculateDistanceAndYawToUser();
    }

    public int getBatteryRemaining() {
        return batteryRemaining;
    }

    public int getWifiStrength() {
        return wifiStrength;
    }

    public void setThrust(float scalar){ thrust = scalar;}
    public void setYaw(float scalar){yaw = scalar;}

    public void setCameraPitchRate(int rate) {
        cameraPitchRate = rate;
    }

    public float getDistanceToUser() {
        return distanceToUser;
    }

    public float getYawToUser() {
        return yawToUser;
    }

    /**
     * Sends a manual control message to the SNAP containing roll, pitch, thrust, yaw and camera pitch rate.
     * When a game controller is in use its values replace the given ones.
     */
    public void sendControlUpdate(float roll, float pitch){
        // Defaults come from the static thrust and yaw and the tilt roll and pitch passed in. A
        // connected and enabled game controller replaces all four.
        float desiredThrust = thrust, desiredYaw = yaw, desiredPitch = pitch, desiredRoll = roll;


        if (isGameControllerInUse()){
            desiredThrust = this.gameControllerThrust;
            desiredYaw = this.gameControllerYaw;

            // With smart yaw or tripod mode enabled and a magnetometer available, the game
            // controller's roll and pitch are rotated by the angle between the phone's heading and
            // the drone's yaw. This keeps the sticks relative to the phone rather than to the
            // drone.
            if ((SettingFactory.isSmartYawEnabled(VantageApplication.getAppContext()) || SettingFactory.isTripodModeEnabled(VantageApplication.getAppContext()))
                && MotionController.getInstance().getMagOrientationProvider().isMagAvailable()) {
                // need to translate roll and pitch parameters to new coordinate system axis

                float phoneMagneticYaw = (float) (MotionController.getInstance().getAttitude().getMagneticYaw() - Math.PI);
                float snapYaw = SnapDeviceManager.snap().getAttitude().getYaw();

                float phoneMagneticNorth = ConversionUtils.normalizeAttitude(phoneMagneticYaw, (float)Math.PI);
                // The sign is flipped so the rotation below turns stick axes from the phone's
                // frame into the drone's frame.
                float diffInAzimuthRadians = (phoneMagneticNorth - snapYaw) * -1;

                float rollRads = this.gameControllerRoll;
                float pitchRads = this.gameControllerPitch;

                // A standard 2D rotation by diffInAzimuthRadians. Example: a difference of π/2
                // with roll 1 and pitch 0 gives roll cos(π/2) = 0 and pitch sin(π/2) = 1, so full
                // roll becomes full pitch.
                desiredRoll = (float)(rollRads * Math.cos(diffInAzimuthRadians) - pitchRads * Math.sin(diffInAzimuthRadians));
                desiredPitch = (float)(rollRads * Math.sin(diffInAzimuthRadians) + pitchRads * Math.cos(diffInAzimuthRadians));
            } else {
                desiredRoll = this.gameControllerRoll;
                desiredPitch = this.gameControllerPitch;
            }

        }

        // Roll and pitch are constrained before scaling, so the scaled values stay in the range
        // ParameterUtils allows. Thrust and yaw are scaled without this step.
        desiredRoll = ParameterUtils.constrainForControlUpdate(desiredRoll);
        desiredPitch = ParameterUtils.constrainForControlUpdate(desiredPitch);

        msg_manual_control msg = new msg_manual_control();
        msg.sysid = 1;
        msg.compid = 1;
        msg.target = (short)componentID;
        // Roll is negated before it goes into x, and the camera pitch rate rides in the buttons
        // field.
        msg.x = ParameterUtils.scaleForControlUpdate(-desiredRoll);
        msg.y = ParameterUtils.scaleForControlUpdate(desiredPitch);
        msg.z = ParameterUtils.scaleForControlUpdate(desiredThrust);
        msg.r = ParameterUtils.scaleForControlUpdate(desiredYaw);
        msg.buttons = ParameterUtils.scaleCameraPitchRateForControlUpdate(this.cameraPitchRate);

        Log.i(TAG, "SmartYa::sendManual:"
                + " target_id: " + msg.target
                + ", pitch: " + msg.x
                + ", roll: " + msg.y
                + ", thrust: " + msg.z
                + ", yaw: " + msg.r
                + ", cameraPitchRate: " + msg.buttons );

        sendMAVLinkMessage(msg);
        // Recorded after the send is queued. sendMode uses this time to decide whether a zero
        // stick update must come first.
        lastManualControl = System.currentTimeMillis();

        lastControlMessage.setValues(msg.x,msg.y,msg.z,msg.r);
        SnapEventBus.getInstance().post(new DroneLastControlMessageEvent(lastControlMessage));

    }

    /**
     * With simulate true, a timer acts as the drone once a second. It refreshes lastSeen, marks
     * the link online, copies the target arm state into the current one and mirrors the target
     * mode as the current mode. With false, it cancels and clears both the task and the timer.
     */
    public void simulateHeartbeat(boolean simulate) {
        if ( simulate ) {
            simulateHeartbeatTimer = new Timer();
            simulateHeartbeatTimerTask = new TimerTask() {
                @Override
                public void run() {
                    lastSeen = System.currentTimeMillis();
                    setOnline(true);

                    setCurrentArmState(targetArmState);
                    // The target mode is turned into the device encoding and then back through
                    // setCurrentControlMode, so the simulated path goes through the same
                    // conversion as real data.
                    setCurrentControlMode(SnapControlMode.createSnapControlMode(snapTargetControlMode.getMainMode(), snapTargetControlMode.getAutoMode(),0 ).getControlModeToSendToDevice(),0);
                }
            };
            simulateHeartbeatTimer.scheduleAtFixedRate(simulateHeartbeatTimerTask, 0, 1000);
        }
        else {
            if ( simulateHeartbeatTimerTask != null ) {
                simulateHeartbeatTimerTask.cancel();
                simulateHeartbeatTimerTask = null;
            }
            if ( simulateHeartbeatTimer != null ) {
                simulateHeartbeatTimer.cancel();
                simulateHeartbeatTimer = null;
            }
        }
    }

    /**
     * Sends the message to the SNAP on a background task if the link is connected.
     *
     * @param message message to be processed for sending to SNAP
     */
    @Override
    public void sendMAVLinkMessage(@NonNull final MAVLinkMessage message) {
        // Packing and sending run on a background task, so callers on the main thread are not
        // blocked by the network.
        new AsyncTask<MAVLinkMessage, Void, Void>() {
            @Override
            protected Void doInBackground(MAVLinkMessage... packet) {
                // Connection is checked when the task runs, not when the message is queued. A
                // message queued while the link is down is dropped without a retry.
                if (link.isConnected()) {
                    MAVLinkPacket mavPacket = packet[0].pack();
                    // Each packet takes the next sequence number, counting every message this
                    // controller sends.
                    mavPacket.seq = txSeq++;
                    link.sendData(ByteBuffer.wrap(mavPacket.encodePacket()));
                }
                return null;
            }
        }.execute(message);
    }

    @Override
    public int getSystemId() {
        return this.systemID;
    }

    @Override
    public int getComponentId() {
        return this.componentID;
    }

    /**
     * Sends a heartbeat message to the SNAP, indicating that the user's device is still connected.
     * Marks the SNAP as offline if nothing has been received from it for 3.5 seconds.
     */
    private void sendHeartbeat() {
        msg_heartbeat msg = new msg_heartbeat();
        // The phone identifies itself with system ID 200, separate from the IDs learned from the
        // drone's heartbeat.
        msg.sysid = 200;
        msg.compid = 1;
        msg.type = 6; // MAV_TYPE_GCS
        msg.autopilot = 8; // MAV_AUTOPILOT_INVALID
        msg.base_mode = 0;
        msg.custom_mode = 0;
        msg.system_status = 3; // MAV_STATE_STANDBY
        sendMAVLinkMessage(msg);

        // Runs on the heartbeat timer every second. lastSeen is refreshed by any parsed message,
        // not only by heartbeats, so any traffic keeps the link online.
        if (System.currentTimeMillis() - lastSeen > 3500) {
            setOnline(false);
        }
    }

    /**
     * Pushes the target arm state and target mode to the drone in one set-mode message. The arm
     * request travels in base_mode, so a change to targetArmState reaches the drone only when this
     * runs.
     */
    private void sendMode() {
        // While arming into a mode that needs manual control, a zero stick message is sent first
        // if none went out in the last 500 ms. This way the drone has a recent control input
        // alongside the mode change.
        if (targetArmState && manualControlRequiredForMode(snapTargetControlMode.getMainMode()) && System.currentTimeMillis() - lastManualControl > manualControlTimeout) {
            sendControlUpdate(0,0);
        }
        short base_mode = targetArmState ? (short) 129 : (short) 1;

        msg_set_mode msg = new msg_set_mode();
        msg.sysid = 33;
        msg.compid = 99;
        msg.target_system = (short) systemID;
        msg.base_mode = base_mode;
        // custom_mode carries the target main and auto mode in the device encoding produced by
        // SnapControlMode.
        msg.custom_mode = snapTargetControlMode.getControlModeToSendToDevice();

        DroneMessageLoggingManager.getInstance().writeFormattedMessage("DroneControllerDroneController::sendMode: base_mode: " + msg.base_mode + ", custom_mode: " + snapTargetControlMode.getMainMode() + "auto_mode: " + snapTargetControlMode.getAutoMode());
        Log.d(TAG, "sendMode: base_mode: " + msg.base_mode + ", custom_mode: " + msg.custom_mode);
        sendMAVLinkMessage(msg);
    }

    //region Commands
    final Handler landingDelayedHandler = new Handler();
    /**
     * Runs 500 ms after a land command. If bit 1<<1 of the reported base mode is still clear, the
     * land command is sent again. The resend reschedules this check, so it repeats every 500 ms
     * until the bit is set.
     */
    final Runnable landingConfirmationRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "On check basemode: " + getCurrentControlMode().getBaseMode());
            Log.i(TAG, "On check baseModeCheck: " + (getCurrentControlMode().getBaseMode() & 1<<1));
            if ((getCurrentControlMode().getBaseMode() & 1<<1) != 1<<1) {
                sendLandNow();
            }
        }
    };

    /**
     * The opposite of the landing check: while bit 1<<1 of the base mode is set, cancel land is
     * sent again. Each resend schedules another check 500 ms later.
     */
    final Runnable cancelLandingConfirmationRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "On check basemode: " + getCurrentControlMode().getBaseMode());
            Log.i(TAG, "On check baseModeCheck: " + (getCurrentControlMode().getBaseMode() & 1<<1));
            if ((getCurrentControlMode().getBaseMode() & 1<<1) != 0) {
                sendCancelLand();
            }
        }
    };

    /**
     * The motion controller is started before landing so control updates can flow during descent.
     * isLanding is set before the message is built, so the land flag goes out true.
     */
    public void sendLandNow() {
        startMotionController();
        isLanding = true;

        sendMAVLinkMessage(MessageFactory.getLandMessage(systemID, componentID, isLanding));
        // Removing both checks first means only one confirmation loop runs, even if land and
        // cancel land are called in quick succession.
        landingDelayedHandler.removeCallbacks(landingConfirmationRunnable);
        landingDelayedHandler.removeCallbacks(cancelLandingConfirmationRunnable);
        landingDelayedHandler.postDelayed(landingConfirmationRunnable,500);

        // With a simulated heartbeat running, clearing targetArmState makes the next simulated
        // tick report the drone as disarmed.
        if (simulateHeartbeatTimer != null) {
            targetArmState = false;
        }
    }

    /**
     * A Handler created without a Looper binds to the Looper of the thread that runs the
     * constructor. That thread must have one, and both runnables below run on it.
     */
    final Handler followModeSendHandler = new Handler();
    /**
     * Fires 200 ms after each phone vector send. Starting from counter 0, it resends at 200, 400,
     * 600, 800 and 1000 ms, six sends in all counting the first. At about 1200 ms it requests
     * follow mode 7 with a forced send and resets the counter.
     */
    final Runnable followModeSendRunnable = new Runnable() {
        @Override
        public void run() {
            if (phoneVectorResendInterval < 5){
                phoneVectorResendInterval += 1;
                sendFollowModeMission();
            } else {
                Log.d(TAG,"$$$ Setting Control Mode: Follow Mode, phone vector interval 0");
                setTargetControlMode(7,true);
                phoneVectorResendInterval = 0;
            }
        }
    };

    /**
     * Stores the mission and free-follow flag and starts the resend cycle. The counter is not
     * reset here, so a call made mid-cycle continues from the current count.
     */
    public void startVirtualWire(@NonNull final VirtualWireMission wireMission,boolean isFreeFollowing) {
        isFreeFollowFlagSet = isFreeFollowing;
        lastVirtualWireMission = wireMission;
        sendFollowModeMission();
    }

    /**
     * Reads lastVirtualWireMission, so startVirtualWire must have stored a mission first.
     * Rescheduling after removal keeps exactly one pending follow mode runnable.
     */
    private void sendFollowModeMission() {
        Log.d(TAG, "$$$ FollowMode interval "+phoneVectorResendInterval);
        sendMAVLinkMessage(MessageFactory.getPhoneVectorMessage(systemID, componentID, lastVirtualWireMission.getNorth(), lastVirtualWireMission.getEast(), lastVirtualWireMission.getDown(), isFreeFollowFlagSet));
        Log.d(TAG, "$$$ Sending Follow Mode Phone Vector - values: " + lastVirtualWireMission.getNorth() + ", " + lastVirtualWireMission.getEast() + ", " + lastVirtualWireMission.getDown() + " , isfreefollow: " + isFreeFollowFlagSet);
        followModeSendHandler.removeCallbacks(followModeSendRunnable);
        followModeSendHandler.postDelayed(followModeSendRunnable,200);
    }


    /**
     * Hands the mission to the mission controller. The mode change happens later, when a started
     * MissionStatusEvent arrives in onEvent.
     */
    public void startMission(@NonNull final Mission mission) {
        Log.d(TAG, "Starting mission");
        missionController.startMission(mission);
    }

    public void cancelMission() {
        Log.d(TAG, "Cancelling mission");
        missionController.cancelMission();
    }

    /**
     * Records the desired pointing mode before sending, so later sys_status messages can spot a
     * mismatch and resend. isAutoYawAndGimbalSet ends up following shouldAutoGimbal only.
     */
    public void setAutoYawAndGimbal(boolean shouldAutoYaw, boolean shouldAutoGimbal)
    {
        if (shouldAutoYaw)
        {
            desiredPointingMode = 1;
        }
        else {
            desiredPointingMode = 0;
        }

        DroneMessageLoggingManager.getInstance().writeFormattedMessage("DroneControllerSending Auto Yaw with desiredPointingMode " + desiredPointingMode + " autoyaw " + shouldAutoYaw + " autogimbal " + shouldAutoGimbal);


        sendMAVLinkMessage(buildAutoYawGimbalMessage(shouldAutoYaw, shouldAutoGimbal));

        if (shouldAutoGimbal) {
            isAutoYawAndGimbalSet = true;
        } else {
            isAutoYawAndGimbalSet = false;
        }
    }

    /**
     * Clears isLanding before building the message, so the land flag goes out false, and starts
     * the cancel confirmation loop in place of any landing loop.
     */
    public void sendCancelLand() {
        isLanding = false;
        sendMAVLinkMessage(MessageFactory.getLandMessage(systemID, componentID, isLanding));
        landingDelayedHandler.removeCallbacks(landingConfirmationRunnable);
        landingDelayedHandler.removeCallbacks(cancelLandingConfirmationRunnable);
        landingDelayedHandler.postDelayed(cancelLandingConfirmationRunnable, 500);

        // With a simulated heartbeat running, setting targetArmState makes the simulated drone
        // report armed again.
        if (simulateHeartbeatTimer != null) {
            targetArmState = true;
        }
    }

    /**
     * Builds a COMMAND_LONG with command 185, and param1 is 1 to land or 0 to cancel. The sender
     * ID is systemID + 1, and the target component is 0.
     */
    @NonNull
    private msg_command_long buildLandMessage(boolean isLanding) {
        msg_command_long msg = new msg_command_long();
        msg.sysid = systemID + 1;
        msg.compid = componentID;
        msg.target_system = (short) systemID;
        msg.target_component = 0;
        msg.command = 185;
        msg.param1 = isLanding ? 1 : 0;

        return msg;
    }

    @NonNull
    private msg_command_long buildPhoneVectorMessage(float north, float east, float down, boolean isFreeFollow) {
        DroneMessageLoggingManager.getInstance().writeFormattedMessage("DroneControllerVirtual Wire Vector: north: " + north + " east: " + east  + " down: " + down + " isFreeFollow: " + isFreeFollow);
        msg_command_long msg = new msg_command_long();
        msg.sysid = systemID + 1;
        msg.compid = componentID;
        msg.target_system = (short) systemID;
        msg.target_component = (short) componentID;
        msg.command = 420;
        msg.confirmation = 1;
        msg.param1 = north;
        msg.param2 = east;
        msg.param3 = down;
        msg.param4 = isFreeFollow ? 1 : 0;
        msg.param5 = 0;
        msg.param6 = 0;
        msg.param7 = 0;
        return msg;
    }

    @NonNull
    private msg_mission_clear_all buildClearMissionMessage() {
        msg_mission_clear_all msg = new msg_mission_clear_all();
        msg.sysid = systemID;
        msg.compid = componentID;
        msg.target_system = (short) systemID;
        msg.target_component = (short) componentID;

        return msg;
    }
    @NonNull
    private msg_command_long buildAutoYawGimbalMessage(boolean shouldAutoYaw, boolean shouldAutoGimbal) {
        msg_command_long msg = new msg_command_long();
        msg.sysid = systemID + 1;
        msg.compid = componentID;
        msg.target_system = (short) systemID;
        msg.target_component = (short) componentID;
        msg.command = 421;
        msg.confirmation = 1;
        msg.param1 = shouldAutoYaw == true ? 1:0;
        msg.param2 = shouldAutoGimbal == true ? 1:0;

        return msg;
    }
    //endregion

    //region Basic Helpers
    public boolean isLanding() { return isLanding; }

    /**
     * The auto mode is set first, so the forced send in setTargetControlMode carries both main
     * mode 4 and auto mode 5. When the main mode is already 4, setTargetAutoMode's own send, made
     * only while armed, is the one that delivers the change.
     */
    public void returnToHome() {
        setTargetAutoMode(5);
        setTargetControlMode(4,true);
    }

    /**
     * Checks the target mode, not the current one, so it is true as soon as return home is
     * requested, before the drone confirms.
     */
    public boolean isReturningHome() {
        return snapTargetControlMode.getMainMode() == 4 && snapTargetControlMode.getAutoMode() == 5;
    }

    public boolean hasMagneticInterference() {
        return hasMagneticInterference;
    }
    public boolean getPhoneHasMagneticInterference() {
        return phoneHasMagneticInterference;
    }

    /**
     * param_id is converted to bytes sized to the message's fixed id field. param_type is narrowed
     * to short.
     */
    public void sendMavlinkParam(@NonNull final String param_id, float param_value, int param_type) {
        msg_param_set msg = new msg_param_set();
        msg.sysid = systemID;
        msg.compid = componentID;
        msg.target_system = (short) systemID;
        msg.target_component = (short) componentID;
        msg.param_id = ConversionUtils.getStringBytes(param_id, msg.param_id.length);
        msg.param_value = param_value;
        msg.param_type = (short) param_type;

        sendMAVLinkMessage(msg);
    }

    /**
     * Manual control counts as required when either the target or the current main mode needs it,
     * so it stays required until both have left such modes. An event is posted only on change.
     */
    private void updateManualControlRequired() {
        boolean manualControlRequired_ = (manualControlRequiredForMode(this.snapTargetControlMode.getMainMode())) || (manualControlRequiredForMode(this.snapCurrentControlMode.getMainMode()));
        if (this.manualControlRequired != manualControlRequired_) {
            this.manualControlRequired = manualControlRequired_;
            SnapEventBus.getInstance().post(new ManualControlRequiredEvent(this.manualControlRequired));
        }
    }

    /**
     * Main modes 1, 2, 3 and 5 need manual control input; every other value does not.
     */
    private static boolean manualControlRequiredForMode(int mode_) {
        switch(mode_) {
            case 1:
            case 2:
            case 3:
            case 5:
                return true;
            default:
                return false;
        }
    }

    /**
     * Both a connected gamepad and the setting being enabled are needed.
     */
    private boolean isGameControllerInUse() {
        return GameControllerUtils.isGamePadConnected() && SettingFactory.isGameControllerEnabled(VantageApplication.getAppContext());
    }

    /**
     * Only stores the values. They are used on the next sendControlUpdate while a game controller
     * is in use.
     */
    public void setGameControllerControlValues(float thrust, float yaw, float roll, float pitch) {
        this.gameControllerPitch = pitch;
        this.gameControllerRoll = roll;
        this.gameControllerThrust = thrust;
        this.gameControllerYaw = yaw;
    }
    //endregion

    //region Link Handler Events
    @Override
    public void linkIsConnected(boolean isConnected) {
        if (isConnected) {

            sendHeartbeatTimer.scheduleAtFixedRate(heartbeatTask = new TimerTask() {
                @Override
                public void run() {
                    sendHeartbeat();
                }
            }, 0, 1000);

            radioThroughputTimer.scheduleAtFixedRate(radioThroughputTask = new TimerTask() {
                @Override
                public void run() {
                    updateRadioData();
                }
            }, 0, 1000);

            /*Update the parameters on connect while the drone is disarmed*/
            if (this.getCurrentArmState() == false) {
                // StreamController is refreshed here, while parameterUpdateHandler is refreshed
                // separately in setOnline when the first heartbeat brings the drone online.
                Log.i(TAG, "Updating Parameters on connect");
                StreamController.getInstance().updateAll();
            }

        } else {
            // Both tasks are created together, so checking heartbeatTask alone covers
            // radioThroughputTask.
            if (heartbeatTask != null) {
                heartbeatTask.cancel();
                radioThroughputTask.cancel();
            }
            sendHeartbeatTimer.purge();
            radioThroughputTimer.purge();
        }
    }

    /**
     * Bytes go into the parser one at a time, masked to 0–255. The parser is a field, so a packet
     * split across two buffers is completed on the next call, and one buffer can give several
     * messages.
     */
    @Override
    public void linkReceivedData(ByteBuffer data) {
        while (data.hasRemaining()) {
            MAVLinkPacket packet = mavlinkParser.mavlink_parse_char(data.get() & 0xff);
            if (packet != null) {
                handleMessage(packet.unpack());
            }
        }
    }

    /**
     * Any parsed message refreshes lastSeen before dispatch, which keeps the connection online
     * whatever the message type.
     */
    private void handleMessage(MAVLinkMessage msg) {
        lastSeen = System.currentTimeMillis();
        switch (msg.msgid) {
            case msg_heartbeat.MAVLINK_MSG_ID_HEARTBEAT:
                handleHeartbeatMessage((msg_heartbeat) msg);
                break;
            case msg_param_value.MAVLINK_MSG_ID_PARAM_VALUE:
                msg_param_value paramReceived = (msg_param_value)msg;
                Log.d(TAG, "MavlinkReceiver::processMavlinkMessage: " +"MAVLINK_MSG_ID_PARAM_VALUE ---  Value for parameter id: " + paramReceived.getParam_Id() + " = " + paramReceived.param_value);
                // Parameter values received before a handler is set are logged and dropped.
                if ( this.parameterUpdateHandler == null ) {
                    break;
                }
                this.parameterUpdateHandler.onParameterUpdate(paramReceived.getParam_Id(), paramReceived.param_value);
                break;
            // mission protocol messages
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
                missionController.handleMavlinkMessage(msg);
                break;
            case msg_global_position_int.MAVLINK_MSG_ID_GLOBAL_POSITION_INT:
                msg_global_position_int global_position_int = (msg_global_position_int)msg;
                // Positions are converted from the integer units of the message and cached. Each
                // position update also sends the phone's location back, so the drone's position
                // rate drives the phone's location sends.
                setLocation(ParameterUtils.getLatLonFromSnap(global_position_int.lat), ParameterUtils.getLatLonFromSnap(global_position_int.lon), ParameterUtils.getAltitudeFromSnap(global_position_int.alt), ParameterUtils.getAltitudeFromSnap(global_position_int.relative_alt));
                sendDeviceLocation();
                break;
            case msg_attitude.MAVLINK_MSG_ID_ATTITUDE:
                msg_attitude attitudeMessage = ((msg_attitude)msg);
                setSnapAttitude(attitudeMessage.pitch, attitudeMessage.roll, attitudeMessage.yaw);
                break;
            case msg_sys_status.MAVLINK_MSG_ID_SYS_STATUS:
                msg_sys_status sys_statusMessage = ((msg_sys_status)msg);
                setHasMagneticInterference(ParameterUtils.hasMagneticInterference(sys_statusMessage.errors_count1));
                // A negative battery_remaining is treated as 100.
                setBatteryRemaining(sys_statusMessage.battery_remaining >= 0?sys_statusMessage.battery_remaining :100);
                pointingMode = (short)sys_statusMessage.errors_count4;

                // When the drone's pointing mode differs from the requested one, the auto yaw
                // command is sent again. This repeats on each sys_status until they match, and
                // these resends always pass autogimbal false.
                if ( pointingMode != desiredPointingMode )
                {
                    if (desiredPointingMode == 0) {

                        DroneMessageLoggingManager.getInstance().writeFormattedMessage("DroneControllerSet AutoYawAndGimbal from Status Check with pointing mode +" + pointingMode+ " and autoyaw false and autogimbal false");

                        setAutoYawAndGimbal(false, false);
                    }
                    else {

                        setAutoYawAndGimbal(true, false);

                        DroneMessageLoggingManager.getInstance().writeFormattedMessage("DroneControllerSet AutoYawAndGimbal from Status Check with pointing mode +" + pointingMode+ " and autoyaw true and autogimbal false");

                    }
                }
                break;
            case msg_statustext.MAVLINK_MSG_ID_STATUSTEXT:
                msg_statustext status = (msg_statustext) msg;

                String text = status.getText();

                if (text.equals("[inav] GPS signal found")){
                }

                // Every status text is posted as the drone's latest state message.
                SnapEventBus.getInstance().post(new DroneLastStateMessageEvent(text));
                break;
            case msg_gps_raw_int.MAVLINK_MSG_ID_GPS_RAW_INT:
                // eph and epv are converted with getGPSQualityFromSnap before comparison, so
                // setGPSAccuracy sees values in the same units it caches.
                setGPSAccuracy(ParameterUtils.getGPSQualityFromSnap(((msg_gps_raw_int) msg).eph), ParameterUtils.getGPSQualityFromSnap(((msg_gps_raw_int) msg).epv), ((msg_gps_raw_int) msg).satellites_visible);
                break;
            case msg_command_ack.MAVLINK_MSG_ID_COMMAND_ACK:
                msg_command_ack command_ack = (msg_command_ack) msg;
                // Each successful ack for command 69 adds a timestamp. updateRadioData counts
                // these timestamps to estimate the Wi-Fi strength.
                if (command_ack.command == 69
                        && command_ack.result == 0) {
                    addSnapAckToList();
                } else {
                    Log.d(TAG, "New ack = " + msg.toString());
                }
                break;
            case msg_autopilot_version.MAVLINK_MSG_ID_AUTOPILOT_VERSION:
                setAutoPilotHash((msg_autopilot_version)msg);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on each heartbeat. It learns the drone's IDs, derives the arm state from system_status,
     * updates the current mode and reconciles the target mode.
     */
    private void handleHeartbeatMessage(msg_heartbeat msg) {
        // Only the first heartbeat while systemID is 0 sets the IDs. Later heartbeats from another
        // sender do not change them.
        if(systemID == 0) {
            componentID = msg.compid;
            systemID = msg.sysid;
        }


        // Update the arm state from the reported system status (3 = standby, 4 = active)
        if (msg.system_status == 3 && isWithinLastArmingDate() == false) {
            Log.i(TAG,"setting current arm state false");
            setCurrentArmState(false);
        } else if (msg.system_status == 4) {
            Log.i(TAG,"setting current arm state true");
            setCurrentArmState(true);
        } else if ( msg.system_status == 3 && isWithinLastArmingDate()){
            Log.i(TAG,"try to arm snap again");
            setCurrentArmState(true,true);
        }

        Log.i(TAG,"BASEMode: " + msg.base_mode);
        // The heartbeat's custom_mode and base_mode are decoded into main, auto and base mode.
        SnapControlMode newMode_ = SnapControlMode.createSnapControlModeFromSnapData((int) msg.custom_mode, msg.base_mode);

        // A mode change event is posted when the main mode changes, or when the main mode is 4 and
        // the auto mode changes. Auto mode changes under any other main mode do not post an event.
        if ( newMode_.getMainMode() != this.snapCurrentControlMode.getMainMode() ) {
            SnapEventBus.getInstance().post(new ControlModeChangeEvent(newMode_.getMainMode()));
        } else if ( newMode_.getMainMode() == 4 && newMode_.getAutoMode() != this.snapCurrentControlMode.getAutoMode() ) {
            SnapEventBus.getInstance().post(new ControlModeChangeEvent(newMode_.getMainMode()));
        }

        this.snapCurrentControlMode.setMainMode(newMode_.getMainMode());
        // The base mode is kept so the landing confirmation runnables can test bit 1<<1.
        this.snapCurrentControlMode.setBaseMode(newMode_.getBaseMode());
        // Skipped once after a disconnect from main mode 3, because setOnline cleared this flag.
        // Resetting it right after means the skip lasts a single heartbeat.
        if ( this.updateAutoModeFromHeartbeat ) {
            this.snapCurrentControlMode.setAutoMode(newMode_.getAutoMode());
        }
        this.updateAutoModeFromHeartbeat = true;

        // On the first heartbeat after being offline, the target is taken from the drone, so no
        // stale target is pushed. setOnline then runs its online transition.
        if ( !isOnline() ) {
            this.snapTargetControlMode.setMainMode(newMode_.getMainMode());
            this.snapTargetControlMode.setAutoMode(newMode_.getAutoMode());

            this.setOnline(true);
        } else if(confirmDroneState && snapCurrentControlMode.getMainMode() != snapTargetControlMode.getMainMode()) {
            sendMode();
        }
        else {
            // Otherwise the drone's reported mode becomes the target. This drops an unforced
            // target that the drone has not taken up.
            confirmDroneState = false;
            this.snapTargetControlMode.setMainMode(newMode_.getMainMode());
            this.snapTargetControlMode.setAutoMode(newMode_.getAutoMode());

        }
        // Called after both modes are settled, so the manual control flag reflects this heartbeat.
        updateManualControlRequired();
    }
    //endregion

    private List<Date> ackCommandList = new ArrayList<>();
    /**
     * Guards ackCommandList, which gets additions from the message thread and reads and removals
     * from the throughput timer.
     */
    private final Object snapAckCommandSyncObject = new Object();
    private void addSnapAckToList() {
        synchronized (snapAckCommandSyncObject) {
            ackCommandList.add(new Date());
        }
    }

    private void startMotionController() {
        MotionController.getInstance().start();
    }


    private void stopMotionController() {
        MotionController.getInstance().stop();
    }
    
    /**
     * Starting is done only when updates are enabled. Disabling just stops control updates and
     * leaves the motion controller running.
     */
    public void setAttitudeMotionControllerState(boolean shouldUpdate) {
        if ( shouldUpdate ) {
            startMotionController();
        }
        MotionController.getInstance().sendControlUpdates(shouldUpdate);
    }

    /**
     * Runs every second on the throughput timer. It prunes old ack timestamps, counts what remains
     * and converts that into a Wi-Fi strength.
     */
    private void updateRadioData() {
        float ageOfOldestPacketInSeconds = 0;
        int numberOfPackets = 0;
        synchronized (snapAckCommandSyncObject) {
            ageOfOldestPacketInSeconds = getOldestDataPointAge();
            numberOfPackets = ackCommandList.size();

        }

        float maximumAgeOfPacketInSeconds = 1.0f;
        // The age is capped at 1 second. Together with whole-second ages, this makes the age used
        // 0 or 1, and getRadioThroughputPercent returns 0 for an age of 0.
        setWiFiStrength(getRadioThroughputPercent(Math.min(maximumAgeOfPacketInSeconds, ageOfOldestPacketInSeconds), numberOfPackets));
    }

    /**
     * Removes all values whose age in whole seconds is above 1 and returns the age of the oldest item
     *
     * @return The age of the oldest item in whole seconds
     */
    private float getOldestDataPointAge() {
        List<Date> itemsToRemove = new ArrayList<>();
        long currentTime = (new Date()).getTime();
        float oldestValueAge = 0;
        for (Date packet : ackCommandList) {
            // Integer division before the cast truncates to whole seconds. Example: 1999 ms gives
            // 1.0 and is kept, while 2000 ms gives 2.0 and is removed.
            float ageInSeconds = (float) ((currentTime - packet.getTime()) / 1000);
            if (ageInSeconds > oldestValueAge) {
                oldestValueAge = ageInSeconds;
            }
            // Items are collected first and removed after the loop, because removing from the list
            // while iterating it would throw ConcurrentModificationException.
            if (ageInSeconds > 1.0f) {
                itemsToRemove.add(packet);
            }
        }

        // The returned age can come from an item just removed, for example 2, which is why the
        // caller caps it at 1.
        ackCommandList.removeAll(itemsToRemove);

        return oldestValueAge;
    }

    /**
     * Needs a phone location. Without one it returns and keeps the previous distance and bearing.
     */
    private void calculateDistanceAndYawToUser() {
        Location userLocation = LocationProvider.getInstance().getCurrentLocation();
        if (userLocation == null) {
            return;
        }
        double myLatitude = this.snapLocation.getLatitude();
        double myLongitude = this.snapLocation.getLongitude();

        // Proceeds unless latitude equals longitude and latitude equals 0 by CompareUtils, so a
        // drone position of (0, 0) is skipped.
        if (!CompareUtils.isEqual(myLatitude, myLongitude) || !CompareUtils.isEqual(myLatitude,0.0)) {
            // The user's location comes first, so results[1] is the angle from the user toward the
            // drone, with results[0] the distance.
            float[] results = LocationUtils.getDistanceAndAngle(userLocation.getLatitude(), userLocation.getLongitude(), myLatitude, myLongitude);
            distanceToUser = results[0];
            yawToUser = results[1];
            SnapEventBus.getInstance().post(new RadarEvent(distanceToUser, yawToUser));
        }
    }

    /**
     * Called after each drone position update. The filtered GPS altitude goes into alt, and the
     * barometric altitude, or 1 m when unavailable or 0, goes into relative_alt.
     */
    private void sendDeviceLocation() {
        final float defaultAltitude = 1f;

        Location userLocation = LocationProvider.getInstance().getCurrentLocation();

        if (userLocation == null) {
            return;
        }

        float altitude = defaultAltitude;
        // getInstance(null) relies on start having already created the provider with a context.
        if (AltitudeProvider.getInstance(null).isAltitudeAvailable()) {
            altitude = AltitudeProvider.getInstance(null).getAltitude();

            // sometimes we don't get the altitude so we use default value
            if (CompareUtils.isEqual(altitude, 0.0f)) {
                altitude = defaultAltitude;
            }
        }

        // we use simple filter for altitude so it doesn't change erratic
        controlGPSAltitude = 0.5f * (float) userLocation.getAltitude() + 0.5f * controlGPSAltitude;
        // Uses the filtered altitude, but computes the field only while no strength has been
        // stored.
        setUpLocationMagneticFieldStrength(userLocation, controlGPSAltitude);

        // The message is rebuilt only for a fix newer than the last one used. Otherwise the
        // previous contents are resent.
        if (userLocation.getTime() > locationUpdateTime) {
            locationUpdateTime = userLocation.getTime();

            Log.i(TAG,"GPSDEbug: ControlAltitude: " + controlGPSAltitude );
            buildUserLocationMessage(userLocation, controlGPSAltitude, altitude);
        }
        sendMAVLinkMessage(locationMessage);
    }

    private void setUpLocationMagneticFieldStrength(@NonNull Location location, float altitude) {

        // Computed once, while the stored strength is 0. After that, or after
        // setMagneticFieldStrength stores a nonzero value, it is not recomputed.
        if (magneticFieldStrength == 0.0f) {
            GeomagneticField field = new GeomagneticField((float) location.getLatitude(), (float) location.getLongitude(), altitude, new Date().getTime());
            // GeomagneticField reports nanotesla, so multiplying by 0.001 gives microtesla.
            // Example: 48000 nT gives 48.
            magneticFieldStrength = (float) (field.getFieldStrength() * 0.001);
        }
    }

    private void buildUserLocationMessage(@NonNull Location userLocation, float altitudeFromPressureSensor, float relativeAltitudeFromPressureSensor) {
        float speed = userLocation.getSpeed();
        float angle_in_radians = (float) Math.toRadians(userLocation.getBearing());

        locationMessage.sysid = 1;
        locationMessage.compid = 1;
        // time_boot_ms goes up by one per rebuild, counting fixes rather than milliseconds.
        locationMessage.time_boot_ms++;
        locationMessage.alt = ParameterUtils.getAltitudeForSnap(altitudeFromPressureSensor);
        locationMessage.relative_alt = ParameterUtils.getAltitudeForSnap(relativeAltitudeFromPressureSensor);
        locationMessage.lat = ParameterUtils.getLatLonForSnap(userLocation.getLatitude());
        locationMessage.lon = ParameterUtils.getLatLonForSnap(userLocation.getLongitude());

        // Speed is split by bearing into vx along cos and vy along sin. Example: speed 2 m/s at
        // bearing 90° gives vx ≈ 0 and vy = 2 before scaling.
        locationMessage.vx = ParameterUtils.getGroundSpeedForSnap(speed * Math.cos(angle_in_radians));
        locationMessage.vy = ParameterUtils.getGroundSpeedForSnap(speed * Math.sin(angle_in_radians));
        // The hdg field carries the phone's horizontal accuracy, truncated to int.
        locationMessage.hdg = (int) LocationProvider.getInstance().getHorizontalAccuracy();
    }

    /**
     * Posts a Wi-Fi event only when the computed strength changes.
     */
    public void setWiFiStrength(int value) {
        if (this.wifiStrength == value) {
            return;
        }

        this.wifiStrength = value;
        SnapEventBus.getInstance().post(new WiFiEvent(value));
    }

    //region EventBus methods
    @Subscribe
    public void onEvent(@NonNull DeviceLocationEvent event) {
        // Each new phone location recomputes the distance and bearing to the drone, just as a new
        // drone position does.
        calculateDistanceAndYawToUser();
    }

    /**
     * Reacts only to started missions and reads the current mission from the mission controller,
     * which must therefore hold one when a started event arrives.
     */
    @Subscribe
    public void onEvent(@NonNull MissionStatusEvent event) {
        if (!event.isStarted()) {
            return;
        }

        SnapControlMode controlMode = missionController.getCurrentMission().getControlMode();

        // The auto mode is set before the main mode, so the forced send that follows carries both
        // values.
        setTargetAutoMode(controlMode.getAutoMode());

        setTargetControlMode(controlMode.getMainMode(), true);
    }

    /**
     * Builds a multi-line diagnostic dump of IDs, modes, attitude, arm and link state, sticks and
     * GPS state.
     */
    public String getFormattedDeviceState() {

        int selfSystemID_ = systemID;
        int selfComponentID_ = componentID;
        int currentControlModeMain_ = snapCurrentControlMode.getMainMode();
        int currentControlModeAuto_ = snapCurrentControlMode.getAutoMode();
        int targetControlModeMain_ = snapTargetControlMode.getMainMode();
        int targetControlModeAuto_ = snapTargetControlMode.getAutoMode();

        String attitude_ = "snapAttitude.getYaw():" + snapAttitude.getYaw()
                + " snapAttitude.getRoll(): " + snapAttitude.getRoll()
                + " snapAttitude.getPitch(): " + snapAttitude.getPitch();


        return "\nsystemID:" + selfSystemID_
                + "\ncomponentID:" + selfComponentID_
                + "\nsnapCurrentControlMode.getMainMode():" + currentControlModeMain_
                + "\nsnapCurrentControlMode.getAutoMode():" + currentControlModeAuto_
                + "\nsnapTargetControlMode.getMainMode():" + targetControlModeMain_
                + "\nsnapTargetControlMode.getAutoMode():" + targetControlModeAuto_
                + "\n" + attitude_
                + "\ncurrentArmState:" + currentArmState
                + "\ntargetArmState: " + targetArmState
                + "\nmanualControlRequired: " + manualControlRequired
                + "\nlastSeen: " + lastSeen
                + "\nlastManualControl: " + lastManualControl
                + "\nonline: " + online
                + "\nbatteryRemaining: " + batteryRemaining
                + "\nwifiStrength: " + wifiStrength
                + "\nthrust: " + thrust
                + "\nyaw: " + yaw
                + "\ntiltSensitivity: " + tiltSensitivity
                + "\ncameraPitchRate: " + cameraPitchRate
                + "\ndistanceToUser: " + distanceToUser
                + "\nyawToUser: " + yawToUser
                + "\nsnapGPSState: " + snapGPSState.toString() + "\n";

    }
    //endregion

    private boolean isWithinLastArmingDate() {
        Date now = new Date();
        // True within 1000 ms of the last arming. handleHeartbeatMessage uses it to tell an arm
        // still in progress from a real disarm.
        return  now.getTime() - lastArmingDate.getTime() < 1000;
    }

    /**
     * Set through setParamUpdateHandler to receive parameter values from the drone.
     */
    public interface ParameterUpdateHandler {
        /**
         * Called for each PARAM_VALUE message with the decoded id and its value.
         */
        void onParameterUpdate(@NonNull final String param_Id, float param_value);
        /**
         * Called when the drone comes online while disarmed.
         */
        void updateAll();
    }

    /**
     * Keeps the first version message and replaces it only when flight_sw_version differs, so
     * repeats with the same software version are ignored.
     */
    public void setAutoPilotHash(msg_autopilot_version version) {
        try {
            if (autoPilotVersion == null) {
                autoPilotVersion = version;
            } else if (autoPilotVersion.flight_sw_version != version.flight_sw_version) {
                autoPilotVersion = version;
            }
        }catch (NullPointerException e)
        {
            return;
        }
    }

    /**
     * Without a stored version, it returns the default text resource.
     */
    public String getAutoPilotVersionString() {
        if (this.autoPilotVersion == null) {
            return VantageApplication.getAppContext().getString(R.string.home_settings_default_flight_controller_version_text);
        }

        byte[] tempByteArray = new byte[autoPilotVersion.flight_custom_version.length];
        int i = 0;
        for (short entry : autoPilotVersion.flight_custom_version) {
            // Each short is cut to its low 8 bits, and the bytes are decoded with the platform
            // default charset.
            tempByteArray[i] = (byte)(entry & 0xFF);
            i++;
        }

        return new String(tempByteArray);
    }

    /**
     * Returns flight_sw_version from the stored version message, or 0 if none has arrived.
     */
    public long getAutoPilotVersionBuildTime() {
        if (this.autoPilotVersion == null) {
            return 0;
        }
        return autoPilotVersion.flight_sw_version;
    }

    /**
     * Maps the ack count over the oldest ack's age to a strength percentage. Returning 0 for an
     * age of 0 avoids dividing by zero.
     */
    private int getRadioThroughputPercent(float ageOfOldestPacket, int numberOfPackets) {
        if (ageOfOldestPacket == 0) {
            return 0;
        }
        float byteRate = (numberOfPackets * 16) / ageOfOldestPacket; // packets/sec * 16 bytes/packet = bytes / sec;
        // Scales bytes per second to a percentage by ×0.025×100/6. Example: 12 acks at age 1 give
        // 192 bytes/s, and 192 × 2.5 / 6 = 80. Fifteen acks give 100, and more acks give values
        // above 100, since the result is not capped.
        return (int) (byteRate * 0.025f * 100 / 6);
    }

}
