/*
 * One developer slider row, inflated from a layout, with a title, the two range ends, a live value
 * label and a SeekBar. bind fills the row from a SliderDeveloperModel. Every progress change is
 * converted back to a range value, shown in the label and reported with the slider type to the
 * registered listener.
 */
package com.jaldelin.snap.developer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;

public class SliderRow extends LinearLayout {

    /**
     * Receives the converted range value, not the raw seekbar position.
     */
    public interface SliderValueChangeListener {
        void onSliderDataChanged(@SliderDeveloperModel.SliderType int sliderType, int value);
    }

    private SliderValueChangeListener sliderValueChangeListener;
    @BindView(R.id.slider_row_title) TextView sliderBarTitle;
    @BindView(R.id.slider_row_seek_bar) SeekBar settingsSeekBar;
    @BindView(R.id.slider_row_bar_start) TextView sliderBarStart;
    @BindView(R.id.slider_row_bar_value) TextView sliderBarDefault;
    @BindView(R.id.slider_row_bar_end) TextView sliderBarEnd;

    private SliderDeveloperModel sliderModel;

    public SliderRow(@NonNull Context context) {
        super(context);
        init();
    }

    public void setSliderValueChangeListener(@NonNull SliderValueChangeListener sliderValueChangeListener) {
        this.sliderValueChangeListener = sliderValueChangeListener;
    }

    private void init() {
        // Inflating with attachToRoot true puts the layout's children inside this LinearLayout.
        // ButterKnife then fills the @BindView fields from them, which must happen before
        // initListeners touches the seek bar.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.slider_row_layout, this, true);
        ButterKnife.bind(this, rootView);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_10));
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        int padding = (int) getContext().getResources().getDimension(R.dimen.developer_options_root_padding);
        setPadding(padding, padding, padding, padding);

        initListeners();
    }


    /**
     * Must run before the seek bar can change, since the progress callback reads sliderModel
     * without a null check. The model is not updated as the user drags; only the value label
     * follows.
     */
    public void bind(@NonNull SliderDeveloperModel model) {
        sliderModel = model;

        sliderBarTitle.setText(model.title);
        sliderBarStart.setText(String.valueOf(model.startValue));
        sliderBarEnd.setText(String.valueOf(model.endValue));
        sliderBarDefault.setText(String.valueOf(model.currentValue));
        // The maximum is set before the progress because SeekBar clamps progress to its current
        // maximum. A position of 120 on a 0..150 range would otherwise be cut to the default
        // maximum of 100.
        settingsSeekBar.setMax(model.getMaxValue());
        settingsSeekBar.setProgress(model.toSeekbarValue());
    }

    private void initListeners() {
        settingsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so progress set by bind is reported too whenever it
                // moves the position.
                int value = sliderModel.toActualValue(progress);
                sliderBarDefault.setText(String.valueOf(value));

                // Without a listener the label still updates, but the change goes nowhere else.
                if(sliderValueChangeListener == null) return;
                sliderValueChangeListener.onSliderDataChanged(sliderModel.sliderType, value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
