/*
 * A horizontal list of flight modes that hides itself (visibility GONE) when the area outside the
 * list is touched or on an upward fling. The constructor inflates the layout, binds the views and
 * sets up a gesture detector that sees every touch before normal dispatch. initializeAdapter must
 * run before setFlightModeViewModels or getSelectedModel, because the adapter is created only
 * there.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.adapters.FlightModeAdapter;
import com.jaldelin.snap.viewmodels.FlightModeViewModel;

import java.util.List;

/**
 * Horizontal list for choosing a flight mode; hidden on a touch outside of it or on a vertical swipe
 */
public class FlightModeSwitcher extends LinearLayout {
    // threshold on swipe - lets users fail in hitting exact angle
    private static final int SWIPE_ANGLE_THRESHOLD = 20;
    /**
     * Flings between 70 and 110 degrees inclusive count; onFling shows how that angle is measured.
     */
    private static final int SWIPE_ANGLE_LOWER_LIMIT = 90 - SWIPE_ANGLE_THRESHOLD;
    private static final int SWIPE_ANGLE_UPPER_LIMIT = 90 + SWIPE_ANGLE_THRESHOLD;

    @BindView(R.id.controls_flight_mode_outside_view)
    View outsideView;

    @BindView(R.id.controls_flight_mode_recyclerview)
    RecyclerView flightModeRecyclerView;

    private FlightModeAdapter flightModeAdapter;

    private GestureDetectorCompat gestureDetector;

    public FlightModeSwitcher(@NonNull final Context context) {
        this(context, null);
    }

    public FlightModeSwitcher(@NonNull final Context context, @Nullable final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FlightModeSwitcher(@NonNull final Context context, @Nullable final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);

        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.flight_mode_switcher_layout, this, true);

        ButterKnife.bind(this, view);

        gestureDetector = new GestureDetectorCompat(getContext(), new ModeSwitcherSwipeGestureDetector());

        outsideView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSwitcher();

                // Consumes every touch on the outside area, so the first touch there hides the
                // switcher and the event goes no further.
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first; normal dispatch to children is skipped only when it
        // reports the event as handled.
        return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    public void initializeAdapter(final int displayWidth) {
        flightModeAdapter = new FlightModeAdapter();
        flightModeAdapter.setDisplayWidth(displayWidth);

        // Each call builds a fresh adapter and layout manager, so models set on an earlier adapter
        // are not carried over.
        flightModeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        flightModeRecyclerView.setAdapter(flightModeAdapter);
    }

    public void setFlightModeViewModels(@NonNull List<FlightModeViewModel> viewModels) {
        flightModeAdapter.setViewModels(viewModels);
    }

    @Nullable
    public FlightModeViewModel getSelectedModel() {
        return flightModeAdapter.getSelectedModel();
    }

    private void hideSwitcher() {
        setVisibility(GONE);
    }

    private class ModeSwitcherSwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float vX, float vY) {
            // The angle is of the start point minus the end point, and screen y grows downward, so
            // an upward fling comes out near 90 degrees and a downward one near -90. Example:
            // start (100, 500) and end (110, 200) give atan2(300, -10), about 91.9 degrees, which
            // hides the switcher.
            double directionDegrees = Math.toDegrees(Math.atan2(motionEvent.getY() - motionEvent1.getY(), motionEvent.getX() - motionEvent1.getX()));

            if (directionDegrees >= SWIPE_ANGLE_LOWER_LIMIT && directionDegrees <= SWIPE_ANGLE_UPPER_LIMIT) {
                hideSwitcher();
            }

            // Returns false whether or not it hid, so the fling is not reported as handled and the
            // event still reaches the children.
            return false;
        }
    }
}
