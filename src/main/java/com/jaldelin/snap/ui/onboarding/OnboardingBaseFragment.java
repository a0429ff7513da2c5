/*
 * Lets each onboarding page fragment look up its model from the hosting activity by its page
 * position. onAttach stores the host as the provider if it implements the interface, and reads the
 * position argument; getOnboardingViewModel then asks the provider for that index.
 */
package com.jaldelin.snap.ui.onboarding;

import android.content.Context;
import android.support.annotation.Nullable;

import com.jaldelin.snap.models.OnboardingViewModel;
import com.jaldelin.snap.ui.BaseFragment;

public abstract class OnboardingBaseFragment extends BaseFragment {

    private OnboardingViewModelProvider modelProvider;
    /**
     * Stays 0 when no arguments are set or they hold no "position" int.
     */
    private int position;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnboardingViewModelProvider) {
            modelProvider = (OnboardingViewModelProvider) context;
        }

        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Nullable
    public OnboardingViewModel getOnboardingViewModel() {
        // Returns null when the host does not implement the provider; otherwise the host's own
        // null and range rules apply.
        return modelProvider != null ? modelProvider.getOnboardingViewModel(position) : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

}
