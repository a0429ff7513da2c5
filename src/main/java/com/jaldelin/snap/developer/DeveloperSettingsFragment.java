/*
 * Shows a developer settings screen whose button closes the hosting activity and posts a request,
 * through SnapEventBus, for the developer options to be shown.
 */
package com.jaldelin.snap.developer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.ui.BaseSettingsFragment;

public class DeveloperSettingsFragment extends BaseSettingsFragment {

    private static final String TAG = "DeveloperSettingsFragment";


    @NonNull
    public static DeveloperSettingsFragment newInstance() {
        DeveloperSettingsFragment developerSettingsFragment = new DeveloperSettingsFragment();
        return developerSettingsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.developer_settings_fragment, container, false);
        // Binds the @OnClick method to the button in this layout; without it launchDevOptions is
        // never wired.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.launch_developer_options)
    public void launchDevOptions() {
        // Unregistering before posting means the activity being closed is no longer subscribed
        // when DeveloperOptionShowEvent goes out.
        SnapEventBus.getInstance().unregister(getActivity());
        SnapEventBus.getInstance().post(new DeveloperOptionShowEvent());
        // Finishing the activity also tears down this fragment.
        getActivity().finish();
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getSettingsTitle() {
        return R.string.settings_developer_title;
    }
}
