/*
 * Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap, a replacement written for this
 * project. It draws no tiles: it keeps its UI settings, markers and camera position, moves the
 * camera when an animation's time is up (then calls onFinish; a newer animation cancels the older
 * one) and projects from the camera position and the size of its fragment's view.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final SupportMapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private OnMarkerClickListener onMarkerClickListener;
    private boolean myLocationEnabled;

    private Runnable runningAnimation;
    private CancelableCallback runningAnimationCallback;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The listener is only stored; nothing in this class ever calls it, unlike the real map, which
     * calls it when a marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * Like the real map, showing the user's location needs a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            Context context = fragment.getContext();
            if (context == null
                    || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                throw new SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
            }
        }
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * The real map throws IllegalArgumentException when durationMs is not positive; this one
     * checks nothing, so postDelayed runs a zero or negative delay at once.
     */
    public void animateCamera(final CameraUpdate update, int durationMs, final CancelableCallback callback) {
        cancelRunningAnimation();
        runningAnimationCallback = callback;
        runningAnimation = new Runnable() {
            @Override
            public void run() {
                runningAnimation = null;
                runningAnimationCallback = null;
                cameraPosition = update.cameraPosition;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        mainHandler.postDelayed(runningAnimation, durationMs);
    }

    public Projection getProjection() {
        View view = fragment.getView();
        int width = view == null ? 0 : view.getWidth();
        int height = view == null ? 0 : view.getHeight();
        float density = view == null ? 1f : view.getResources().getDisplayMetrics().density;
        return new Projection(cameraPosition, width, height, density);
    }

    private void cancelRunningAnimation() {
        if (runningAnimation == null) {
            return;
        }
        mainHandler.removeCallbacks(runningAnimation);
        CancelableCallback callback = runningAnimationCallback;
        runningAnimation = null;
        runningAnimationCallback = null;
        if (callback != null) {
            callback.onCancel();
        }
    }
}
