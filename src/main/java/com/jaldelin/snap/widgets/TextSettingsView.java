/*
 * A settings cell showing an option label with a value text, built on BaseSettingsView with the
 * text_option_setting_cell layout. The value is shown in a bound TextView whose typeface
 * FontHelper sets on each value update; setFont can replace that typeface.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldelin.snap.R;
import com.jaldelin.snap.utils.FontHelper;

public class TextSettingsView extends BaseSettingsView {

  /**
   * Bound from R.id.settings_menu_option_value_text_view by TextSettingsView_ViewBinding.
   */
  @BindView(R.id.settings_menu_option_value_text_view) TextView settingsMenuOptionValueTextView;

  public TextSettingsView(@NonNull final Context context) {
    this(context, null);
  }

  public TextSettingsView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextSettingsView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                          final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public TextSettingsView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                          final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setValue(@NonNull final String value) {
    // The typeface is reset on every call, so a font chosen with setFont lasts only until the next
    // setValue.
    settingsMenuOptionValueTextView.setTypeface(FontHelper.getTypeFace(getContext(), 1001));
    settingsMenuOptionValueTextView.setText(value);
  }

  public void setCellOptionAndValue(@NonNull final String option, @NonNull final String value) {
    // The label is set through the inherited setSettingCellOptionText before the value.
    setSettingCellOptionText(option);
    setValue(value);
  }

  public void setFont(final Typeface type) {
    settingsMenuOptionValueTextView.setTypeface(type);
  }

  @Override
  public int getLayout() {
    return R.layout.text_option_setting_cell;
  }
}
