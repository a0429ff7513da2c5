/*
 * Supplies the three home tabs (home, learning and settings) and their icons. Both use the same
 * position constants that HomeActivity reads to pick the home tab and to handle back.
 */
package com.jaldelin.snap.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaldelin.snap.R;

public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * Positions run from 0 to 2 and must stay below NUM_ITEMS, because getCount limits which
     * positions the pager asks for.
     */
    public final static int HOME_POSITION = 0;
    public final static int HELP_POSITION = 1;
    public final static int SETTINGS_POSITION = 2;

    private final static int NUM_ITEMS = 3;

    public HomePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment. FragmentPagerAdapter only calls getItem when it has no
        // fragment stored for that position yet. Any other position falls back to the home screen.
        switch (position) {
            case HOME_POSITION:
                return HomeFragment.newInstance();
            case HELP_POSITION:
                return LearningFragment.newInstance();
            case SETTINGS_POSITION:
                return HomeSettingsFragment.newInstance();
            default:
                return HomeFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    public int getTabIconResourceForPosition(int position) {
        int iconResource;

        // An unknown position gets the home icon, matching getItem's fallback to the home
        // fragment.
        switch (position) {
            case HOME_POSITION:
                iconResource = R.drawable.home_tab;
                break;
            case HELP_POSITION:
                iconResource = R.drawable.learn_tab;
                break;
            case SETTINGS_POSITION:
                iconResource = R.drawable.settings_tab;
                break;
            default:
                iconResource = R.drawable.home_tab;
                break;
        }
        return iconResource;
    }
}
