/*
 * Supplies onboarding pages to a ViewPager, choosing one of five fragment templates per page from
 * a list of integer template codes. The list length sets the page count, and each fragment
 * receives its own page index in a Bundle under the key "position".
 */
package com.jaldelin.snap.adapters;

import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaldelin.snap.ui.onboarding.OnboardingFragmentTemplate1;
import com.jaldelin.snap.ui.onboarding.OnboardingFragmentTemplate2;
import com.jaldelin.snap.ui.onboarding.OnboardingFragmentTemplate3;
import com.jaldelin.snap.ui.onboarding.OnboardingFragmentTemplate4;
import com.jaldelin.snap.ui.onboarding.OnboardingFragmentTemplate5;

import java.util.ArrayList;
import java.util.List;

public class OnboardingPagerAdapter extends FragmentPagerAdapter {

    private List<Integer> templateTypes = new ArrayList<>(0);

    public OnboardingPagerAdapter(@NonNull FragmentManager fm,
                                  @NonNull List<Integer> templateTypes) {
        super(fm);
        // The caller's list is kept by reference, replacing the empty default, so later changes to
        // that list change the pages.
        this.templateTypes = templateTypes;
    }

    @Override
    public Fragment getItem(@IntRange(from = 0) int position) {
        Bundle bundle = new Bundle();
        // Lets the chosen template know which page it is on.
        bundle.putInt("position", position);
        Fragment fragment = null;
        // Codes map in order: 200 to the first template through 204 to the fifth.
        switch (templateTypes.get(position)) {
            case 200:
                fragment = OnboardingFragmentTemplate1.newInstance(bundle);
                break;
            case 201:
                fragment = OnboardingFragmentTemplate2.newInstance(bundle);
                break;
            case 202:
                fragment = OnboardingFragmentTemplate3.newInstance(bundle);
                break;
            case 203:
                fragment = OnboardingFragmentTemplate4.newInstance(bundle);
                break;
            case 204:
                fragment = OnboardingFragmentTemplate5.newInstance(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return templateTypes.size();
    }
}
