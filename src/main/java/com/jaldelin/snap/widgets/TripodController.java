/*
 * Turns vertical drags of a knob into vertical-thrust values posted on the app event bus, and
 * posts a centred, inactive event when the touch ends. The spring base class moves the view
 * returned by getView. Each moveView call then reads the knob's Y and posts a JoystickEvent, and
 * stopMotionEvent posts JoystickEvent(false, 0, 0). Sizes come from onMeasure, which forces a
 * square, and from a one-shot pre-draw listener. That listener sizes the container, arrows and
 * knob and stores the halves that the thrust formula reads.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.jaldelin.sdk.ParameterUtils;
import com.jaldelin.snap.R;
import com.jaldelin.snap.events.JoystickEvent;
import com.jaldelin.snap.events.SnapEventBus;

/**
 * A tripod controller widget.
 * <p>
 * Moving the knob posts the vertical thrust derived from the knob's
 * Y position. When the user releases the touch, listeners are
 * notified that the joystick is in the center.
 */

public class TripodController extends BaseSpringView implements JoystickProxy {
    /**
     * onMeasure shrinks the widget to a square whose side is this fraction of the width the parent
     * offered; for 400 px the side is 200 px.
     */
    private static final float JOYSTICK_SIZE_RATIO          = 0.5f;
    /**
     * Knob width, arrow width and arrow margin are fractions of the measured square: on a 200 px
     * square the knob is 50 px wide, each arrow 25 px wide and the arrow margins 15 px.
     */
    private static final float KNOB_SIZE_RATIO          = 0.25f;
    private static final float ARROW_WIDTH_RATIO    = 0.125f;
    private static final float ARROW_CONTAINER_MARGIN_RATIO = 0.075f;

    /**
     * Set once in the pre-draw pass and read by updateJoystickThrust, where the container and knob
     * halves locate the middle point of the knob's travel.
     */
    private int halfContainerHeight;
    private int arrowContainerMargin;
    private int halfKnobHeight;

    @BindView(R.id.tripod_controller_container)
    ViewGroup contentContainer;
    @BindView(R.id.tripod_controller_up_arrow)
    View upArrow;
    @BindView(R.id.tripod_controller_down_arrow)
    View downArrow;
    @BindView(R.id.tripod_controller_knob)
    View controllerKnob;

    public TripodController(final Context context) {
        this(context, null);
    }

    public TripodController(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripodController(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected View getView() {
        // The knob is the view handed to the base class, and updateJoystickThrust reads its Y
        // after each move.
        return controllerKnob;
    }

    @Override
    protected int getExtraX() {
        return (int)contentContainer.getX();
    }

    @Override
    protected float getExtraY() {
        return halfKnobHeight;
    }

    @Override
    protected void init() {
        super.init();
        setupController();
        // These sizes depend on measured dimensions, so they are applied just before the first
        // draw. The listener removes itself so it runs only once, and returning false cancels that
        // frame so it is redrawn with the new layout params.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                final int containerHeight = getMeasuredHeight();
                final int containerWidth = getMeasuredWidth();

                halfContainerHeight = containerHeight / 2;

                ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
                // The container takes the full square height, matching the range that
                // halfContainerHeight describes.
                layoutParams.height = containerHeight;
                contentContainer.setLayoutParams(layoutParams);

                arrowContainerMargin = (int) (containerHeight * ARROW_CONTAINER_MARGIN_RATIO);
                final int arrowSize = (int) (ARROW_WIDTH_RATIO * containerWidth);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) upArrow.getLayoutParams();
                marginLayoutParams.width = arrowSize;
                marginLayoutParams.topMargin = arrowContainerMargin;
                upArrow.setLayoutParams(marginLayoutParams);

                marginLayoutParams = (ViewGroup.MarginLayoutParams) downArrow.getLayoutParams();
                marginLayoutParams.width = arrowSize;
                marginLayoutParams.bottomMargin = arrowContainerMargin;
                downArrow.setLayoutParams(marginLayoutParams);

                layoutParams = controllerKnob.getLayoutParams();
                layoutParams.width = (int)(containerWidth * KNOB_SIZE_RATIO);
                controllerKnob.setLayoutParams(layoutParams);
                // The knob's half height is taken from its width, which treats the knob as square;
                // its height is not set here.
                halfKnobHeight = layoutParams.width / 2;
                return false;
            }
        });
    }

    private void setupController() {
        setBackgroundResource(R.drawable.tripod_controller_bg);
        setClipChildren(false);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure fills in the offered width first, and the final size is a square at half
        // that width.
        final int squareWidth = (int) (getMeasuredWidth() * JOYSTICK_SIZE_RATIO);
        setMeasuredDimension(squareWidth, squareWidth);
    }

    @Override
    public void handleMotionEvent(@NonNull final MotionEvent event) {
        // A down event starts the base class motion handling, and every other action is passed
        // through dispatchTouchEvent to the view's normal touch handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startMotionEvent(event);
        } else {
            dispatchTouchEvent(event);
        }
    }

    @Override
    protected boolean moveView(@NonNull final MotionEvent event) {
        // The base class moves the knob first, so the thrust below is computed from the updated
        // position.
        super.moveView(event);
        updateJoystickThrust();
        return true;
    }

    @Override
    protected void stopMotionEvent() {
        super.stopMotionEvent();
        // On release an inactive event with zero values is posted, standing for the centred
        // joystick.
        SnapEventBus.getInstance().post(new JoystickEvent(false, 0.0f, 0.0f));
    }

    private void updateJoystickThrust() {
        // This is the offset of the knob's centre from the container middle, as a fraction of half
        // the height. With a 200 px container (half 100) and a 50 px knob (half 25), Y 0 gives (0
        // + 25 - 100) / 100 = -0.75 and Y 75 gives 0. Screen Y grows downward, so the constrained
        // value is negated before posting, which makes a raised knob positive.
        final float thrustPercent = (controllerKnob.getY() + halfKnobHeight - halfContainerHeight) / halfContainerHeight;
        SnapEventBus.getInstance().post(new JoystickEvent(true, -ParameterUtils.constrainForControlUpdate(thrustPercent), 0.0f));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tripod_controller_layout;
    }

    @NonNull
    @Override
    public View getJoystickView() {
        // The widget itself is the joystick view exposed through JoystickProxy.
        return this;
    }
}
