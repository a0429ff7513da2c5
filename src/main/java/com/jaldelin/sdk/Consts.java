package com.jaldelin.sdk;

import com.jaldelin.snap.utils.SnapWiFiManager;

import java.util.Locale;

/**
 * Bit rates are in bits per second if they are fed straight to an encoder. For example, 40000000
 * is 40 Mbit/s.
 */
@SuppressWarnings({"SpellCheckingInspection", "DanglingJavadoc"})
public class Consts {
    //Snap WiFi - these should be fixed values assigned on the Snap.
    public static final String SNAP_IP_ADDRESS = System.getProperty("snap.ip", "192.168.20.1"); // IP Address for the Snap
    public static final String SNAP_WIFI_SSID_SUBSTRING = "snap"; // Substring of the SID of the Snap's WiFi network

    //Bit rates based on resolution and frame rate
    public static final long BITRATE2160P30 = 60000000; // bit rate for 2160P30
    public static final long BITRATE1440P30 = 50000000; // bit rate for 1440P30
    public static final long BITRATE1080P120 = 60000000; // bit rate for 1080P120
    public static final long BITRATE1080P60 = 55000000; // bit rate for 1080P60
    public static final long BITRATE1080P30 = 40000000; // bit rate for 1080P30
    public static final long BITRATE1080P1 = 2666666; // bit rate for 1080P1
    public static final long BITRATE2160P1 = 4000000; // bit rate for 2160P1
    public static final long BITRATE720P240 = 80000000; // bit rate for 720P240
    public static final long BITRATE720P120 = 40000000; // bit rate for 720P120
    public static final long BITRATE720P60 =  20000000; // bit rate for 720P60
    public static final long BITRATE720P30 =  10000000; // bit rate for 720P30

    // Check the decode status every X frames on the app.
    public static final int ACK_MESSAGE_FREQUENCY = 16;

    // Number of messages sent per second for control updates
    private static final int CONTROL_MESSAGES_PER_SECOND = 40;

    // DO NOT MODIFY: Number of MS between control updates
    // Transformed based on number of messages per second
    public static final int CONTROL_UPDATE_RATE = 1000 / CONTROL_MESSAGES_PER_SECOND;
    // The integer millisecond value is computed first: 1000 / 40 = 25 ms, which gives 0.025 s. A
    // rate that does not divide 1000 truncates, so 30 per second gives 33 ms.
    public static final float CONTROL_UPDATE_RATE_SECONDS = (float)CONTROL_UPDATE_RATE / 1000.0f;

    // 5 second increments to check for sync
    public static final int PHONE_VECTOR_RESEND_MAX_INTERVAL = 5;

    // Ports for message exchange
    public static final int RECEIVE_PORT = 9988;
    public static final int SEND_PORT = 9989;

    // GAIN calculation values
    public static final double MAG_GAIN_1 = 100.0;
    public static final double MAG_GAIN_2 = 10.0;

    // Constants for radio telemetry
    public static final float RADIO_UPDATE_WINDOW_SIZE = 1.0f;

    // Battery estimation constants
    public static final float BATTERY_CAPACITY_CONSUMED_PER_SECOND = 0.098f;
    public static final float BATTERY_MINIMUM_RESERVED_CAPACITY = 20.0f;
    public static final float BATTERY_PERCENTAGE_FOS = 1.5f;

    //Value used to determine offline
    public static final short ONLINE_TIMEOUT = 3500;

    //System and component ids for the different message types.
    public static final int CONTROL_MESSAGE_SYSTEM_ID = 1;
    public static final int CONTROL_MESSAGE_COMPONENT_ID = 1;
    public static final int HEARTBEAT_SYSTEM_ID = 200;
    public static final int HEARTBEAT_COMPONENT_ID = 1;
    public static final int LOCATION_MESSAGE_SYSTEM_ID = 1;
    public static final int LOCATION_MESSAGE_COMPONENT_ID = 1;
    public static final int UPDATE_MODE_SYSTEM_ID = 33;
    public static final int UPDATE_MODE_COMPONENT_ID = 99;

    //Value to determine update rate for sensor data
    public static final double SENSOR_UPDATE_INTERVAL = 0.02;

    // Error messages
    public static final String CAMERA_ERROR = "CAMERR";
    public static final String CAMERA_ERROR_CODE = "CAMERRCODE";
    public static final String CAMERA_ERROR_MSG = "CAMERRMSG";
    public static final String GPS_SIGNAL_FOUND = "[inav] GPS signal found";

    public static final long TIME_SINCE_LAST_SYNC_INTERVAL = 3000;
    public static final int RADIO_THROUGHPUT_TIMER_INTERVAL = 1000;
    public static final int HEARTBEAT_TIMER_INTERVAL = 1000;
    public static final int SEND_MODE_CONFIRMATION_INTERVAL = 1000;
    public static final int LANDING_CONFIRMATION_INTERVAL = 500;
    public static final int DATALOGGER_PX4LOG_UPDATE_RATE = 50;
    private static final String UDP_STREAMING_URL = "udp://%s:10000";

    // Returns null while the Snap WiFi manager has no IP address, so callers must handle null
    // before opening the stream.
    public static String getStreamingUrl() {
        String ipAddress = SnapWiFiManager.getInstance().getIPAddress();
        if (ipAddress == null) {
            return null;
        }

        // The host is filled in from the current WiFi address each call, so the URL changes if the
        // address does.
        return String.format(Locale.getDefault(),
                UDP_STREAMING_URL, ipAddress);
    }

    public static final int FOLLOW_MODE_RESEND_INTERVAL = 200;
    public static final long FIRMWARE_UPGRADE_TIME_VIRTUAL_WIRE_FIELD = 1516829645l;
    // The product 5,000,000 is computed in int arithmetic before widening to long, and it fits.
    public static final long MINIMUMSPACEREQUIREDTORECORD= 5 * 1000 * 1000;
}
