/*
 * Writes drone attitude and joystick data as binary PX4-style log records. Event-bus handlers keep
 * the latest control message, device attitude and magnetic yaw in fields, and while logging a
 * Timer calls update every 50 ms to turn those fields and a running timestamp into records in
 * px4BytesLogger. startLogging first writes format records for the TIME, MNSP, DATT and POS types;
 * saveLogs passes the collected bytes to writeLogFile. stopLogging must follow startLogging, since
 * it cancels the task that call created.
 */
package com.jaldelin.snap.developer.logs;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldelin.sdk.models.ControlMessage;
import com.jaldelin.snap.events.DeviceAttitudeEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.drone.DroneLastControlMessageEvent;
import com.jaldelin.snap.models.Attitude;
import com.jaldelin.snap.utils.ConversionUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class PX4Logger extends DroneMessageLogger {
    private static final String PX4_LOG_PREFIX = "log_";
    private static final String PX4_LOG_SUFFIX = ".px4log";

    // Bin log message types.
    private static final byte LOG_FORMAT_MSG = -128;
    private static final byte LOG_TIME_MSG = -127;
    private static final byte LOG_DATT_MSG = 2;
    private static final byte LOG_MNSP_MSG = 3;
    private static final byte LOG_POS_MSG = 4;
    private static final byte LOG_MISC_MSG = 5;

    private static final byte HEADER_SIZE = 3;
    private static final byte HEAD_1 = -93;
    private static final byte HEAD_2 = -107;

    private static final String PX4_FIELD_TIME = "TIME";
    private static final String PX4_FIELD_LABEL_START_TIME = "startTime";
    private static final String PX4_FIELD_MNSP = "MNSP";
    private static final String PX4_FIELD_DATT = "DATT";
    private static final String PX4_FIELD_POS = "POS";
    private static final String PX4_FIELD_LABEL_ROLL_PITCH_YAW_THRUST = "Roll,Pitch,Yaw,Thrust";
    private static final String PX4_FIELD_LABEL_ROLL_PITCH_YAW_MAG_YAW = "roll,pitch,yaw,magYaw";
    private static final String PX4_FIELD_LABEL_PLAT_PLON_SLAT_SLON = "PLat,Plon,SLat,SLon";

    private TimerTask updateTimerTask;
    /**
     * One Timer lives as long as the logger; each startLogging schedules a new task on it.
     */
    private Timer updateTimer = new Timer();

    private long startTime;
    private PX4BytesLogger px4BytesLogger = new PX4BytesLogger(HEAD_1, HEAD_2);

    private ControlMessage lastControlMessage;
    /**
     * Zero attitude until the first DeviceAttitudeEvent, so early DATT records still have values.
     */
    private Attitude attitude = Attitude.createFromAttitude(0.0f, 0.0f, 0.0f);

    private float magYaw = 0.0f;

    public PX4Logger(@NonNull Context context) {
        super(context);
    }

    /**
     * update reads this field from the Timer thread, so only the newest message counts.
     */
    @Subscribe
    public void onEvent(DroneLastControlMessageEvent droneLastControlMessageEvent) {
        lastControlMessage = droneLastControlMessageEvent.controlMessage;
    }

    @Subscribe
    public void onEvent(DeviceAttitudeEvent deviceAttitudeEvent) {
        attitude.updateWithValues(deviceAttitudeEvent.pitch, deviceAttitudeEvent.roll, deviceAttitudeEvent.yaw);
        magYaw = deviceAttitudeEvent.magYaw;
    }

    private void update() {
        // Grows by 50000 per 50 ms tick: the first TIME record holds 50000, the third 150000.
        startTime += 50000L;

        //writeTimestamp
        px4BytesLogger.writeData((byte) LOG_TIME_MSG, startTime);
        //writeAttitude
        px4BytesLogger.writeData((byte) LOG_DATT_MSG, attitude.getRoll(), attitude.getPitch(), attitude.getYaw(), magYaw);
        //writeJoystickInfo
        final ControlMessage controlMessage = lastControlMessage;
        // The field is read once into a local so the null check and the getters see the same
        // message even if an event replaces it meanwhile; before any control message arrives, no
        // MNSP record is written.
        if (controlMessage != null) {
            px4BytesLogger.writeData((byte) LOG_MNSP_MSG, controlMessage.getRoll(), controlMessage.getPitch(), controlMessage.getYaw(), controlMessage.getThrust());
        }
    }

    @Override
    protected void startLogging() {
        SnapEventBus.getInstance().register(this);

        updateTimerTask = new TimerTask() {
            @Override
            public void run() {
                update();
            }
        };

        // Specify formats for timestamp, joystick data, attitude and position.
        px4BytesLogger.writeData(LOG_FORMAT_MSG, LOG_TIME_MSG, (byte) (HEADER_SIZE + 8),
                PX4_FIELD_TIME, "Q", PX4_FIELD_LABEL_START_TIME);
        // Each length is the 3 header bytes plus payload: 3 + 8 = 11 for the timestamp, 3 + 16 =
        // 19 for four 4-byte floats.
        px4BytesLogger.writeData(LOG_FORMAT_MSG, LOG_MNSP_MSG, (byte) (HEADER_SIZE + 16),
                PX4_FIELD_MNSP, "ffff", PX4_FIELD_LABEL_ROLL_PITCH_YAW_THRUST);
        px4BytesLogger.writeData(LOG_FORMAT_MSG, LOG_DATT_MSG, (byte) (HEADER_SIZE + 16),
                PX4_FIELD_DATT, "ffff", PX4_FIELD_LABEL_ROLL_PITCH_YAW_MAG_YAW);
        px4BytesLogger.writeData(LOG_FORMAT_MSG, LOG_POS_MSG, (byte) (HEADER_SIZE + 16),
                PX4_FIELD_POS, "ffff", PX4_FIELD_LABEL_PLAT_PLON_SLAT_SLON);

        startTime = 0;

        // update() runs on the Timer's thread, first after 50 ms and then every 50 ms. It is
        // scheduled last, so the format records and the startTime reset above come before any
        // data record.
        updateTimer.scheduleAtFixedRate(updateTimerTask, 50, 50);
    }

    @Override
    protected void stopLogging() {
        SnapEventBus.getInstance().unregister(this);

        updateTimerTask.cancel();
        updateTimerTask = null;
        // purge removes the cancelled task from the Timer's queue; the Timer thread stays alive
        // for the next startLogging.
        updateTimer.purge();
    }

    @Override
    protected void saveLogs() {
        writeLogFile(LogFactory.PX4_LOGS_DIRECTORY, PX4_LOG_PREFIX, PX4_LOG_SUFFIX, px4BytesLogger);
    }

    /**
     * Serialises records little-endian: two header bytes, a message type byte, then the payload,
     * with strings sent to ConversionUtils.getStringBytes at fixed widths of 4, 16 and 64 bytes.
     */
    private static class PX4BytesLogger extends BytesLogger {
        private static final int PX4_FIELD_NAME_LENGTH = 4;
        private static final int PX4_FORMAT_LENGTH = 16;
        private static final int PX4_LABELS_LENGTH = 64;

        private final ByteBuffer longBuffer = ByteBuffer.allocate(8);
        private final ByteBuffer floatBuffer = ByteBuffer.allocate(4);

        private final byte header1;
        private final byte header2;

        private PX4BytesLogger(byte header1, byte header2) {
            this.longBuffer.order(ByteOrder.LITTLE_ENDIAN);
            this.floatBuffer.order(ByteOrder.LITTLE_ENDIAN);

            this.header1 = header1;
            this.header2 = header2;
        }

        private void write(long value) {
            ((Buffer) longBuffer).clear();

            // clear() resets the position so putLong refills bytes 0 to 7, and array() returns
            // them low byte first, e.g. 50000 gives 0x50 0xC3 and six zeros.
            write(longBuffer.putLong(value).array());
        }

        private void write(float value) {
            ((Buffer) floatBuffer).clear();

            write(floatBuffer.putFloat(value).array());
        }

        private void write(String data, int byteLength) {
            write(ConversionUtils.getStringBytes(data, byteLength));
        }

        /**
         * These three bytes open every record and make up HEADER_SIZE.
         */
        private void writeHeader(byte messageType) {
            super.write(header1);
            super.write(header2);
            super.write(messageType);
        }

        private void writeData(byte messageType, byte definedType, byte definedLength, String name,
                                       String format, String labels) {
            writeHeader(messageType);
            super.write(definedType);
            write(definedLength);
            write(name, PX4_FIELD_NAME_LENGTH);
            write(format, PX4_FORMAT_LENGTH);
            write(labels, PX4_LABELS_LENGTH);
        }

        /**
         * Serves both MNSP and DATT, which each carry four floats; for DATT the parameters take
         * roll, pitch, yaw and magYaw.
         */
        private void writeData(byte messageType, float roll, float pitch, float yaw, float thrust) {
            writeHeader(messageType);
            write(roll);
            write(pitch);
            write(yaw);
            write(thrust);
        }

        /**
         * TIME record: header plus the 8-byte timestamp, 11 bytes in all.
         */
        private void writeData(byte messageType, long timestamp) {
            writeHeader(messageType);
            write(timestamp);
        }
    }
}
