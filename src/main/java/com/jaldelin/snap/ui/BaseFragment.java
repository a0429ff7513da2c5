/*
 * Supplies a tag contract and a location-permission flow. checkLocationPermissionAndRequest either
 * reports fine location as already held or starts the system request. The answer comes back
 * through onRequestPermissionsResult and goes to one of two overridable hooks, both empty by
 * default.
 */
package com.jaldelin.snap.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public abstract class BaseFragment extends Fragment {

  public static final int LOCATION_REQUEST_CODE = 101;

  @NonNull
  public abstract String getFragmentTag();

  public boolean checkLocationPermissionAndRequest() {
    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
      return true;
    } else {
      // Returns false while the request is pending, so callers must wait for one of the hooks
      // rather than retry.
      requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
          LOCATION_REQUEST_CODE);
      return false;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
    // If request is cancelled, the result arrays are empty.
    boolean allGranted = grantResults.length > 0
        && requestCode == LOCATION_REQUEST_CODE
        && grantResults[0] == PackageManager.PERMISSION_GRANTED;

    // Only the first result is read, and a result for any other request code also goes to
    // onLocationPermissionDenied.
    if (allGranted) {
      onLocationPermissionReceived();
    } else {
      onLocationPermissionDenied();
    }
  }

  public void onLocationPermissionReceived() {

  }

  public void onLocationPermissionDenied() {

  }
}
