/*
 * Defines the fixed sequence of blocking-tutorial steps and connects app input to that sequence.
 * getTutorialModels builds an ordered list of instruction popups and bubble popups, and the
 * manager walks that list by index. The handle methods turn joystick, switch, take-off, arrow and
 * land input into TutorialCompletedEvents on the shared SnapEventBus, each carrying the id of the
 * step it finishes. Completion and resume state persist through SnapCache under two keys. The WiFi
 * and GPS methods set a view's completion event and button before turning its listener on, and
 * turn the listener off when the step ends.
 */
package com.jaldelin.snap.blockingTutorial;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.events.SnapEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to get tutorial models and tutorial events
 */
public final class BlockingTutorialHelper {

  /**
   * Compared against the absolute thrust, so either direction counts: -0.85 passes, while exactly
   * 0.80 does not, because the test is strictly greater.
   */
  private static final float JOYSTICK_THRUST_COMPLETION_THRESHOLD = 0.80f;

  /**
   * Only static members are used, so the private constructor blocks instances.
   */
  private BlockingTutorialHelper() {
    // Cannot be instantiated
  }

  /**
   * Builds a new list on every call, in display order. Ids run from 1001 to 1027 through
   * pre-increment, then jump to 1030 for the last model. The manager finds saved and skip targets
   * by scanning for the first matching id, so ids must stay unique, and adding or removing a model
   * shifts every later id.
   */
  public static List<TutorialModel> getTutorialModels() {
    List<TutorialModel> models = new ArrayList<>();
    // While index is still 1001, it serves as both the first model's id and the builder's second
    // argument on the next line.
    int index = 1001;
    models.add(new InstructionsPopupModel.Builder(index, index)
        .setTitle(R.string.blocking_tutorial_welcome_title)
        .setDescription(R.string.blocking_tutorial_welcome_desc)
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_welcome_button_text,
            2001, TutorialConstants.INSTRUCTION_WELCOME_BUTTON_ACTION))
        .build());
    // After ++index this bubble gets id 1002, the id handleTakeOffComplete posts to finish it.
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_takeoff_bubble_help,
        R.id.slide_up_view, BubblePopupModel.POSITION_ABOVE, BubblePopupModel.BUBBLE_TUTORIAL));
    // Id 1003 is a BUBBLE_COMPLETED model. The manager posts its completion itself two seconds
    // after showing it, so no input handler targets it.
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_bubble_complete,
        R.id.slide_up_view, BubblePopupModel.POSITION_ABOVE, BubblePopupModel.BUBBLE_COMPLETED));
    // Id 1004. Instruction steps have no handler here, so they are finished by their button
    // actions.
    models.add(new InstructionsPopupModel.Builder(++index, 1001)
        .setTitle(R.string.blocking_tutorial_takeoff_title)
        .setDescription(R.string.blocking_tutorial_takeoff_desc)
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_button_next, 2001,
            TutorialConstants.INSTRUCTION_TAKE_OFF_COMPLETE_BUTTON_ACTION))
        .build());
    // Id 1005, the step handleJoystickTutorialThrust completes. The matching completion bubble
    // that follows gets 1006.
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_joystick_bubble_help,
        R.id.manual_joystick_knob, BubblePopupModel.POSITION_TO_RIGHT,
        BubblePopupModel.BUBBLE_TUTORIAL));
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_bubble_complete,
        R.id.manual_joystick_view, BubblePopupModel.POSITION_ABOVE,
        BubblePopupModel.BUBBLE_COMPLETED));
    models.add(new InstructionsPopupModel.Builder(++index, 1001)
        .setTitle(R.string.blocking_tutorial_joystick_title)
        .setDescription(R.string.blocking_tutorial_joystick_desc)
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_button_next, 2001,
            TutorialConstants.INSTRUCTION_JOYSTICK_COMPLETE_BUTTON_ACTION))
        .build());
    // Id 1008 introduces tilt control. The deadman-switch bubble after it gets 1009, which
    // handleDeadmanSwitchPressed posts.
    models.add(new InstructionsPopupModel.Builder(++index, 1001)
        .setTitle(R.string.blocking_tutorial_tilt_control_title)
        .setDescription(R.string.blocking_tutorial_tilt_control_desc)
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_button_next, 2001,
            TutorialConstants.INSTRUCTION_DEADMAN_BUTTON_ACTION))
        .build());
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_tilt_control_bubble_help,
        R.id.manual_deadman_switch, BubblePopupModel.POSITION_TO_LEFT,
        BubblePopupModel.BUBBLE_TUTORIAL));
    // The four arrow steps alternate a help bubble with a completion bubble: up 1010/1011, down
    // 1012/1013, right 1014/1015, left 1016/1017. handleInteractiveDeadmanArrowComplete must post
    // these even ids.
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_tilt_control_bubble_up,
        R.id.interactive_deadman_image, BubblePopupModel.POSITION_BELOW,
        BubblePopupModel.BUBBLE_TUTORIAL));
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_bubble_complete,
        R.id.interactive_deadman_image, BubblePopupModel.POSITION_BELOW,
        BubblePopupModel.BUBBLE_COMPLETED));
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_tilt_control_bubble_down,
        R.id.interactive_deadman_image, BubblePopupModel.POSITION_ABOVE,
        BubblePopupModel.BUBBLE_TUTORIAL));
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_bubble_complete,
        R.id.interactive_deadman_image, BubblePopupModel.POSITION_ABOVE,
        BubblePopupModel.BUBBLE_COMPLETED));
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_tilt_control_bubble_right,
        R.id.interactive_deadman_image, BubblePopupModel.POSITION_BELOW,
        BubblePopupModel.BUBBLE_TUTORIAL));
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_bubble_complete,
        R.id.interactive_deadman_image, BubblePopupModel.POSITION_BELOW,
        BubblePopupModel.BUBBLE_COMPLETED));
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_tilt_control_bubble_left,
        R.id.interactive_deadman_image, BubblePopupModel.POSITION_BELOW,
        BubblePopupModel.BUBBLE_TUTORIAL));
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_bubble_complete,
        R.id.interactive_deadman_image, BubblePopupModel.POSITION_BELOW,
        BubblePopupModel.BUBBLE_COMPLETED));
    // Id 1018 closes the tilt-control section.
    models.add(new InstructionsPopupModel.Builder(++index, 1001)
        .setTitle(R.string.blocking_tutorial_tilt_control_complete_title)
        .setDescription(R.string.blocking_tutorial_tilt_control_complete_desc)
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_button_next, 2001,
            TutorialConstants.INSTRUCTION_DEADMAN_TUTORIAL_COMPLETE_BUTTON_ACTION))
        .build());
    // Id 1019, completed by handleLandNowTap. The completion bubble after it gets 1020.
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_land_now_bubble_help,
        R.id.manual_land_now, BubblePopupModel.POSITION_ABOVE, BubblePopupModel.BUBBLE_TUTORIAL));
    models.add(new BubblePopupModel(++index, R.string.blocking_tutorial_land_now_bubble_complete,
        R.id.manual_land_now, BubblePopupModel.POSITION_ABOVE, BubblePopupModel.BUBBLE_COMPLETED));
    // Id 1021.
    models.add(new InstructionsPopupModel.Builder(++index, 1001)
        .setTitle(R.string.blocking_tutorial_go_outside_title)
        .setDescription(R.string.blocking_tutorial_go_outside_desc)
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_go_outside_button_text, 2001,
            TutorialConstants.INSTRUCTION_GO_OUTSIDE_BUTTON_ACTION))
        .build());
    // Id 1022. The manager handles SkipAssemblyEvent only while this step is current, jumping past
    // the two assembly steps to id 1025.
    models.add(new InstructionsPopupModel.Builder(++index, 1001)
        .setTitle(R.string.blocking_tutorial_assemble_snap_title)
        .setDescription(R.string.blocking_tutorial_assemble_snap_desc)
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_assemble_snap_button_text_1,
            2003, TutorialConstants.INSTRUCTION_ASSEMBLE_SNAP_BUTTON_ACTION_1))
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_assemble_snap_button_text_2,
            2001, TutorialConstants.INSTRUCTION_ASSEMBLE_SNAP_BUTTON_ACTION_2))
        .build());
    // Ids 1023 and 1024 are the assembly steps that the skip path bypasses.
    models.add(new InstructionsPopupModel.Builder(++index, 1002)
        .setTitle(R.string.blocking_tutorial_snap_assembly_1_title)
        .setDescription(R.string.blocking_tutorial_snap_assembly_1_desc)
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_snap_assembly_1_button_text,
            2001, TutorialConstants.INSTRUCTION_SNAP_ASSEMBLY_1_BUTTON_ACTION))
        .setDescriptionImage(R.drawable.instructions_snap_assembly)
        .build());
    models.add(new InstructionsPopupModel.Builder(++index, 1002)
        .setTitle(R.string.blocking_tutorial_snap_assembly_2_title)
        .setDescription(R.string.blocking_tutorial_snap_assembly_2_desc)
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_snap_assembly_2_button_text,
            2001, TutorialConstants.INSTRUCTION_SNAP_ASSEMBLY_2_BUTTON_ACTION))
        .setDescriptionImage(R.drawable.instructions_snap_assembly_2)
        .build());
    // Id 1025. When it completes, the manager stops WiFi listening, and it is also the target of
    // the skip-assembly jump.
    models.add(new InstructionsPopupModel.Builder(++index, 1003)
        .setTitle(R.string.blocking_tutorial_connect_to_snap_title)
        .setDescription(R.string.blocking_tutorial_connect_to_snap_desc)
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_connect_to_snap_button_text,
            2003, TutorialConstants.INSTRUCTION_CONNECT_TO_SNAP_BUTTON_ACTION))
        .setDescriptionImage(R.drawable.device_wifi_screenshot)
        .build());
    // Id 1026.
    models.add(new InstructionsPopupModel.Builder(++index, 1004)
        .setTitle(R.string.blocking_tutorial_gps_location_title)
        .setDescription(R.string.blocking_tutorial_gps_location_desc)
        .setDescriptionImage(R.drawable.instructions_gps)
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_gps_location_button_text,
            2004, TutorialConstants.INSTRUCTION_GPS_LOCATION_BUTTON_ACTION))
        .build());
    // Id 1027.
    models.add(new InstructionsPopupModel.Builder(++index, 1001)
        .setTitle(R.string.blocking_tutorial_flight_title)
        .setDescription(R.string.blocking_tutorial_flight_desc)
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_flight_button_text,
            2001, TutorialConstants.INSTRUCTION_FLIGHT_BUTTON_ACTION))
        .build());
    // Resetting index here leaves 1028 and 1029 unused. The final model takes 1030, and completing
    // it runs the manager past the end of the list.
    index = 1030;
    models.add(new InstructionsPopupModel.Builder(index, 1005)
        .setTitle(R.string.blocking_tutorial_agreement_title)
        .setDescription(R.string.blocking_tutorial_agreement_desc)
        .addButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_agreement_button_text,
            2001, TutorialConstants.INSTRUCTION_AGREEMENT_BUTTON_ACTION))
        .setDescriptionImage(R.drawable.i_agree_exclamation)
        .build());

    return models;
  }

  /**
   * Id 2000 is outside the list, so the manager never reaches this bubble by index. It shows the
   * bubble beside the GPS instructions, and special-cases 2000 to dismiss it after a delay instead
   * of posting a completion.
   */
  public static BubblePopupModel getBubbleForGPSIndicator() {
    int index = 2000;
    return new BubblePopupModel(index, R.string.blocking_tutorial_gps_indicator_bubble_help,
        R.id.controls_gps_indicator, BubblePopupModel.POSITION_BELOW,
        BubblePopupModel.BUBBLE_TUTORIAL);
  }

  /**
   * Falls back to false until setTutorialComplete has stored a value.
   */
  public static boolean isTutorialCompleted(@NonNull Context context) {
    return SnapCache.get(context, "tutorial_complete", false);
  }

  public static void setTutorialComplete(@NonNull Context context, boolean completed) {
    SnapCache.save(context, "tutorial_complete", completed);
  }

  /**
   * Stores the id of the step being shown, which the manager reads back to resume.
   */
  public static void saveTutorialState(@NonNull Context context, int tutorialId) {
    SnapCache.save(context, "tutorial_saved_state", tutorialId);
  }

  /**
   * Reads with a float default and casts, so the default -1.0f becomes -1, the value
   * setTutorialState treats as nothing saved.
   */
  public static int getTutorialState(@NonNull Context context) {
    return (int) SnapCache.get(context, "tutorial_saved_state", -1.0f);
  }

  /**
   * Safe to call on every joystick update. The manager ignores completion events whose id differs
   * from the current step, so this only advances the flow while step 1005 is showing.
   */
  public static void handleJoystickTutorialThrust(float thrust) {
    if (Math.abs(thrust) > JOYSTICK_THRUST_COMPLETION_THRESHOLD) {
      SnapEventBus.getInstance().post(new TutorialCompletedEvent(1005));
    }
  }

  /**
   * Releases are ignored. Only a press posts 1009.
   */
  public static void handleDeadmanSwitchPressed(boolean pressed) {
    if (pressed) {
      SnapEventBus.getInstance().post(new TutorialCompletedEvent(1009));
    }
  }

  public static void handleTakeOffComplete() {
    SnapEventBus.getInstance().post(new TutorialCompletedEvent(1002));
  }

  /**
   * Maps each arrow value to the id of its help bubble. For example, 2003 posts 1016, the bubble
   * built with the left-arrow text, and 2004 posts 1014, the right-arrow one.
   */
  public static void handleInteractiveDeadmanArrowComplete(int arrowDirection) {
    switch (arrowDirection) {
      case 2001:
        SnapEventBus.getInstance().post(new TutorialCompletedEvent(1010));
        break;
      case 2002:
        SnapEventBus.getInstance().post(new TutorialCompletedEvent(1012));
        break;
      case 2003:
        SnapEventBus.getInstance().post(new TutorialCompletedEvent(1016));
        break;
      case 2004:
        SnapEventBus.getInstance().post(new TutorialCompletedEvent(1014));
        break;
      // Any other value posts nothing, so the flow stays on its current step.
      default:
        // do nothing
    }
  }

  /**
   * Posts 1019, the land-now help bubble's id.
   */
  public static void handleLandNowTap() {
    SnapEventBus.getInstance().post(new TutorialCompletedEvent(1019));
  }

  /**
   * The completion event and connected-state button are set before listening starts, so they are
   * in place when a connection is detected.
   */
  public static void handleWiFiConnectivityInitialization(@NonNull WiFiInstructionsView wiFiInstructionsView) {
    wiFiInstructionsView
        .setCompletionEvent(TutorialConstants.INSTRUCTION_CONNECT_TO_SNAP_COMPLETED_ACTION);
    wiFiInstructionsView
        .setConnectedButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_connect_to_snap_completed_button_text,
            2001,
            TutorialConstants.INSTRUCTION_CONNECT_TO_SNAP_COMPLETED_BUTTON_ACTION));
    wiFiInstructionsView.listenForConnectivity(true);
  }

  /**
   * The manager calls this when step 1025 completes and in stopTutorial.
   */
  public static void handleWiFiConnectivityCompletion(@NonNull WiFiInstructionsView wiFiInstructionsView) {
    wiFiInstructionsView.listenForConnectivity(false);
  }

  /**
   * Same order as the WiFi setup: completion event and locked-state button first, then the status
   * text, then the listener.
   */
  public static void handleGPSLocationInitialization(@NonNull GPSInstructionsView gpsInstructionsView) {
    gpsInstructionsView
        .setCompletionEvent(TutorialConstants.INSTRUCTION_GPS_LOCATION_COMPLETED_ACTION);
    gpsInstructionsView
        .setGPSLockedButtonData(new InstructionsPopupModel.ButtonData(
            R.string.blocking_tutorial_gps_location_completed_button_text,
            2001,
            TutorialConstants.INSTRUCTION_GPS_LOCATION_COMPLETED_BUTTON_ACTION));
    gpsInstructionsView.setGpsStatusText(R.plurals.instruction_gps_status);
    gpsInstructionsView.listenForGPS(true);
  }

  /**
   * The manager calls this from stopTutorial.
   */
  public static void handleGPSLocationCompletion(@NonNull GPSInstructionsView gpsInstructionsView) {
    gpsInstructionsView.listenForGPS(false);
  }
}
