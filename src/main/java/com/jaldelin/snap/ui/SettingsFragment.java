/*
 * Shows the settings menu and swaps option pages into a child container as entries are picked.
 * Picks arrive as SettingsOptionSelectedEvent on the app event bus, which the fragment listens to
 * only between onStart and onStop. The picked position is remembered and saved across recreation
 * so the menu can restore its selection. The camera record settings page goes onto the child back
 * stack, which SettingsActivity pops on back.
 */
package com.jaldelin.snap.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.developer.DeveloperSettingsFragment;
import com.jaldelin.snap.events.SettingsOptionSelectedEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.widgets.SettingsMenuOptionView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends BaseFragment implements CameraSettingsFragment.CameraRecordSettingsHandler
{
  public static final String TAG = "SettingsFragment";
  private static final String SELECTED_MENU_POSITION_KEY = "selected_menu_position";
  private static final int DEFAULT_VALUE = 0;

  @BindView(R.id.settings_menu_option_view)
  SettingsMenuOptionView settingsMenuOptionView;

  /**
   * Starts at 0, the camera entry, on a fresh fragment; restored in onViewCreated before onStart
   * hands it to the menu view.
   */
  private int selectedMenuPosition;

  @NonNull
  public static SettingsFragment newInstance()
  {
    return new SettingsFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.settings_fragment, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    if (savedInstanceState != null)
    {
      // A bundle without the key falls back to DEFAULT_VALUE, 0.
      selectedMenuPosition = savedInstanceState.getInt(SELECTED_MENU_POSITION_KEY, DEFAULT_VALUE);
    }
  }

  @Override
  public void onStart()
  {
    super.onStart();

    SnapEventBus.getInstance().register(this);

    // Applied on every start, so coming back to the screen reselects the last stored option; the
    // developer entry is also disabled each time.
    settingsMenuOptionView.setInitialSelection(selectedMenuPosition);
    settingsMenuOptionView.setDeveloperOptionEnable(false);
  }

  @Override
  public void onStop()
  {
    super.onStop();

    SnapEventBus.getInstance().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @SuppressWarnings("unused")
  public void onEvent(@NonNull SettingsOptionSelectedEvent event)
  {
    // Stored even for positions outside 0 to 4; such a position changes no page but is still saved
    // and restored.
    selectedMenuPosition = event.selectedOption;
    BaseSettingsFragment fragmentToTransact = null;

    // Menu positions: camera, flight, controller, autopilot, developer
    switch (event.selectedOption)
    {
      case 0:
        fragmentToTransact = CameraSettingsFragment.newInstance();
        break;

      case 1:
        fragmentToTransact = FlightSettingsFragment.newInstance();
        break;

      case 2:
        fragmentToTransact = ControllerSettingsFragment.newInstance();
        break;

      case 3:
        fragmentToTransact = AutoControllerSettingsFragment.newInstance();
        break;

      case 4:
        fragmentToTransact = DeveloperSettingsFragment.newInstance();
        break;
    }

    // An unknown position leaves this null, so no transaction runs.
    if (fragmentToTransact != null)
    {
      transactFragment(fragmentToTransact, false);
    }
  }

  private void transactFragment(@NonNull BaseFragment fragment, boolean addTitle)
  {
    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    // Each page is added under its own fragment tag, which is how isCameraRecordSettingsVisible
    // finds the record page by name.
    ft.replace(R.id.settings_options_container, fragment, fragment.getFragmentTag());

    // Only the record settings page passes true; menu pages replace each other with no history, so
    // back from them leaves the settings screen.
    if (addTitle)
    {
      ft.addToBackStack(null);
    }

    // commit schedules the transaction rather than running it at once, so the new page is not in
    // the container immediately after this call.
    ft.commit();
  }

  public boolean isCameraRecordSettingsVisible()
  {
    Fragment cameraRecordSettingsFragment = getChildFragmentManager().findFragmentByTag(
        "CameraRecordSettingsFragment");
    // isVisible is true only if the fragment is added, not hidden, and its view is attached and
    // visible.
    return cameraRecordSettingsFragment != null && cameraRecordSettingsFragment.isVisible();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState)
  {
    super.onSaveInstanceState(outState);

    outState.putInt(SELECTED_MENU_POSITION_KEY, selectedMenuPosition);
  }

  @Override
  public void onRecordSettingsClicked()
  {
    // Passing true puts this replacement on the child back stack so a back press restores the
    // previous page.
    transactFragment(CameraRecordSettingsFragment.newInstance(), true);
  }

  @NonNull
  @Override
  public String getFragmentTag()
  {
    return TAG;
  }
}
