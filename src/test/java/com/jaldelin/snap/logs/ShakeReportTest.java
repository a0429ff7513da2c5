/*
 * Covers two logging paths. The first is a shake-triggered bug report: an application subclass
 * installs an accelerometer before the app starts, and the test feeds it three strong readings. It
 * then checks the resulting multi-file send intent: recipient, device-information text, a single
 * logcat.txt attachment, and the drone state logged first. The second test runs the PX4 logger
 * around one attitude event. It then searches the written file for the last attitude record, whose
 * four floats must match the event.
 */
package com.jaldelin.snap.logs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import com.jaldelin.snap.Phone;
import com.jaldelin.snap.app.VantageApplication;
import com.jaldelin.snap.developer.logs.DroneMessageLogger;
import com.jaldelin.snap.developer.logs.LogFactory;
import com.jaldelin.snap.developer.logs.LogModel;
import com.jaldelin.snap.events.DeviceAttitudeEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

/** Shaking the phone sends the developers a report; and the PX4 log's attitude records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShakeReportTest.PhoneWithAccelerometer.class)
public class ShakeReportTest {

    /** The app on a phone that has an accelerometer (Robolectric's SensorManager has none). */
    public static class PhoneWithAccelerometer extends VantageApplication {
        /**
         * The sensor is added before super.onCreate so that code run during the app's own onCreate
         * can already find an accelerometer.
         */
        @Override
        public void onCreate() {
            shadowOf((SensorManager) getSystemService(SENSOR_SERVICE))
                    .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            super.onCreate();
        }
    }

    @Test
    public void shakeSendsEmailWithDeviceBlockAndLogFile() {
        Phone.grantPermissions();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SensorManager sensors = (SensorManager) Phone.app().getSystemService(android.content.Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Timestamps are 10,000, 10,100 and 10,200 ms, in nanoseconds. The long literal matters:
        // 10,200 × 1,000,000 = 10,200,000,000 exceeds the int range.
        for (int i = 0; i < 3; i++) { // three strong readings within half a second
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {30, 5, 9.8f}).setTimestamp((10_000 + i * 100) * 1_000_000L).build());
        }

        Intent email = shadowOf(home.get()).getNextStartedActivity();
        // Other activities may be started first; those intents are skipped until a SEND_MULTIPLE
        // appears or the queue runs out (null).
        while (email != null && !Intent.ACTION_SEND_MULTIPLE.equals(email.getAction())) {
            email = shadowOf(home.get()).getNextStartedActivity();
        }
        assertNotNull(email);
        assertArrayEquals(new String[] {"developer@snap.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body must begin with a newline, then the device-information header, then the app
        // version line.
        assertTrue(text, text.startsWith("\n------- Device Information -------\nApp Version: "));
        assertTrue(text, text.contains("\nOS Version: ") && text.contains("\nPhone Model: "));
        List<Uri> files = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        // The single attachment must be logcat.txt in the activity's files directory, and the file
        // must exist on disk.
        assertEquals(new File(home.get().getFilesDir(), "logcat.txt").getPath(), files.get(0).getPath());
        assertTrue(new File(files.get(0).getPath()).exists());
        // the drone's state went to the log before it was written out
        assertTrue(ShadowLog.getLogsForTag("VantageLogWrapper").get(0).msg.contains("online: false"));
        home.pause().stop().destroy();
    }

    @Test
    public void px4LogKeepsTheMagneticYaw() throws Exception {
        DroneMessageLogger px4 = LogFactory.getPX4Logger(Phone.app());
        px4.start();
        SnapEventBus.getInstance().post(new DeviceAttitudeEvent(0.1f, 0.2f, 0.3f, 1.25f));
        // The logger gets 200 ms of wall-clock time with the event posted before it is stopped and
        // its file closed.
        Thread.sleep(200);
        px4.stop();

        List<LogModel> logs = LogFactory.getPx4Logs();
        // Exactly one PX4 log is expected, so the file read below is the one this run wrote.
        assertEquals(1, logs.size());
        byte[] log = Files.readAllBytes(new File(logs.get(0).path).toPath());
        int datt = -1; // the last attitude record: A3 95 02, then roll, pitch, yaw, magYaw
        // The bound i + 19 <= length keeps only positions where the 3-byte marker plus four 4-byte
        // floats fit. Later matches overwrite earlier ones, so the last record wins.
        for (int i = 0; i + 19 <= log.length; i++) {
            if (log[i] == (byte) 0xA3 && log[i + 1] == (byte) 0x95 && log[i + 2] == 2) {
                datt = i;
            }
        }
        // The 16 bytes after the marker are read as four little-endian floats, in the order roll,
        // pitch, yaw, magYaw.
        ByteBuffer record = ByteBuffer.wrap(log, datt + 3, 16).order(ByteOrder.LITTLE_ENDIAN);
        // A delta of 0 demands exact float equality; the stored bytes must be the posted values
        // unchanged.
        assertEquals(0.1f, record.getFloat(), 0);
        assertEquals(0.2f, record.getFloat(), 0);
        assertEquals(0.3f, record.getFloat(), 0);
        assertEquals(1.25f, record.getFloat(), 0);
    }
}
