/*
 * Drives a flight-route setup screen: a distance picker resizes and rescales a flight-path image
 * and a device image, and a two-step button first validates a mission built from the device's
 * current attitude, location and cached speed, then hands the stored MissionModel to the parent
 * fragment. Sizing waits for the first pre-draw, because the per-meter factors come from measured
 * view sizes. The isPathDefined flag, changed only through enableGoFlyUI, decides which step the
 * button performs and whether the map, screenshot and redefine button are shown. Map callbacks
 * project the device location onto the route overlay, and capture a start point once after each
 * validated set-path click.
 */
package com.jaldelin.snap.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.sdk.mission.Mission;
import com.jaldelin.sdk.mission.MissionFactory;
import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.models.Attitude;
import com.jaldelin.snap.models.DeviceData;
import com.jaldelin.snap.models.MissionModel;
import com.jaldelin.snap.models.SettingValueModel;
import com.jaldelin.snap.utils.AlertUtils;
import com.jaldelin.snap.utils.ConversionUtils;
import com.jaldelin.snap.utils.FontHelper;
import com.jaldelin.snap.utils.LocationUtils;
import com.jaldelin.snap.utils.PhotoUtils;
import com.jaldelin.snap.utils.UiUtils;
import com.jaldelin.snap.utils.UnitUtils;
import com.jaldelin.snap.widgets.ArrowPointer;
import com.jaldelin.snap.widgets.CameraLiveFeedView;
import com.jaldelin.snap.widgets.MapRouteView;
import com.jaldelin.snap.widgets.VerticalPickerView;

import java.util.List;

/**
 * Subclasses supply the distance list, the default and maximum distance and the mission type
 * through the abstract methods at the end, and the shared logic reads them only through those.
 */
public abstract class BaseFlightRouteFragment extends BaseMapsFragment implements VerticalPickerView.OptionChangedListener, MapsFragment.OverlayHandler, VerticalPickerView.PickerVisibilityChangedListener {
    /**
     * Length in milliseconds of the combined path and device resize animation.
     */
    private static final int SNAP_PATH_ANIMATION_DURATION = 300;
    /**
     * Path height at the maximum distance, as a share of the container's measured height.
     */
    private static final float MINIMUM_PATH_TO_CONTAINER_HEIGHT_RATIO = 0.5f;
    /**
     * Path height at distance zero, as a share of the container height; with a 1000 px container
     * the path spans 500 px to 700 px.
     */
    private static final float MAXIMUM_PATH_TO_CONTAINER_HEIGHT_RATIO = 0.7f;
    /**
     * Scale of the path and device image at distance zero; it falls linearly to 1 at the maximum
     * distance.
     */
    private static final int SNAP_SIZE_MAXIMUM_SCALE = 3;
    /**
     * Bounds, in degrees, that setDeviceAttitude clamps the camera angle to.
     */
    private static final int MIN_CAMERA_ANGLE = 0;
    private static final int MAX_CAMERA_ANGLE = 90;
    protected static final String TAG = BaseFlightRouteFragment.class.getCanonicalName();

    /**
     * Implemented by the parent fragment to receive the finished mission on the Go Fly step;
     * onAttach picks it up only when the parent implements it.
     */
    public interface MissionHandler {
        void startMission(@NonNull MissionModel missionModel);
    }

    @BindView(R.id.flight_route_distance_container)
    ViewGroup distanceContainer;

    @BindView(R.id.flight_route_container)
    ViewGroup flightContainer;

    @BindView(R.id.flight_route_snap_render)
    ImageView snapDevice;

    @BindView(R.id.flight_route_snap_distance)
    TextView snapDistance;

    @BindView(R.id.flight_route_distance_picker)
    VerticalPickerView distancePicker;

    @BindView(R.id.flight_route_distance_arrow)
    ArrowPointer distanceArrow;

    @BindView(R.id.flight_route_path)
    ImageView flightPath;

    @BindView(R.id.mission_distance_label)
    TextView distanceLabel;

    @BindView(R.id.flight_route_go_fly_set_path_button)
    Button goFlySetPathButton;

    @BindView(R.id.flight_route_redefine_path)
    Button redefinePathButton;

    @BindView(R.id.flight_route_camera_live_feed_view)
    CameraLiveFeedView cameraLiveFeedView;

    @BindView(R.id.flight_route_show_help)
    View showHelp;

    @BindView(R.id.flight_route_map_help_container)
    ViewGroup mapHelpContainer;

    @BindView(R.id.google_map_route)
    MapRouteView snapMapRoute;

    @BindView(R.id.flight_route_screenshot)
    ImageView screenshotContainer;

    /**
     * Pixels of path height added per meter below the maximum distance; stays zero until the first
     * pre-draw computes it.
     */
    private float movePerMeter;
    /**
     * Negative scale change per meter; for a maximum distance of 100 it is (-3 + 1) / 100 = -0.02.
     */
    private float scalePerMeter;

    /**
     * Device image size as first measured, the base that each new scale multiplies.
     */
    private float initialSnapImageHeight;
    private float initialSnapImageWidth;

    private float minimumPathHeight;

    /**
     * Stays null when the parent fragment doesn't implement MissionHandler, in which case Go Fly
     * only resets the UI.
     */
    private MissionHandler missionHandler;
    private SnapProxy snapProxy;
    /**
     * Kept across view recreation, since onViewCreated creates it only when null.
     */
    private MissionModel missionModel;
    /**
     * Set by a set-path click that passes the battery check and cleared by the next
     * setCurrentLocation call, so the start point is captured once per such click.
     */
    private boolean shouldSetMissionStartPoint;
    private Point missionStartPoint;
    /**
     * True after enableGoFlyUI(true); selects the Go Fly branch of the main button.
     */
    private boolean isPathDefined = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof test covers both a null parent and a parent without the interface,
        // leaving missionHandler null in either case.
        if (getParentFragment() instanceof MissionHandler) {
            missionHandler = (MissionHandler) getParentFragment();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reuses an existing model so a recreated view keeps the chosen distance, attitude and
        // type.
        if (missionModel == null) {
            missionModel = new MissionModel();
        }
        snapProxy = SnapDeviceManager.snap();

        // With no distance values the picker gets no listeners, but the pre-draw pass below still
        // applies the default distance.
        initializePicker(distancePicker, getDistancesForMission(), getDefaultDistance());
        distanceArrow.setArrowDirection(ArrowPointer.ArrowDirection.DOWN);

        distanceLabel.setTypeface(FontHelper.getTypeFace(getContext(), 1002));
        distanceLabel.setText(R.string.mission_distance_label_text);

        int missionTypeResourceId = R.color.transparent;
        ImageView.ScaleType missionTypeScaleType = null;
        int missionType = getMissionType();
        // Types 1001 and 1002 pick a path drawable and scale type; 1003 and any other value keep
        // the transparent color with FIT_XY, and 1003 also hides the distance label and the help
        // button.
        switch (missionType) {
            case 1001:
                missionTypeResourceId = R.drawable.orbit_mode_flight_path_left;
                missionTypeScaleType = ImageView.ScaleType.CENTER_CROP;
                break;
            case 1002:
                missionTypeResourceId = R.drawable.out_and_back_mode_flight_path;
                missionTypeScaleType = ImageView.ScaleType.FIT_CENTER;
                break;
            case 1003:
                missionTypeScaleType = ImageView.ScaleType.FIT_XY;
                distanceLabel.setVisibility(View.GONE);
                showHelp.setVisibility(View.GONE);
                break;
            default:
                missionTypeScaleType = ImageView.ScaleType.FIT_XY;
                break;
        }

        // Override these setting according to the selected mode.
        flightPath.setImageResource(missionTypeResourceId);
        flightPath.setScaleType(missionTypeScaleType);

        snapMapRoute.setMissionType(missionType);
        // The type is stored both in the route view and the model; enableGoFlyUI,
        // onSetPathGoFlyClick and showFullscreenMap read it back from the model.
        missionModel.setMissionType(missionType);

        mapDismiss.setVisibility(View.GONE);

        // Execute only when views are created and their dimensions aren't 0.
        flightContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this run only on the first pre-draw; returning
                // true lets that frame draw.
                flightContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                float totalHeight = flightContainer.getMeasuredHeight();
                minimumPathHeight = totalHeight * MINIMUM_PATH_TO_CONTAINER_HEIGHT_RATIO;
                float maximumPathHeight = totalHeight * MAXIMUM_PATH_TO_CONTAINER_HEIGHT_RATIO;
                // Example: a 1000 px container and a maximum of 100 m give a minimum of 500, a
                // maximum of 700 and movePerMeter = (700 - 500) / 100 = 2 px per meter. A zero
                // maximum distance would make both factors infinite or NaN.
                movePerMeter = (maximumPathHeight - minimumPathHeight) / getMaximumDistance();
                scalePerMeter = (-SNAP_SIZE_MAXIMUM_SCALE + 1) / getMaximumDistance();

                // Scaling keeps the path's top edge fixed and pivots horizontally at half the
                // container's width.
                flightPath.setPivotX(flightContainer.getMeasuredWidth() / 2.0f);
                flightPath.setPivotY(0); // the flight path's top end will act as pivot

                initialSnapImageHeight = snapDevice.getMeasuredHeight();
                initialSnapImageWidth = snapDevice.getMeasuredWidth();
                // The initial layout is applied here rather than earlier, because
                // adjustPathToDistance needs the factors and sizes just measured.
                onDistanceChanged(getDefaultDistance());
                return true;
            }
        });

        // Restores the button state when the view is recreated after a path was defined.
        enableGoFlyUI(isPathDefined);

        mapHelpContainer.bringToFront();

        // Start-point capture waits for the next set-path click that passes the battery check; the
        // point starts at the origin.
        shouldSetMissionStartPoint = false;
        missionStartPoint = new Point(0, 0);
    }

    @Override
    public void onStop() {
        // Turns the fragment's own feed off and the activity's stream back on; onResume does the
        // reverse. The cast requires the host activity to be a BaseActivity.
        cameraLiveFeedView.setShowLiveFeed(false);

        ((BaseActivity) getActivity()).setLiveStreamVisibility(true);

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraLiveFeedView.setShowLiveFeed(true);

        ((BaseActivity) getActivity()).setLiveStreamVisibility(false);
    }

    @OnClick(R.id.flight_route_go_fly_set_path_button)
    public void onSetPathGoFlyClick() {
        // Second step: with a path defined, the button resets the UI and the map distances, then
        // passes the model to the handler if there is one.
        if (isPathDefined) {
            enableGoFlyUI(false);
            if (mapsFragment != null) {
                mapsFragment.resetDistances();
            }
            if (missionHandler != null) {
                missionHandler.startMission(missionModel);
            }
            return;
        }

        // First step: any running mission is cancelled before the current attitude and cached
        // speed are captured into the model.
        snapProxy.cancelMission();

        Attitude attitude = Attitude.createFromAttitude(DeviceData.getInstance().getAttitude());
        missionModel.setDeviceAttitude(attitude);

        // Falls back to 1.0 when no speed has been cached under this key.
        Float flightSpeed = SnapCache.get(getContext(), "auto_shot_flight_speed_setting_value", 1.0f);
        missionModel.setMissionFlightSpeed(flightSpeed);

        // This out-and-back mission is the one checked for battery unless the switch replaces it;
        // type 1003 builds a virtual-wire mission instead.
        Mission mission = MissionFactory.getOutAndBackMission(missionModel.getMissionDistance(), missionModel.getMissionFlightSpeed(),
                missionModel.getDeviceAttitude(), snapProxy.getLocation(), missionModel.getDeviceAttitude());

        switch (missionModel.getMissionType()) {
            case 1002:
                mission = MissionFactory.getOutAndBackMission(missionModel.getMissionDistance(), missionModel.getMissionFlightSpeed(),
                        missionModel.getDeviceAttitude(), snapProxy.getLocation(), missionModel.getDeviceAttitude());
                break;
            case 1003:
                mission = MissionFactory.getVirtualWireMission(1000.0f, snapProxy.getLocation(),
                        missionModel.getDeviceAttitude(), snapProxy.getAltitude());
                break;

        }
        // Type 1003 skips the battery check; for other types an insufficient battery shows a
        // dialog whose buttons do nothing, and the return leaves the path undefined.
        if (!mission.getIsBatterySufficient() && missionModel.getMissionType() != 1003) {
            AlertUtils.showOkDialog(getContext(),
                    R.string.mission_battery_insufficient_title,
                    R.string.mission_battery_insufficient_warning_message,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Nothing special to do.
                        }
                    },
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Do nothing
                        }
                    });
            return;
        } else {
            // Arms start-point capture for the next setCurrentLocation; type 1003 switches to Go
            // Fly at once, while other types show the map first.
            shouldSetMissionStartPoint = true;
            if (missionModel.getMissionType() != 1003) {
                showGoogleMaps();
            } else {
                enableGoFlyUI(true);
            }
        }

            // Runs for every click that passes the battery check, whichever branch was taken.
            checkDownwardSlope(attitude);


    }

    @OnClick(R.id.flight_route_redefine_path)
    public void onRedefinePathClick() { enableGoFlyUI(false); }

    private void initializePicker(@NonNull VerticalPickerView picker,
                                  @Nullable List<SettingValueModel> values,
                                  float defaultDistance) {
        // Null or empty values leave the picker unconfigured and without listeners, so
        // onOptionChanged never fires for it.
        if (values == null || values.isEmpty()) {
            return;
        }

        picker.setValues(values);
        picker.setDefaultSelection(defaultDistance);
        picker.setOptionChangedListener(this);
        picker.setPickerVisiblityChangedListener(this);
    }

    @OnClick({R.id.flight_route_screenshot, R.id.google_map_route})
    public void onMapScreenshotClick(View v) {
        // A tap on the live route view expands the map; a tap on the screenshot collapses it.
        showFullscreenMap(v.getId() == R.id.google_map_route);
    }

    @OnClick(R.id.flight_route_show_help)
    public void onShowHelp() {
        // Every type other than 1001, including 1003, uses help mode 1002.
        int helpMode = getMissionType() != 1001 ? 1002 : 1001;
        UiUtils.showModeHelp(getActivity().getSupportFragmentManager(), helpMode);
    }

    @Override
    public void onOptionChanged(@IdRes int id, @NonNull SettingValueModel newValue) {
        switch (id) {
            case R.id.flight_route_distance_picker:
                onDistanceChanged(newValue.getActualValue());
                break;
        }
    }

    @Override
    public void onPickerVisiblityChanged(@IdRes int id, @NonNull boolean isVisible) {
        switch (id) {
            case R.id.flight_route_distance_picker:
                // The label is made INVISIBLE rather than GONE while the picker is open, so it
                // keeps its space and the layout does not shift.
                if (!isVisible) {
                    distanceLabel.setVisibility(View.VISIBLE);
                } else {
                    distanceLabel.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }


    private void onDistanceChanged(float newDistance) {
        // The model keeps a truncated whole meter, e.g. 12.7 becomes 12, while the animation uses
        // the exact value.
        missionModel.setMissionDistance((int) newDistance);
        adjustPathToDistance(newDistance);
        // Without a map only the on-screen path changes; otherwise the route view is hidden until
        // setCurrentLocation shows it again with fresh points.
        if (mapsFragment == null) {
            return;
        }
        setMapZoom();
        snapMapRoute.setVisibility(View.INVISIBLE);
        snapMapRoute.setRouteDistance((int) newDistance);
    }

    private void adjustPathToDistance(float distance) {
        snapDistance.setText(UnitUtils.getDistanceDimensionString(getContext(), distance, false));

        // With a maximum of 100 m: 0 m gives a scale of 3, 50 m gives 3 - 0.02 * 50 = 2, and 100 m
        // gives 1.
        float newScale = SNAP_SIZE_MAXIMUM_SCALE + (scalePerMeter * distance);

        // The target path height shrinks as distance grows; with the factors above, 0 m gives 500
        // + 100 * 2 = 700 px and 100 m gives 500 px. Each animator starts from the view's current
        // size or scale.
        ValueAnimator pathSizeAnimator = ValueAnimator.ofFloat(flightPath.getMeasuredHeight(), minimumPathHeight + ((getMaximumDistance() - distance) * movePerMeter));
        ValueAnimator snapHeightAnimator = ValueAnimator.ofFloat(snapDevice.getMeasuredHeight(), initialSnapImageHeight * newScale);
        ValueAnimator snapWidthAnimator = ValueAnimator.ofFloat(snapDevice.getMeasuredWidth(), initialSnapImageWidth * newScale);
        ValueAnimator pathScaleXAnimator = ValueAnimator.ofFloat(flightPath.getScaleX(), newScale);
        ValueAnimator pathScaleYAnimator = ValueAnimator.ofFloat(flightPath.getScaleY(), newScale);

        pathSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same LayoutParams object is edited and set back so the view requests a new
                // layout on each frame.
                ViewGroup.LayoutParams layoutParams = flightPath.getLayoutParams();
                layoutParams.height = Math.round((float) animation.getAnimatedValue());
                flightPath.setLayoutParams(layoutParams);
            }
        });

        snapWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The width and height animators edit the same params object, each changing only
                // its own dimension.
                ViewGroup.LayoutParams layoutParams = snapDevice.getLayoutParams();
                layoutParams.width = Math.round((float) animation.getAnimatedValue());
                snapDevice.setLayoutParams(layoutParams);
            }
        });

        snapHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = snapDevice.getLayoutParams();
                layoutParams.height = Math.round((float) animation.getAnimatedValue());
                snapDevice.setLayoutParams(layoutParams);
            }
        });

        pathScaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                flightPath.setScaleX((float) animation.getAnimatedValue());
            }
        });

        pathScaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                flightPath.setScaleY((float) animation.getAnimatedValue());
            }
        });

        // All five animators share one duration and start together, so the path and device image
        // change in step.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(SNAP_PATH_ANIMATION_DURATION);
        animatorSet.playTogether(pathSizeAnimator, snapWidthAnimator,
                snapHeightAnimator, pathScaleXAnimator, pathScaleYAnimator);
        animatorSet.start();
    }

    private void enableGoFlyUI(boolean enabled) {
        if (enabled) {
            isPathDefined = true;
            // Type 1003 never shows the map container or hides the label here.
            if (missionModel.getMissionType() != 1003) {
                mapContainer.setVisibility(View.VISIBLE);
                distanceLabel.setVisibility(View.GONE);
            }
            goFlySetPathButton.setText(R.string.home_go_fly);
            redefinePathButton.setVisibility(View.VISIBLE);
            // The feed view captures a still here; the disabled branch turns the live feed back
            // on.
            cameraLiveFeedView.takeScreenshotAndShow();
            // Types other than 1002 draw a fixed route distance of 1000, the same length passed to
            // the virtual-wire mission; only 1002 uses the picked distance.
            if(missionModel.getMissionType() != 1002){
                snapMapRoute.setRouteDistance(1000);
            } else {
                snapMapRoute.setRouteDistance(missionModel.getMissionDistance());
            }
            // Needs an attitude in the model, which the first-step click captures.
            setDeviceAttitude(missionModel.getDeviceAttitude());
        } else {
            isPathDefined = false;
            mapContainer.setVisibility(View.GONE);
            goFlySetPathButton.setText(R.string.flight_route_set_path);
            redefinePathButton.setVisibility(View.GONE);
            cameraLiveFeedView.setShowLiveFeed(true);
        }
    }

    @Override
    protected void addMapsFragment() {
        super.addMapsFragment();
        if (mapsFragment == null) { // No map available - keep the default camera and flight path.
            return;
        }

        // Once the map exists the screen moves to the Go Fly step and zooms to the chosen
        // distance.
        enableGoFlyUI(true);

        setMapZoom();
    }

    private void setMapZoom() {
        // Type 1003 zooms as for distance 0; other types use the picker's selected value truncated
        // to whole meters. Callers check that mapsFragment is non-null first.
        mapsFragment.setZoomLevel(LocationUtils.getZoomLevel(isInVirtualWire() ? 0 : (int) distancePicker.getSelectedModel().getActualValue()));
    }

    private void setDeviceAttitude(@NonNull Attitude attitude) {
        // Camera tilt derived from the roll, clamped to the supported angle range.
        int angle = (int) Math.max(MIN_CAMERA_ANGLE, Math.min(MAX_CAMERA_ANGLE,
                Math.toDegrees(ConversionUtils.normalizeAttitude(
                        (float) -(attitude.getRoll() + Math.PI / 2.0f),
                        (float) Math.PI
                ))
        ));

        // The same clamped angle goes to the model, the route view and, when present, the map.
        missionModel.setCameraAngle(angle);
        snapMapRoute.setCameraAngle(angle);
        if (mapsFragment != null) {
            mapsFragment.setCameraAngle(angle);
        }
        // Yaw in radians becomes whole degrees in 0..359: -π/2 gives (-90 + 360) % 360 = 270, and
        // π/2 gives 450 % 360 = 90. Yaws down to -360 degrees stay non-negative.
        int yaw = (int) ((Math.toDegrees(attitude.getYaw()) + 360.0f) % 360);
        missionModel.setRouteAngle(yaw);
        snapMapRoute.setRouteAngle(missionModel.getRouteAngle());
    }

    @Override
    public void setTotalDistance(float totalDistance, float remainingDistance) {
        // Only the total distance is passed on to the route view.
        snapMapRoute.setTotalDistance(totalDistance);
    }

    @Override
    public void setCurrentLocation(@NonNull Location currentLocation, @NonNull Projection projection) {
        // The start point is projected once after an armed click and also saved on the proxy; the
        // flag is cleared on every call. Both points project the proxy's device location into
        // screen pixels of the given map projection.
        if (shouldSetMissionStartPoint) {
            missionStartPoint = projection.toScreenLocation(new LatLng(snapProxy.getLocation().getLatitude(), snapProxy.getLocation().getLongitude()));
            snapMapRoute.setMissionStartPoint(missionStartPoint);
            snapProxy.setLastMissionStartPoint(missionStartPoint);
        }
        shouldSetMissionStartPoint = false;
        // The snap point is refreshed on every call, then the route view, hidden by
        // onDistanceChanged, is shown again.
        snapMapRoute.setSnapPoint(projection.toScreenLocation(new LatLng(snapProxy.getLocation().getLatitude(), snapProxy.getLocation().getLongitude())));
        snapMapRoute.setVisibility(View.VISIBLE);
    }

    private void checkDownwardSlope(Attitude attitude) {
        // Warns when roll is above -π/2, the case where -(roll + π/2) fed into the camera-angle
        // calculation is negative. Both listeners do nothing, so the warning never blocks the
        // flow.
        if (attitude.getRoll() > -Math.PI/2) {
            AlertUtils.showOkDialog(getContext(),
                    R.string.mission_downward_slope_title,
                    R.string.mission_downward_slope_message,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    },
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
        }
    }

    private boolean isInVirtualWire() {
        return getMissionType() == 1003;
    }

    private void showFullscreenMap(boolean toBeFull) {
        // The screenshot's visibility doubles as the fullscreen state: a request for the state
        // already shown returns early, e.g. expanding while the screenshot is visible.
        if (toBeFull && screenshotContainer.getVisibility() == View.VISIBLE
                || !toBeFull && screenshotContainer.getVisibility() == View.GONE) {
            return;
        }
        if (toBeFull) {
            // The help container is hidden while the fragment view is captured and shown again
            // right after, so the capture is made without it on screen.
            mapHelpContainer.setVisibility(View.GONE);

            screenshotContainer.setImageBitmap(PhotoUtils.takeScreenshot(getView()));
            screenshotContainer.setVisibility(View.VISIBLE);

            mapHelpContainer.setVisibility(View.VISIBLE);

            showHelp.setVisibility(View.GONE);
            redefinePathButton.setVisibility(View.GONE);
            goFlySetPathButton.setVisibility(View.GONE);

            // The casts require the help container to sit in a RelativeLayout and the map
            // container in a LinearLayout; expanding fills the parent and zeroes their margins.
            RelativeLayout.LayoutParams mapHelpContainerParams = (RelativeLayout.LayoutParams) mapHelpContainer.getLayoutParams();
            mapHelpContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mapHelpContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mapHelpContainerParams.rightMargin = 0;
            mapHelpContainerParams.bottomMargin = 0;
            mapHelpContainer.setLayoutParams(mapHelpContainerParams);

            LinearLayout.LayoutParams mapContainerParams = (LinearLayout.LayoutParams) mapContainer.getLayoutParams();
            mapContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mapContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mapContainerParams.topMargin = 0;
            mapContainer.setLayoutParams(mapContainerParams);
        } else {
            screenshotContainer.setVisibility(View.GONE);

            // The help button comes back only for types other than 1003, matching onViewCreated,
            // which hides it for 1003.
            if (missionModel.getMissionType() != 1003) {
                showHelp.setVisibility(View.VISIBLE);
            }
            redefinePathButton.setVisibility(View.VISIBLE);
            goFlySetPathButton.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams mapHelpContainerParams = (RelativeLayout.LayoutParams) mapHelpContainer.getLayoutParams();
            mapHelpContainerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mapHelpContainerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Collapsing restores sizes and margins from dimension resources; the bottom margin
            // reuses the right margin.
            mapHelpContainerParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.flight_route_spacing);
            mapHelpContainerParams.bottomMargin = mapHelpContainerParams.rightMargin;
            mapHelpContainer.setLayoutParams(mapHelpContainerParams);

            LinearLayout.LayoutParams mapContainerParams = (LinearLayout.LayoutParams) mapContainer.getLayoutParams();
            mapContainerParams.width = getResources().getDimensionPixelSize(R.dimen.google_map_width);
            mapContainerParams.height = getResources().getDimensionPixelSize(R.dimen.google_map_height);
            mapContainerParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.google_map_top_margin);
            mapContainer.setLayoutParams(mapContainerParams);
        }
    }

    /**
     * Distance at which the path reaches its minimum height and the scale reaches 1; larger
     * distances give a path below the minimum height and a scale under 1.
     */
    protected abstract float getMaximumDistance();
    /**
     * Used both as the picker's initial selection and in the first pre-draw layout.
     */
    protected abstract float getDefaultDistance();

    @Nullable
    protected abstract List<SettingValueModel> getDistancesForMission();
    /**
     * Read by onViewCreated, onShowHelp and isInVirtualWire; 1003 is the type isInVirtualWire
     * tests for.
     */
    protected abstract int getMissionType();
}
