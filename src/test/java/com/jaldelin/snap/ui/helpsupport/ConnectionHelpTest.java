/*
 * Checks the connection help screen opened from home while the phone is not on the drone's Wi-Fi.
 * The steps must appear in order, the Wi-Fi settings button must start the system Wi-Fi screen,
 * and the more-help page must open and return on back. Joining the drone's network must make the
 * screen finish itself, and a screen opened while already connected must finish at once.
 */
package com.jaldelin.snap.ui.helpsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.jaldelin.device.SnapDevice;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.blockingTutorial.BlockingTutorialHelper;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** Connection help, opened from Home's "How do I connect?". */
@RunWith(RobolectricTestRunner.class)
public class ConnectionHelpTest {

    /**
     * Finds the first step's first occurrence in the screen texts and requires the next steps to
     * follow it exactly. For steps [A, B] and texts [X, A, B] it compares [A, B] with [A, B] and
     * returns true. If fewer texts than steps remain after the match, subList throws instead of
     * returning false.
     */
    private static boolean inOrder(Activity activity, int stepsArray) {
        List<String> texts = Phone.texts(activity);
        List<String> steps = Arrays.asList(activity.getResources().getStringArray(stepsArray));
        return texts.indexOf(steps.get(0)) >= 0 && texts.subList(texts.indexOf(steps.get(0)), texts.size()).subList(0, steps.size()).equals(steps);
    }

    @Test
    public void stepsWiFiSettingsMoreHelpAndClosingOnConnect() throws Exception {
        Phone.grantPermissions();
        SettingFactory.setEULAAccepted(Phone.app(), true);
        BlockingTutorialHelper.setTutorialComplete(Phone.app(), true);
        SnapDevice drone = new SnapDevice();
        drone.start();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Phone.tap(home.get().findViewById(R.id.home_content_button));
        // The started intent is kept and reused below to open the help screen a second time.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<HelpSupportActivity> help = Robolectric.buildActivity(HelpSupportActivity.class, intent).setup();
        home.pause().stop();
        Activity page = help.get();

        assertTrue(inOrder(page, R.array.connection_help_steps));
        Phone.tap(page.findViewById(R.id.go_to_wifi_settings));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        Phone.tap(page.findViewById(R.id.connection_help_still_having_issues));
        Phone.run(50);
        assertTrue(Phone.texts(page).contains("Still can't connect?"));
        assertTrue(inOrder(page, R.array.connection_more_help_steps));
        // On the more-help page the next-step button is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.connection_help_next_step).getVisibility());
        // Back returns to the first list of steps instead of finishing the screen.
        page.onBackPressed();
        Phone.run(50);
        assertTrue(inOrder(page, R.array.connection_help_steps));

        // the phone joins the drone's Wi-Fi: the help closes itself
        Phone.joinWiFi("snap-drone");
        assertTrue(Phone.runUntil(5000, page::isFinishing));
        // opened while connected, it closes at once
        ActivityController<HelpSupportActivity> again = Robolectric.buildActivity(HelpSupportActivity.class, intent).setup();
        Phone.run(50);
        assertTrue(again.get().isFinishing());
        again.pause().stop().destroy();
        help.pause().stop().destroy();
        home.destroy();
        drone.stop();
    }
}
