/*
 * Orbit flight-route screen built on BaseFlightRouteFragment. It inflates its own layout, binds
 * two direction buttons with Butter Knife, and styles them as a left/right toggle. The toggle also
 * swaps the flight-path image provided by the base class. It also supplies the base with
 * orbit-specific distance choices, a default and maximum distance, a tag and a mission type. The
 * colours and drawables are loaded in onViewCreated, so the toggle can only be styled after the
 * view is created.
 */
package com.jaldelin.snap.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.factories.FlightRouteFactory;
import com.jaldelin.snap.models.SettingValueModel;

import java.util.List;

public class OrbitModeFragment extends BaseFlightRouteFragment {

    private static final String TAG = "OrbitModeFragment";

    @BindView(R.id.orbit_mode_button_fly_left)
    TextView flyLeft;

    @BindView(R.id.orbit_mode_button_fly_right)
    TextView flyRight;

    /**
     * One drawable and one colour per state. setLeftFlightDirection swaps them between the two
     * buttons.
     */
    private Drawable activeTextDrawable;

    private Drawable inactiveTextDrawable;

    @ColorInt
    private int activeTextColor;

    @ColorInt
    private int inactiveTextColor;

    @NonNull
    public static OrbitModeFragment newInstance() {
        final OrbitModeFragment orbitModeFragment = new OrbitModeFragment();
        return orbitModeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The base is called for its side effects, but the view it returns is ignored. Only this
        // fragment's layout is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.fragment_orbit_mode, container, false);
        // Binds flyLeft and flyRight and the two @OnClick handlers to this layout's views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The active button gets black text on the white background and the inactive one gets
        // white text on the black background.
        activeTextColor = ContextCompat.getColor(getContext(), android.R.color.black);
        inactiveTextColor = ContextCompat.getColor(getContext(), android.R.color.white);
        activeTextDrawable = ContextCompat.getDrawable(getContext(), R.drawable.rounded_transparent_white_bg);
        inactiveTextDrawable = ContextCompat.getDrawable(getContext(), R.drawable.rounded_transparent_black_bg);
        // Left is the initial direction. This call must come after the colours and drawables above
        // are loaded.
        setLeftFlightDirection(true);
    }

    @Nullable
    @Override
    protected List<SettingValueModel> getDistancesForMission() {
        return FlightRouteFactory.getOrbitDistanceModels(getContext());
    }

    @OnClick(R.id.orbit_mode_button_fly_left)
    public void onFlyLeftClick() {
        setLeftFlightDirection(true);
    }

    @OnClick(R.id.orbit_mode_button_fly_right)
    public void onFlyRightClick() {
        setLeftFlightDirection(false);
    }

    /**
     * Both buttons are restyled on every call, so repeating the current direction just applies the
     * same styles again.
     */
    private void setLeftFlightDirection(boolean isLeft) {
        if (isLeft) {
            flyLeft.setTextColor(activeTextColor);
            ViewCompat.setBackground(flyLeft, activeTextDrawable);
            flyRight.setTextColor(inactiveTextColor);
            ViewCompat.setBackground(flyRight, inactiveTextDrawable);
            // flightPath belongs to the base class and must already be bound when this runs.
            flightPath.setImageResource(R.drawable.orbit_mode_flight_path_left);
        } else {
            flyRight.setTextColor(activeTextColor);
            ViewCompat.setBackground(flyRight, activeTextDrawable);
            flyLeft.setTextColor(inactiveTextColor);
            ViewCompat.setBackground(flyLeft, inactiveTextDrawable);
            flightPath.setImageResource(R.drawable.orbit_mode_flight_path_right);
        }
    }

    @Override
    protected float getDefaultDistance() {
        // The default distance is 10, and getMaximumDistance caps it at 50. Both use the same
        // units as the base class's distance settings.
        return 10.0f;
    }

    @Override
    @NonNull
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected float getMaximumDistance() {
        return 50.0f;
    }

    @Override
    protected int getMissionType() {
        return 1001;
    }

}
