/*
 * Main screen: a ViewPager of home, learning and settings tabs under a tab strip whose icons turn
 * red when selected and gray otherwise. On a fresh start with the EULA not yet accepted, an
 * EULAFragment is shown over the pager. An EULAAcceptedEvent received on the main thread removes
 * that fragment. Back from any tab other than home returns to the home tab, and only from home
 * does back do the default action.
 */
package com.jaldelin.snap.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.EULAAcceptedEvent;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.utils.UiUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.home_viewpager)
    ViewPager homePager;
    @BindView(R.id.home_tablayout)
    TabLayout homeTabLayout;

    private HomePagerAdapter homePagerAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void updateStreamingState(boolean initialState) {
        //No need to change stream state
    }

    @Override
    protected void onStreamingStateChanged(boolean streaming) {
        //No need to change stream state
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setupViewPager();

        // EULA
        if (savedInstanceState == null && !SettingFactory.isEULAAccepted(this)) {
            BaseFragment eulaFragment = new EULAFragment();
            switchFragment(eulaFragment, false);
        }
    }

    @Override
    public void onBackPressed() {
        if (homeTabLayout.getSelectedTabPosition() == HomePagerAdapter.HOME_POSITION) {
            super.onBackPressed();
        } else {
            homePager.setCurrentItem(HomePagerAdapter.HOME_POSITION, true);
        }
    }

    private void setupViewPager(){
        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        homePager.setAdapter(homePagerAdapter);
        // setupWithViewPager creates the tabs from the adapter, so the icons can only be set after
        // this call.
        homeTabLayout.setupWithViewPager(homePager);
        setupTabIcons();

        // Selected and reselected tabs are tinted red and the unselected tab gray. Each callback
        // replaces the icon with the drawable UiUtils returns for that color.
        homeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Drawable tabIcon = tab.getIcon();
                if (tabIcon != null) {
                    tab.setIcon(UiUtils.getTintedDrawable(getResources(), tabIcon, R.color.snap_red));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Drawable tabIcon = tab.getIcon();
                if (tabIcon != null) {
                    tab.setIcon(UiUtils.getTintedDrawable(getResources(), tabIcon, R.color.snap_gray));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Drawable tabIcon = tab.getIcon();
                if (tabIcon != null) {
                    tab.setIcon(UiUtils.getTintedDrawable(getResources(), tabIcon, R.color.snap_red));
                }
            }
        });

        // Selecting home after the listener is attached gives the home icon its red tint at start.
        // getTabAt is not checked for null, so HOME_POSITION must stay below the adapter's count.
        TabLayout.Tab homeTab = homeTabLayout.getTabAt(HomePagerAdapter.HOME_POSITION);
        homeTab.select();
    }

    private void setupTabIcons(){
        // After setupWithViewPager the tab count equals the adapter's getCount, so each position
        // gets its icon from the adapter.
        for (int i = 0; i < homeTabLayout.getTabCount(); i++) {
            homeTabLayout.getTabAt(i).setIcon(
                    homePagerAdapter.getTabIconResourceForPosition(i));
        }
    }

    //region SnapEventBus
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull EULAAcceptedEvent event) {
        // Removes the EULAFragment
        BaseFragment eulaFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(EULAFragment.TAG);
        // The null and type checks stop a missing fragment, or a different one under that tag,
        // from being removed.
        if (eulaFragment != null && eulaFragment instanceof EULAFragment) {
            removeFragment(eulaFragment);
        }
    }
    //endregion
}
