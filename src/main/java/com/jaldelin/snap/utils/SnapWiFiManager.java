package com.jaldelin.snap.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldelin.sdk.Consts;
import com.jaldelin.snap.app.VantageApplication;
import com.jaldelin.snap.events.SnapConnectivity;
import com.jaldelin.snap.events.SnapEventBus;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Socket;
import java.util.Locale;

/**
 * Singleton that watches the phone's Wi-Fi and posts SnapConnectivity.ConnectEvent once when it
 * joins the Snap's network, and DisconnectEvent once when it leaves it (or monitoring stops).
 */
public class SnapWiFiManager extends BroadcastReceiver {

    private static SnapWiFiManager instance;

    private boolean isMonitoring = false;
    private boolean isConnectedToSnap = false;

    /**
     * Stable object handed to the links once; it looks up the current Wi-Fi network at bind time.
     * With no Wi-Fi network found the socket is left unbound.
     */
    private final NetworkInterface wiFiNetworkInterface = new NetworkInterface() {
        @Override
        public void bind(@NonNull DatagramSocket socket) throws IOException {
            // Network.bindSocket(DatagramSocket) exists from API 22.
            if (!OSUtils.isRunningLollipopWithExtraSugar()) {
                return;
            }
            Network network = findWiFiNetwork();
            if (network != null) {
                network.bindSocket(socket);
            }
        }

        @Override
        public void bind(@NonNull Socket socket) throws IOException {
            // Network.bindSocket(Socket) exists from API 21.
            if (OSUtils.isRunningBelowLollipop()) {
                return;
            }
            Network network = findWiFiNetwork();
            if (network != null) {
                network.bindSocket(socket);
            }
        }
    };

    private SnapWiFiManager() {
    }

    public static synchronized SnapWiFiManager getInstance() {
        if (instance == null) {
            instance = new SnapWiFiManager();
        }

        return instance;
    }

    /**
     * The current state is checked at once, so an already joined Snap network posts ConnectEvent.
     */
    public void startMonitoring() {
        if (isMonitoring) {
            return;
        }
        isMonitoring = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(this, filter);

        updateConnectionState();
    }

    /**
     * A DisconnectEvent is posted if the Snap was connected, so the next start connects afresh.
     */
    public void stopMonitoring() {
        if (!isMonitoring) {
            return;
        }
        isMonitoring = false;

        getContext().unregisterReceiver(this);
        setConnectedToSnap(false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isMonitoring) {
            updateConnectionState();
        }
    }

    @NonNull
    public NetworkInterface getWiFiNetworkInterface() {
        return wiFiNetworkInterface;
    }

    /**
     * The phone's Wi-Fi IPv4 address in dotted form, or null when it has none.
     */
    @Nullable
    public String getIPAddress() {
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo == null || wifiInfo.getIpAddress() == 0) {
            return null;
        }

        // WifiInfo holds the address as a little-endian int: the first octet is the lowest byte.
        int ip = wifiInfo.getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d",
                ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    private void updateConnectionState() {
        setConnectedToSnap(isOnSnapWiFi());
    }

    private void setConnectedToSnap(boolean connected) {
        if (isConnectedToSnap == connected) {
            return;
        }

        isConnectedToSnap = connected;
        if (connected) {
            SnapEventBus.getInstance().post(new SnapConnectivity.ConnectEvent());
        } else {
            SnapEventBus.getInstance().post(new SnapConnectivity.DisconnectEvent());
        }
    }

    /**
     * Joined means the Wi-Fi has an address and its SSID, without quotes, holds the Snap substring.
     */
    private boolean isOnSnapWiFi() {
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo == null || wifiInfo.getIpAddress() == 0 || wifiInfo.getSSID() == null) {
            return false;
        }

        String ssid = wifiInfo.getSSID().replace("\"", "").toLowerCase(Locale.US);
        return ssid.contains(Consts.SNAP_WIFI_SSID_SUBSTRING.toLowerCase(Locale.US));
    }

    @Nullable
    private WifiInfo getWifiInfo() {
        WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        return (wifiManager == null) ? null : wifiManager.getConnectionInfo();
    }

    @Nullable
    private Network findWiFiNetwork() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }

        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    && networkInfo.isConnected()) {
                return network;
            }
        }
        return null;
    }

    @NonNull
    private Context getContext() {
        return VantageApplication.getInstance().getApplicationContext();
    }
}
