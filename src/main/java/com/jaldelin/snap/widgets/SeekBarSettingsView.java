/*
 * A settings row with a seek bar whose value runs from a configurable minimum to a maximum,
 * optionally snapped to a step interval. The value is shown in a label with an optional unit, and
 * user moves are reported to a listener. init reads the styled attributes and then configures the
 * bar. The bar itself always counts from 0 to max minus min, so setSeekBarProgress subtracts
 * minimumValue on the way in and onProgressChanged adds it back on the way out. changeViewState
 * greys the texts and disables the bar.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldelin.snap.R;

public class SeekBarSettingsView extends BaseSettingsView implements SeekBar.OnSeekBarChangeListener {

    private static final int DEFAULT_MIN_VALUE = 0;
    private static final int DEFAULT_MAX_VALUE = 100;
    private static final int DEFAULT_JUMP_VALUE = 0;
    private static final int DEFAULT_PROGRESS_COLOR = R.color.black;
    private static final int DEFAULT_SEEKBAR_THUMB = R.drawable.setting_seekbar_thumb_bg;

    private int minimumValue;
    private int maximumValue;
    private int interval;
    @ColorInt
    private int progressColor;
    @Nullable
    private String seekBarValueUnit;
    @Nullable
    private Drawable seekBarThumb;

    @BindView(R.id.seek_bar_setting)
    SeekBar seekBarSetting;

    @BindView(R.id.seek_bar_progress_text_view)
    TextView seekBarProgressTextView;

    @Nullable
    private SettingsValueChangedListener settingsValueChangedListener;
    /**
     * Starting at Integer.MIN_VALUE means the first snapped value can never match, so the label is
     * always written on the first callback.
     */
    private int currentProgress = Integer.MIN_VALUE;

    public SeekBarSettingsView(@NonNull Context context) {
        this(context, null);
    }

    public SeekBarSettingsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarSettingsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeekBarSettingsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super.init(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SeekBarSettingsView, defStyleAttr, 0);

        // The unit and thumb have no default and stay null when unset. The other four attributes
        // fall back to the constants above.
        seekBarValueUnit = ta.getString(5);
        minimumValue = ta.getInteger(2, DEFAULT_MIN_VALUE);
        maximumValue = ta.getInteger(1, DEFAULT_MAX_VALUE);
        interval = ta.getInteger(0, DEFAULT_JUMP_VALUE);
        progressColor = ta.getColor(3, ContextCompat.getColor(context, DEFAULT_PROGRESS_COLOR));
        seekBarThumb = ta.getDrawable(4);

        // The TypedArray is recycled only after every value has been copied out, because it must
        // not be read after recycle.
        ta.recycle();
        // This runs last so the bar uses the colour, thumb and range just read.
        configureSeekBar();
    }

    private void configureSeekBar() {
        seekBarSetting.setOnSeekBarChangeListener(this);
        seekBarSetting.getProgressDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
        // If no thumb drawable was given in attributes, the default thumb resource is used.
        seekBarSetting.setThumb(seekBarThumb != null ? seekBarThumb : ContextCompat.getDrawable(getContext(), DEFAULT_SEEKBAR_THUMB));
        // For example, min 10 and max 50 give a bar range of 0 to 40, so bar position 15 stands
        // for value 25.
        seekBarSetting.setMax(maximumValue - minimumValue);
    }

    public void setSettingsValueChangedListener(@NonNull SettingsValueChangedListener listener) {
        this.settingsValueChangedListener = listener;
    }

    public void setSeekBarProgress(int progress) {
        // The argument is in the user's range. With min 10, a value of 25 sets bar position 15.
        // This call reaches onProgressChanged with fromUser false, so the label updates but the
        // listener is not told.
        seekBarSetting.setProgress(progress - minimumValue);
    }

    private void setTextProgress(int progress) {
        seekBarProgressTextView.setText(getProgressTextWithUnit(progress));
    }

    private String getProgressTextWithUnit(int progress) {
        // TextUtils.isEmpty covers both null and "", and in either case the bare number is shown.
        // Otherwise the value and unit are formatted through a string resource.
        if (TextUtils.isEmpty(seekBarValueUnit)) {
            return String.valueOf(progress);
        } else {
            return getContext().getString(R.string.settings_seekbar_value, progress, seekBarValueUnit);
        }
    }

    @Override
    public void onProgressChanged(@NonNull SeekBar seekBar, int progress, boolean fromUser) {

        int newProgress = progress + minimumValue;

        // An interval of 0 or 1 disables snapping, and every raw position passes straight through.
        if (interval > 1) {
            final int actual = Math.round(progress + minimumValue);
            final int mod = actual % interval;
            // Rounds to the nearest multiple, with the half point going up. For interval 5:
            // 21 gives 20, 22 gives 20, and 23 gives 25.
            newProgress = (actual - mod) + (mod * 2 >= interval ? interval : 0);
            // The duplicate check sits only on the snapping path, where several bar positions
            // collapse to one value. For example, with min 10 and interval 5, bar 13 gives actual
            // 23 and mod 3; 6 is at least 5, so the value becomes 25. Bar 14 also gives 25 and
            // returns here without touching the label or the listener.
            if (currentProgress == newProgress)
                return;
        }
        currentProgress = newProgress;
        setTextProgress(newProgress);

        // Only changes made by the user's drag are reported, so setting the progress in code does
        // not echo back to the listener.
        if (fromUser) {
            if (settingsValueChangedListener != null) {
                // The view's own id is passed so one listener can tell several rows apart.
                settingsValueChangedListener.onSettingsValueChanged(getId(), newProgress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    /**
     * When enabled, the text uses the same colour as the default progress tint; when disabled, it
     * turns gray. settingMenuOptionTextView is inherited from the base view.
     */
    public void changeViewState(boolean isEnabled) {
        int textColor;
        if (isEnabled) {
            textColor = ContextCompat.getColor(getContext(), DEFAULT_PROGRESS_COLOR);
        } else {
            textColor = ContextCompat.getColor(getContext(), R.color.gray);
        }
        seekBarProgressTextView.setTextColor(textColor);
        settingMenuOptionTextView.setTextColor(textColor);
        seekBarSetting.setEnabled(isEnabled);
    }

    /**
     * Receives the row's view id and the value in the user range, already snapped.
     */
    public interface SettingsValueChangedListener {
        void onSettingsValueChanged(@IdRes int id, int value);
    }

    @Override
    public int getLayout() {
        return R.layout.seek_bar_setting_cell;
    }

}
