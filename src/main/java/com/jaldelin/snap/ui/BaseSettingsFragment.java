/*
 * Base for settings screens. At each onStart it fills a bound header TextView with the subclass's
 * title resource, in bold sans-serif. Tapping the close icon finishes the whole host activity.
 */
package com.jaldelin.snap.ui;

import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldelin.snap.R;

public abstract class BaseSettingsFragment extends BaseSnapEventsFragment {

    @BindView(R.id.settings_menu_header_title_text_view)
    TextView settingMenuHeaderTitleTextView;

    @OnClick(R.id.settings_menu_close_image_view)
    public void onCloseSettingClicked() {
        // Closes the host activity, not just this fragment.
        getActivity().finish();
    }

    @StringRes
    public abstract int getSettingsTitle();

    @Override public void onStart() {
        super.onStart();
        settingMenuHeaderTitleTextView.setText(getSettingsTitle());
        settingMenuHeaderTitleTextView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    }
}
