package com.jaldelin.snap.developer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelin.snap.R;

/**
 * Subclasses build their rows in bindModels and react by overriding the two listener callbacks,
 * which do nothing here.
 */
public class BaseDeveloperGroupView extends LinearLayout implements SliderRow.SliderValueChangeListener,
        CheckboxRow.CheckboxStateChangeListener {

    public BaseDeveloperGroupView(@NonNull Context context,
                                  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        // Runs from this constructor, before a subclass's own field initializers. A subclass field
        // with an initializer would overwrite whatever bindModels stored in it.
        bindModels(context);
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Binds all of the models to their components.
     *
     * @param context
     */
    protected void bindModels(@NonNull Context context) {
        // no-op base
    }

    /**
     * Binds the models for this group.
     *
     * @param groupModel
     */
    protected void bindGroupModel(@NonNull DeveloperGroupModel groupModel) {
        // Add the group title.
        TextView groupTitle = new TextView(getContext());
        groupTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        groupTitle.setText(groupModel.groupTitle);
        // The title goes first, then one row per model in list order.
        addView(groupTitle);

        // Iterate over all of the models to find out which view to create to display this model.
        for (BaseDeveloperModel model : groupModel.models) {
            // Models of any other type are skipped and get no row.
            if (model instanceof SliderDeveloperModel) {
                SliderRow sliderRow = new SliderRow(getContext());
                // bind runs before the listener is set, so the initial setChecked in a CheckboxRow
                // reaches no listener and reports nothing.
                sliderRow.bind((SliderDeveloperModel) model);
                sliderRow.setSliderValueChangeListener(this);
                addView(sliderRow);
            } else if (model instanceof CheckboxDeveloperModel) {
                CheckboxRow checkboxRow = new CheckboxRow(getContext());
                checkboxRow.bind((CheckboxDeveloperModel) model);
                checkboxRow.setCheckboxStateChangeListener(this);
                addView(checkboxRow);
            }
        }
    }

    // Listeners.
    @Override
    public void onSliderDataChanged(@SliderDeveloperModel.SliderType int sliderType, int sliderValue) {
        // No-op by default; subclasses override to react.
    }

    @Override
    public void onCheckboxStateChanged(@CheckboxDeveloperModel.CheckboxType int checkboxType, boolean isChecked) {
        // No-op by default; subclasses override to react.
    }
}
