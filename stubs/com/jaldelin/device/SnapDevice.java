// Stand-in for the Snap drone and its camera (flight controller on MAVLink v1 over UDP, camera on
// protobuf frames over TCP), which cannot be had here. A replacement written for this project from
// the app's side (DroneController, MissionController, MessageFactory, StreamController, TCPLink,
// CameraController, ResponseHandler, SDCardManager).
package com.jaldelin.device;

import Camera.Capture.Still.Still;
import Camera.Capture.Video.Video;
import Camera.Core;
import Camera.Error.ErrorCode;
import Camera.General.Notify.Notify;
import Camera.General.Platform.Platform;
import Camera.Storage.Raw.Raw;
import Camera.Streaming.Streaming;
import Camera.Types;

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
import com.MAVLink.common.msg_mission_ack;
import com.MAVLink.common.msg_mission_clear_all;
import com.MAVLink.common.msg_mission_count;
import com.MAVLink.common.msg_mission_current;
import com.MAVLink.common.msg_mission_item;
import com.MAVLink.common.msg_mission_item_reached;
import com.MAVLink.common.msg_mission_request;
import com.MAVLink.common.msg_param_set;
import com.MAVLink.common.msg_param_value;
import com.MAVLink.common.msg_set_mode;
import com.MAVLink.common.msg_sys_status;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The drone answers on UDP host:port and sends to host:appPort; the camera listens on TCP
 * host:port. Everything it reports follows what the app sent. Each received message is printed as
 * one line ("mavlink ..." or "camera ...") and kept in {@link #lines()}.
 *
 * <p>Program: {@code java com.jaldelin.device.SnapDevice [host [lat lon]]}, runs until killed.
 * Tests: {@code new SnapDevice(host, port, appPort, lat, lon)}, {@link #start()},
 * {@link #waitFor(String, long)}, {@link #stop()}.
 */
public class SnapDevice {

    public static final String DEFAULT_HOST = "127.0.0.1";
    public static final int DEFAULT_PORT = 9989;
    public static final int DEFAULT_APP_PORT = 9988;
    public static final double DEFAULT_LAT = 47.397742;
    public static final double DEFAULT_LON = 8.545594;

    private static final int SYSTEM_ID = 1;
    private static final int COMPONENT_ID = 1;
    private static final long FLIGHT_SW_VERSION = 1530000000L; // build time, after 1516829645
    private static final String FLIGHT_CUSTOM_VERSION = "5a1d0e7c";
    private static final long CARD_CAPACITY = 32L * 1000 * 1000 * 1000;
    private static final long RECORD_BYTES_PER_SECOND = 5000000L; // 40 Mbit/s
    private static final long STILL_BYTES = 8000000L;
    private static final long LANDING_MILLIS = 5000;
    private static final int MANUAL_CONTROL_PRINT_EVERY = 40;

    private final String host;
    private final int port;
    private final int appPort;

    private final List<String> lines = new ArrayList<>();
    private volatile boolean running;
    private DatagramSocket udp;
    private ServerSocket server;
    private final List<Socket> clients = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private long startMillis;
    private int txSeq;

    // Drone state, guarded by this.
    private double lat;
    private double lon;
    private float relativeAlt;
    private boolean armed;
    private long customMode;
    private boolean landing;
    private long landingSince;
    private int armedSeconds;
    private int pointingMode;
    private boolean versionSent;
    private int manualControlCount;
    private final Map<String, msg_param_set> params = new LinkedHashMap<>();
    private msg_mission_item[] mission = new msg_mission_item[0];
    private int missionReceived;
    private int missionSystem;
    private int missionComponent;
    private boolean flying;
    private int flySeq;
    private int flyLast;

    // Camera state, guarded by this.
    private Notify.State cameraState = Notify.State.STATE_IDLE;
    private Video.RecordingMode recMode = Video.RecordingMode.REC_MODE_NORMAL;
    private Video.RecConfig recConfig = Video.RecConfig.newBuilder()
            .setResolution(Video.Resolution.RES_1080P)
            .setFps(Types.Fps.newBuilder().setNum(30).setDen(1))
            .build();
    private long free = 20L * 1000 * 1000 * 1000;
    private String streamUrl;
    private Thread streamThread;

    public SnapDevice() {
        this(DEFAULT_HOST, DEFAULT_PORT, DEFAULT_APP_PORT, DEFAULT_LAT, DEFAULT_LON);
    }

    /**
     * @param host    address to bind (UDP and TCP) and where the app listens
     * @param port    UDP and TCP port of the device (9989 in the app)
     * @param appPort UDP port of the app (9988 in the app)
     */
    public SnapDevice(String host, int port, int appPort, double lat, double lon) {
        this.host = host;
        this.port = port;
        this.appPort = appPort;
        this.lat = lat;
        this.lon = lon;
    }

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : DEFAULT_HOST;
        double lat = args.length > 2 ? Double.parseDouble(args[1]) : DEFAULT_LAT;
        double lon = args.length > 2 ? Double.parseDouble(args[2]) : DEFAULT_LON;
        new SnapDevice(host, DEFAULT_PORT, DEFAULT_APP_PORT, lat, lon).start();
        System.out.println("SnapDevice on " + host + ":" + DEFAULT_PORT + " (UDP+TCP), app at " + host + ":" + DEFAULT_APP_PORT);
        Thread.sleep(Long.MAX_VALUE);
    }

    /**
     * Binds both sockets, then starts the receive, accept and 1 Hz telemetry threads.
     */
    public synchronized void start() throws IOException {
        udp = new DatagramSocket(new InetSocketAddress(host, port));
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(host, port));
        running = true;
        startMillis = System.currentTimeMillis();
        startThread("device-udp", this::receiveMavlink);
        startThread("device-tick", this::tickLoop);
        startThread("device-tcp", this::acceptCamera);
    }

    /**
     * Closes every socket and stops every thread; returns once they have ended (1 s each at most).
     */
    public void stop() {
        List<Thread> toJoin;
        synchronized (this) {
            running = false;
            if (udp != null) {
                udp.close();
            }
            closeQuietly(server);
            for (Socket client : clients) {
                closeQuietly(client);
            }
            stopStreaming();
            toJoin = new ArrayList<>(threads);
        }
        for (Thread thread : toJoin) {
            thread.interrupt();
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Copy of every line printed so far, oldest first.
     */
    public List<String> lines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    /**
     * Waits until a printed line contains {@code text}.
     *
     * @return false when the timeout passed first
     */
    public boolean waitFor(String text, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (lines) {
            while (true) {
                for (String line : lines) {
                    if (line.contains(text)) {
                        return true;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                lines.wait(left);
            }
        }
    }

    private void print(String line) {
        System.out.println(line);
        synchronized (lines) {
            lines.add(line);
            lines.notifyAll();
        }
    }

    private synchronized void startThread(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        threads.add(thread);
        thread.start();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    //region MAVLink

    private void receiveMavlink() {
        Parser parser = new Parser();
        byte[] buffer = new byte[2048];
        while (running) {
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                udp.receive(datagram);
            } catch (IOException e) {
                if (running) {
                    print("mavlink receive error " + e.getMessage());
                }
                continue;
            }
            for (int i = 0; i < datagram.getLength(); i++) {
                MAVLinkPacket packet = parser.mavlink_parse_char(buffer[i] & 0xFF);
                if (packet != null) {
                    handleMavlink(packet.unpack());
                }
            }
        }
    }

    private synchronized void handleMavlink(MAVLinkMessage msg) {
        switch (msg.msgid) {
            case msg_heartbeat.MAVLINK_MSG_ID_HEARTBEAT:
                msg_heartbeat heartbeat = (msg_heartbeat) msg;
                print("mavlink HEARTBEAT sys=" + msg.sysid + " comp=" + msg.compid + " type=" + heartbeat.type);
                break;
            case msg_set_mode.MAVLINK_MSG_ID_SET_MODE:
                msg_set_mode setMode = (msg_set_mode) msg;
                customMode = setMode.custom_mode;
                armed = (setMode.base_mode & 128) != 0;
                print(String.format(Locale.US, "mavlink SET_MODE base_mode=%d custom_mode=%d main=%d auto=%d",
                        setMode.base_mode, setMode.custom_mode, (setMode.custom_mode >> 16) & 0xFF, (setMode.custom_mode >> 24) & 0xFF));
                break;
            case msg_param_set.MAVLINK_MSG_ID_PARAM_SET:
                handleParamSet((msg_param_set) msg);
                break;
            case msg_command_long.MAVLINK_MSG_ID_COMMAND_LONG:
                handleCommand((msg_command_long) msg);
                break;
            case msg_manual_control.MAVLINK_MSG_ID_MANUAL_CONTROL:
                msg_manual_control control = (msg_manual_control) msg;
                manualControlCount++;
                if (manualControlCount % MANUAL_CONTROL_PRINT_EVERY == 1) {
                    print(String.format(Locale.US, "mavlink MANUAL_CONTROL #%d x=%d y=%d z=%d r=%d buttons=0x%04X",
                            manualControlCount, control.x, control.y, control.z, control.r, control.buttons));
                }
                msg_command_ack ack = new msg_command_ack();
                ack.command = msg_manual_control.MAVLINK_MSG_ID_MANUAL_CONTROL;
                ack.result = 0;
                send(ack);
                break;
            case msg_global_position_int.MAVLINK_MSG_ID_GLOBAL_POSITION_INT:
                msg_global_position_int phone = (msg_global_position_int) msg;
                print(String.format(Locale.US, "mavlink GLOBAL_POSITION_INT lat=%.7f lon=%.7f alt=%d hdg=%d",
                        phone.lat / 1e7, phone.lon / 1e7, phone.alt, phone.hdg));
                break;
            case msg_mission_count.MAVLINK_MSG_ID_MISSION_COUNT:
                msg_mission_count count = (msg_mission_count) msg;
                print("mavlink MISSION_COUNT " + count.count);
                mission = new msg_mission_item[count.count];
                missionReceived = 0;
                missionSystem = msg.sysid;
                missionComponent = msg.compid;
                flying = false;
                if (count.count == 0) {
                    sendMissionAck();
                } else {
                    sendMissionRequest(0);
                }
                break;
            case msg_mission_item.MAVLINK_MSG_ID_MISSION_ITEM:
                msg_mission_item item = (msg_mission_item) msg;
                print(String.format(Locale.US, "mavlink MISSION_ITEM seq=%d command=%d lat=%.7f lon=%.7f alt=%.1f",
                        item.seq, item.command, item.x, item.y, item.z));
                if (item.seq != missionReceived || missionReceived >= mission.length) {
                    if (missionReceived < mission.length) {
                        sendMissionRequest(missionReceived);
                    }
                    break;
                }
                mission[missionReceived++] = item;
                if (missionReceived < mission.length) {
                    sendMissionRequest(missionReceived);
                } else {
                    sendMissionAck();
                }
                break;
            case msg_mission_clear_all.MAVLINK_MSG_ID_MISSION_CLEAR_ALL:
                print("mavlink MISSION_CLEAR_ALL");
                mission = new msg_mission_item[0];
                missionReceived = 0;
                flying = false;
                break;
            default:
                print("mavlink msgid=" + msg.msgid + " sys=" + msg.sysid + " comp=" + msg.compid);
                break;
        }
        if (!versionSent) {
            versionSent = true;
            sendAutopilotVersion();
        }
    }

    private void handleParamSet(msg_param_set set) {
        String name = set.getParam_Id();
        print("mavlink PARAM_SET " + name + "=" + set.param_value + " type=" + set.param_type);
        params.put(name, set);
        int index = new ArrayList<>(params.keySet()).indexOf(name);
        msg_param_value value = new msg_param_value();
        value.param_id = set.param_id.clone();
        value.param_value = set.param_value;
        value.param_type = set.param_type;
        value.param_count = params.size();
        value.param_index = index;
        send(value);
    }

    private void handleCommand(msg_command_long command) {
        print(String.format(Locale.US, "mavlink COMMAND_LONG %d param1=%s param2=%s param3=%s param4=%s",
                command.command, command.param1, command.param2, command.param3, command.param4));
        switch (command.command) {
            case 185: // land (param1 1) or cancel landing (param1 0)
                landing = command.param1 == 1;
                landingSince = System.currentTimeMillis();
                break;
            case 421: // pointing mode (auto yaw)
                pointingMode = (int) command.param1;
                break;
            case 300: // fly the uploaded mission from param1 to param2
                if (missionReceived > 0 && missionReceived == mission.length) {
                    flySeq = Math.max(0, (int) command.param1);
                    flyLast = command.param2 >= flySeq && command.param2 < mission.length ? (int) command.param2 : mission.length - 1;
                    flying = flySeq <= flyLast;
                }
                break;
            default:
                break;
        }
    }

    private void sendMissionRequest(int seq) {
        msg_mission_request request = new msg_mission_request();
        request.seq = seq;
        request.target_system = (short) missionSystem;
        request.target_component = (short) missionComponent;
        send(request);
    }

    private void sendMissionAck() {
        msg_mission_ack ack = new msg_mission_ack();
        ack.target_system = (short) missionSystem;
        ack.target_component = (short) missionComponent;
        // Every upload is answered with type 0 here, with no check of the items' commands or
        // coordinates, whereas a real autopilot can reject a mission with an error type.
        ack.type = 0; // MAV_MISSION_ACCEPTED
        send(ack);
    }

    private void sendAutopilotVersion() {
        msg_autopilot_version version = new msg_autopilot_version();
        version.flight_sw_version = FLIGHT_SW_VERSION;
        for (int i = 0; i < 8; i++) {
            version.flight_custom_version[i] = (short) FLIGHT_CUSTOM_VERSION.charAt(i);
        }
        send(version);
    }

    private void tickLoop() {
        while (running) {
            tick();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Once a second: landing and battery progress, the mission step, then the telemetry.
     */
    private synchronized void tick() {
        long now = System.currentTimeMillis();
        // Landing here takes a fixed LANDING_MILLIS from the command, whatever the height, and
        // then the drone is at once disarmed at zero altitude; a real drone descends at its own
        // rate.
        if (landing && now - landingSince >= LANDING_MILLIS) {
            landing = false;
            armed = false;
            relativeAlt = 0;
        }
        if (armed) {
            armedSeconds++;
        }
        if (cameraState == Notify.State.STATE_NORMAL_VIDEO_REC || cameraState == Notify.State.STATE_HFR_VIDEO_REC
                || cameraState == Notify.State.STATE_TIME_LAPSE_REC) {
            free = Math.max(0, free - RECORD_BYTES_PER_SECOND);
        }
        if (flying) {
            stepMission();
        }

        // A real drone reports measured values in these messages. Here the attitude angles stay at
        // their defaults, and voltage, current, GPS accuracy, speed, course, fix type and
        // satellite count are fixed. Only arming, landing, mode, battery and position change.
        msg_heartbeat heartbeat = new msg_heartbeat();
        heartbeat.type = 2; // quadrotor
        heartbeat.autopilot = 12; // PX4
        heartbeat.base_mode = (short) (1 | (armed ? 128 : 0) | (landing ? 2 : 0));
        heartbeat.custom_mode = customMode;
        heartbeat.system_status = (short) (armed ? 4 : 3);
        heartbeat.mavlink_version = 3;
        send(heartbeat);

        msg_sys_status status = new msg_sys_status();
        status.voltage_battery = 12000;
        status.current_battery = -1;
        // The charge is a count, not a measurement: it falls by 1 for every 10 armed seconds and
        // never rises, so 250 armed seconds give 75, and 1000 or more give 0.
        status.battery_remaining = (byte) Math.max(0, 100 - armedSeconds / 10);
        status.errors_count4 = pointingMode;
        send(status);

        long bootMillis = now - startMillis;
        msg_attitude attitude = new msg_attitude();
        attitude.time_boot_ms = bootMillis;
        send(attitude);

        msg_global_position_int position = new msg_global_position_int();
        position.time_boot_ms = bootMillis;
        position.lat = (int) Math.round(lat * 1e7);
        position.lon = (int) Math.round(lon * 1e7);
        position.alt = Math.round(relativeAlt * 1000);
        position.relative_alt = Math.round(relativeAlt * 1000);
        send(position);

        msg_gps_raw_int gps = new msg_gps_raw_int();
        gps.time_usec = bootMillis * 1000;
        gps.lat = position.lat;
        gps.lon = position.lon;
        gps.alt = position.alt;
        gps.eph = 120; // cm
        gps.epv = 180;
        gps.vel = 0;
        gps.cog = 0;
        gps.fix_type = 3;
        gps.satellites_visible = 12;
        send(gps);
    }

    /**
     * Reports the item being flown; the item before it counts as reached and the drone moves there.
     */
    private void stepMission() {
        // Unlike real flight, the drone jumps straight to each reached item's coordinates, one
        // item per one-second tick. It therefore reports the last item as reached only on the tick
        // after that item became current.
        if (flySeq > 0 && flySeq - 1 < mission.length) {
            msg_mission_item reachedItem = mission[flySeq - 1];
            lat = reachedItem.x;
            lon = reachedItem.y;
            relativeAlt = reachedItem.z;
            msg_mission_item_reached reached = new msg_mission_item_reached();
            reached.seq = flySeq - 1;
            send(reached);
        }
        if (flySeq > flyLast) {
            flying = false;
            return;
        }
        msg_mission_current current = new msg_mission_current();
        current.seq = flySeq;
        send(current);
        flySeq++;
    }

    private synchronized void send(MAVLinkMessage msg) {
        if (!running) {
            return;
        }
        msg.sysid = SYSTEM_ID;
        msg.compid = COMPONENT_ID;
        MAVLinkPacket packet = msg.pack();
        packet.seq = txSeq++ & 0xFF;
        byte[] bytes = packet.encodePacket();
        try {
            udp.send(new DatagramPacket(bytes, bytes.length, new InetSocketAddress(host, appPort)));
        } catch (IOException e) {
            // The app is not listening yet; the next tick tries again.
        }
    }

    //endregion

    //region Camera

    private void acceptCamera() {
        while (running) {
            final Socket client;
            try {
                client = server.accept();
            } catch (IOException e) {
                continue;
            }
            synchronized (this) {
                if (!running) {
                    closeQuietly(client);
                    return;
                }
                clients.add(client);
            }
            startThread("device-camera-" + client.getPort(), new Runnable() {
                @Override
                public void run() {
                    serveCamera(client);
                }
            });
        }
    }

    private void serveCamera(Socket client) {
        print("camera connect " + client.getRemoteSocketAddress());
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            writeFrame(out, null, "Camera.General.Notify.InitialSync",
                    Notify.InitialSync.newBuilder().setCurrentState(currentCameraState()).build());
            while (running) {
                in.readInt(); // magic 0xC001C0DE
                int length = in.readInt();
                byte[] body = new byte[length];
                in.readFully(body);
                handleCamera(out, Core.Message.parseFrom(body));
            }
        } catch (IOException e) {
            // closed by the app or by stop()
        } finally {
            closeQuietly(client);
            synchronized (this) {
                clients.remove(client);
            }
            if (running) {
                print("camera disconnect " + client.getRemoteSocketAddress());
            }
        }
    }

    private synchronized Notify.State currentCameraState() {
        return cameraState;
    }

    private void handleCamera(DataOutputStream out, Core.Message request) throws IOException {
        String url = request.getTypeUrl();
        Integer id = request.hasMessageId() ? request.getMessageId() : null;
        String reply = url + ".Response";
        MessageLite payload = null;
        String details = "";
        synchronized (this) {
            switch (url) {
                case "Camera.General.Platform.GetCameraInfo":
                    // The serial number and versions are fixed strings here, not read from any
                    // hardware.
                    payload = Platform.GetCameraInfo.Response.newBuilder()
                            .setSerialNo("SNAPSTANDIN0001")
                            .setFwVersion("1.0.0-standin")
                            .setHwVersion("standin-1")
                            .setProtocolVersionMajor(1)
                            .setProtocolVersionMinor(0)
                            .build();
                    break;
                case "Camera.Capture.Video.GetRecSettings":
                    payload = Video.GetRecSettings.Response.newBuilder().setRecConfig(recConfig).build();
                    break;
                case "Camera.Capture.Video.SetRecSettings":
                    Video.SetRecSettings set = Video.SetRecSettings.parseFrom(request.getData());
                    details = " rec_mode=" + (set.hasRecMode() ? set.getRecMode() : "-") + " rec_config=" + describe(set.getRecConfig());
                    if (set.hasRecMode()) {
                        recMode = set.getRecMode();
                    }
                    if (set.hasRecConfig()) {
                        recConfig = set.getRecConfig();
                    }
                    payload = Video.SetRecSettings.Response.newBuilder().setRet(ErrorCode.STATUS_SUCCESS).build();
                    break;
                case "Camera.Streaming.Status":
                    payload = Streaming.Status.Response.newBuilder()
                            .setStatus(streamUrl != null ? Streaming.Status.StreamingStatus.STARTED : Streaming.Status.StreamingStatus.STOPPED)
                            .build();
                    break;
                case "Camera.Streaming.Start":
                    Streaming.Start start = Streaming.Start.parseFrom(request.getData());
                    details = " url=" + start.getStreams().getUrl();
                    stopStreaming();
                    startStreaming(start.getStreams().getUrl());
                    break;
                case "Camera.Streaming.Stop":
                    stopStreaming();
                    break;
                case "Camera.Capture.Video.StartRecord":
                    Video.StartRecord startRecord = Video.StartRecord.parseFrom(request.getData());
                    Video.RecordingMode mode = startRecord.hasRecMode() ? startRecord.getRecMode() : recMode;
                    details = " rec_mode=" + mode;
                    ErrorCode startRet = ErrorCode.STATUS_WRONG_STATE;
                    if (cameraState == Notify.State.STATE_IDLE) {
                        cameraState = mode == Video.RecordingMode.REC_MODE_HFR ? Notify.State.STATE_HFR_VIDEO_REC
                                : mode == Video.RecordingMode.REC_MODE_TIME_LAPSE ? Notify.State.STATE_TIME_LAPSE_REC
                                : Notify.State.STATE_NORMAL_VIDEO_REC;
                        startRet = ErrorCode.STATUS_SUCCESS;
                    }
                    payload = Video.StartRecord.Response.newBuilder().setRet(startRet).build();
                    break;
                case "Camera.Capture.Video.StopRecord":
                    ErrorCode stopRet = ErrorCode.STATUS_WRONG_STATE;
                    if (cameraState == Notify.State.STATE_NORMAL_VIDEO_REC || cameraState == Notify.State.STATE_HFR_VIDEO_REC
                            || cameraState == Notify.State.STATE_TIME_LAPSE_REC) {
                        cameraState = Notify.State.STATE_IDLE;
                        stopRet = ErrorCode.STATUS_SUCCESS;
                    }
                    payload = Video.StopRecord.Response.newBuilder().setRet(stopRet).build();
                    break;
                case "Camera.Capture.Still.CaptureStill":
                    Still.CaptureStill capture = Still.CaptureStill.parseFrom(request.getData());
                    details = " mode=" + capture.getMode();
                    ErrorCode captureRet = ErrorCode.STATUS_WRONG_STATE;
                    if (cameraState == Notify.State.STATE_IDLE) {
                        cameraState = capture.getMode() == Still.CaptureStill.Mode.CAPTURE_BURST
                                ? Notify.State.STATE_BURST_CAPTURE : Notify.State.STATE_STILL_CAPTURE;
                        free = Math.max(0, free - STILL_BYTES);
                        captureRet = ErrorCode.STATUS_SUCCESS;
                    }
                    payload = Still.CaptureStill.Response.newBuilder().setRet(captureRet).build();
                    break;
                case "Camera.General.Notify.GetCameraState":
                    reply = url;
                    payload = Notify.GetCameraState.Response.newBuilder().setState(cameraState).build();
                    break;
                case "Camera.Storage.Raw.QueryInfo":
                    payload = Raw.QueryInfo.Response.newBuilder()
                            .setRet(ErrorCode.STATUS_SUCCESS)
                            .setCapacity(CARD_CAPACITY)
                            .setFree(free)
                            .build();
                    break;
                default:
                    reply = null;
                    break;
            }
        }
        print("camera " + url + details + " id=" + id + (reply == null ? " (not answered)" : ""));
        if (reply == null) {
            return;
        }
        writeFrame(out, id, reply, payload);

        if (url.equals("Camera.Capture.Video.SetRecSettings")) {
            Video.RecConfig config;
            Video.RecordingMode mode;
            synchronized (this) {
                config = recConfig;
                mode = recMode;
            }
            writeFrame(out, null, "Camera.Capture.Video.SetRecSettings.Notification",
                    Video.SetRecSettings.Notification.newBuilder().setRecMode(mode).setRecConfig(config).build());
        } else if (url.equals("Camera.Capture.Still.CaptureStill")) {
            finishCapture(out);
        }
    }

    /**
     * Half a second after a capture the camera is idle again and says so.
     */
    private void finishCapture(final DataOutputStream out) {
        startThread("device-capture", new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (SnapDevice.this) {
                    if (cameraState != Notify.State.STATE_STILL_CAPTURE && cameraState != Notify.State.STATE_BURST_CAPTURE) {
                        return;
                    }
                    cameraState = Notify.State.STATE_IDLE;
                }
                try {
                    writeFrame(out, null, "Camera.General.Notify.StateTransByRequest",
                            Notify.StateTransByRequest.newBuilder().setNewState(Notify.State.STATE_IDLE).build());
                } catch (IOException e) {
                    // connection gone
                }
            }
        });
    }

    private static String describe(Video.RecConfig config) {
        return config.getResolution() + "@" + config.getFps().getNum() + "/" + config.getFps().getDen();
    }

    /**
     * One frame: magic, length (both 4-byte big-endian), then the Core.Message; data is always set.
     */
    private static void writeFrame(DataOutputStream out, Integer messageId, String typeUrl, MessageLite payload) throws IOException {
        Core.Message.Builder message = Core.Message.newBuilder()
                .setTypeUrl(typeUrl)
                .setData(payload == null ? ByteString.EMPTY : payload.toByteString());
        if (messageId != null) {
            message.setMessageId(messageId);
        }
        byte[] body = message.build().toByteArray();
        synchronized (out) {
            out.writeInt(0xC001C0DE);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }

    /**
     * Sends 1 KiB every 100 ms to the url's host and port (udp://host:port), loopback only.
     */
    private void startStreaming(String url) {
        streamUrl = url;
        final InetSocketAddress target;
        try {
            URI uri = new URI(url);
            InetAddress address = InetAddress.getByName(uri.getHost());
            if (!address.isLoopbackAddress() || uri.getPort() < 0) {
                print("camera stream not sent: " + url + " is not a loopback udp url");
                return;
            }
            target = new InetSocketAddress(address, uri.getPort());
        } catch (Exception e) {
            print("camera stream not sent: bad url " + url);
            return;
        }
        streamThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // No video is encoded: each datagram is zeros except for a frame counter in its
                // first byte, which wraps every 256 frames.
                byte[] chunk = new byte[1024];
                try (DatagramSocket socket = new DatagramSocket()) {
                    for (int frame = 0; running && !Thread.currentThread().isInterrupted(); frame++) {
                        chunk[0] = (byte) frame;
                        try {
                            socket.send(new DatagramPacket(chunk, chunk.length, target));
                        } catch (IOException e) {
                            // nobody reading yet
                        }
                        Thread.sleep(100);
                    }
                } catch (IOException | InterruptedException e) {
                    // stopped
                }
            }
        }, "device-stream");
        streamThread.setDaemon(true);
        streamThread.start();
    }

    private void stopStreaming() {
        if (streamThread != null) {
            streamThread.interrupt();
            streamThread = null;
        }
        streamUrl = null;
    }

    //endregion
}
