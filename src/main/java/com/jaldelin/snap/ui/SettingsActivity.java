/*
 * Hosts the settings screen, supplying a new SettingsFragment and the settings layout to the base
 * activity and ignoring streaming-state callbacks. When SettingsFragment reports the camera record
 * settings page visible, back returns to the settings menu instead of leaving. Otherwise back runs
 * the default handling.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.jaldelin.snap.R;

public class SettingsActivity extends BaseActivity
{
  private static final String TAG = "SettingsActivity";

  @Nullable
  @Override
  public BaseFragment createFragment()
  {
    return SettingsFragment.newInstance();
  }

  @Override
  public void onBackPressed()
  {
    Fragment settingsFragment = getSupportFragmentManager().findFragmentByTag(
        SettingsFragment.TAG);

    // If inside the settings and camera settings is visible, then pop the view back to
    // settings main menu
    if (settingsFragment != null && settingsFragment instanceof SettingsFragment && ((SettingsFragment) settingsFragment).isCameraRecordSettingsVisible())
    {
      // The record settings page is the only change SettingsFragment adds to its child back stack,
      // so popping it shows the page that was there before.
      settingsFragment.getChildFragmentManager().popBackStack();
    }
    else
    {
      super.onBackPressed();
    }
  }

  /**
   * Left empty: the settings screen takes no action on streaming changes, here or in
   * updateStreamingState below.
   */
  @Override
  protected void onStreamingStateChanged(boolean streaming)
  {

  }

  @Override
  protected void updateStreamingState(boolean streaming)
  {

  }

  @LayoutRes
  @Override
  public int getLayout()
  {
    return R.layout.activity_settings;
  }
}
