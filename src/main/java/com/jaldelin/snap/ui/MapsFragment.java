/*
 * Map fragment that keeps the camera centred on the phone's location and shows a marker for the
 * drone. Location and drone-position events from the app event bus update the state, and each
 * update animates the camera. When an animation finishes, the fragment measures the visible region
 * once per reset. It reports that size and the current location to a parent that implements
 * OverlayHandler. The map arrives asynchronously, so every camera and marker operation must
 * tolerate googleMap still being null.
 */
package com.jaldelin.snap.ui;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.R;
import com.jaldelin.snap.events.DeviceLocationEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.drone.PositionEvent;
import com.jaldelin.snap.models.DeviceData;
import com.jaldelin.snap.utils.CompareUtils;
import com.jaldelin.snap.utils.LocationUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Acts as its own map-ready callback, as the completion callback for camera animations, and as a
 * layout listener for its root view.
 */
public class MapsFragment extends SupportMapFragment implements OnMapReadyCallback, GoogleMap.CancelableCallback, View.OnLayoutChangeListener {

    public static final String TAG = "MapsFragment";

    /**
     * The map's own saved state is nested under this key, separate from the fragment's outer
     * bundle.
     */
    private static final String KEY_MAPS_SAVED_INSTANCE_STATE = "maps_saved_instance_state";

    private static final int CAMERA_ANIMATION_DURATION = 300;
    private static final int LOCATION_REQUEST_CODE = 101;

    @Nullable
    private GoogleMap googleMap;

    private Location currentLocation;

    @Nullable
    private OverlayHandler overlayHandler;

    @Nullable
    private Marker droneMarker;
    /**
     * Defaults used for every camera move until setZoomLevel or setCameraAngle changes them. The
     * tilt starts at 0, which is straight down.
     */
    private float zoomLevel = 13.5f;
    private int cameraAngle = 0;

    /**
     * Float.MIN_VALUE works as a "not measured" sentinel, not as a real distance. onFinish
     * recomputes both distances only while both still hold it.
     */
    private float verticalDistance = Float.MIN_VALUE;
    private float horizontalDistance = Float.MIN_VALUE;

    public MapsFragment() {
    }

    public static MapsFragment newInstance() {
        final MapsFragment mapsFragment = new MapsFragment();
        return mapsFragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // Passes only the nested bundle saved in onSaveInstanceState to the map's super, or null
        // on a fresh start.
        super.onCreate(getMapsSavedInstanceState(savedInstanceState));
        // googleMap stays null until onMapReady, so moveToCurrentLocation returns early before
        // that.
        getMapAsync(this);
        // Set only when the parent implements the interface. Otherwise it stays null and onFinish
        // reports nothing.
        if (getParentFragment() instanceof OverlayHandler) {
            overlayHandler = (OverlayHandler) getParentFragment();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SnapEventBus.getInstance().register(this);
        // A size change alters the visible region, so layout changes trigger remeasurement through
        // onLayoutChange.
        getView().addOnLayoutChangeListener(this);
    }

    @Override
    public void onStop() {
        getView().removeOnLayoutChangeListener(this);
        SnapEventBus.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle mapsSavedInstanceState = new Bundle();
        super.onSaveInstanceState(mapsSavedInstanceState);
        outState.putBundle(KEY_MAPS_SAVED_INSTANCE_STATE, mapsSavedInstanceState);
    }

    @Nullable
    private Bundle getMapsSavedInstanceState(@Nullable final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return null;
        } else {
            return savedInstanceState.getBundle(KEY_MAPS_SAVED_INSTANCE_STATE);
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Clears the cached distances and then re-animates the camera. The onFinish that follows
        // measures the new region.
        resetDistances();
        moveToCurrentLocation();
    }

    private void moveToCurrentLocation() {
        if (currentLocation == null || googleMap == null) {
            return;
        }
        final CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder()
                .target(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))
                .zoom(zoomLevel)
                .tilt(cameraAngle);
        // Passing this as the callback makes onFinish run after the 300 ms animation, or onCancel
        // if it is interrupted.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()), CAMERA_ANIMATION_DURATION, this);
    }

    public void centerOnSnap() {
    }

    @Override
    public void onFinish() {
        // Both distances equal Float.MIN_VALUE only after a reset or at start. Later animations,
        // such as those from location updates or tilt changes, reuse the stored values.
        if (CompareUtils.isEqual(verticalDistance, horizontalDistance) && CompareUtils.isEqual(verticalDistance, Float.MIN_VALUE)) {
            final VisibleRegion visibleRegion = googleMap.getProjection().getVisibleRegion();
            // farLeft to nearLeft spans the view top to bottom, and farLeft to farRight spans it
            // left to right.
            final LatLng topLeft = visibleRegion.farLeft;
            final LatLng diagonal = visibleRegion.nearLeft;
            final LatLng topRight = visibleRegion.farRight;

            verticalDistance = LocationUtils.getDistance(topLeft.latitude, topLeft.longitude, diagonal.latitude, diagonal.longitude);
            horizontalDistance = LocationUtils.getDistance(topLeft.latitude, topLeft.longitude, topRight.latitude, topRight.longitude);
            if (overlayHandler != null) {
                overlayHandler.setTotalDistance(verticalDistance, horizontalDistance);
            }
        }
        // The location and projection are reported after every completed animation, not only after
        // a measurement.
        if (overlayHandler != null) {
            overlayHandler.setCurrentLocation(currentLocation, googleMap.getProjection());
        }
    }

    @Override
    public void onCancel() {

    }

    public interface OverlayHandler {
        public void setCurrentLocation(@NonNull final Location location, @NonNull final Projection projection);

        public void setTotalDistance(final float totalVerticalDistance, final float totalHorizontalDistance);
    }

    private void setUserLocation(@Nullable final Location location) {
        this.currentLocation = location;
        moveToCurrentLocation();
    }

    private void setDronePosition(double latitude, double longitude) {
        final LatLng droneLatLng = new LatLng(latitude, longitude);
        // The first position adds the marker and later positions move it. If the map is not ready
        // yet, addMarker on the null map throws, the exception is logged, and droneMarker stays
        // null so the next call tries again.
        if (droneMarker == null) {
            try {
                droneMarker = googleMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.controls_drone))
                        .position(droneLatLng));
            } catch (final NullPointerException npe) {
                Log.e(TAG, "DroneMarker was null");
            }
        } else {
            droneMarker.setPosition(droneLatLng);
        }
    }

    public void setCameraAngle(final int cameraAngle) {
        // An unchanged angle skips the camera animation.
        if (this.cameraAngle == cameraAngle) {
            return;
        }
        this.cameraAngle = cameraAngle;
        moveToCurrentLocation();
    }

    public void setZoomLevel(final float zoomLevelValue) {
        this.zoomLevel = zoomLevelValue;
        // A new zoom changes the visible area, so the distances are cleared before moving.
        resetDistances();
        moveToCurrentLocation();
    }

    public void resetDistances() {
        horizontalDistance = Float.MIN_VALUE;
        verticalDistance = Float.MIN_VALUE;
    }

    @Override
    public void onMapReady(@NonNull final GoogleMap googleMap) {
        this.googleMap = googleMap;
        final UiSettings uiSettings = this.googleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        // With all gestures off, the camera moves only through moveToCurrentLocation.
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(@NonNull final Marker marker) {
                // Don't move the map again if a marker is clicked
                return true;
            }
        });
        // If permission is missing, a request is started and the blue location layer is enabled
        // later in onRequestPermissionsResult.
        if (checkLocationPermissionAndRequest()) {
            try {
                this.googleMap.setMyLocationEnabled(true);
            } catch (SecurityException e) {
            }
        }

        // Seeds the marker and camera from the current stored state. Events that arrived before
        // the map was ready could not be applied to it.
        setDronePosition(SnapDeviceManager.snap().getLatitude(), SnapDeviceManager.snap().getLongitude());
        setUserLocation(DeviceData.getInstance().getLocation());
    }

    private boolean checkLocationPermissionAndRequest() {
        if (ContextCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{ACCESS_FINE_LOCATION},
                LOCATION_REQUEST_CODE);
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull final DeviceLocationEvent event) {
        setUserLocation(event.location);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull final PositionEvent event) {
        setDronePosition(event.latitude, event.longitude);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, for example from an interrupted request, returns without calling
        // super.
        if (0 >= grantResults.length) {
            return;
        }
        // Only the first result is checked because the request asks for exactly one permission.
        if (requestCode == LOCATION_REQUEST_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                googleMap.setMyLocationEnabled(true);
            } catch (SecurityException e) {
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
