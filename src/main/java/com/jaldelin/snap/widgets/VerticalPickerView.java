package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.models.SettingValueModel;
import com.jaldelin.snap.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker view for choosing one of a list of setting values.
 */

public class VerticalPickerView extends FrameLayout implements NumberPicker.OnValueChangeListener {
    private static final String TAG = "VerticalPickerView";
    /**
     * Delays are in milliseconds. The picker hides 3 s after it is last shown or changed.
     */
    private static final int PICKER_DISMISS_DELAY = 3000;
    /**
     * Value changes are reported only after 300 ms without a further change.
     */
    private static final int NOTIFY_CHANGE_DELAY = 300;

    @BindView(R.id.vertical_picker_text)
    TextView selectedTextView;
    @BindView(R.id.vertical_number_picker)
    NumberPicker numberPicker;

    private List<SettingValueModel> valueModels;

    private PickerVisibilityChangedListener pickerVisiblityChangedListener;
    private OptionChangedListener changedListener;

    /**
     * Runnables are held in fields so removeCallbacks can match the same instances and restart the
     * timers.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            showPicker(false);
        }
    };
    private Runnable notifyChangeRunnable = new Runnable() {
        @Override
        public void run() {
            if (changedListener == null) {
                return;
            }
            // The picker value is read when this runs, so a quick run of changes reports only the
            // final choice.
            changedListener.onOptionChanged(getId(), valueModels.get(numberPicker.getValue()));
        }
    };
    private Runnable pickerVisiblityChangedRunnable = new Runnable() {
        @Override
        public void run() {
            if (pickerVisiblityChangedListener == null) {
                return;
            }
            // Visibility is read when this runs, not when it was posted.
            pickerVisiblityChangedListener.onPickerVisiblityChanged(getId(), numberPicker.getVisibility() == View.VISIBLE);
        }
    };

    public VerticalPickerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerticalPickerView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public VerticalPickerView(final Context context) {
        this(context, null);
    }

    public VerticalPickerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.vertical_picker_layout, this, true);
        ButterKnife.bind(this, contentView);
        // The list is created once and reused. setValues copies into it, so it is never null after
        // construction.
        valueModels = new ArrayList<>();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending hide and notify callbacks are dropped so they do not fire after detach.
        removeCallbacks(dismissRunnable);
        removeCallbacks(notifyChangeRunnable);
        super.onDetachedFromWindow();
    }

    public void setOptionChangedListener(@NonNull final OptionChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public void setPickerVisiblityChangedListener(@NonNull final PickerVisibilityChangedListener pickerVisibilityChangedListener) {
        this.pickerVisiblityChangedListener = pickerVisibilityChangedListener;
    }

    /**
     * Called to set the selections displayed on the picker wheel
     * @param models {@link List<SettingValueModel>} value models to display
     */
    public void setValues(@NonNull final List<SettingValueModel> models) {
        // The models are copied, so later changes to the caller's list do not affect the picker.
        valueModels.clear();
        valueModels.addAll(models);
        initPicker();
    }

    /**
     * Called to set the default value based on the parameter.
     * @param value {@link float} value used for comparison with the values attribute.
     */
    public void setDefaultSelection(final float value) {
        if (valueModels == null || valueModels.isEmpty()) {
            return;
        }

        // Find the index of the selected option
        int index;
        // If no model matches, index ends equal to the list size. The picker selection is then kept
        // and the text is set to match it.
        for (index = 0; index < valueModels.size(); index++) {
            if (CompareUtils.isEqual(valueModels.get(index).getActualValue(), value)) {
                break;
            }
        }
        if (index == valueModels.size()) {
            setSelectedPickerValue(numberPicker.getValue());
            return;
        }
        // Set the picker and text view to the same selection
        numberPicker.setValue(index);
        setSelectedPickerValue(index);
    }

    /**
     * Called to get the currently selected value model.
     * @return {@link SettingValueModel} selected value model
     */
    public SettingValueModel getSelectedModel() {
        // This requires setValues to have been called with at least one model.
        return valueModels.get(numberPicker.getValue());
    }

    @OnClick(R.id.vertical_picker_text)
    public void onVerticalPickerTextClick() {
        if (numberPicker.getVisibility() == VISIBLE) {
            showPicker(false);
        } else {
            showPicker(true);
        }
    }

    @OnClick(R.id.vertical_number_picker)
    public void onVirticalNumberPickerClick() {
        if (numberPicker.getVisibility() == VISIBLE) {
            showPicker(false);
        } else {
            showPicker(true);
        }
    }

    private void initPicker() {
        numberPicker.setMinValue(0);
        // An empty list gives a max of -1, which NumberPicker rejects. setValues needs at least
        // one model.
        numberPicker.setMaxValue(valueModels.size() - 1);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(getDisplayValues());
        numberPicker.setOnValueChangedListener(this);
    }

    /**
     * Called to hide or show the number picker and to determine which view is displayed based on the parameter.
     * @param show {@link boolean} shows picker if true, else show the {@link TextView}.
     */
    private void showPicker(final boolean show) {
        if (show) {
            numberPicker.setVisibility(View.VISIBLE);
            selectedTextView.setVisibility(INVISIBLE);
            // Showing the picker always starts the auto-hide timer.
            postDismissRunnable();
        } else {
            numberPicker.setVisibility(View.INVISIBLE);
            selectedTextView.setVisibility(VISIBLE);
        }
        // The listener is posted, so it runs after the visibility change has been applied.
        post(pickerVisiblityChangedRunnable);
    }

    /**
     * Called to convert the list of value models into display values used by the picker.
     * @return {@link String[]} display values
     */
    private String[] getDisplayValues() {
        final String[] displayValues = new String[valueModels.size()];
        for (int i = 0; i < valueModels.size(); i++) {
            displayValues[i] = valueModels.get(i).getDisplayText();
        }
        return displayValues;
    }

    private void setSelectedPickerValue(final int index) {
        if (index < 0 || index >= valueModels.size()) {
            Log.e(TAG, "Invalid index: " + index + ". List size: " + valueModels.size());
            return;
        }
        selectedTextView.setText(valueModels.get(index).getDisplayText());
    }

    @Override
    public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
        // Each change updates the text at once, restarts the auto-hide timer and restarts the
        // notify timer.
        setSelectedPickerValue(newVal);
        postDismissRunnable();
        postNotifyChangeRunnable();
    }

    private void postDismissRunnable() {
        // Removing the callback before posting restarts the delay instead of queuing a second run.
        removeCallbacks(dismissRunnable);
        postDelayed(dismissRunnable, PICKER_DISMISS_DELAY);
    }

    private void postNotifyChangeRunnable() {
        removeCallbacks(notifyChangeRunnable);
        postDelayed(notifyChangeRunnable, NOTIFY_CHANGE_DELAY);
    }

    /**
     * An interface if you would like to be notified when the number picker's visibility is changed.
     */
    public interface PickerVisibilityChangedListener {
        /**
         * Called to notify the listener of the vertical picker view's number picker visibility state
         * @param id {@link IdRes} the id of the view that has changed
         * @param visible {@link boolean} visibilty state.
         */
        void onPickerVisiblityChanged(@IdRes int id, @NonNull boolean visible);
    }

    /**
     * An interface if you would like to be notified when the user changes the picker's value.
     */
    public interface OptionChangedListener {
        /**
         * Called when the user chooses a different option.
         * @param id {@link IdRes} the id of the view that has changed
         * @param valueModel {@link SettingValueModel} the value model that was changed and chosen by the user.
         */
        void onOptionChanged(@IdRes int id, @NonNull SettingValueModel valueModel);
    }
}
