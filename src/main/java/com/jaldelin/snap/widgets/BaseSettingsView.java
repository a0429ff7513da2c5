package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;

/**
 * Base for settings rows. The subclass layout must contain settings_menu_option_text_view, because
 * binding and setSettingCellOptionText depend on it.
 */
public abstract class BaseSettingsView extends LinearLayout {

    @BindView(R.id.settings_menu_option_text_view)
    TextView settingMenuOptionTextView;

    /**
     * Init BaseSettings view
     *
     * @param context of base setting view
     */
    public BaseSettingsView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Init BaseSettings view
     *
     * @param context of base setting view
     * @param attrs   styles attributes of current view
     */
    public BaseSettingsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Init BaseSettings view
     *
     * @param context      of base setting view
     * @param attrs        styles attributes of current view
     * @param defStyleAttr default style of view
     */
    public BaseSettingsView(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Init BaseSettings view
     *
     * @param context      of base setting view
     * @param attrs        styles attributes of current view
     * @param defStyleAttr default style of view
     * @param defStyleRes  default style resource of view
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseSettingsView(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // defStyleRes is not passed on, so attribute lookup in init uses 0 for it.
        init(context, attrs, defStyleAttr);

    }

    @CallSuper
    protected void init(@NonNull final Context context,
                        @Nullable final AttributeSet attrs,
                        final int defStyleAttr) {
        // getLayout is called from the constructor, before subclass fields are initialized, so it
        // must not rely on instance state. Inflating and binding come before reading attributes so
        // the text view exists when the text is set.
        View inflated = inflate(getContext(), getLayout(), this);
        ButterKnife.bind(this, inflated);

        // Without attributes the row keeps whatever text its layout defines.
        if (attrs == null) {
            return;
        }
        final TypedArray styledAttributes = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.BaseSettingsView,
                        defStyleAttr, 0);

        final String settingMenuOptionText =
                styledAttributes.getString(R.styleable.BaseSettingsView_settings_menu_text);

        // The text is only replaced when the attribute is present.
        if (settingMenuOptionText != null) {
            setSettingCellOptionText(settingMenuOptionText);
        }

        styledAttributes.recycle();
    }

    @LayoutRes
    public abstract int getLayout();

    /**
     * Requires init to have bound the text view first.
     */
    public final void setSettingCellOptionText(@NonNull String settingOptionText) {
        settingMenuOptionTextView.setText(settingOptionText);
    }
}
