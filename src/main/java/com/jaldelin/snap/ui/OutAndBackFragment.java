/*
 * Sets up the shared flight-route screen for the out-and-back mission. It inflates and binds its
 * own layout, and gives the base class mission type 1002, the distance choices from
 * FlightRouteFactory, a default distance of 40 and a maximum of 500.
 */
package com.jaldelin.snap.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.factories.FlightRouteFactory;
import com.jaldelin.snap.models.SettingValueModel;

import java.util.List;

public class OutAndBackFragment extends BaseFlightRouteFragment
{
  private static final String TAG = "OutAndBackFragment";

  @NonNull
  public static OutAndBackFragment newInstance()
  {
    return new OutAndBackFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    // The view the parent builds is discarded; only the parent's side effects are kept, and this
    // fragment's own layout is returned instead.
    super.onCreateView(inflater, container, savedInstanceState);

    View view = inflater.inflate(R.layout.fragment_out_and_back, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Nullable
  @Override
  protected List<SettingValueModel> getDistancesForMission()
  {
    return FlightRouteFactory.getOutAndBackDistanceModels(getContext());
  }

  @NonNull
  @Override
  public String getFragmentTag()
  {
    return TAG;
  }

  @Override
  protected int getMissionType()
  {
    // 1002 is the type StartMissionFragment.buildMission maps to
    // MissionFactory.getOutAndBackMission.
    return 1002;
  }

  @Override
  protected float getDefaultDistance()
  {
    // The default of 40 lies well inside the 500 maximum returned below.
    return 40;
  }

  @Override
  protected float getMaximumDistance()
  {
    return 500;
  }
}
