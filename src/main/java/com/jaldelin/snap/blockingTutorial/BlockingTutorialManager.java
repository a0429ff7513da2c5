/*
 * Walks the helper's ordered model list, showing one popup at a time and advancing when a
 * completion event with the current id arrives on SnapEventBus. Callers must run
 * initializeTutorialUI, setWindowTokenView and setTutorialAnchorViewProvider before startTutorial,
 * and may call setTutorialState first to resume. Bubbles are anchored to views from the provider.
 * Instruction models are shown against the window-token view through one of three popup views
 * chosen by instructions type. Each step's id is saved as it is shown, and moving past the last
 * model marks the tutorial complete and posts TutorialEndEvent.
 */
package com.jaldelin.snap.blockingTutorial;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.TutorialEndEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Manages creation and displays of tutorial models
 */
public class BlockingTutorialManager {
  private static final String TAG = "BlockingTutorialManager";
  /**
   * Milliseconds to wait after posting StartTutorialEvent before a popup is shown.
   */
  private static final int POPUP_ANIMATION_DELAY = 50;

  private BubbleView bubbleView;
  private InstructionsView instructionsView;
  private WiFiInstructionsView wiFiInstructionsView;
  private GPSInstructionsView gpsInstructionsView;
  private Context context;

  private TutorialAnchorViewProvider tutorialAnchorViewProvider;
  private View windowTokenView;

  /**
   * Null until startTutorial shows the first step, and read by both event handlers.
   */
  private TutorialModel currentTutorial;
  /**
   * Zero-based position in tutorialModels, distinct from the model ids that start at 1001.
   */
  private int tutorialModelIndex = 0;
  private List<TutorialModel> tutorialModels;

  public BlockingTutorialManager() {
    this.tutorialModels = BlockingTutorialHelper.getTutorialModels();
  }

  /**
   * Only the application context is kept, for cache access. The popup views are built with the
   * context passed in.
   */
  public void initializeTutorialUI(@NonNull Context context, int screenWidth, int screenHeight) {
    this.context = context.getApplicationContext();
    bubbleView = new BubbleView(context);
    bubbleView.setDimensions(screenWidth, screenHeight);
    instructionsView = new InstructionsView(context);
    instructionsView.setDimensions(screenWidth, screenHeight);
    wiFiInstructionsView = new WiFiInstructionsView(context);
    wiFiInstructionsView.setDimensions(screenWidth, screenHeight);
    gpsInstructionsView = new GPSInstructionsView(context);
    gpsInstructionsView.setDimensions(screenWidth, screenHeight);
  }

  /**
   * An unknown id falls back to index 0, restarting the flow from the first step. -1 leaves the
   * index unchanged.
   */
  public void setTutorialState(int tutorialId) {
    if (tutorialId == -1) {
      return;
    }
    for (int index = 0; index < tutorialModels.size(); index++) {
      if (tutorialModels.get(index).tutorialId == tutorialId) {
        tutorialModelIndex = index;
        return;
      }
    }
    tutorialModelIndex = 0;
  }

  public void setWindowTokenView(@NonNull View windowTokenView) {
    this.windowTokenView = windowTokenView;
  }

  public void setTutorialAnchorViewProvider(TutorialAnchorViewProvider anchorViewProvider) {
    tutorialAnchorViewProvider = anchorViewProvider;
  }

  /**
   * Registers before showing, so events posted in response to the first step are received.
   */
  public void startTutorial() {
    SnapEventBus.getInstance().register(this);
    showCurrentTutorial();
  }

  /**
   * Dismisses the popups, stops any WiFi or GPS listener and unregisters. The views from
   * initializeTutorialUI must exist.
   */
  public void stopTutorial() {
    dismissPopups();
    BlockingTutorialHelper.handleWiFiConnectivityCompletion(wiFiInstructionsView);
    BlockingTutorialHelper.handleGPSLocationCompletion(gpsInstructionsView);
    SnapEventBus.getInstance().unregister(this);
  }

  @Subscribe
  public void onEvent(@NonNull TutorialCompletedEvent event) {
    // Stale or out-of-order completions are dropped. Only the id of the step being shown advances
    // the flow.
    if (currentTutorial.tutorialId != event.tutorialId) {
      return;
    }
    if (event.tutorialId == 1025) {
      BlockingTutorialHelper.handleWiFiConnectivityCompletion(wiFiInstructionsView);
    }
    showNextTutorial();
  }

  @Subscribe
  public void onEvent(@NonNull SkipAssemblyEvent event) {
    if (currentTutorial.tutorialId != 1022) {
      return;
    }
    int tutorialSkipIndex = findNextTutorialIndexAfterSkipAssembly();
    if (tutorialSkipIndex == -1) {
      Log.e(TAG, "Cannot find next tutorial after Assembly. Exiting");
      SnapEventBus.getInstance().post(new TutorialEndEvent());
      return;
    }
    // One less than the target, because showNextTutorial increments before showing. With 1025 at
    // list index 24, this sets 23.
    tutorialModelIndex = tutorialSkipIndex - 1;
    showNextTutorial();
  }

  private void showCurrentTutorial() {
    // Returns while any popup is showing, so every path that moves to a new step must dismiss
    // first, as showNextTutorial does.
    if (isPopupShowing()) {
      return;
    }
    currentTutorial = tutorialModels.get(tutorialModelIndex);
    // BubblePopupModel passes type 1001. Any type other than 1001 or 1002 shows nothing and stalls
    // the flow.
    if (currentTutorial.tutorialType == 1001) {
      handleBubbleModel();
    } else if (currentTutorial.tutorialType == 1002) {
      handleInstructionModel();
    }
  }

  private void handleBubbleModel() {
    final BubblePopupModel bubblePopupModel = (BubblePopupModel) currentTutorial;
    configureBubbleForModel(bubblePopupModel);
    // A missing anchor logs and returns before any state is saved or StartTutorialEvent posted, so
    // the flow waits on this step.
    final View anchorView = tutorialAnchorViewProvider.getAnchorViewForId(bubblePopupModel.anchorViewId);
    if (anchorView == null) {
      Log.e(TAG, "handleBubbleModel: Null anchor for bubble:" + bubblePopupModel.tutorialId);
      return;
    }

    if (bubblePopupModel.bubbleType == BubblePopupModel.BUBBLE_TUTORIAL) {
      // Only save state for tutorial bubbles, not for completion bubbles
      saveTutorialState();
    }
    // The false flag marks a bubble step. handleInstructionModel posts true.
    SnapEventBus.getInstance()
        .post(new StartTutorialEvent(bubblePopupModel.tutorialId, false));

    // Shows only if the anchor is still attached to a window after the delay, since a popup needs
    // a window token.
    anchorView.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!isWindowTokenAvailable(anchorView)) {
          return;
        }
        bubbleView.showPopup(anchorView, bubblePopupModel.bubblePosition);
        handleCompletedBubble(bubblePopupModel, anchorView);
      }
    }, POPUP_ANIMATION_DELAY);
  }

  /**
   * Completion bubbles post their own completion after 2000 ms, which is how they advance without
   * input. The GPS indicator bubble (id 2000) is instead dismissed at that point, but only if the
   * GPS instructions are still the current step.
   */
  private void handleCompletedBubble(@NonNull final BubblePopupModel bubblePopupModel,
      final View anchorView) {
    if (bubblePopupModel.bubbleType != BubblePopupModel.BUBBLE_COMPLETED
        && bubblePopupModel.tutorialId != 2000) {
      return;
    }
    anchorView.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!isWindowTokenAvailable(anchorView)) {
          return;
        }
        if (bubblePopupModel.tutorialId == 2000) {
          if (currentTutorial instanceof InstructionsPopupModel
              && ((InstructionsPopupModel) currentTutorial).instructionsType
              == InstructionsPopupModel.INSTRUCTIONS_GPS_LOCK) {
            bubbleView.dismiss();
          }
        } else {
          SnapEventBus.getInstance().post(new TutorialCompletedEvent(bubblePopupModel.tutorialId));
        }
      }
    }, 2000);
  }

  /**
   * The instructions type must be one of 1001–1005, because getInstructionViewForType returns null
   * for anything else.
   */
  private void handleInstructionModel() {
    final InstructionsPopupModel instructionsModel = (InstructionsPopupModel) currentTutorial;
    final InstructionsView instructionsView = getInstructionViewForType(instructionsModel.instructionsType);
    instructionsView.setType(instructionsModel.instructionsType);
    instructionsView.setTitle(instructionsModel.titleStringId);
    instructionsView.setDescription(instructionsModel.descriptionStringId);
    instructionsView.addButtons(instructionsModel.buttonsData);
    // Type 1001 shows no image, so descriptionImageId is only applied for the other types.
    if (instructionsModel.instructionsType != 1001) {
      instructionsView.setImage(instructionsModel.descriptionImageId);
    }
    if (instructionsModel.instructionsType == 1003) {
      BlockingTutorialHelper.handleWiFiConnectivityInitialization(wiFiInstructionsView);
    } else if (instructionsModel.instructionsType == 1004) {
      BlockingTutorialHelper.handleGPSLocationInitialization(gpsInstructionsView);
    }
    // Unlike bubbles, every instruction step is saved, so a restart resumes on it.
    saveTutorialState();
    SnapEventBus.getInstance()
        .post(new StartTutorialEvent(instructionsModel.tutorialId, true));
    // Anchored to windowTokenView, which must have been set before the tutorial started.
    windowTokenView.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!isWindowTokenAvailable(windowTokenView)) {
          return;
        }
        instructionsView.showPopup(windowTokenView);
        // The GPS indicator bubble is queued only after the GPS popup is on screen.
        if (instructionsModel.instructionsType == 1004) {
          showGPSIndicatorBubble();
        }
      }
    }, POPUP_ANIMATION_DELAY);
  }

  private void showGPSIndicatorBubble() {
    final BubblePopupModel gpsModel = BlockingTutorialHelper.getBubbleForGPSIndicator();
    configureBubbleForModel(gpsModel);
    final View anchorView = tutorialAnchorViewProvider.getAnchorViewForId(gpsModel.anchorViewId);
    if (anchorView == null) {
      Log.e(TAG, "handleBubbleModel: Null anchor for bubble:" + gpsModel.tutorialId);
      return;
    }

    anchorView.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!isWindowTokenAvailable(anchorView)) {
          return;
        }
        bubbleView.showPopup(anchorView, gpsModel.bubblePosition);
        handleCompletedBubble(gpsModel, anchorView);
      }
    }, POPUP_ANIMATION_DELAY);
  }

  private void configureBubbleForModel(@NonNull BubblePopupModel bubblePopupModel) {
    bubbleView.setType(bubblePopupModel.bubbleType);
    bubbleView.setText(bubblePopupModel.titleStringId);
    bubbleView.setArrowLocation(bubblePopupModel.bubblePosition);
  }

  private void showNextTutorial() {
    dismissPopups();
    tutorialModelIndex++;
    // Running past the last index is the only place the tutorial is marked complete.
    if (tutorialModelIndex >= tutorialModels.size()) {
      // Flow complete!
      BlockingTutorialHelper.setTutorialComplete(context, true);
      SnapEventBus.getInstance().post(new TutorialEndEvent());
    } else {
      showCurrentTutorial();
    }
  }

  private void saveTutorialState() {
    BlockingTutorialHelper.saveTutorialState(context, currentTutorial.tutorialId);
  }

  /**
   * Returns the list index of id 1025, or -1 if no model has that id.
   */
  private int findNextTutorialIndexAfterSkipAssembly() {
    for (int index = 0; index < tutorialModels.size(); index++) {
      if (tutorialModels.get(index).tutorialId == 1025) {
        return index;
      }
    }
    return -1;
  }

  private void dismissPopups() {
    bubbleView.dismiss();
    instructionsView.dismiss();
    wiFiInstructionsView.dismiss();
    gpsInstructionsView.dismiss();
  }

  private boolean isPopupShowing() {
    return bubbleView.isShowing() || instructionsView.isShowing()
        || wiFiInstructionsView.isShowing() || gpsInstructionsView.isShowing();
  }

  private boolean isWindowTokenAvailable(@Nullable View view) {
    return (view != null) && (view.getWindowToken() != null);
  }

  /**
   * Types 1001, 1002 and 1005 share the generic view. 1003 and 1004 get the WiFi and GPS views.
   */
  private InstructionsView getInstructionViewForType(int instructionsType) {
    switch (instructionsType) {
      case 1001:
      case 1002:
      case 1005:
        return instructionsView;
      case 1003:
        return wiFiInstructionsView;
      case 1004:
        return gpsInstructionsView;
      default:
        return null;
    }
  }

  /**
   * Lets the host map resource ids to live views. Returning null makes the manager skip showing
   * that bubble.
   */
  public interface TutorialAnchorViewProvider {
    @Nullable
    View getAnchorViewForId(@IdRes int viewId);
  }
}
