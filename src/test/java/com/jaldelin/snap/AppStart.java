package com.jaldelin.snap;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host (Robolectric), as Android would from the manifest's launcher entry, and
 * does only the phone's and the user's part: permissions, the drone's Wi-Fi, a GPS fix, and with
 * -Dapp.agree=true the licence accepted. It runs the app for -Dapp.seconds, prints the texts on screen and saves target/app-start.png.
 * Not a test: run it with the README's command (the device stand-in first).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() throws Exception {
        Phone.grantPermissions();
        Phone.joinWiFi(System.getProperty("app.ssid", "snap-drone"));
        Phone.gpsFix(47.3977, 8.5456);

        Intent launch = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();
        if (Boolean.getBoolean("app.agree")) {
            // the user taps Agree on the licence and confirms it
            Phone.run(500);
            activity.findViewById(R.id.eula_agree_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }

        Phone.run(1000L * Integer.getInteger("app.seconds", 10));

        System.out.println("== " + launcher.getSimpleName() + " shows:");
        for (String text : Phone.texts(activity)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
        controller.pause().stop().destroy();
    }
}
