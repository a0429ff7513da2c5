/*
 * Runs a planned mission from the MissionModel passed in the fragment arguments. It draws the
 * route overlay on the map and starts or cancels the mission when the base class switches auto
 * mode on or off. It also keeps map zoom and overlay points in step with the user and drone
 * positions. Type 1003 (virtual wire) only logs on start and stop, while type 1002 sends an
 * out-and-back mission built by MissionFactory. The redefine-path button is shown only while not
 * flying.
 */
package com.jaldelin.snap.ui;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.jaldelin.sdk.mission.Mission;
import com.jaldelin.sdk.mission.MissionFactory;
import com.jaldelin.snap.R;
import com.jaldelin.snap.developer.logs.DroneMessageLoggingManager;
import com.jaldelin.snap.events.ShowWarningEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.factories.WarningFactory;
import com.jaldelin.snap.helpers.FlightModeHelper;
import com.jaldelin.snap.models.MissionModel;
import com.jaldelin.snap.utils.AltitudeProvider;
import com.jaldelin.snap.utils.LocationUtils;
import com.jaldelin.snap.widgets.MapRouteView;

public class StartMissionFragment extends BaseMissionTrackingFragment implements MapsFragment.OverlayHandler, ControlsFragment.BackBehaviorHandler {
  private static final String KEY_MISSION_MODEL = "mission_model";
  private static final String TAG = "StartMissionFragment";

  @BindView(R.id.google_map_route)
  MapRouteView snapMapRoute;

  @BindView(R.id.mission_redefine_path)
  View redefinePath;

  /**
   * Read in onCreate, before onViewCreated uses it to configure the route overlay.
   */
  private MissionModel missionModel;

  @SuppressWarnings("unused")
  @NonNull
  public static StartMissionFragment newInstance(@NonNull MissionModel missionModel) {
    StartMissionFragment fragment = new StartMissionFragment();

    Bundle bundle = new Bundle();
    bundle.putParcelable(KEY_MISSION_MODEL, missionModel);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();

    if (bundle == null) {
      Log.e(TAG, "No arguments. Add fragment arguments with a mission model object");
      // Falls back to a default model so the getters called later have an object to read.
      missionModel = new MissionModel();
    } else {
      missionModel = bundle.getParcelable(KEY_MISSION_MODEL);
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // These views belong to the base class and are hidden on this screen.
    mapDismiss.setVisibility(View.GONE);
    flightRadar.setVisibility(View.GONE);

    snapMapRoute.setMissionType(missionModel.getMissionType());
    snapMapRoute.setRouteDistance(missionModel.getMissionDistance());
    snapMapRoute.setCameraAngle(missionModel.getCameraAngle());
    snapMapRoute.setRouteAngle(missionModel.getRouteAngle());

    // Also called from onLocationAndGpsGranted, so the map is added again once permission arrives.
    addMapsFragment();
  }

  @Override
  protected void onLocationAndGpsGranted() {
    super.onLocationAndGpsGranted();
    addMapsFragment();
  }

  @Override
  protected void initializeWarningDisplay() {
    super.initializeWarningDisplay();

    SnapEventBus.getInstance().post(new ShowWarningEvent(WarningFactory.getMissionStartModel(getContext())));
  }

  @Override
  protected void startAutoMode() {
    super.startAutoMode();

    // 1003: virtual wire mission
    if (missionModel.getMissionType() == 1003) {
      DroneMessageLoggingManager.getInstance().writeFormattedMessage(TAG + ": Started Virtual Wire");
    } else {
      Mission mission = buildMission();
      // buildMission gives null for any type other than 1002 and 1003, and 1003 never reaches
      // here, so any type but 1002 returns without starting anything.
      if (mission == null) {
        return;
      }
      snapProxy.startMission(mission);
    }
  }

  @Override
  protected void stopAutoMode() {
    super.stopAutoMode();

    // For virtual wire, stopping only writes a log line; no mission is cancelled.
    if (missionModel.getMissionType() == 1003) {
      DroneMessageLoggingManager.getInstance().writeFormattedMessage(TAG + ": Started Virtual Wire");
    } else {
      snapProxy.cancelMission();
    }
  }

  @Override
  protected void updateTakeOffState(boolean takeOff) {
    super.updateTakeOffState(takeOff);

    // Visibility follows snapProxy.isFlying() rather than the takeOff argument, so the path can be
    // redefined only while the drone is on the ground.
    redefinePath.setVisibility((snapProxy.isFlying())? View.GONE : View.VISIBLE);
  }

  @Override
  protected int getFlightMode() {
    return FlightModeHelper.getFlightModeForMissionType(missionModel.getMissionType());
  }

  @SuppressWarnings("unused")
  @OnClick(R.id.mission_redefine_path)
  public void onRedefinePath() {
    // Goes through the activity's back handling instead of popping a fragment here.
    getActivity().onBackPressed();
  }

  @Override
  public boolean shouldPopBackStack() {
    return true;
  }

  @Override
  public void setTotalDistance(float totalDistance, float snapTotalDistance) {
    snapMapRoute.setTotalDistance(totalDistance);

    // The overlay distance is updated even before the maps fragment exists; camera angle and zoom
    // wait for a later call.
    if (mapsFragment == null) {
      return;
    }

    mapsFragment.setCameraAngle(missionModel.getCameraAngle());

    // Virtual wire zooms by the live drone-to-user distance, truncated to int (37.8 becomes 37);
    // other types zoom by the planned mission distance.
    if (missionModel.getMissionType() == 1003) {
      mapsFragment.setZoomLevel(LocationUtils.getZoomLevel((int) snapProxy.getDistanceToUser()));
    } else {
      mapsFragment.setZoomLevel(LocationUtils.getZoomLevel(missionModel.getMissionDistance()));
    }
  }

  @Override
  public void setCurrentLocation(@NonNull Location location, @NonNull Projection projection) {
    // The user and drone positions are projected with the same map projection, so the overlay's
    // screen points line up with the map.
    snapMapRoute.setUserPoint(projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude())));
    snapMapRoute.setSnapPoint(projection.toScreenLocation(new LatLng(snapProxy.getLatitude(), snapProxy.getLongitude())));

    snapMapRoute.setMissionStartPoint(snapProxy.getLastMissionStartPoint());
    // The overlay appears only once the first location update has arrived.
    snapMapRoute.setVisibility(View.VISIBLE);
  }

  @Nullable
  protected Mission buildMission() {
    // Only 1002 and 1003 produce a mission; every other type falls through to null.
    switch (missionModel.getMissionType()) {
      // out and back
      case 1002:
        return MissionFactory.getOutAndBackMission(
            missionModel.getMissionDistance(),
            missionModel.getMissionFlightSpeed(),
            snapProxy.getAttitude(),
            snapProxy.getLocation(),
            missionModel.getDeviceAttitude());

      // virtual wire
      case 1003:
        return MissionFactory.getVirtualWireMission(missionModel.getMissionDistance(),
            snapProxy.getLocation(),
            missionModel.getDeviceAttitude(),
            AltitudeProvider.getInstance(getContext()).getAltitude());
    }

    return null;
  }

  @NonNull
  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_start_mission;
  }
}
