/*
 * Binds HomeActivity's pager and tab layout on top of the parent activity binding, and clears them
 * on unbind.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.homePager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homePager'", ViewPager.class);
    target.homeTabLayout = Utils.findRequiredViewAsType(source, R.id.home_tablayout, "field 'homeTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind(), so the fields can still be cleared if the parent resets
    // this.target.
    T target = this.target;
    super.unbind();

    target.homePager = null;
    target.homeTabLayout = null;
  }
}
