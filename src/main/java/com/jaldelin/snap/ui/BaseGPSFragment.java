/*
 * Checks whether the GPS provider is on and, when it is not, asks Play services location settings
 * about high-accuracy location so the system dialog for turning it on can be shown. The flow is
 * asynchronous: checkGpsStateAndEnable returns at once and onResult receives the settings check.
 * onActivityResult then receives the dialog's answer and calls onGpsEnabled, which does nothing
 * here.
 */
package com.jaldelin.snap.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.jaldelin.snap.utils.LocationProvider;

public class BaseGPSFragment extends BaseSnapEventsFragment implements
    ResultCallback<LocationSettingsResult> {

  private static final String TAG = "BaseGPSFragment";
  /**
   * Matched only in onActivityResult; it has the same value as the permission request code, but
   * the two arrive through different callbacks.
   */
  private static final int REQUEST_CODE_ENABLE_GPS = 101;

  protected boolean checkGpsStateAndEnable() {
    final LocationManager manager = (LocationManager) getContext()
        .getSystemService(Context.LOCATION_SERVICE);
    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      return true;
    } else {
      GoogleApiClient client = LocationProvider.getInstance().getGoogleApiClient();
      // If the shared client is not connected, no check is sent and no callback follows, so the
      // caller only ever sees false.
      if (client.isConnected()) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
            .addLocationRequest(new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY));

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
            .checkLocationSettings(client, builder.build());
        result.setResultCallback(this);
      }
      return false;
    }
  }

  @Override
  public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
    final Status status = locationSettingsResult.getStatus();
    // Only a status that needs resolution is acted on; any other code, success included, ends the
    // flow with no hook called.
    switch (status.getStatusCode()) {
      case CommonStatusCodes.RESOLUTION_REQUIRED:
        // If the resolution intent cannot be sent, the exception is dropped and onGpsEnabled is
        // never called.
        try {
          startIntentSenderForResult(status.getResolution().getIntentSender(),
              REQUEST_CODE_ENABLE_GPS, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException ignore) {

        }
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_ENABLE_GPS) {
      // A cancelled dialog returns a code other than RESULT_OK and is ignored.
      if (resultCode == Activity.RESULT_OK) {
        onGpsEnabled();
      }
    }
  }

  @Override
  @NonNull
  public String getFragmentTag() {
    return TAG;
  }

  protected void onGpsEnabled() {

  }
}
