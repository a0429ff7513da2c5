/*
 * Supplies the onboarding view model for a page number; null is allowed.
 */
package com.jaldelin.snap.ui.onboarding;

import android.support.annotation.Nullable;

import com.jaldelin.snap.models.OnboardingViewModel;

public interface OnboardingViewModelProvider {

    @Nullable
    OnboardingViewModel getOnboardingViewModel(int pageNumber);
}
