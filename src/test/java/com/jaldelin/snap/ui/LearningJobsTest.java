/*
 * Drives the Learn tab of the home screen under Robolectric and checks its two entries. The
 * user-manual row must start UserManualActivity on a bundled asset page. The call-support row must
 * ask for the phone permission, then open a dialog that dials support, or show the number in an
 * alert when nothing can take the call. Each test builds its own HomeActivity through openLearnTab
 * and tears it down at the end.
 */
package com.jaldelin.snap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;

import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.factories.SettingFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import butterknife.internal.DebouncingOnClickListener;

import java.io.InputStream;
import java.lang.reflect.Field;

/** User manual and call support, from the Learn tab. */
@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {

    @Before
    public void tapsStartFresh() throws Exception {
        // ButterKnife re-enables taps by a post to the main looper, which Robolectric drops between tests
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // A null receiver works only because the field is static, so this one flag governs every
        // debounced listener in the process.
        enabled.setBoolean(null, true);
    }

    /**
     * Grants location and marks the EULA accepted before the activity is built, selects the tab at
     * HomePagerAdapter.HELP_POSITION, then lets 700 ms of app time run.
     */
    private static ActivityController<HomeActivity> openLearnTab() {
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SettingFactory.setEULAAccepted(Phone.app(), true);
        ActivityController<HomeActivity> app = Robolectric.buildActivity(HomeActivity.class).setup();
        ((TabLayout) app.get().findViewById(R.id.home_tablayout)).getTabAt(HomePagerAdapter.HELP_POSITION).select();
        Phone.run(700);
        // the pager slides to the tab as frames are drawn; Robolectric draws none, so two are drawn here
        View screen = app.get().getWindow().getDecorView();
        // The bitmap is sized from the decor view, so layout must already have happened in setup;
        // a zero width or height would make createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(canvas);
        screen.draw(canvas);
        return app;
    }

    @Test
    public void userManualShowsTheBundledPage() throws Exception {
        ActivityController<HomeActivity> app = openLearnTab();
        // Phone.texts is matched by whole entries, so the row label must read exactly "User
        // manual".
        assertTrue(Phone.texts(app.get()).contains("User manual"));
        Phone.tap(app.get().findViewById(R.id.learning_user_manual_view_container));
        // getNextStartedActivity takes the intent off the shadow's queue; that same intent builds
        // the manual screen, so it gets whatever extras the home screen put in.
        Intent intent = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(UserManualActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<UserManualActivity> manual = Robolectric.buildActivity(UserManualActivity.class, intent).setup();
        String url = shadowOf((WebView) manual.get().findViewById(R.id.user_manual_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/userManual/MobileSnapInstructions.html", url);
        try (InputStream page = Phone.app().getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(page.read() >= 0);
        }
        // The manual's own title capitalises Manual, unlike the row on the Learn tab.
        assertTrue(Phone.texts(manual.get()).contains("User Manual"));
        Phone.tap(manual.get().findViewById(R.id.header_back_navigation));
        // The back arrow must finish the manual rather than start another screen.
        assertTrue(manual.get().isFinishing());
        manual.pause().stop().destroy();
        app.pause().stop().destroy();
    }

    @Test
    public void callSupportAsksPhonePermissionThenCalls() {
        ActivityController<HomeActivity> app = openLearnTab();
        HomeActivity home = app.get();
        Phone.tap(home.findViewById(R.id.learning_call_for_help_container));
        // The request the tap made is kept so its requestCode and permissions can be replayed into
        // onRequestPermissionsResult, as the system would.
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
        // The dialog must wait for the permission answer.
        assertNull(ShadowDialog.getLatestDialog());

        // allowed: the dialog opens; go back closes it
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Phone.tap(dialog.findViewById(R.id.call_for_help_go_back_button));
        assertFalse(dialog.isShowing());

        // with the permission held, the dialog opens at once; call now dials support
        Phone.tap(home.findViewById(R.id.learning_call_for_help_container));
        // The same dialog object shows again, so the activity reuses one dialog instead of
        // building a new one per tap.
        assertTrue(dialog.isShowing());
        Phone.tap(dialog.findViewById(R.id.call_for_help_call_now_button));
        assertFalse(dialog.isShowing());
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is compared as a bare tel: URI, while the failure alert further down shows it
        // formatted.
        assertEquals("tel:5550100199", call.getDataString());

        // a phone that cannot call gets the number in a message instead
        shadowOf(Phone.app()).checkActivities(true);
        Phone.tap(home.findViewById(R.id.learning_call_for_help_container));
        Phone.tap(dialog.findViewById(R.id.call_for_help_call_now_button));
        Dialog failed = ShadowDialog.getLatestDialog();
        // The failure message must be a new dialog, not the call dialog fetched again.
        assertTrue(failed != dialog && failed.isShowing());
        // The cast holds only if the app builds a framework android.app.AlertDialog.
        assertTrue(shadowOf((android.app.AlertDialog) failed).getMessage().toString().contains("(555)-010-0199"));
        app.pause().stop().destroy();
    }
}
