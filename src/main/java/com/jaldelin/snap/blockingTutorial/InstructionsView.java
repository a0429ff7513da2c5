package com.jaldelin.snap.blockingTutorial;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.utils.FontHelper;

import java.util.List;

/**
 * PopupWindow used to display title, description, buttons, and/or images in figures.
 */
public class InstructionsView extends PopupWindow {

    /** Popup size as a fraction of the parent dimensions (height and width respectively) */
    private static final float DISPLAY_HEIGHT_RATIO = 0.8f;
    private static final float DISPLAY_WIDTH_RATIO = 0.7f;

    @BindView(R.id.instructions_title) TextView instructionsTitle;
    @BindView(R.id.instructions_description) TextView instructionsDescription;
    @BindView(R.id.instructions_button_container) LinearLayout instructionsButtonContainer;

    /**
     * Application context, used for inflating, resources and fonts.
     */
    protected Context context;

    private ImageView displayImage;
    /**
     * Top-left of the popup inside the parent. Both are 0 until setDimensions runs.
     */
    private int leftOffset;
    private int topOffset;
    /**
     * Starts at 0, so the first setType with any defined type always inflates.
     */
    private int currentInstructionsType;

    public InstructionsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public InstructionsView(@NonNull Context context,
                            @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InstructionsView(@NonNull Context context,
                            @NonNull AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InstructionsView(@NonNull Context context,
                            @NonNull AttributeSet attrs,
                            int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * No content view exists yet. setType inflates and binds it.
     */
    private void init(@NonNull Context context) {
        this.context = context.getApplicationContext();

        // Transparent background instead of the default PopupWindow background
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.BlockingTutorialPopoverAnimation);
    }

    /**
     * Used to set the dimensions of the PopupWindow.
     *
     * @param parentWidth parent Activity's width
     * @param parentHeight parent Activity's height
     */
    public void setDimensions(int parentWidth, int parentHeight) {
        // For example, 1920 x 1080 gives a 1344 x 864 popup. leftOffset is then 960 - 672 = 288.
        float width = parentWidth * DISPLAY_WIDTH_RATIO;
        float height = parentHeight * DISPLAY_HEIGHT_RATIO;
        setWidth((int) width);
        setHeight((int) height);

        leftOffset = (int)((parentWidth / 2) - (width / 2f));
        int navbarIconSize = context.getResources().getDimensionPixelSize(R.dimen.controls_navbar_icon_size);
        // Centres vertically, then shifts down by half the navbar icon size. With a 48 px icon:
        // 540 - 432 + 24 = 132. parentWidth / 2 and navbarIconSize / 2 are integer divisions.
        topOffset = (int)(parentHeight / 2 - height / 2f + navbarIconSize / 2);
    }

    /**
     * Used to set the title text of the popup
     *
     * @param stringId used to set the text
     */
    public void setTitle(@StringRes int stringId) {
        // Requires setType first, because the views are bound only then.
        instructionsTitle.setText(stringId);
    }

    /**
     * Used to set the description text of the popup
     *
     * @param stringId used to set the text
     */
    public void setDescription(@StringRes int stringId) {
        instructionsDescription.setText(stringId);
    }

    /**
     * Add buttons to the popup's button container
     *
     * @param data of all the buttons to add
     */
    public void addButtons(@NonNull List<InstructionsPopupModel.ButtonData> data) {
        // Clears earlier buttons, so repeated calls replace rather than append.
        instructionsButtonContainer.removeAllViews();

        for (InstructionsPopupModel.ButtonData buttonData : data) {
            // Inflated without a parent, so layout params on the button layout's root are dropped
            // and the container's defaults apply.
            Button instructionsButton = (Button) LayoutInflater.from(context).inflate(R.layout.layout_instructions_button, null);
            setButtonProperties(instructionsButton, buttonData);
            instructionsButtonContainer.addView(instructionsButton);
        }
    }

    /**
     * Update which image to display for this popup
     *
     * @param imageId of the image to load
     */
    public void setImage(@DrawableRes int imageId) {
        // The simple type and layouts without an image view ignore images silently.
        if (displayImage == null) {
            return;
        }

        displayImage.setImageResource(imageId);
    }

    /**
     * Set the instructions type of this popup
     */
    public void setType(int type) {
        // The same type keeps the existing views and their contents. A different type replaces the
        // whole content view, dropping any title, description and buttons set earlier.
        if (currentInstructionsType == type) {
            return;
        }

        currentInstructionsType = type;

        View contentView = LayoutInflater.from(context).inflate(getLayoutForCurrentType(), null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        if (type != InstructionsPopupModel.INSTRUCTIONS_SIMPLE) {
            // findViewById returns null if the layout has no instructions_image, so displayImage
            // can still be null here.
            displayImage = (ImageView) contentView.findViewById(R.id.instructions_image);
        } else {
            displayImage = null;
        }

        // Fonts are applied after binding because the newly inflated views replace the old ones.
        setCustomFonts();
    }

    /**
     * Show the popup with the data previously set
     *
     * @param contentView is the parent View for the popup
     */
    public void showPopup(@NonNull View contentView) {
        showAtLocation(contentView, Gravity.NO_GRAVITY, leftOffset, topOffset);
    }

    /**
     * Sets the typefaces for the views used in the popup
     */
    @CallSuper
    protected void setCustomFonts() {
        instructionsTitle.setTypeface(FontHelper.getTypeFace(context, 1001));
        instructionsDescription.setTypeface(FontHelper.getTypeFace(context, 1002));
    }

    /**
     * Protected so subclasses can restyle an existing button. Clicking it posts eventToFire to the
     * event bus.
     */
    protected void setButtonProperties(@NonNull Button button, @NonNull final InstructionsPopupModel.ButtonData buttonData) {
        button.setTypeface(FontHelper.getTypeFace(context, 1001));
        button.setText(buttonData.textId);
        button.setOnClickListener(buttonData.eventToFire == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnapEventBus.getInstance().post(buttonData.eventToFire);
            }
        });
        // Unknown button types keep the inflated button's own style, though text and click
        // handling are still set.
        setButtonStyle(button, buttonData.buttonType);
    }

    /**
     * Gets the appropriate layout resource ID for the current instructions type
     *
     * @return int of the layout resource
     */
    @LayoutRes
    protected int getLayoutForCurrentType() {
        switch (currentInstructionsType) {
            case InstructionsPopupModel.INSTRUCTIONS_SIMPLE:
                return R.layout.layout_instructions_simple;

            case InstructionsPopupModel.INSTRUCTIONS_SNAP_ASSEMBLY:
                return R.layout.layout_instructions_snap_assembly;

            case InstructionsPopupModel.INSTRUCTIONS_I_AGREE:
                return R.layout.layout_instructions_agreement;

            default:
                return -1;
        }
    }

    private void setButtonStyle(@NonNull Button button, @InstructionsPopupModel.ButtonType int style) {
        switch (style) {
            case InstructionsPopupModel.BUTTON_PRIMARY:
                button.setBackgroundResource(R.drawable.blocking_tutorial_primary_bg_selector);
                button.setTextColor(ContextCompat.getColorStateList(context, R.color.blocking_tutorial_primary_text_color_selector));
                break;

            case InstructionsPopupModel.BUTTON_SECONDARY:
                button.setBackgroundResource(R.drawable.blocking_tutorial_secondary_bg_selector);
                button.setTextColor(ContextCompat.getColor(context, R.color.blocking_tutorial_blue));
                break;

            case InstructionsPopupModel.BUTTON_TERTIARY:
                button.setBackgroundResource(R.drawable.blocking_tutorial_tertiary_bg_selector);
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
                break;

            case InstructionsPopupModel.BUTTON_INACTIVE:
                button.setBackgroundResource(R.drawable.instructions_button_inactive_bg);
                button.setTextColor(ContextCompat.getColor(context, R.color.blocking_tutorial_gray));
                break;

            default:
                break;
        }
    }
}
