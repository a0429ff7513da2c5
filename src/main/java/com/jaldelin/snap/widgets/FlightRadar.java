/*
 * Shows where the user is relative to the drone, using an arrow placed by distance and yaw to the
 * user, a distance label, and content rotated by the phone's yaw. Initial values are read from the
 * drone proxy and device data during construction. Later values come from bus events, received
 * only while the view is attached. A RadarEvent stores the new distance and yaw and redraws the
 * arrow and label, while the drone and device attitude events only turn the arrow or the content.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.snap.R;
import com.jaldelin.snap.events.DeviceAttitudeEvent;
import com.jaldelin.snap.events.RadarEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.drone.AttitudeEvent;
import com.jaldelin.snap.models.DeviceData;
import com.jaldelin.snap.utils.CompareUtils;
import com.jaldelin.snap.utils.LocationProvider;
import com.jaldelin.snap.utils.UnitUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View in flight mode used to show distance to user based on drone's and user's geolocation
 */
public class FlightRadar extends FrameLayout {
    private static final String TAG = "FlightRadar";

    /**
     * The label needs the distance to exceed the summed GPS error by 20 percent.
     */
    private static final float RADAR_DISTANCE_LABEL_VISIBILITY_ACCURACY_THRESHOLD = 1.2f;
    private static final float RADAR_DISTANCE_LABEL_UNIT_SIZE_RATIO = 0.5f;

    private SnapProxy snapProxy;

    @BindView(R.id.radar_content)
    FrameLayout radarContent;

    @BindView(R.id.radar_arrow)
    RadarArrow radarArrow;

    @BindView(R.id.radar_distance_label)
    TextView radarDistanceLabel;

    /**
     * These values are kept even while GPS is unusable; updateRadar decides whether they are
     * shown.
     */
    private int distanceToUser;
    private int deviceYaw;
    private float yawToUserInRadians;

    public FlightRadar(@NonNull Context context) {
        this(context, null);
    }

    public FlightRadar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightRadar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(21)
    public FlightRadar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.flight_radar_layout, this, true));

        snapProxy = SnapDeviceManager.snap();

        setSnapYaw(snapProxy.getAttitude().getYaw());

        setDeviceYaw(DeviceData.getInstance().getAttitude().getYaw());

        // Truncated to whole metres, the same way RadarEvent distances are stored.
        distanceToUser = (int)snapProxy.getDistanceToUser();
        yawToUserInRadians = snapProxy.getYawToUser();

        updateRadar();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Subscribed only while attached; the handlers run on the main thread because they change
        // views.
        SnapEventBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SnapEventBus.getInstance().unregister(this);

        super.onDetachedFromWindow();
    }

    /**
     * This setter and setYawToUser only store the value; nothing is shown until updateRadar runs.
     */
    private void setDistanceToUser(final int distanceInM) {
        if (distanceToUser == distanceInM) {
            return;
        }
        distanceToUser = distanceInM;
    }

    private void setYawToUser(final float yawInRadians) {
        if (CompareUtils.isEqual(yawToUserInRadians, yawInRadians)) {
            return;
        }
        yawToUserInRadians = yawInRadians;
    }

    private void setSnapYaw(final float yawInRadians) {
        // Drone yaw becomes whole degrees by truncation and goes straight to the arrow, with no
        // check for an unchanged value.
        radarArrow.rotateDeviceAngle((int)Math.toDegrees(yawInRadians));
    }

    /**
     * Make content of this view rotate along device as base anchor
     * @param yawInRadians Yaw of the device in radians
     */
    private void setDeviceYaw(final float yawInRadians) {
        // Example: yaw 0 gives 90 degrees, π/2 gives 0 and -π/2 gives 180. Since deviceYaw starts
        // at 0, a first yaw of π/2 leaves the rotation untouched.
        int yaw = 90 + (int)-Math.toDegrees(yawInRadians);
        if (deviceYaw == yaw) {
            return;
        }

        deviceYaw = yaw;
        radarContent.setRotation(deviceYaw);
    }

    private void updateRadar() {
        if (snapProxy.isGPSUsable()) {
            updateRadarArrowAndDistanceLabel(distanceToUser, yawToUserInRadians);
        } else {
            // Without usable GPS the arrow moves to distance 0 and the label hides, since 0 fails
            // the distance check.
            updateRadarArrowAndDistanceLabel(0, 0f);
        }
    }

    private void updateRadarArrowAndDistanceLabel(final int distanceInMeters, final float yawInRadians) {
        radarArrow.moveToDistance(distanceInMeters, yawInRadians);

        setRadarDistance(distanceInMeters);
    }

    private void setRadarDistance(final int distanceInMeters) {
        // Distances of 0 or less, or over 7000 m, hide the label before any accuracy is read.
        if (distanceInMeters <= 0 || distanceInMeters > 7000) {
            radarDistanceLabel.setVisibility(GONE);
            return;
        }

        float gpsEph = snapProxy.getGpsEPH();
        float gpsAccuracy = LocationProvider.getInstance().getHorizontalAccuracy();
        // Example: an EPH of 5 plus a phone accuracy of 10 gives 15, so the label needs more than
        // 18 m; 20 m shows it and 18 m hides it.
        float accuracy = gpsEph + gpsAccuracy;

        // label is shown only when the distance clearly exceeds the combined GPS inaccuracy
        if (distanceInMeters > accuracy * RADAR_DISTANCE_LABEL_VISIBILITY_ACCURACY_THRESHOLD) {
            radarDistanceLabel.setVisibility(VISIBLE);

            String dimensionString = UnitUtils.getDistanceDimensionString(getContext(), (float)distanceInMeters, false);
            radarDistanceLabel.setText(dimensionString);
        } else {
            radarDistanceLabel.setVisibility(GONE);
        }
    }

    private SpannableString getRadarLabelString(final int distanceInMeters) {
        String distanceString = getResources().getString(R.string.manual_radar_distance_label, distanceInMeters);
        SpannableString ss = new SpannableString(distanceString);
        // Only the last character of the formatted string is shrunk, to half size.
        ss.setSpan(new RelativeSizeSpan(RADAR_DISTANCE_LABEL_UNIT_SIZE_RATIO), distanceString.length() - 1, distanceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull RadarEvent radarEvent) {
        // Both values are stored first so the single updateRadar call applies distance and yaw
        // together.
        setDistanceToUser((int)radarEvent.distanceToUser);
        setYawToUser(radarEvent.yawToUser);

        updateRadar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull AttitudeEvent attitudeEvent) {
        setSnapYaw(attitudeEvent.yaw);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull DeviceAttitudeEvent deviceAttitudeEvent) {
        setDeviceYaw(deviceAttitudeEvent.yaw);
    }
}
