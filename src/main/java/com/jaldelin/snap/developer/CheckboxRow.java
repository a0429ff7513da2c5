/*
 * Inflates a titled checkbox row, fills it from a CheckboxDeveloperModel in bind, and forwards
 * user toggles to a single CheckboxStateChangeListener together with the model's checkbox type.
 * bind has to come before setCheckboxStateChangeListener, as BaseDeveloperGroupView orders it,
 * because once a listener is set the toggle handler reads the bound model.
 */
package com.jaldelin.snap.developer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;

/**
 * Displays a {@link CheckboxDeveloperModel}.
 */
public class CheckboxRow extends LinearLayout {

    public interface CheckboxStateChangeListener {
        void onCheckboxStateChanged(@CheckboxDeveloperModel.CheckboxType int checkboxType, boolean isChecked);
    }

    @BindView(R.id.checkbox_row_title)      TextView title;
    @BindView(R.id.checkbox_row_checkbox)   CheckBox checkBox;
    private CheckboxDeveloperModel checkboxDeveloperModel;
    private CheckboxStateChangeListener checkboxStateChangeListener;

    public CheckboxRow(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // Attaches the layout to this row so the ButterKnife lookups find the title and checkbox
        // inside it; this must happen before initListeners touches checkBox.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.checkbox_row_layout, this, true);
        ButterKnife.bind(this, rootView);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_10));
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        int padding = (int) getContext().getResources().getDimension(R.dimen.developer_options_root_padding);
        setPadding(padding, padding, padding, padding);

        // init the listeners.
        initListeners();
    }

    /**
     * Binds the data from the model to this view.
     *
     * @param model The model to bind.
     */
    public void bind(@NonNull CheckboxDeveloperModel model) {
        checkboxDeveloperModel = model;

        title.setText(model.title);
        checkBox.setText(model.checkboxText);
        // setChecked fires the change listener only when the state actually changes; with no
        // listener set yet the handler returns early, so the starting state is not reported.
        checkBox.setChecked(model.checkedState);
    }

    public void setCheckboxStateChangeListener(@NonNull CheckboxStateChangeListener listener) {
        checkboxStateChangeListener = listener;
    }

    private void initListeners() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles made before a listener is set are dropped.
                if (checkboxStateChangeListener == null) {
                    return;
                }

                checkboxStateChangeListener.onCheckboxStateChanged(
                        checkboxDeveloperModel.checkboxType, isChecked);
            }
        });
    }
}
