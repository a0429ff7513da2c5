/*
 * Inflates an SD card status layout into itself, binds its icon, two texts and background, and
 * renders an SDCardStatusModel. The model sets the icon, the recording mode title and its color,
 * the remaining time and whether that time is shown. The font and a 12 sp text size are applied
 * after inflation and again after every update. getLayoutId lets a subclass supply another layout,
 * which must contain the same bound view ids.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.models.SDCardStatusModel;
import com.jaldelin.snap.utils.FontHelper;

public class SDCardStatusView extends ConstraintLayout {
    private static final String TAG = "SDCardStatusView";
    @BindView(R.id.sdCardImageView)
    ImageView sdCardImageView;

    @BindView(R.id.recordingTimeRemainingTextView)
    TextView timeRemainingTextView;

    @BindView(R.id.recordingModeTextView)
    TextView recordingModeTextView;

    @BindView(R.id.sd_card_status_background_mode)
    View backgroundView;

    public SDCardStatusView(@NonNull final Context context) {
        super(context, null);
        init();
    }

    public SDCardStatusView(@NonNull final Context context, @Nullable final AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        init();
    }

    public SDCardStatusView(@NonNull final Context context, @Nullable final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    /**
     * Runs from the constructors, so a subclass override of getLayoutId runs before that
     * subclass's own fields are initialized and must not depend on them.
     */
    protected void init() {
        // With attachToRoot true, inflate returns this view, so the bindings are looked up among
        // this view's children.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true));
        resetTypeFace();
    }

    public void updateFromModel(final SDCardStatusModel sdCardStatusViewModel) {
        sdCardImageView.setImageResource(sdCardStatusViewModel.sdCardStatusImageDrawableId);
        recordingModeTextView.setText(sdCardStatusViewModel.recordSettingTitleString);
        timeRemainingTextView.setText(sdCardStatusViewModel.timeRemainingString);
        recordingModeTextView.setTextColor(sdCardStatusViewModel.textColor);
        if (sdCardStatusViewModel.showTimeRemainingLabel) {
            timeRemainingTextView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the label's space, so the layout does not shift when it hides.
            timeRemainingTextView.setVisibility(INVISIBLE);
        }
        resetTypeFace();
    }

    private void resetTypeFace() {
        recordingModeTextView.setTypeface(FontHelper.getTypeFace(getContext(), 1001));
        timeRemainingTextView.setTypeface(FontHelper.getTypeFace(getContext(), 1001));
        // setTextSize with one argument uses scaled pixels.
        recordingModeTextView.setTextSize(12);
        timeRemainingTextView.setTextSize(12);
    }

    protected int getLayoutId() {
        return R.layout.layout_sd_card_status_view;
    }
}
