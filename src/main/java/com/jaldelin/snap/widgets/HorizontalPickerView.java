/*
 * Frame layout that inflates and binds a HorizontalPicker plus a selection frame as soon as it is
 * constructed, then sizes the frame from a styled attribute. setValues keeps the typed list and
 * hands only its display texts to the picker. When the picker reports a position, the view maps it
 * back to the same index in that list and passes the element and its index to its listener.
 * Reading and setting the selected position go straight through to the inner picker.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.models.SettingValueModel;

import java.util.List;

public class HorizontalPickerView<T extends SettingValueModel> extends FrameLayout implements HorizontalPicker.OnItemSelected {
    @BindView(R.id.horizontal_picker) HorizontalPicker horizontalPicker;
    @BindView(R.id.selection_frame) View selectionFrame;

    /**
     * Null until setValues runs. onItemSelected indexes it, so the picker must not report a
     * selection before values are set.
     */
    private List<T> pickerValues;
    @Nullable private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        <T extends SettingValueModel> void onItemSelected(T item, int newPosition);
    }

    public HorizontalPickerView(@NonNull Context context) {
        this(context, null);
    }

    public HorizontalPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    public void setOnItemSelectedListener(@NonNull OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override public void onItemSelected(@IntRange(from = 0) int newPosition) {
        if (onItemSelectedListener != null) {
            // The position is used directly as an index into pickerValues. This holds because the
            // picker's texts were built from the same list in the same order.
            onItemSelectedListener.onItemSelected(pickerValues.get(newPosition), newPosition);
        }
    }

    public void setValues(@NonNull List<T> values) {
        CharSequence[] valuesText = new CharSequence[values.size()];
        // Stored by reference, so later edits to the caller's list change what selection callbacks
        // return, but not the texts already shown.
        pickerValues = values;
        for (int i = 0; i < values.size(); i++) {
            valuesText[i] = values.get(i).getDisplayText();
        }

        // An empty list hides the selection frame entirely (GONE, taking no space). One or more
        // values show it.
        selectionFrame.setVisibility(valuesText.length == 0 ? View.GONE : View.VISIBLE);
        horizontalPicker.setValues(valuesText);
    }

    public void setSelectedItem(@IntRange(from = 0) int position) {
        horizontalPicker.setSelectedItem(position);
    }

    @IntRange(from = 0)
    public int getSelectedItemPosition() {
        return horizontalPicker.getSelectedItem();
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Passing this as the root attaches the layout's children to this frame. Binding must
        // follow inflation so the ids exist, and setAttributes needs selectionFrame already bound,
        // so the three steps must stay in this order.
        View rootView = inflate(context, R.layout.horizontal_picker_view_layout, this);
        ButterKnife.bind(this, rootView);
        setAttributes(context, attrs, defStyleAttr);

        horizontalPicker.setOnItemSelectedListener(this);
    }

    private void setAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // No default style resource (0) is passed, so only the theme, the XML attributes and
        // defStyleAttr can supply the frame width.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalPickerView, defStyleAttr, 0);
        // index 0: selection frame width attribute
        selectionFrame.getLayoutParams().width = (int) typedArray.getDimension(0,
                context.getResources().getDimension(R.dimen.horizontal_picker_selection_frame_width));
        // Recycling returns the TypedArray to the framework once the single value has been read.
        typedArray.recycle();
    }

    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        horizontalPicker.setEnabled(enabled);
        // The enabled state is passed to both children so they show and handle the disabled state
        // themselves.
        selectionFrame.setEnabled(enabled);
    }
}
