/*
 * Covers the home screen's first-run licence flow and its status card. open splits Robolectric's
 * lifecycle so that the permission request made during create and start can be captured before
 * resume. answer returns a result through onRequestPermissionsResult with that request's code and
 * permissions. The first test denies, then grants and agrees, then reopens; it relies on the
 * agreement outliving each HomeActivity instance. The second follows the home button's text and
 * drone picture through tutorial states, a Wi-Fi join and the device stopping.
 */
package com.jaldelin.snap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.jaldelin.device.SnapDevice;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.blockingTutorial.BlockingTutorialHelper;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.ui.helpsupport.HelpSupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** First run (licence) and home status. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** Opens the app; returns the location request the EULA screen made before the tabs were laid out. */
    private static ShadowActivity.PermissionsRequest open(ActivityController<HomeActivity> app) {
        // Only create and start run here, so the request seen next is the one made before the tabs
        // are laid out.
        app.create().start();
        // Holds the latest request. If none was made it is null, and callers fail on reading it.
        ShadowActivity.PermissionsRequest ask = shadowOf(app.get()).getLastRequestedPermission();
        // postCreate gets no saved state. visible attaches the window so views report being shown.
        app.postCreate(null).resume().visible();
        return ask;
    }

    private static void answer(Activity activity, ShadowActivity.PermissionsRequest ask, int result) {
        // Supplies one result, which answers only the first requested permission.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {result});
    }

    @Test
    public void firstRunShowsLicenceAsksLocationAndRecordsAgreement() {
        // refusing location closes the app
        ActivityController<HomeActivity> app = Robolectric.buildActivity(HomeActivity.class);
        ShadowActivity.PermissionsRequest ask = open(app);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, ask.requestedPermissions[0]);
        assertTrue(Phone.texts(app.get()).contains("End User License Agreement"));
        // A denied location permission must put the activity into finishing.
        answer(app.get(), ask, PackageManager.PERMISSION_DENIED);
        assertTrue(app.get().isFinishing());
        app.pause().stop().destroy();

        // next time: allow, Agree, Cancel keeps the licence; Agree, Agree records it and removes it
        app = Robolectric.buildActivity(HomeActivity.class);
        ask = open(app);
        HomeActivity home = app.get();
        answer(home, ask, PackageManager.PERMISSION_GRANTED);
        home.findViewById(R.id.eula_agree_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button keeps the licence: the agreement stays unrecorded and EULAFragment
        // stays attached.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Phone.run(100);
        assertFalse(SettingFactory.isEULAAccepted(home));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(EULAFragment.TAG));
        home.findViewById(R.id.eula_agree_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.run(100);
        assertFalse(home.isFinishing());
        assertTrue(SettingFactory.isEULAAccepted(home));
        assertNull(home.getSupportFragmentManager().findFragmentByTag(EULAFragment.TAG));
        assertFalse(Phone.texts(home).contains("End User License Agreement"));
        app.pause().stop().destroy();

        // later starts show the tabs only
        app = Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(app.get().getSupportFragmentManager().findFragmentByTag(EULAFragment.TAG));
        app.pause().stop().destroy();
    }

    @Test
    public void homeFollowsTutorialAndDroneLink() throws Exception {
        Phone.grantPermissions();
        // The licence is recorded directly, so the home tabs show without the licence screen.
        SettingFactory.setEULAAccepted(Phone.app(), true);
        SnapDevice drone = new SnapDevice();
        drone.start();
        ActivityController<HomeActivity> app = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = app.get();
        ShadowActivity shadow = shadowOf(home);
        // The version text is exact, so it must change whenever the app's version name or code
        // does.
        assertTrue(Phone.texts(home).containsAll(java.util.Arrays.asList("Snap not connected", "Version 1.6 (79)")));
        assertDrone(home, R.drawable.home_drone_disconnected);

        // tutorial not started, then started, then done
        click(home, "Start Flight Tutorial");
        // getNextStartedActivity removes the intent it returns. Each later call reads the next
        // launch.
        Intent tutorial = shadow.getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(1001, tutorial.getIntExtra("tutorial_type", 0));
        // With a saved tutorial state, the restart cycle makes the button read "Finish Flight
        // Tutorial" when it resumes.
        BlockingTutorialHelper.saveTutorialState(home, 2);
        app.pause().stop().restart().resume();
        assertTrue(Phone.texts(home).contains("Finish Flight Tutorial"));
        BlockingTutorialHelper.setTutorialComplete(home, true);
        app.pause().stop().restart().resume();
        click(home, "How do I connect?");
        Intent help = shadow.getNextStartedActivity();
        assertEquals(HelpSupportActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(1001, help.getIntExtra(HelpSupportActivity.EXTRA_HELP_SUPPORT_TYPE, 0));

        // the phone joins the drone's Wi-Fi
        Phone.joinWiFi("snap-drone");
        // Joining the network must bring "Snap connected" within 5000.
        assertTrue(Phone.runUntil(5000, () -> Phone.texts(home).contains("Snap connected")));
        assertDrone(home, R.drawable.home_drone_connected);
        click(home, "Go Fly");
        // "Go Fly" is only offered, and only launches the controls, while connected.
        assertEquals(ControlsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // the drone goes silent
        drone.stop();
        assertTrue(Phone.runUntil(6000, () -> Phone.texts(home).contains("Snap not connected")));
        assertTrue(Phone.texts(home).contains("How do I connect?"));
        app.pause().stop().destroy();
    }

    private static void assertDrone(Activity home, int drawable) {
        ImageView picture = home.findViewById(R.id.snap_image_view);
        // Compares the resource id that the picture's drawable was created from.
        assertEquals(drawable, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    private static void click(Activity home, String text) {
        android.widget.Button button = home.findViewById(R.id.home_content_button);
        // The button's text must equal the expected label before it is tapped, so a wrong home
        // state fails here.
        assertEquals(text, button.getText().toString());
        Phone.tap(button);
    }
}
