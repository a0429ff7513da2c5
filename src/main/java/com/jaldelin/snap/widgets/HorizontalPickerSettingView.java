/*
 * Wraps a HorizontalPickerView as a settings row bound to a SettingModel. setSettingModel pushes
 * the model's stored position and its value list into the picker. The picker then reports each
 * user pick back through onItemSelected. On a real change, the new position is written into the
 * same SettingModel object and the view id, model and picked item go to the registered listener.
 * The model must be set before any selection callback, value lookup or getSelectedValueModel call,
 * since those read it with no null check.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import butterknife.BindView;

import com.jaldelin.snap.R;
import com.jaldelin.snap.models.SettingModel;
import com.jaldelin.snap.models.SettingValueModel;

import java.util.List;

public class HorizontalPickerSettingView extends BaseSettingsView implements HorizontalPickerView.OnItemSelectedListener {
    @BindView(R.id.horizontal_picker_view) HorizontalPickerView horizontalPickerView;

    @Nullable private OnSettingViewModelSelectionListener settingViewModelSelectionListener;
    /**
     * Held by reference, not copied, so onItemSelected changes the caller's model in place when
     * the user picks a new position.
     */
    @NonNull private SettingModel settingModel;

    public HorizontalPickerSettingView(@NonNull Context context) {
        this(context, null);
    }

    public HorizontalPickerSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPickerSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalPickerSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setSettingModel(@NonNull SettingModel settingModel) {
        this.settingModel = settingModel;
        // Both the selected position and the list come from the same model, so the picker is
        // driven entirely by whatever the model currently holds.
        setSelectedItem(settingModel.getSelectedPosition());
        horizontalPickerView.setValues(settingModel.getSettingList());
    }

    public void setOnSettingViewModelSelectionListener(@NonNull OnSettingViewModelSelectionListener listener) {
        this.settingViewModelSelectionListener = listener;
    }

    @Override public <T extends SettingValueModel> void onItemSelected(T item, int newPosition) {
        // The guard compares against the model's stored position, not the picker's. Re-picking the
        // current entry therefore neither rewrites the model nor reaches the listener.
        if (settingModel.getSelectedPosition() == newPosition) {
            // if the item is already selected do nothing
            return;
        }

        settingModel.setSelectedSettingPosition(newPosition);
        // pass onto listener
        if (settingViewModelSelectionListener != null) {
            // Passing getId() lets one listener serve several setting rows and tell them apart by
            // view id.
            settingViewModelSelectionListener.onSettingViewModelSelected(getId(), settingModel, item);
        }
    }

    public void setSelectedItem(@IntRange(from = 0) int position) {
        horizontalPickerView.setSelectedItem(position);
    }

    // Use setSelectedItem(int) when possible and use setSelectedItem(float) sparingly since actual value
    // does a search for a matching value.
    public void setSelectedItem(float actualValue) {
        // Example: with actual values 1.0, 2.5 and 4.0, passing 2.5 selects position 1, while 3.0
        // finds no match and selects position 0, the first entry.
        setSelectedItem(getItemPositionFromActualValue(actualValue));
    }

    @IntRange(from = 0)
    public int getSelectedItemPosition() {
        return horizontalPickerView.getSelectedItemPosition();
    }

    /**
     * Searches the list of {@link SettingValueModel} for {@code actualValue} and returns the index if a match is found.
     * If a match is not found 0 is returned.
     *
     * @param actualValue the actual value to match
     * @return index if a match is found, otherwise 0
     */
    @IntRange(from = 0)
    public int getItemPositionFromActualValue(float actualValue) {
        List<SettingValueModel> settingValueModels = settingModel.getSettingList();
        for (int i = 0; i < settingValueModels.size(); i++) {
            // Exact float equality is used, so with duplicates the first equal entry wins, and a
            // value that differs only by rounding counts as no match and falls back to 0.
            if (settingValueModels.get(i).getActualValue() == actualValue) {
                return i;
            }
        }
        return 0;
    }

    @NonNull public SettingValueModel getSelectedValueModel() {
        // The position comes from the picker and the list from the model. The two line up only
        // while the picker holds this model's list, as set by setSettingModel.
        return settingModel.getSettingList().get(getSelectedItemPosition());
    }

    @Override protected void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super.init(context, attrs, defStyleAttr);
        // Registers this view as the picker's listener, which routes every user pick into
        // onItemSelected.
        horizontalPickerView.setOnItemSelectedListener(this);
    }

    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling the row also disables the inner picker, so no picks can arrive while it is
        // off.
        horizontalPickerView.setEnabled(enabled);
    }

    @Override public int getLayout() {
        // The returned layout must contain horizontal_picker_view, the id the generated binding
        // requires.
        return R.layout.horizontal_picker_setting_view;
    }

    public interface OnSettingViewModelSelectionListener {
        void onSettingViewModelSelected(@IdRes int viewId, @NonNull SettingModel settingModel, @NonNull SettingValueModel settingValueModel);
    }
}
