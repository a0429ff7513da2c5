/*
 * Process-wide application object that exposes itself through a static accessor, sets up crash
 * reporting and shake-to-report logging at startup, and registers an activity lifecycle handler.
 * Location updates and the device manager are started and stopped separately through
 * initializeAppComponents and stopAppComponents.
 */
package com.jaldelin.snap.app;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.developer.DeveloperConstants;
import com.jaldelin.snap.logs.ShakyLogWrapper;
import com.jaldelin.snap.logs.SnapEmailShakyDelegate;
import com.jaldelin.snap.utils.LocationProvider;
import com.linkedin.android.shaky.Shaky;

import io.fabric.sdk.android.Fabric;

public class VantageApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate; before then getInstance returns null and getAppContext would throw.
     */
    private static VantageApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        initializePlugins();

        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());

    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installs MultiDex before onCreate, so classes outside the primary dex file can load.
        MultiDex.install(this);
    }

    public static VantageApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return VantageApplication.getInstance().getApplicationContext();
    }

    public void initializeAppComponents() {

        LocationProvider.getInstance().startUpdates();

        SnapDeviceManager.getInstance().start();
    }

    public void stopAppComponents() {

        // Stops in reverse order of startup: the device manager first, then location.
        SnapDeviceManager.getInstance().stop();

        LocationProvider.getInstance().stopUpdates();
    }


    private void initializePlugins() {
        Fabric.with(this, new Crashlytics());
        Shaky.with(this, new ShakyLogWrapper(new SnapEmailShakyDelegate(DeveloperConstants.EXTRA_EMAIL_RECIPIENTS)));
    }

}
