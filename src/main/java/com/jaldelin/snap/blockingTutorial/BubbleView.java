/*
 * A popup that shows a text bubble with an arrow pointing at an anchor view on screen. The
 * constructor inflates the layout, binds the container and text, and builds the arrow in code; the
 * arrow only enters the container when setArrowLocation gets 101 to 104. setDimensions should run
 * before showPopup, because measureBubble measures with the spec it stores in maxWidth. showPopup
 * measures the bubble, sizes the window to it, works out screen coordinates from the anchor into
 * xPosition and yPosition, and shows it there. Pass the same position value to setArrowLocation
 * and showPopup so the arrow faces the anchor.
 */
package com.jaldelin.snap.blockingTutorial;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.utils.FontHelper;
import com.jaldelin.snap.widgets.ArrowPointer;

/**
 * PopupWindow used to display a bubble with a description in front of another
 * View.
 */
public class BubbleView extends PopupWindow {

    /**
     * Child indices for addView: 0 puts the arrow before the container's other children (left or
     * top), 1 puts it after the first child (right or bottom).
     */
    private static final int ARROW_LEFT_OR_TOP_POSITION = 0;
    private static final int ARROW_RIGHT_OR_BOTTOM_POSITION = 1;

    /** Max width of the bubble text as a fraction of the parent width */
    private static final float DISPLAY_WIDTH_RATIO = 0.5f;

    /**
     * Both fields are assigned by ButterKnife.bind in init and stay null until then.
     */
    @BindView(R.id.bubble_view_container) LinearLayout bubbleContainer;
    @BindView(R.id.bubble_view_text) TextView bubbleText;

    /**
     * Holds a packed MeasureSpec (AT_MOST mode plus a size), not a pixel width. Until
     * setDimensions runs it is 0, which as a spec means UNSPECIFIED with size 0.
     */
    private int maxWidth;
    /**
     * Pixel gap kept between the anchor's edge and the bubble's edge in showPopup.
     */
    private int marginFromAnchor;
    /**
     * Created in code rather than inflated so setArrowLocation can take it out and reinsert it at
     * either end.
     */
    private ArrowPointer arrowPointer;

    /**
     * Screen coordinates computed during showPopup and passed to showAtLocation; reset to 0 on
     * every call.
     */
    private int xPosition;
    private int yPosition;

    public BubbleView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BubbleView(@NonNull Context context,
                      @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubbleView(@NonNull Context context,
                      @NonNull AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BubbleView(@NonNull Context context,
                      @NonNull AttributeSet attrs,
                      int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(@NonNull Context context) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.layout_bubble_view, null);
        setContentView(view);
        // Binding must come before setCustomFonts, which uses bubbleText.
        ButterKnife.bind(this, view);

        // Transparent background instead of the default PopupWindow background
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The arrow is built here but not added to the container; until setArrowLocation is called
        // with 101 to 104 the bubble shows no arrow.
        initializeArrowPointer(context);

        marginFromAnchor =
                view.getResources().getDimensionPixelSize(R.dimen.bubble_view_margin_from_anchor);

        setAnimationStyle(R.style.BlockingTutorialPopoverAnimation);

        setCustomFonts(context);
    }

    /**
     * Used to set the dimensions of the PopupWindow.
     * @param parentWidth parent Activity's width
     * @param parentHeight parent Activity's height
     */
    public void setDimensions(int parentWidth, int parentHeight) {
        // Set max size of PopupWindow to allow adequate space for the BubbleView to fit next to its anchor point.
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Example: parentWidth 1080 gives a 540 px text limit.
        int bubbleTextMaxWidth = (int) (parentWidth * DISPLAY_WIDTH_RATIO);
        bubbleText.setMaxWidth(bubbleTextMaxWidth);
        // The arrow size is added because in the horizontal layouts the arrow sits beside the
        // text, so 540 px of text plus the arrow must fit under the AT_MOST cap.
        maxWidth = View.MeasureSpec.makeMeasureSpec(bubbleTextMaxWidth +
                        getContentView().getResources()
                        .getDimensionPixelSize(R.dimen.tutorial_arrow_pointer_size),
                View.MeasureSpec.AT_MOST);
    }

    /**
     * Used to set the description text of the bubble
     * @param stringId used to set the text
     */
    public void setText(@StringRes int stringId) {
        bubbleText.setText(stringId);
    }

    /**
     * The same type value picks both the text background and the arrow color, so the two match:
     * 1001 is blue, 1002 is green.
     */
    public void setType(int type) {
        bubbleText.setBackgroundResource(getBackgroundForType(type));
        arrowPointer.setArrowColor(getColorForType(type));
    }

    /**
     * Sets the position of the arrow on the bubble
     * @param arrowLocation location of the arrow on the bubble
     */
    public void setArrowLocation(int arrowLocation) {
        // Removing first keeps repeated calls from adding the arrow twice; adding a view that
        // already has a parent throws IllegalStateException. On an unknown value the arrow stays
        // removed.
        bubbleContainer.removeView(arrowPointer);

        // Each value pairs with the matching case in showPopup: 101 places the bubble left of the
        // anchor, so the arrow is last and points right; 102 is the mirror; 103 places it above,
        // arrow last and pointing down; 104 below, arrow first and pointing up.
        switch (arrowLocation) {
            case 101:
                bubbleContainer.setOrientation(LinearLayout.HORIZONTAL);
                bubbleContainer.addView(arrowPointer, ARROW_RIGHT_OR_BOTTOM_POSITION);
                arrowPointer.setArrowDirection(ArrowPointer.ArrowDirection.RIGHT);
                break;

            case 102:
                bubbleContainer.setOrientation(LinearLayout.HORIZONTAL);
                bubbleContainer.addView(arrowPointer, ARROW_LEFT_OR_TOP_POSITION);
                arrowPointer.setArrowDirection(ArrowPointer.ArrowDirection.LEFT);
                break;

            case 103:
                bubbleContainer.setOrientation(LinearLayout.VERTICAL);
                bubbleContainer.addView(arrowPointer, ARROW_RIGHT_OR_BOTTOM_POSITION);
                arrowPointer.setArrowDirection(ArrowPointer.ArrowDirection.DOWN);
                break;

            case 104:
                bubbleContainer.setOrientation(LinearLayout.VERTICAL);
                bubbleContainer.addView(arrowPointer, ARROW_LEFT_OR_TOP_POSITION);
                arrowPointer.setArrowDirection(ArrowPointer.ArrowDirection.UP);
                break;

            default:
                break;
        }
    }

    /**
     * Show the BubbleView as a PopupWindow with appropriate margins around anchorView
     * @param anchorView which view to place the BubbleView next to
     * @param anchorViewPosition describes which location the BubbleView should be displayed compared to the anchorView
     */
    public void showPopup(@NonNull View anchorView, int anchorViewPosition) {
        // Measuring uses the maxWidth spec, so setDimensions has to have run first.
        int[] bubbleDimensions = measureBubble();
        int bubbleWidth = bubbleDimensions[0];
        int bubbleHeight = bubbleDimensions[1];

        // The exact measured size replaces the WRAP_CONTENT set in setDimensions, so the offsets
        // below line up with the drawn bubble.
        setWidth(bubbleWidth);
        setHeight(bubbleHeight);

        int[] anchorCoordinates = new int[2];
        // Absolute screen coordinates, matching what showAtLocation with NO_GRAVITY expects.
        anchorView.getLocationOnScreen(anchorCoordinates);
        int x = anchorCoordinates[0];
        int y = anchorCoordinates[1];
        // Measured size, so the anchor must already have been laid out.
        int anchorViewHeight = anchorView.getMeasuredHeight();
        int anchorViewWidth = anchorView.getMeasuredWidth();

        // Cleared so an unknown position value shows the bubble at 0,0 instead of reusing old
        // coordinates.
        xPosition = 0;
        yPosition = 0;

        setArrowMargins(0, 0, 0, 0);
        switch (anchorViewPosition) {
            case 101:
                // Set PopupWindow margins
                xPosition = x - bubbleWidth - marginFromAnchor;
                setYPosition(bubbleHeight, y, anchorViewHeight);
                break;

            case 102:
                // Set PopupWindow margins
                xPosition = x + anchorViewWidth + marginFromAnchor;
                setYPosition(bubbleHeight, y, anchorViewHeight);
                break;

            case 103:
                setXPosition(bubbleWidth, x, anchorViewWidth);
                // Example: anchor y 800, bubble height 200, margin 16 gives y 584, so the bottom
                // edge sits 16 px above the anchor.
                yPosition = y - bubbleHeight - marginFromAnchor;
                break;

            case 104:
                setXPosition(bubbleWidth, x, anchorViewWidth);
                yPosition = y + anchorViewHeight + marginFromAnchor;
                break;

            default:
                break;
        }

        showAtLocation(anchorView, Gravity.NO_GRAVITY, xPosition, yPosition);
    }

    private void setCustomFonts(@NonNull Context context) {
        bubbleText.setTypeface(FontHelper.getTypeFace(context, 1001));
    }

    private void setYPosition(int bubbleHeight, int y, int anchorViewHeight) {
        // Centers the bubble vertically on the anchor. Example: y 400, anchor height 100, bubble
        // height 60 gives 400 + 50 - 30 = 420, so both centers fall at 450; integer division can
        // shift this by a pixel.
        yPosition = y + (anchorViewHeight / 2) - (bubbleHeight / 2);
    }

    private void setXPosition(int bubbleWidth, int x, int anchorViewWidth) {
        // Same centering along x. Example: x 200, anchor width 80, bubble width 300 gives 200 + 40
        // - 150 = 90.
        xPosition = x + (anchorViewWidth / 2) - (bubbleWidth / 2);
    }

    private void initializeArrowPointer(@NonNull Context context) {
        arrowPointer = new ArrowPointer(context);
        int size = (int) context.getResources().getDimension(R.dimen.tutorial_arrow_pointer_size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        // Weight with CENTER gravity keeps the square arrow centered along the bubble's edge in
        // either orientation.
        params.weight = 1;
        arrowPointer.setLayoutParams(params);
        arrowPointer.setAdjustViewBounds(true);
    }

    private void setArrowMargins(float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        // The cast relies on the LinearLayout.LayoutParams set in initializeArrowPointer.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowPointer.getLayoutParams();
        layoutParams.setMargins((int)leftMargin, (int)topMargin, (int)rightMargin, (int)bottomMargin);

        arrowPointer.setLayoutParams(layoutParams);
    }

    private int[] measureBubble() {
        // Width is capped by the AT_MOST spec, while height is unspecified so the text can wrap
        // onto as many lines as it needs. Returns width then height.
        bubbleContainer.measure(maxWidth,
                                View.MeasureSpec.UNSPECIFIED);

        return new int[] {bubbleContainer.getMeasuredWidth(),
                          bubbleContainer.getMeasuredHeight()};
    }

    @ColorInt
    private int getColorForType(int type) {
        Context context = getContentView().getContext();

        switch (type) {
            case 1001:
                return ContextCompat.getColor(context, R.color.blocking_tutorial_blue);

            case 1002:
                return ContextCompat.getColor(context, R.color.blocking_tutorial_green);

            // Any type other than 1001 or 1002 gives a white arrow.
            default:
                return Color.WHITE;
        }
    }

    @DrawableRes
    private int getBackgroundForType(int type) {
        switch (type) {
            case 1001:
                return R.drawable.bubble_view_blue_bg;

            case 1002:
                return R.drawable.bubble_view_green_bg;

            default:
                return -1;
        }
    }
}
