/*
 * A titled row of equally weighted option views built from SingleSelectionModel items, at most one
 * of which is selected. setOptions rebuilds the children, tags each with its model and routes its
 * clicks to onClick. Both clicks and verifyAndSelectOption go through setSelectedView, which moves
 * the selected flag and records the child in selectedView. The selected child's model is then
 * reported to the listener along with this view's id.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.models.camerasettings.SingleSelectionModel;
import com.jaldelin.snap.utils.FontHelper;

import java.util.List;

public class SingleButtonSelector extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "SingleSelectorView";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.buttons_container)
    LinearLayout buttonsContainer;

    private SelectionChangedListener selectionChangedListener;
    /**
     * The child currently marked selected, or null before the first selection. Its tag is the
     * model that gets reported.
     */
    private View selectedView;

    public SingleButtonSelector(Context context) {
        this(context, null);
    }

    public SingleButtonSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleButtonSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SingleButtonSelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflating and binding happen before the attribute check, so the title and container are
        // bound even when built without attributes.
        View rootView = LayoutInflater.from(context).inflate(R.layout.single_button_selector, this, true);
        ButterKnife.bind(this, rootView);
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SingleButtonSelector, defStyleAttr, 0);
        String titleText = ta.getString(0);
        // The title font and text are set only when attributes were supplied.
        title.setTypeface(FontHelper.getTypeFace(getContext(), 1002));

        ta.recycle();
        title.setText(titleText);
    }

    public void setSelectionChangedListener(SelectionChangedListener selectionChangedListener) {
        this.selectionChangedListener = selectionChangedListener;
    }

    public void setOptions(@Nullable List<? extends SingleSelectionModel> selectorOptions) {
        // Old children are removed first, so a null or empty list leaves the row empty.
        buttonsContainer.removeAllViews();
        if (selectorOptions == null || selectorOptions.isEmpty()) {
            return;
        }

        for (int i = 0; i < selectorOptions.size(); i++) {
            SingleSelectionModel selectorModel = selectorOptions.get(i);
            // Only the last child gets a right margin; see getViewToAdd.
            View viewToAdd = getViewToAdd(selectorModel, i == selectorOptions.size() - 1);
            viewToAdd.setOnClickListener(this);
            buttonsContainer.addView(viewToAdd);
        }
    }

    public void verifyAndSelectOption(@NonNull SingleSelectionModel optionIdToSelect, @NonNull SingleSelectionModel fallbackOptionId) {
        // With nothing selected yet, the requested option is tried directly. If no child matches,
        // the fallback is tried instead.
        if (selectedView == null) {
            if (setSelectedChild(optionIdToSelect) || setSelectedChild(fallbackOptionId)) {
                notifySelectionChanged();
            }
            return;
        }

        // A selected child without a tag is logged and the request is dropped without selecting
        // anything.
        final Object tag = selectedView.getTag();
        if (tag == null) {
            Log.e(TAG, "No tag for view: " + selectedView);
            return;
        }

        boolean optionAvailable = false;
        // Scans the children for a model equal to the request. The cast holds because getViewToAdd
        // tags every child with its model.
        for (int i = 0; i < buttonsContainer.getChildCount(); i++) {
            SingleSelectionModel modelTag = (SingleSelectionModel) buttonsContainer.getChildAt(i).getTag();
            if (modelTag.equals(optionIdToSelect)) {
                optionAvailable = true;
                break;
            }
        }

        if (!optionAvailable) {
            optionIdToSelect = fallbackOptionId;
        }
        // This runs even if the option is already selected, so the listener is notified again with
        // the same model.
        selectChildAndNotify(optionIdToSelect);
    }

    private View getViewToAdd(@NonNull SingleSelectionModel selectionModel, boolean isLastChild) {
        final View inflateView = selectionModel.getPopulatedView(getContext());
        // Zero width with weight 1 gives every child an equal share of the row.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

        int paddingValue = getResources().getDimensionPixelSize(R.dimen.settings_single_selector_button_text_padding);

        // Each child has a left, top and bottom margin, and only the last child also has a right
        // one. With padding p and three children, the gaps are p at both ends and p between
        // neighbours, not 2p.
        params.setMargins(paddingValue, paddingValue, isLastChild ? paddingValue : 0, paddingValue);
        inflateView.setLayoutParams(params);
        inflateView.setTag(selectionModel);

        if (!selectionModel.isEnabled()) {
            // A disabled view receives no clicks from touch, so the user cannot pick this option.
            // verifyAndSelectOption can still select it by tag.
            inflateView.setEnabled(false);
            if (inflateView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) inflateView;
                // Only direct children are disabled; deeper descendants keep their state.
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    viewGroup.getChildAt(i).setEnabled(false);
                }
            }
        }

        return inflateView;
    }

    private boolean setSelectedChild(@Nullable SingleSelectionModel optionId) {
        // findViewWithTag compares tags with equals and searches this view and all its
        // descendants.
        View childView = findViewWithTag(optionId);
        if (childView == null) {
            Log.e(TAG, "No childView found for tag: " + optionId);
            // Returning false lets the caller try the fallback option instead.
            return false;
        }
        setSelectedView(childView);
        return true;
    }

    private void selectChildAndNotify(@NonNull SingleSelectionModel optionId) {
        if (setSelectedChild(optionId)) {
            notifySelectionChanged();
        }
    }

    private void setSelectedView(@NonNull View selectedChildView) {
        // Clearing the previous child first keeps at most one child selected.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedChildView.setSelected(true);
        selectedView = selectedChildView;
    }

    private void notifySelectionChanged() {
        if (selectionChangedListener != null) {
            // The reported model is read back from the selected view's tag rather than from the
            // argument passed in.
            SingleSelectionModel selectorOption = (SingleSelectionModel) selectedView.getTag();
            selectionChangedListener.onSelectionChanged(getId(), selectorOption);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // Clicking the child that is already selected still notifies the listener.
        setSelectedView(v);
        notifySelectionChanged();
    }

    public interface SelectionChangedListener {
        void onSelectionChanged(int viewId, SingleSelectionModel modelSelected);
    }
}
