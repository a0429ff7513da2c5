package com.jaldelin.snap.utils;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.TutorialEndEvent;
import com.jaldelin.snap.events.TutorialStartEvent;
import com.jaldelin.snap.models.TutorialPage;
import com.jaldelin.snap.widgets.TutorialPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the flight-school tutorial over the controls: one TutorialPopup at a time, each pointing at
 * the view of its page. Next goes to the following page; Exit, or Next on the last page, ends the
 * tutorial with a TutorialEndEvent.
 */
public class TutorialManager implements TutorialPopup.TutorialPopupDelegate {
  private static final String TAG = "TutorialManager";
  /**
   * Delay before a popup is shown, giving the anchor view time to be attached and laid out.
   */
  private static final int POPUP_ANIMATION_DELAY = 50;
  /**
   * The popup takes this share of the display width.
   */
  private static final int POPUP_WIDTH_DIVISOR = 3;

  private static TutorialManager instance;

  private final List<TutorialPage> tutorialPages;
  private TutorialAnchorViewProvider tutorialAnchorViewProvider;
  private TutorialPopup tutorialPopup;
  private int popupWidth;
  private int screenWidth;
  /**
   * This is a position in tutorialPages.
   */
  private int tutorialPageIndex;

  private TutorialManager() {
    tutorialPages = getTutorialPages();
  }

  @NonNull
  public static synchronized TutorialManager getInstance() {
    if (instance == null) {
      instance = new TutorialManager();
    }
    return instance;
  }

  public void setTutorialAnchorViewProvider(@Nullable TutorialAnchorViewProvider anchorViewProvider) {
    tutorialAnchorViewProvider = anchorViewProvider;
  }

  /**
   * Creates the popup with the screen's context; this must run before startTutorial.
   */
  public void initializeTutorialUI(@NonNull Context context, int displayWidth) {
    if (tutorialPopup != null) {
      tutorialPopup.dismiss();
    }
    tutorialPopup = new TutorialPopup(context);
    tutorialPopup.setTutorialPopupDelegate(this);
    popupWidth = displayWidth / POPUP_WIDTH_DIVISOR;
    tutorialPopup.setWidth(popupWidth);
    // TutorialPopup uses this as a threshold: anchors left of it get the popup shifted right, the
    // others shifted left, so the middle of the screen keeps the popup on screen.
    screenWidth = displayWidth / 2;
  }

  /**
   * Starts from the first page.
   */
  public void startTutorial() {
    tutorialPopup.dismiss();
    tutorialPageIndex = 0;
    SnapEventBus.getInstance().post(new TutorialStartEvent());
    showCurrentPage();
  }

  @Override
  public void onNextPage() {
    tutorialPopup.dismiss();
    tutorialPageIndex++;
    showCurrentPage();
  }

  @Override
  public void onExitTutorial() {
    endTutorial();
  }

  /**
   * A page whose anchor the provider cannot find is skipped. Past the last page the tutorial ends.
   */
  private void showCurrentPage() {
    while (tutorialPageIndex < tutorialPages.size()) {
      final TutorialPage page = tutorialPages.get(tutorialPageIndex);
      final View anchorView = tutorialAnchorViewProvider == null
          ? null
          : tutorialAnchorViewProvider.getAnchorViewForId(page.anchorViewId);
      if (anchorView != null) {
        showPage(page, anchorView);
        return;
      }
      Log.e(TAG, "showCurrentPage: Null anchor for page " + tutorialPageIndex);
      tutorialPageIndex++;
    }
    endTutorial();
  }

  private void showPage(@NonNull final TutorialPage page, @NonNull final View anchorView) {
    tutorialAnchorViewProvider.bringAnchorViewToFrontAndEnable(anchorView, page.anchorViewEnabled);

    tutorialPopup.setTitle(page.titleStringId);
    tutorialPopup.setDescription(page.descriptionStringId);
    tutorialPopup.setArrowLocation(page.position);

    final TutorialPopup popup = tutorialPopup;
    final int pageIndex = tutorialPageIndex;
    // The show is deferred and checked against the window token so the popup is never attached to
    // an unattached view, and so a page left in the meantime is not shown.
    anchorView.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (popup != tutorialPopup || pageIndex != tutorialPageIndex || popup.isShowing()
            || anchorView.getWindowToken() == null) {
          return;
        }
        popup.showPopup(anchorView, page.position, popupWidth, screenWidth);
      }
    }, POPUP_ANIMATION_DELAY);
  }

  private void endTutorial() {
    tutorialPopup.dismiss();
    // Moved past the last page, so a pending show does nothing.
    tutorialPageIndex = tutorialPages.size();
    SnapEventBus.getInstance().post(new TutorialEndEvent());
  }

  /**
   * The flight-school pages, anchored to the manual controls of the tutorial screen and, last, to
   * the flight-mode button of the navigation bar. Each popup sits on the side of its control that
   * faces the middle of the screen, as tutorial_mode_fragment_layout places them: joystick on the
   * right, deadman switch and GPS switch on the left, land now at the bottom, navigation bar at the
   * top.
   */
  @NonNull
  private static List<TutorialPage> getTutorialPages() {
    List<TutorialPage> pages = new ArrayList<>();
    pages.add(new TutorialPage.Builder()
        .setTitle(R.string.blocking_tutorial_joystick_title)
        .setDescription(R.string.blocking_tutorial_joystick_desc)
        .setAnchorView(R.id.manual_joystick_view)
        .setAnchorViewEnabled(true)
        .setPosition(TutorialPage.POSITION_TO_LEFT)
        .build());
    pages.add(new TutorialPage.Builder()
        .setTitle(R.string.blocking_tutorial_tilt_control_title)
        .setDescription(R.string.blocking_tutorial_tilt_control_desc)
        .setAnchorView(R.id.manual_deadman_switch)
        .setAnchorViewEnabled(true)
        .setPosition(TutorialPage.POSITION_TO_RIGHT)
        .build());
    pages.add(new TutorialPage.Builder()
        .setTitle(R.string.blocking_tutorial_gps_location_title)
        .setDescription(R.string.blocking_tutorial_gps_location_desc)
        .setAnchorView(R.id.manual_gps_view)
        .setAnchorViewEnabled(true)
        .setPosition(TutorialPage.POSITION_TO_RIGHT)
        .build());
    pages.add(new TutorialPage.Builder()
        .setTitle(R.string.tutorial_flight_take_off_and_landing)
        .setDescription(R.string.blocking_tutorial_land_now_bubble_help)
        .setAnchorView(R.id.manual_land_now)
        .setAnchorViewEnabled(true)
        .setPosition(TutorialPage.POSITION_ABOVE)
        .build());
    pages.add(new TutorialPage.Builder()
        .setTitle(R.string.tutorial_flight_school)
        .setDescription(R.string.blocking_tutorial_flight_desc)
        .setAnchorView(R.id.controls_mode_container)
        .setAnchorViewEnabled(false)
        .setPosition(TutorialPage.POSITION_BELOW)
        .build());
    return pages;
  }

  public interface TutorialAnchorViewProvider {
    @Nullable
    View getAnchorViewForId(@IdRes int anchorViewId);

    boolean bringAnchorViewToFrontAndEnable(@NonNull View anchorView, boolean enabled);
  }
}
