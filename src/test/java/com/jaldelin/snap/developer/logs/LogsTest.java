/*
 * Drives one drone session end to end and checks the developer log screens it produces. The test
 * starts the simulated drone, joins its WiFi and waits for the connection and a parameter write,
 * then drops the WiFi so the session ends. From the settings tab it opens the status-log list and
 * the PX4-log list through openLogs, and taps the single entry in each through tapOnlyRow. The
 * status entry must show its file name, creation date and text. The PX4 entry must hand its file
 * to a mail chooser.
 */
package com.jaldelin.snap.developer.logs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jaldelin.device.SnapDevice;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.ui.HomeActivity;
import com.jaldelin.snap.ui.HomePagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Developer logs, written while the drone is connected and opened from the developer rows. */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    /** Opens the log list of a developer row; returns the list's activity. */
    private static ActivityController<ViewLogsActivity> openLogs(Activity home, int developerRow) {
        // Precondition: the click must start an activity, or the next line gets no intent to build
        // the log list from.
        home.findViewById(developerRow).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so the list is on screen
        // before Phone.run gives it time to load.
        ActivityController<ViewLogsActivity> logs = Robolectric.buildActivity(ViewLogsActivity.class, intent).setup();
        Phone.run(100);
        return logs;
    }

    /** Taps the only row of the list and returns its name. */
    private static String tapOnlyRow(Activity logs) {
        RecyclerView list = logs.findViewById(R.id.view_logs_recycler_view);
        // Exactly one child is required; a second saved log from an earlier session would make
        // "the only row" ambiguous and fail here.
        assertEquals(1, list.getChildCount());
        // The cast works only while each list row is itself a TextView; the row's text is its file
        // name.
        TextView row = (TextView) list.getChildAt(0);
        row.performClick();
        Phone.run(100);
        return row.getText().toString();
    }

    @Test
    public void logsOfAConnectionAreListedShownAndMailed() throws Exception {
        Phone.grantPermissions();
        SettingFactory.setEULAAccepted(Phone.app(), true);
        SnapDevice drone = new SnapDevice();
        drone.start();
        Phone.joinWiFi("snap-drone");
        ActivityController<HomeActivity> app = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = app.get();
        assertTrue(Phone.runUntil(5000, () -> SnapDeviceManager.snap().isDeviceConnected()));
        // The drone receives the parameter write here, and the status log later shows the same
        // write's success line.
        assertTrue(drone.waitFor("PARAM_SET RTL_TO_PILOT", 3000));
        Phone.run(500);
        Phone.joinWiFi(null); // the session ends: its logs are saved
        // Captured just after the session ends, so the date check below compares against the day
        // the log was saved.
        long saved = System.currentTimeMillis();
        Phone.run(200);

        ((TabLayout) home.findViewById(R.id.home_tablayout)).getTabAt(HomePagerAdapter.SETTINGS_POSITION).select();
        Phone.run(100);
        // The about header is tapped three times before any developer row is clicked; the rows
        // used below are clicked only after this loop.
        for (int i = 0; i < 3; i++) {
            home.findViewById(R.id.home_settings_header_about).performClick();
        }

        ActivityController<ViewLogsActivity> status = openLogs(home, R.id.home_settings_view_status_logs);
        assertTrue(Phone.texts(status.get()).contains("View Status Logs"));
        String name = tapOnlyRow(status.get());
        // The name must be statuslog_ followed by three dash-separated two-digit groups, an
        // underscore, three colon-separated two-digit groups, and .txt.
        assertTrue(name, name.matches("statuslog_\\d\\d-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d\\.txt"));
        // MMM in the US locale gives a three-letter English month, then a two-digit day and a
        // four-digit year, all joined by dashes.
        assertEquals(new SimpleDateFormat("MMM-dd-yyyy", Locale.US).format(new Date(saved)),
                ((TextView) status.get().findViewById(R.id.view_logs_creation_date)).getText().toString());
        String text = ((TextView) status.get().findViewById(R.id.view_logs_text)).getText().toString();
        assertTrue(text, text.contains("Parameter Update Succeeded: Id = RTL_TO_PILOT"));
        // The status list is torn down before the PX4 list opens from the same home activity.
        status.pause().stop().destroy();

        ActivityController<ViewLogsActivity> px4 = openLogs(home, R.id.home_settings_send_px4logs);
        String px4Name = tapOnlyRow(px4.get());
        // Tapping a PX4 row starts a chooser rather than a viewer; the real send intent travels
        // inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(px4.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"developer@snap.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(px4Name, file.getLastPathSegment());
        assertTrue(new File(file.getPath()).length() > 0);
        px4.pause().stop().destroy();
        app.pause().stop().destroy();
        drone.stop();
    }
}
