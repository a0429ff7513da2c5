/*
 * Base screen for the log pages. It reads the log type from the fragment arguments and picks the
 * header title for it. The title is shown each time the fragment starts, and back taps in the
 * header are handed to the activity's back handling.
 */
package com.jaldelin.snap.developer.logs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.ui.BaseFragment;

public abstract class BaseLogFragment extends BaseFragment {

    protected int logType;
    private static final String TAG = "BaseLogsFragment";
    @StringRes
    int logTitleRes;

    @BindView(R.id.header_title)
    TextView logTitle;
    @BindView(R.id.header_back_navigation)
    TextView backNavigation;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set, or this dereferences null. A missing key gives 0, which matches
        // no title.
        logType = getArguments().getInt("extra_log_type", 0);
        initTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        // logTitleRes stays 0 when the type is unknown, so the header text is left unset while the
        // activity is finishing.
        if (logTitleRes != 0) {
            logTitle.setText(getLogTitle());
        }
    }

    private void initTitle() {
        switch (logType) {
            case 1:
                logTitleRes = R.string.home_settings_view_status_logs;
                break;

            case 2:
                logTitleRes = R.string.home_settings_view_analytics;
                break;

            case 3:
                logTitleRes = R.string.home_settings_send_px4log;
                break;

            // Types other than 1, 2 and 3 close the whole host activity, not just this fragment.
            default:
                // No log type found
                getActivity().finish();
        }
    }

    @OnClick(R.id.header_back_navigation)
    public void backNavigationAction() {
        getActivity().onBackPressed();
    }

    @StringRes
    public int getLogTitle() {
        return logTitleRes;
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
