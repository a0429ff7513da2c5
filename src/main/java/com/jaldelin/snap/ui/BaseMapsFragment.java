/*
 * Shows an embedded map once location permission and GPS are both available, and overlays the snap
 * device's distance from the user. showGoogleMaps starts the chain: permission check, then GPS
 * check, then addMapsFragment. Either check may finish later through onLocationPermissionReceived
 * or onGpsEnabled, which resume the chain at the matching step. Those callbacks can arrive while
 * the fragment is not resumed, so addMapsFragment may set a flag that onResume replays. Radar
 * events delivered on the main thread update the distance label.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.snap.R;
import com.jaldelin.snap.events.RadarEvent;
import com.jaldelin.snap.utils.LocationProvider;
import com.jaldelin.snap.utils.UnitUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseMapsFragment extends BaseGPSFragment {

  private static final String TAG = "BaseMapsFragment";
  private static final float DISTANCE_LABEL_UNIT_SIZE_RATIO = 0.7f;
  /**
   * Multiplier on the combined device and phone position error; a distance must exceed this margin
   * before it is shown.
   */
  private static final float DISTANCE_LABEL_VISIBILITY_ACCURACY_THRESHOLD = 1.2f;
  @BindView(R.id.map_dismiss)
  View mapDismiss;
  @BindView(R.id.map_container)
  ViewGroup mapContainer;
  @BindView(R.id.maps_distance_label)
  TextView distanceLabel;
  protected MapsFragment mapsFragment;
  private boolean shouldAddMapsFragment = false;
  private SnapProxy snapProxy = SnapDeviceManager.snap();
  private int distanceToUser = 0;

  @NonNull
  public static BaseMapsFragment newInstance() {
    return new BaseMapsFragment();
  }

  @Override
  public void onResume() {
    super.onResume();
    distanceToUser = (int) snapProxy.getDistanceToUser();

    // Replays a map add that was deferred while not resumed; the flag is cleared afterwards so the
    // add runs once.
    if (shouldAddMapsFragment) {
      onLocationAndGpsGranted();
      shouldAddMapsFragment = false;
    }
  }

  @Override
  public void onLocationPermissionReceived() {
    super.onLocationPermissionReceived();
    enableGpsAndAddMaps();
  }

  @Override
  protected void onGpsEnabled() {
    super.onGpsEnabled();
    onLocationAndGpsGranted();
  }

  /**
   * When the permission is already held, this goes straight to the GPS check before adding the
   * map.
   */
  protected void showGoogleMaps() {
    if (checkLocationPermissionAndRequest()) {
      enableGpsAndAddMaps();
    }
  }

  private void enableGpsAndAddMaps() {
    if (checkGpsStateAndEnable()) {
      onLocationAndGpsGranted();
    }
  }

  @OnClick(R.id.map_dismiss)
  public void onMapDismissClick() {
    // Only the container is hidden; the child map fragment stays attached and is reused by the
    // next addMapsFragment.
    mapContainer.setVisibility(View.GONE);
  }

  protected void onLocationAndGpsGranted() {
    addMapsFragment();
  }

  protected void addMapsFragment() {
    // Transactions wait until the fragment is resumed, which also covers permission and settings
    // results that arrive before onResume.
    if (!isResumed()) {
      shouldAddMapsFragment = true;
    } else {
      mapContainer.setVisibility(View.VISIBLE);
      // The child map fragment is created once, and commitNow adds it synchronously, so it is in
      // place when this method returns.
      if (mapsFragment == null) {
        mapsFragment = MapsFragment.newInstance();
        getChildFragmentManager().beginTransaction()
            .add(R.id.google_map_container, mapsFragment, "MapsFragment")
            .commitNow();
      }
    }
  }

  private void updateDistanceToUser(int newDistance) {

    // A distance is shown only if it is positive, the map container is visible and it exceeds
    // (device EPH + phone horizontal accuracy) × 1.2. For example, EPH 3 and accuracy 5 give a
    // margin of 9.6, so 10 is shown and 9 is hidden.
    if (newDistance <= 0) {
      // No distance received, hide
      distanceLabel.setVisibility(View.GONE);
    } else {
      // Distance is greater than zero, show based on Maps fragment visibility
      if (mapContainer.getVisibility() != View.VISIBLE) {
        // Maps fragment is hidden
        distanceLabel.setVisibility(View.GONE);
      } else {
        // Maps fragment is visible and distance greater than zero
        if (newDistance > (snapProxy.getGpsEPH() + LocationProvider.getInstance().getHorizontalAccuracy())
            * DISTANCE_LABEL_VISIBILITY_ACCURACY_THRESHOLD) {
          // Distance greater than zero and is far enough from the user, show distance label
          distanceLabel.setVisibility(View.VISIBLE);
          distanceLabel.setText(getDistanceLabelString(newDistance));
        } else {

          // Distance is greater than zero but close enough to the user to be inaccurate, hide
          distanceLabel.setVisibility(View.GONE);
        }
      }
    }
  }

  private SpannableString getDistanceLabelString(int newDistance) {
    String unitString = UnitUtils.getDistanceDimensionString(getContext(), newDistance, false);
    int distanceLength = unitString.length();
    SpannableString spannableString = new SpannableString(unitString);
    // Only the final character is shrunk to 70%, treating it as the unit. The string must be
    // non-empty, since an empty one gives a span start of -1.
    spannableString.setSpan(new RelativeSizeSpan(DISTANCE_LABEL_UNIT_SIZE_RATIO), distanceLength - 1,
        distanceLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(@NonNull RadarEvent event) {
    // The cast truncates, so a distance of 0.9 becomes 0 and hides the label.
    updateDistanceToUser((int) event.distanceToUser);
  }

  @Override
  @NonNull
  public String getFragmentTag() {
    return TAG;
  }
}
