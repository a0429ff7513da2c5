package com.jaldelin.snap.blockingTutorial;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.DeviceAttitudeEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.models.Attitude;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tutorial view that turns device attitude into a filled arrow and checks it against the outline
 * of a required arrow direction.
 */
public class InteractiveDeadmanTutorial extends FrameLayout implements InteractiveTutorialArrows.ArrowCompletionHandler {
    public static final int BLOCKING_TUTORIAL = 1001;
    public static final int FLIGHT_TUTORIAL = 1002;

    public static final int DIRECTION_UP = 2001;
    public static final int DIRECTION_DOWN = 2002;
    public static final int DIRECTION_LEFT = 2003;
    public static final int DIRECTION_RIGHT = 2004;

    // height of image relative to the height of this view
    private static final float SNAP_CENTER_IMAGE_HEIGHT_RATIO = 0.35f;
    // arrows view will have slightly bigger height than image
    private static final float ARROWS_HEIGHT_WITH_RESPECT_TO_IMAGE = 1.67f;
    // this scale factor artificially elevates the changes in attitude
    private static final float ATTITUDE_SCALE_FACTOR = 2f;

    // bind image and arrow views using butterknife
    @BindView(R.id.interactive_deadman_image)
    ImageView deadmanImage;
    @BindView(R.id.interactive_deadman_arrows)
    InteractiveTutorialArrows tutorialArrows;

    private int currentTutorialType;
    // used for showing arrows complete state
    boolean showingFinishedState = false;
    private int currentArrowDirection;
    // the initial attitude against which difference will be calculated
    private Attitude initialAttitude;

    private static final int COORDINATE_INITIAL_POSITION = 0;
    private static final int COORDINATE_LOWER_BOUND = -1;
    private static final int COORDINATE_UPPER_BOUND = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BLOCKING_TUTORIAL, FLIGHT_TUTORIAL})
    public @interface InteractiveTutorialType{}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DIRECTION_UP, DIRECTION_DOWN, DIRECTION_LEFT, DIRECTION_RIGHT})
    public @interface ArrowDirection{}

    public InteractiveDeadmanTutorial(@NonNull Context context) {
        this(context, null);
    }

    public InteractiveDeadmanTutorial(@NonNull Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractiveDeadmanTutorial(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View deadmanTutorialView = inflater.inflate(R.layout.layout_interactive_deadman, this, true);
        ButterKnife.bind(this, deadmanTutorialView);

        // Sizing waits for the first draw, because only then is this view's measured height known.
        // The listener removes itself, so the resize happens once.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);

                // set image height based on ratio of this view's height
                int deadmanViewHeight = (int) (getMeasuredHeight() * SNAP_CENTER_IMAGE_HEIGHT_RATIO);

                // arrow view height is the deadman image height times a multiplier
                int arrowsViewHeight = (int) (deadmanViewHeight * ARROWS_HEIGHT_WITH_RESPECT_TO_IMAGE);

                // using layout params for deadman image
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) deadmanImage.getLayoutParams();
                // set deadman height and width keeping the (integer) aspect ratio
                int aspectRatio = params.width / params.height;
                // The ratio has to be read before width and height are overwritten. For example, a
                // 200x100 layout gives 2, so an image 350 tall becomes 700 wide.
                params.height = deadmanViewHeight;
                params.width = deadmanViewHeight * aspectRatio;

                deadmanImage.setLayoutParams(params);

                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) tutorialArrows.getLayoutParams();

                // The arrows view is kept square because its center comes from its height alone.
                // For example, a measured height of 1000 gives an image 350 tall and arrows 584 by
                // 584.
                params2.height = arrowsViewHeight;
                params2.width = arrowsViewHeight;

                tutorialArrows.setLayoutParams(params2);

                // Once the children are sized, this view wraps them instead of keeping its
                // original size.
                ViewGroup.LayoutParams params3 = getLayoutParams();
                params3.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(params3);
                // Returning false skips this frame, so drawing waits for the new layout params.
                return false;
            }
        });

        // Completion callbacks from the arrows view arrive in onRequirementComplete.
        tutorialArrows.setCompletionHandler(this);
    }

    public void setTutorialType(@InteractiveTutorialType int type) {
        currentTutorialType = type;
    }

    // starts or stops listening to device attitude events
    public void listenForAttitude(boolean shouldListen) {
        // Calls should alternate true and false, since true registers this view on the bus and
        // false unregisters it.
        if (shouldListen) {
            // the next attitude event becomes the new reference
            initialAttitude = null;

            SnapEventBus.getInstance().register(this);
        } else {
            SnapEventBus.getInstance().unregister(this);
            // A finished arrow stays on screen after listening stops. Only an unfinished fill is
            // erased.
            if (!showingFinishedState) {
                tutorialArrows.eraseFilledArrow();
            }
        }
    }

    // based on arrow direction, the arrow view shows the required outline
    public void startTutorialForArrow(@ArrowDirection int direction) {
        // Clearing the finished state lets attitude events drive the filled arrow again.
        showingFinishedState = false;
        tutorialArrows.eraseFilledArrow();
        currentArrowDirection = direction;

        Point arrowPoint = getPointForArrow(direction);
        tutorialArrows.setRequiredValues(arrowPoint.x, arrowPoint.y);
    }

    /**
     * Delivered on the main thread because it redraws the arrows view. Events are ignored while
     * the finished state is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull DeviceAttitudeEvent event) {
        if (showingFinishedState) {
            return;
        }
        // Doubling means a change of 0.5 in raw roll or pitch already reaches the coordinate limit
        // of 1.
        float roll = ATTITUDE_SCALE_FACTOR * event.roll;
        float pitch = ATTITUDE_SCALE_FACTOR * event.pitch;
        float yaw = ATTITUDE_SCALE_FACTOR * event.yaw;

        // The first event after listening starts only records the reference attitude and draws
        // nothing.
        if (initialAttitude == null) {
            initialAttitude = Attitude.createFromAttitude(pitch, roll, yaw);
            return;
        }

        // changes relative to the initial attitude
        float changeInRoll = roll - initialAttitude.getRoll();
        // Roll becomes the arrow's y and negated pitch its x, each clamped to -1..1. For example,
        // a pitch change of 0.3 gives x = -0.3.
        float changeInPitch = pitch - initialAttitude.getPitch();

        // pitch is inverted for the arrow view's x axis
        tutorialArrows.setCoordinateValues(-getConstrainedValue(changeInPitch), getConstrainedValue(changeInRoll));
    }

    // -1 is returned if value is less than -1
    // 1 is returned if value is more than 1
    private float getConstrainedValue(float value) {
        // For example, 1.4 becomes 1, -1.7 becomes -1, and -0.2 stays -0.2.
        return Math.max(COORDINATE_LOWER_BOUND, Math.min(COORDINATE_UPPER_BOUND, value));
    }

    // returns x, y points based on direction value
    @NonNull
    private Point getPointForArrow(@ArrowDirection int direction) {
        // Points use y up, so DIRECTION_UP is (0, 1), which the arrows view draws at angle 0.
        switch (direction) {
            case DIRECTION_UP:
                return new Point(0, 1);
            case DIRECTION_DOWN:
                return new Point(0, -1);
            case DIRECTION_LEFT:
                return new Point(-1, 0);
            case DIRECTION_RIGHT:
                return new Point(1, 0);
        }

        return new Point(1, 1);
    }

    /**
     * Called on every attitude event that lands within the threshold. Only the blocking tutorial
     * freezes the arrow. For the other type, later events keep driving it.
     */
    @Override
    public void onRequirementComplete() {
        // only the blocking tutorial shows the finished arrow state
        if (currentTutorialType == BLOCKING_TUTORIAL) {
            showingFinishedState = true;
            tutorialArrows.showFinishedState();
        }

        // Posted for every tutorial type, carrying the direction from the last
        // startTutorialForArrow.
        SnapEventBus.getInstance().post(new InteractiveDeadmanArrowCompleteEvent(currentArrowDirection));
    }
}
