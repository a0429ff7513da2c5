/*
 * Holds the app-wide proxies to the drone and its camera and routes connectivity events to the
 * drone and camera controllers. The lazily created singleton builds both proxies in its
 * constructor, and the static snap() and camera() accessors create it on first use. start()
 * registers it on the event bus before starting drone control, message logging and Wi-Fi
 * monitoring, and stop() undoes these in reverse order.
 */
package com.jaldelin.sdk.controllers;

import android.support.annotation.NonNull;

import com.jaldelin.sdk.camera.CameraController;
import com.jaldelin.sdk.proxy.CameraProxy;
import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.sdk.proxy.SnapProxyImpl;
import com.jaldelin.snap.app.VantageApplication;
import com.jaldelin.snap.developer.logs.DroneMessageLoggingManager;
import com.jaldelin.snap.events.SnapConnectivity;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.utils.SnapWiFiManager;

import org.greenrobot.eventbus.Subscribe;

public class SnapDeviceManager {
    private SnapProxy snapProxy;
    private CameraProxy cameraProxy;

    private static SnapDeviceManager snapDeviceManager = null;

    public static SnapDeviceManager getInstance() {
        if (snapDeviceManager == null) {
            snapDeviceManager = new SnapDeviceManager();
        }

        return snapDeviceManager;
    }

    private SnapDeviceManager() {
        snapProxy = new SnapProxyImpl();
        snapProxy.setAppContext(VantageApplication.getAppContext());
        cameraProxy = new CameraProxy();

    }

    public void start() {
        // Registering first puts the subscriber on the bus before the other services start.
        SnapEventBus.getInstance().register(this);
        DroneController.getInstance().start();
        DroneMessageLoggingManager.getInstance().initialize();
        SnapWiFiManager.getInstance().startMonitoring();
    }

    public void stop() {
        SnapWiFiManager.getInstance().stopMonitoring();
        DroneMessageLoggingManager.getInstance().uninitialize();
        DroneController.getInstance().stop();
        SnapEventBus.getInstance().unregister(this);
    }

    /**
     * Calls getInstance(), so the first use of this accessor also builds both proxies.
     */
    public static SnapProxy snap()
    {
        return SnapDeviceManager.getInstance().snapProxy;
    }

    public static CameraProxy camera() {
        return SnapDeviceManager.getInstance().cameraProxy;
    }

    @Subscribe
    public void onEvent(@NonNull SnapConnectivity.ConnectEvent e) {
        DroneController.getInstance().connectToDrone();
        CameraController.getInstance().connectToCamera();
    }

    @Subscribe
    public void onEvent(@NonNull SnapConnectivity.DisconnectEvent e) {
        DroneController.getInstance().disconnectFromDrone();
        CameraController.getInstance().disconnectFromCamera();
    }

    public static void simulateHeartbeat(boolean doFlag)
    {
        DroneController.getInstance().simulateHeartbeat(doFlag);
    }
}
