/*
 * Shows a transparent popup window with a title, a description, Next and Exit buttons, and an
 * arrow pointing at an anchor view. init inflates and binds the layout and wires the buttons to
 * the delegate. setArrowLocation places the arrow on one side of the content. showPopup measures
 * the content, positions the window beside the anchor and, where needed, offsets the arrow with
 * margins. Both methods read the codes 101 to 104 as left, right, above and below, so callers pass
 * the same code to each.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;

/**
 * A popup that is used to display tutorial.
 */

public class TutorialPopup extends PopupWindow {
    /**
     * These are child indices in tutorialContainer where the arrow is inserted: index 0 puts it
     * before all content, index 1 after the first child.
     */
    private static final int ARROW_LEFT_OR_TOP_POSITION = 0;
    private static final int ARROW_RIGHT_OR_BOTTOM_POSITION = 1;

    @BindView(R.id.tutorial_container)
    LinearLayout tutorialContainer;
    @BindView(R.id.tutorial_next_button)
    TextView nextButton;
    @BindView(R.id.tutorial_exit_button)
    TextView exitButton;
    @BindView(R.id.tutorial_dialog_container)
    LinearLayout dialogContainer;
    @BindView(R.id.tutorial_title)
    TextView title;
    @BindView(R.id.tutorial_description)
    TextView description;

    /**
     * Receives Next and Exit clicks; it must be set before either button is pressed, as the
     * listeners call it without a null check.
     */
    private TutorialPopupDelegate tutorialPopupDelegate;
    /**
     * Built once in init, but added to tutorialContainer only by setArrowLocation.
     */
    private ArrowPointer arrowPointer;

    /**
     * Window coordinates chosen by showPopup and written by its two helpers; showPopup resets both
     * to 0 on each call.
     */
    private int xPosition;
    private int yPosition;

    public TutorialPopup(@NonNull final Context context) {
        super(context);
        init(context);
    }

    public TutorialPopup(@NonNull final Context context, @NonNull final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TutorialPopup(@NonNull final Context context, @NonNull final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TutorialPopup(@NonNull final Context context, @NonNull final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by every constructor; the views are bound before the button listeners are attached,
     * since those listeners use the bound fields.
     */
    private void init(@NonNull final Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.tutorial_popup, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // A transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutorialPopupDelegate.onNextPage();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutorialPopupDelegate.onExitTutorial();
            }
        });
        initializeArrowPointer(context);
    }

    /**
     * The arrow is a square of the dimension resource size, centred and given weight 1, so it
     * shares leftover space along the container's orientation.
     */
    private void initializeArrowPointer(@NonNull final Context context) {
        arrowPointer = new ArrowPointer(context);
        final int pointerSize = (int)context.getResources().getDimension(R.dimen.tutorial_arrow_pointer_size);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointerSize, pointerSize);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1;
        arrowPointer.setLayoutParams(layoutParams);
        arrowPointer.setAdjustViewBounds(true);
    }

    public int[] measure(final int viewWidthPx) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(viewWidthPx, View.MeasureSpec.EXACTLY);
        // A zero spec means UNSPECIFIED mode, so the height grows to fit the content at the exact
        // given width; showPopup uses that height to place the window.
        tutorialContainer.measure(widthSpec, 0);
        return new int[] {
                tutorialContainer.getMeasuredWidth(),
                tutorialContainer.getMeasuredHeight()
        };
    }

    public void setArrowLocation(final int position) {
        // Removing the arrow first lets this method be called repeatedly without adding it twice;
        // a code outside 101 to 104 leaves the popup with no arrow.
        tutorialContainer.removeView(arrowPointer);

        switch (position) {
            // Popup to the left of the anchor
            case 101:
                tutorialContainer.setOrientation(LinearLayout.HORIZONTAL);
                // For a popup left of the anchor, the arrow goes after the first child and points
                // right, toward the anchor.
                tutorialContainer.addView(arrowPointer, ARROW_RIGHT_OR_BOTTOM_POSITION);
                arrowPointer.setArrowDirection(ArrowPointer.ArrowDirection.RIGHT);
                break;
            // Popup to the right of the anchor
            case 102:
                tutorialContainer.setOrientation(LinearLayout.HORIZONTAL);
                tutorialContainer.addView(arrowPointer, ARROW_LEFT_OR_TOP_POSITION);
                arrowPointer.setArrowDirection(ArrowPointer.ArrowDirection.LEFT);
                break;
            // Popup above the anchor
            case 103:
                tutorialContainer.setOrientation(LinearLayout.VERTICAL);
                tutorialContainer.addView(arrowPointer, ARROW_RIGHT_OR_BOTTOM_POSITION);
                arrowPointer.setArrowDirection(ArrowPointer.ArrowDirection.DOWN);
                break;
            // Popup below the anchor
            case 104:
                tutorialContainer.setOrientation(LinearLayout.VERTICAL);
                tutorialContainer.addView(arrowPointer, ARROW_LEFT_OR_TOP_POSITION);
                arrowPointer.setArrowDirection(ArrowPointer.ArrowDirection.UP);
                break;
            default:
                break;
        }
        // Clears any arrow offsets left by an earlier showPopup.
        setArrowMargins(0, 0, 0, 0);
    }

    /**
     * Shows the popup next to the anchor view.
     * @param anchor {@link View} to show popup next to.
     * @param direction Which direction the popup should show relative to the anchor.
     * @param popupWidth Width of the popup in order to measure the height.
     * @param screenWidth Anchors left of this x position shift the popup right, others shift it left.
     */
    public void showPopup(@NonNull final View anchor, final int direction, final int popupWidth, final int screenWidth) {
        // The height is measured at the caller's popupWidth; index 1 of the returned array is the
        // height.
        final int popupHeight = measure(popupWidth)[1];

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        final int anchorX = location[0];
        final int anchorY = location[1];
        final int anchorHeight = anchor.getHeight();
        final int anchorWidth = anchor.getWidth();
        // Reset, so a direction code outside 101 to 104 shows the popup at 0,0 with no arrow
        // offset.
        xPosition = 0;
        yPosition = 0;
        setArrowMargins(0, 0, 0, 0);

        switch (direction) {
            case 101:
                // Left places the popup so it ends where the anchor starts; right places it just
                // past the anchor's right edge.
                xPosition = anchorX - popupWidth;
                setYPositionAndMargin(popupHeight, anchorY, anchorHeight);
                break;
            case 102:
                xPosition = anchorX + anchorWidth;
                setYPositionAndMargin(popupHeight, anchorY, anchorHeight);
                break;
            case 103:
                setXPositionAndMargin(popupWidth, anchorX, anchorWidth, screenWidth);
                yPosition = anchorY - popupHeight;
                break;
            case 104:
                setXPositionAndMargin(popupWidth, anchorX, anchorWidth, screenWidth);
                yPosition = anchorY + anchorHeight;
                break;
            default:
                break;
        }
        // With NO_GRAVITY the coordinates count from the top-left, and the anchor supplies the
        // window to attach to.
        showAtLocation(anchor, Gravity.NO_GRAVITY, xPosition, yPosition);
    }

    private void setYPositionAndMargin(final int popupHeight, final int anchorY, final int anchorHeight) {
        // Centres the popup vertically on the anchor. For an anchor at Y 10 that is 40 px tall and
        // a 120 px popup, y = 10 + 20 - 60 = -30. The popup is then pinned to 0, and a top margin
        // of -30 moves the arrow up 30 px to stay level with the anchor's centre. Only the top
        // edge is clamped.
        final int y = anchorY + (anchorHeight / 2) - (popupHeight / 2);
        if (y < 0) {
            setArrowMargins(0, y, 0, 0);
            yPosition = 0;
        } else {
            yPosition = y;
        }
    }

    private void setXPositionAndMargin(final int popupWidth, final int anchorX, final int anchorWidth, final int screenWidth) {
        // Centres the popup horizontally on the anchor, then moves it by a fifth of its width and
        // moves the arrow back by the same amount. For a 500 px popup and a 50 px anchor at X 100,
        // the centred x = 25 + 100 - 250 = -125 and the spacing is 100. With anchorX below
        // screenWidth, x becomes -25, and a left margin of -100 keeps the arrow over the anchor's
        // centre.
        xPosition = (anchorWidth / 2) + anchorX - (popupWidth / 2);
        final int spacing = popupWidth / 5;
        if (anchorX < screenWidth) {
            xPosition += spacing;
            setArrowMargins(-spacing, 0, 0, 0);
        } else {
            xPosition -= spacing;
            setArrowMargins(spacing, 0, 0, 0);
        }
    }

    /**
     * Float margins are cut to int. The cast needs the arrow to already hold
     * LinearLayout.LayoutParams, which initializeArrowPointer sets.
     */
    public void setArrowMargins(final float left, final float top, final float right, final float bottom) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowPointer.getLayoutParams();
        layoutParams.setMargins((int) left, (int) top, (int) right, (int)bottom);
        arrowPointer.setLayoutParams(layoutParams);
    }

    public void setTutorialPopupDelegate(TutorialPopupDelegate tutorialPopupDelegate) {
        this.tutorialPopupDelegate = tutorialPopupDelegate;
    }

    public void setTitle(@StringRes int titleId) {
        title.setText(titleId);
    }

    public void setDescription(@StringRes int descriptionId) {
        description.setText(descriptionId);
    }

    /**
     * An interface if you would like to listen to the popups delegate methods.
     */
    public interface TutorialPopupDelegate {
        /**
         * Called from the Next button's listener.
         */
        void onNextPage();
        /**
         * Called from the Exit button's listener.
         */
        void onExitTutorial();
    }
}
