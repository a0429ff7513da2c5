/*
 * A scrolling menu of five option buttons, at most one of which is selected at a time. Each new
 * selection is posted on SnapEventBus as a SettingsOptionSelectedEvent carrying the option
 * constant. Clicks arrive through the ButterKnife binding at onClick, which maps the button id to
 * a constant. setInitialSelection takes a constant and goes through the same postSelectOption
 * path. That path deselects the previous button, selects the new one, records it and posts the
 * event.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.SettingsOptionSelectedEvent;
import com.jaldelin.snap.events.SnapEventBus;

public class SettingsMenuOptionView extends ScrollView {

    /**
     * These values are passed in posted events; SETTINGS_NONE marks that nothing is selected.
     */
    public static final int SETTINGS_CAMERA = 0;
    public static final int SETTINGS_FLIGHT = 1;
    public static final int SETTINGS_CONTROLLER = 2;
    public static final int SETTINGS_AUTONOMOUS = 3;
    public static final int SETTINGS_DEVELOPER = 4;
    public static final int SETTINGS_NONE = -1;

    /**
     * Applied to ints that hold one of the constants above. It declares no members and lists no
     * allowed values.
     */
    public @interface SettingsOption {}

    /**
     * Starting at SETTINGS_NONE lets the first selection skip deselecting anything.
     */
    @SettingsOption private int currentSelectedOption = SETTINGS_NONE;

    @BindView(R.id.settings_camera_option_button) SettingMenuButton cameraOptionButton;
    @BindView(R.id.settings_flight_option_button) SettingMenuButton flightOptionButton;
    @BindView(R.id.settings_controller_option_button) SettingMenuButton controllerOptionButton;
    @BindView(R.id.settings_autonomous_option_button) SettingMenuButton autonomousOptionButton;
    @BindView(R.id.settings_developer_option_button) SettingMenuButton developerOptionButton;

    public SettingsMenuOptionView(Context context) {
        super(context);
        init();
    }

    public SettingsMenuOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingsMenuOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View rootView = inflate(getContext(), R.layout.settings_menu_options_layout, this);
        // Binding after inflating ensures the buttons exist. The binding also installs the click
        // listeners that call onClick.
        ButterKnife.bind(this, rootView);
    }

    public void setInitialSelection(@SettingsOption int settingsOption) {
        Button optionButton = getButtonFromOption(settingsOption);
        // SETTINGS_NONE or any unknown value maps to no button and does nothing. A valid value
        // posts the event just as a click would.
        if (optionButton != null) {
            postSelectOption(optionButton, settingsOption);
        }
    }

    /**
     * GONE also removes the button from layout. A current developer selection is not cleared by
     * hiding it.
     */
    public void setDeveloperOptionEnable(boolean isEnabled) {
        if (isEnabled) {
            developerOptionButton.setVisibility(VISIBLE);
        } else {
            developerOptionButton.setVisibility(GONE);
        }
    }

    @OnClick({R.id.settings_autonomous_option_button, R.id.settings_camera_option_button, R.id.settings_controller_option_button, R.id.settings_developer_option_button, R.id.settings_flight_option_button})
    public void onClick(View buttonClicked) {

        // An id not listed here falls through without changing the selection.
        switch (buttonClicked.getId()) {
            case R.id.settings_camera_option_button:
                postSelectOption(buttonClicked, SETTINGS_CAMERA);
                break;

            case R.id.settings_flight_option_button:
                postSelectOption(buttonClicked, SETTINGS_FLIGHT);
                break;

            case R.id.settings_controller_option_button:
                postSelectOption(buttonClicked, SETTINGS_CONTROLLER);
                break;

            case R.id.settings_autonomous_option_button:
                postSelectOption(buttonClicked, SETTINGS_AUTONOMOUS);
                break;

            case R.id.settings_developer_option_button:
                postSelectOption(buttonClicked, SETTINGS_DEVELOPER);
                break;
        }
    }

    private void postSelectOption(@NonNull View buttonClicked, @SettingsOption int buttonClickedOption) {
        // Choosing the option that is already selected is ignored, so no duplicate event is
        // posted.
        if (currentSelectedOption != buttonClickedOption) {
            if (currentSelectedOption != SETTINGS_NONE) {
                deselectOption(currentSelectedOption);
            }
            buttonClicked.setSelected(true);
            currentSelectedOption = buttonClickedOption;

            // The event is posted only after the selection state and the buttons are updated.
            SnapEventBus.getInstance().post(new SettingsOptionSelectedEvent(buttonClickedOption));
        }
    }

    private void deselectOption(@SettingsOption int option) {
        Button optionButton = getButtonFromOption(option);
        if (optionButton != null) {
            optionButton.setSelected(false);
        }
    }

    @Nullable
    private Button getButtonFromOption(@SettingsOption int clickedOption) {
        switch (clickedOption) {
            case SETTINGS_CAMERA:
                return cameraOptionButton;

            case SETTINGS_FLIGHT:
                return flightOptionButton;

            case SETTINGS_CONTROLLER:
                return controllerOptionButton;

            case SETTINGS_AUTONOMOUS:
                return autonomousOptionButton;

            case SETTINGS_DEVELOPER:
                return developerOptionButton;
        }
        return null;
    }
}
