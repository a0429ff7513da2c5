/*
 * Binds the orbit-mode screen's two fly buttons on top of the bindings set up by the parent
 * route-fragment binding. It looks up each required view by id, casts it to TextView, and stores
 * it in the fragment's flyLeft or flyRight field. It also sends that button's clicks to
 * onFlyLeftClick or onFlyRightClick. unbind lets the parent release its bindings first, then nulls
 * both fragment fields and detaches the listeners.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class OrbitModeFragment_ViewBinding<T extends OrbitModeFragment> extends BaseFlightRouteFragment_ViewBinding<T>
{
  /**
   * Kept apart from target.flyLeft so unbind can still reach the view to remove its listener after
   * nulling the fragment field; flyRightView plays the same role for the right button.
   */
  private View flyLeftView;
  private View flyRightView;

  @UiThread
  public OrbitModeFragment_ViewBinding(final T target, View source)
  {
    super(target, source);

    View flyLeft = Utils.findRequiredView(source, R.id.orbit_mode_button_fly_left, "field 'flyLeft' and method 'onFlyLeftClick'");
    target.flyLeft = Utils.castView(flyLeft, R.id.orbit_mode_button_fly_left, "field 'flyLeft'", TextView.class);
    flyLeftView = flyLeft;
    // ButterKnife's debouncing listener drops further taps that arrive before the first click has
    // been handled, so one quick double tap calls onFlyLeftClick only once.
    flyLeft.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onFlyLeftClick();
      }
    });
    View flyRight = Utils.findRequiredView(source, R.id.orbit_mode_button_fly_right, "field 'flyRight' and method 'onFlyRightClick'");
    target.flyRight = Utils.castView(flyRight, R.id.orbit_mode_button_fly_right, "field 'flyRight'", TextView.class);
    flyRightView = flyRight;
    flyRight.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onFlyRightClick();
      }
    });
  }

  @Override
  public void unbind()
  {
    // Read into a local before super.unbind() so the fields can still be cleared even if the
    // parent binding resets this.target.
    OrbitModeFragment target = (OrbitModeFragment)this.target;

    super.unbind();

    target.flyLeft = null;
    target.flyRight = null;

    flyLeftView.setOnClickListener(null);
    flyLeftView = null;
    flyRightView.setOnClickListener(null);
    flyRightView = null;
  }
}
