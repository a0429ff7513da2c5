/*
 * Holds only fixed data for the blocking tutorial: an integer ID for each full-screen instruction
 * step and each anchored bubble, plus the resource IDs, type codes, anchor view IDs, position
 * codes and pre-built event objects that describe each step. The class has no methods. Constants
 * for one step are linked only by a shared name stem, such as INSTRUCTION_FLIGHT with _TITLE,
 * _DESC, _BUTTON_TEXT, _BUTTON_TYPE and _BUTTON_ACTION. Adding a step therefore means adding a
 * value under every group that step uses. The event objects at the end are built once, when the
 * class is first loaded.
 */
package com.jaldelin.snap.blockingTutorial;

import android.support.annotation.IntDef;

import com.jaldelin.snap.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This is a collection of ids and all fixed values that are needed to work with the tutorial state.
 */
public class TutorialConstants {

    /**
     * Tutorial main ID that represents a 'set' of tutorial models ({@link TutorialModel}).
     */
    @IntDef( {
            // The annotation lists only the thirteen INSTRUCTION_* step IDs, so lint accepts those
            // where @TutorialId is required but flags a bubble ID such as BUBBLE_TAKE_OFF. With
            // SOURCE retention this check runs only at build time, and nothing limits the int at
            // runtime.
            INSTRUCTION_WELCOME,
            INSTRUCTION_TAKE_OFF_COMPLETE,
            INSTRUCTION_JOYSTICK_COMPLETE,
            INSTRUCTION_DEADMAN,
            INSTRUCTION_DEADMAN_TUTORIAL_COMPLETE,
            INSTRUCTION_GO_OUTSIDE,
            INSTRUCTION_ASSEMBLE_SNAP,
            INSTRUCTION_SNAP_ASSEMBLY_1,
            INSTRUCTION_SNAP_ASSEMBLY_2,
            INSTRUCTION_CONNECT_TO_SNAP,
            INSTRUCTION_GPS_LOCATION,
            INSTRUCTION_FLIGHT,
            INSTRUCTION_AGREEMENT,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TutorialId { }

    /**
     * Step IDs and the bubble IDs below share one numeric run from 1001 to 1030 with no value used
     * twice. For example, welcome is 1001, the take-off bubbles are 1002 and 1003, and take-off
     * complete is 1004. A new ID should use a value taken by neither group.
     */
    public static final int INSTRUCTION_WELCOME = 1001;
    public static final int INSTRUCTION_TAKE_OFF_COMPLETE = 1004;
    public static final int INSTRUCTION_JOYSTICK_COMPLETE = 1007;
    public static final int INSTRUCTION_DEADMAN = 1008;
    public static final int INSTRUCTION_DEADMAN_TUTORIAL_COMPLETE = 1018;
    public static final int INSTRUCTION_GO_OUTSIDE = 1021;
    public static final int INSTRUCTION_ASSEMBLE_SNAP = 1022;
    public static final int INSTRUCTION_SNAP_ASSEMBLY_1 = 1023;
    public static final int INSTRUCTION_SNAP_ASSEMBLY_2 = 1024;
    public static final int INSTRUCTION_CONNECT_TO_SNAP = 1025;
    public static final int INSTRUCTION_GPS_LOCATION = 1026;
    public static final int INSTRUCTION_FLIGHT = 1027;
    public static final int INSTRUCTION_AGREEMENT = 1030;



    /**
     * IDs for individual tutorial bubble popups.
    */
    //BUBBLE/TOOLTIP POPUPS COMPONENT STEPS
    public static final int BUBBLE_TAKE_OFF = 1002;
    /**
     * Each prompt bubble here has a _COMPLETE partner whose ID is one higher, for example
     * BUBBLE_JOYSTICK 1005 and BUBBLE_JOYSTICK_COMPLETE 1006. BUBBLE_DEADMAN_TAP at 1009 has no
     * complete partner.
     */
    public static final int BUBBLE_TAKE_OFF_COMPLETE = 1003;
    public static final int BUBBLE_JOYSTICK = 1005;
    public static final int BUBBLE_JOYSTICK_COMPLETE = 1006;
    public static final int BUBBLE_DEADMAN_TAP = 1009;
    public static final int BUBBLE_LAND_NOW = 1019;
    public static final int BUBBLE_LAND_NOW_COMPLETE = 1020;

    /**
     * The GPS indicator bubble sits at 2000, outside the 1001 to 1030 run shared by the other IDs.
     */
    public static final int BUBBLE_GPS_INDICATOR = 2000;

    public static final int BUBBLE_INTERACTIVE_DEADMAN_UP = 1010;
    public static final int BUBBLE_INTERACTIVE_DEADMAN_UP_COMPLETE = 1011;
    public static final int BUBBLE_INTERACTIVE_DEADMAN_DOWN = 1012;
    public static final int BUBBLE_INTERACTIVE_DEADMAN_DOWN_COMPLETE = 1013;
    /**
     * Left (1016, 1017) is declared before right (1014, 1015), so declaration order does not match
     * numeric order here; go by the values.
     */
    public static final int BUBBLE_INTERACTIVE_DEADMAN_LEFT = 1016;
    public static final int BUBBLE_INTERACTIVE_DEADMAN_LEFT_COMPLETE = 1017;
    public static final int BUBBLE_INTERACTIVE_DEADMAN_RIGHT = 1014;
    public static final int BUBBLE_INTERACTIVE_DEADMAN_RIGHT_COMPLETE = 1015;



    //Instructions POPUPS COMPONENT STEPS
    public static final int INSTRUCTION_WELCOME_BUTTON_TYPE = 2001;
    /**
     * Button type codes take three values: 2001 for most steps, 2003 for the first assemble-snap
     * button and the connect-to-snap button, and 2004 for the GPS-location button. Because values
     * repeat across steps, a code marks a kind of button, not a step.
     */
    public static final int INSTRUCTION_TAKE_OFF_COMPLETE_BUTTON_TYPE = 2001;
    public static final int INSTRUCTION_JOYSTICK_COMPLETE_BUTTON_TYPE = 2001;
    public static final int INSTRUCTION_DEADMAN_BUTTON_TYPE = 2001;
    public static final int INSTRUCTION_DEADMAN_TUTORIAL_COMPLETE_BUTTON_TYPE = 2001;
    public static final int INSTRUCTION_GO_OUTSIDE_BUTTON_TYPE = 2001;
    /**
     * The assemble-snap step has two buttons, suffixed _1 and _2, and each has its own type, text
     * and action constant. Connect-to-snap and GPS-location instead each have a second _COMPLETED
     * set.
     */
    public static final int INSTRUCTION_ASSEMBLE_SNAP_BUTTON_TYPE_1 = 2003;
    public static final int INSTRUCTION_ASSEMBLE_SNAP_BUTTON_TYPE_2 = 2001;
    public static final int INSTRUCTION_SNAP_ASSEMBLY_1_BUTTON_TYPE = 2001;
    public static final int INSTRUCTION_SNAP_ASSEMBLY_2_BUTTON_TYPE = 2001;
    public static final int INSTRUCTION_CONNECT_TO_SNAP_BUTTON_TYPE = 2003;
    public static final int INSTRUCTION_CONNECT_TO_SNAP_COMPLETED_BUTTON_TYPE = 2001;
    public static final int INSTRUCTION_GPS_LOCATION_BUTTON_TYPE = 2004;
    public static final int INSTRUCTION_GPS_LOCATION_COMPLETED_BUTTON_TYPE = 2001;
    public static final int INSTRUCTION_FLIGHT_BUTTON_TYPE = 2001;
    public static final int INSTRUCTION_AGREEMENT_BUTTON_TYPE = 2001;


    //BUBBLE/TOOLTIP POPUPS COMPONENT TITLE STRINGS
    public static final int BUBBLE_TAKE_OFF_TITLE = R.string.blocking_tutorial_takeoff_bubble_help;
    /**
     * These values are string resource IDs, not text; a Context or Resources lookup turns them
     * into the displayed string. Every _COMPLETE bubble except land-now uses
     * blocking_tutorial_bubble_complete, so editing that one string changes all of them.
     */
    public static final int BUBBLE_TAKE_OFF_COMPLETE_TITLE = R.string.blocking_tutorial_bubble_complete;
    public static final int BUBBLE_JOYSTICK_COMPLETE_TITLE = R.string.blocking_tutorial_bubble_complete;
    public static final int BUBBLE_DEADMAN_TITLE = R.string.blocking_tutorial_tilt_control_bubble_help;
    public static final int BUBBLE_DEADMAN_UP_TITLE = R.string.blocking_tutorial_tilt_control_bubble_up;
    public static final int BUBBLE_DEADMAN_UP_COMPLETE_TITLE = R.string.blocking_tutorial_bubble_complete;
    public static final int BUBBLE_DEADMAN_DOWN_TITLE = R.string.blocking_tutorial_tilt_control_bubble_down;
    public static final int BUBBLE_DEADMAN_DOWN_COMPLETE_TITLE = R.string.blocking_tutorial_bubble_complete;
    public static final int BUBBLE_DEADMAN_RIGHT_TITLE = R.string.blocking_tutorial_tilt_control_bubble_right;
    public static final int BUBBLE_DEADMAN_RIGHT_COMPLETE_TITLE = R.string.blocking_tutorial_bubble_complete;
    public static final int BUBBLE_DEADMAN_LEFT_TITLE = R.string.blocking_tutorial_tilt_control_bubble_left;
    public static final int BUBBLE_DEADMAN_LEFT_COMPLETE_TITLE = R.string.blocking_tutorial_bubble_complete;
    public static final int BUBBLE_LAND_NOW_TITLE = R.string.blocking_tutorial_land_now_bubble_help;
    public static final int BUBBLE_LAND_NOW_COMPLETE_TITLE = R.string.blocking_tutorial_land_now_bubble_complete;
    public static final int BUBBLE_JOYSTICK_TITLE = R.string.blocking_tutorial_joystick_bubble_help;
    public static final int BUBBLE_GPS_INDICATOR_TITLE = R.string.blocking_tutorial_gps_indicator_bubble_help;

    //BUBBLE/TOOLTIP POPUPS COMPONENT TYPES
    public static final int BUBBLE_TAKE_OFF_TYPE = 1001;
    /**
     * Bubble type codes take two values: 1001 on every prompt bubble and 1002 on every _COMPLETE
     * bubble.
     */
    public static final int BUBBLE_TAKE_OFF_COMPLETE_TYPE = 1002;
    public static final int BUBBLE_JOYSTICK_COMPLETE_TYPE = 1002;
    public static final int BUBBLE_DEADMAN_TYPE = 1001;
    public static final int BUBBLE_DEADMAN_UP_TYPE = 1001;
    public static final int BUBBLE_DEADMAN_UP_COMPLETE_TYPE = 1002;
    public static final int BUBBLE_DEADMAN_DOWN_TYPE = 1001;
    public static final int BUBBLE_DEADMAN_DOWN_COMPLETE_TYPE = 1002;
    public static final int BUBBLE_DEADMAN_RIGHT_TYPE = 1001;
    public static final int BUBBLE_DEADMAN_RIGHT_COMPLETE_TYPE = 1002;
    public static final int BUBBLE_DEADMAN_LEFT_TYPE = 1001;
    public static final int BUBBLE_DEADMAN_LEFT_COMPLETE_TYPE = 1002;
    public static final int BUBBLE_LAND_NOW_TYPE = 1001;
    public static final int BUBBLE_LAND_NOW_COMPLETE_TYPE = 1002;
    public static final int BUBBLE_JOYSTICK_TYPE = 1001;
    public static final int BUBBLE_GPS_INDICATOR_TYPE = 1001;

    //BUBBLE/TOOLTIP POPUPS COMPONENT ANCHOR IDS
    public static final int BUBBLE_TAKE_OFF_ANCHOR = com.jaldelin.snap.R.id.slide_up_view;
    /**
     * Anchor values are view IDs. The fully qualified com.jaldelin.snap.R and the imported R are
     * the same class, so both spellings give the same IDs.
     */
    public static final int BUBBLE_TAKE_OFF_COMPLETE_ANCHOR = com.jaldelin.snap.R.id.slide_up_view;
    public static final int BUBBLE_JOYSTICK_COMPLETE_ANCHOR = com.jaldelin.snap.R.id.manual_joystick_view;
    public static final int BUBBLE_DEADMAN_ANCHOR = R.id.manual_deadman_switch;
    /**
     * All eight interactive tilt-control bubbles share interactive_deadman_image, so the anchor
     * alone does not tell the directions apart.
     */
    public static final int BUBBLE_DEADMAN_UP_ANCHOR = R.id.interactive_deadman_image;
    public static final int BUBBLE_DEADMAN_UP_COMPLETE_ANCHOR = R.id.interactive_deadman_image;
    public static final int BUBBLE_DEADMAN_DOWN_COMPLETE_ANCHOR = R.id.interactive_deadman_image;
    public static final int BUBBLE_DEADMAN_DOWN_ANCHOR = R.id.interactive_deadman_image;
    public static final int BUBBLE_DEADMAN_RIGHT_ANCHOR = R.id.interactive_deadman_image;
    public static final int BUBBLE_DEADMAN_RIGHT_COMPLETE_ANCHOR = R.id.interactive_deadman_image;
    public static final int BUBBLE_DEADMAN_LEFT_COMPLETE_ANCHOR = R.id.interactive_deadman_image;
    public static final int BUBBLE_DEADMAN_LEFT_ANCHOR = R.id.interactive_deadman_image;
    public static final int BUBBLE_LAND_NOW_ANCHOR = com.jaldelin.snap.R.id.manual_land_now;
    public static final int BUBBLE_LAND_NOW_COMPLETE_ANCHOR = com.jaldelin.snap.R.id.manual_land_now;
    public static final int BUBBLE_JOYSTICK_ANCHOR = com.jaldelin.snap.R.id.manual_joystick_knob;

    public static final int BUBBLE_GPS_INDICATOR_ANCHOR = com.jaldelin.snap.R.id.controls_gps_indicator;

    //BUBBLE/TOOLTIP POPUP COMPONENT POSITION IDS (Where the bubble gets placed)
    public static final int BUBBLE_TAKE_OFF_POSITION = 103;
    /**
     * Position codes range from 101 to 104. Take-off, take-off complete, joystick complete,
     * land-now and land-now complete all use 103, while the deadman prompt uses 101 and the
     * joystick prompt uses 102.
     */
    public static final int BUBBLE_TAKE_OFF_COMPLETE_POSITION = 103;
    public static final int BUBBLE_JOYSTICK_COMPLETE_POSITION = 103;
    public static final int BUBBLE_LAND_NOW_POSITION = 103;
    public static final int BUBBLE_LAND_NOW_COMPLETE_POSITION = 103;

    public static final int BUBBLE_DEADMAN_POSITION = 101;
    public static final int BUBBLE_JOYSTICK_POSITION = 102;
    public static final int BUBBLE_DEADMAN_UP_POSITION = 104;
    public static final int BUBBLE_DEADMAN_UP_COMPLETE_POSITION = 104;
    /**
     * Among the tilt-control bubbles, only down and down-complete use 103; up, left and right use
     * 104.
     */
    public static final int BUBBLE_DEADMAN_DOWN_COMPLETE_POSITION = 103;
    public static final int BUBBLE_DEADMAN_DOWN_POSITION = 103;
    public static final int BUBBLE_DEADMAN_RIGHT_COMPLETE_POSITION = 104;
    public static final int BUBBLE_DEADMAN_RIGHT_POSITION = 104;
    public static final int BUBBLE_DEADMAN_LEFT_POSITION = 104;
    public static final int BUBBLE_DEADMAN_LEFT_COMPLETE_POSITION = 104;

    public static final int BUBBLE_GPS_INDICATOR_POSITION = 104;

    //INSTRUCTION POPUPS COMPONENT BUTTON TEXT STRINGS
    public static final int INSTRUCTION_DEADMAN_BUTTON_TEXT = R.string.blocking_tutorial_button_next;
    /**
     * Four steps share blocking_tutorial_button_next as their button label: deadman, joystick
     * complete, take-off complete and deadman tutorial complete. Every other button has its own
     * string.
     */
    public static final int INSTRUCTION_WELCOME_BUTTON_TEXT = R.string.blocking_tutorial_welcome_button_text;
    public static final int INSTRUCTION_JOYSTICK_COMPLETE_BUTTON_TEXT = R.string.blocking_tutorial_button_next;
    public static final int INSTRUCTION_TAKE_OFF_COMPLETE_BUTTON_TEXT = R.string.blocking_tutorial_button_next;
    public static final int INSTRUCTION_GO_OUTSIDE_BUTTON_TEXT = R.string.blocking_tutorial_go_outside_button_text;
    public static final int INSTRUCTION_ASSEMBLE_SNAP_BUTTON_TEXT_1 = R.string.blocking_tutorial_assemble_snap_button_text_1;
    public static final int INSTRUCTION_ASSEMBLE_SNAP_BUTTON_TEXT_2 = R.string.blocking_tutorial_assemble_snap_button_text_2;
    public static final int INSTRUCTION_SNAP_ASSEMBLY_1_BUTTON_TEXT = R.string.blocking_tutorial_snap_assembly_1_button_text;
    public static final int INSTRUCTION_SNAP_ASSEMBLY_2_BUTTON_TEXT = R.string.blocking_tutorial_snap_assembly_2_button_text;
    public static final int INSTRUCTION_CONNECT_TO_SNAP_BUTTON_TEXT = R.string.blocking_tutorial_connect_to_snap_button_text;
    public static final int INSTRUCTION_CONNECT_TO_SNAP_COMPLETED_BUTTON_TEXT = R.string.blocking_tutorial_connect_to_snap_completed_button_text;
    public static final int INSTRUCTION_GPS_LOCATION_BUTTON_TEXT = R.string.blocking_tutorial_gps_location_button_text;
    public static final int INSTRUCTION_GPS_LOCATION_COMPLETED_BUTTON_TEXT = R.string.blocking_tutorial_gps_location_completed_button_text;
    public static final int INSTRUCTION_FLIGHT_BUTTON_TEXT = R.string.blocking_tutorial_flight_button_text;
    public static final int INSTRUCTION_DEADMAN_TUTORIAL_COMPLETE_BUTTON_TEXT = R.string.blocking_tutorial_button_next;
    public static final int INSTRUCTION_AGREEMENT_BUTTON_TEXT = R.string.blocking_tutorial_agreement_button_text;

    //INSTRUCTION POPUPS COMPONENT TITLE STRINGS
    public static final int INSTRUCTION_TAKE_OFF_COMPLETE_TITLE = R.string.blocking_tutorial_takeoff_title;
    public static final int INSTRUCTION_JOYSTICK_COMPLETE_TITLE = R.string.blocking_tutorial_joystick_title;
    public static final int INSTRUCTION_DEADMAN_TITLE = R.string.blocking_tutorial_tilt_control_title;
    public static final int INSTRUCTION_DEADMAN_TUTORIAL_COMPLETE_TITLE = R.string.blocking_tutorial_tilt_control_complete_title;
    public static final int INSTRUCTION_WELCOME_TITLE = R.string.blocking_tutorial_welcome_title;
    public static final int INSTRUCTION_GO_OUTSIDE_TITLE = R.string.blocking_tutorial_go_outside_title;
    public static final int INSTRUCTION_ASSEMBLE_SNAP_TITLE = R.string.blocking_tutorial_assemble_snap_title;
    public static final int INSTRUCTION_SNAP_ASSEMBLY_1_TITLE = R.string.blocking_tutorial_snap_assembly_1_title;
    public static final int INSTRUCTION_SNAP_ASSEMBLY_2_TITLE = R.string.blocking_tutorial_snap_assembly_2_title;
    public static final int INSTRUCTION_CONNECT_TO_SNAP_TITLE = R.string.blocking_tutorial_connect_to_snap_title;
    public static final int INSTRUCTION_GPS_LOCATION_TITLE = R.string.blocking_tutorial_gps_location_title;
    public static final int INSTRUCTION_FLIGHT_TITLE = R.string.blocking_tutorial_flight_title;
    public static final int INSTRUCTION_AGREEMENT_TITLE = R.string.blocking_tutorial_agreement_title;

    //INSTRUCTION POPUPS COMPONENT DESCRIPTION TEXT STRINGS
    public static final int INSTRUCTION_JOYSTICK_COMPLETE_DESC = R.string.blocking_tutorial_joystick_desc;
    public static final int INSTRUCTION_TAKE_OFF_COMPLETE_DESC = R.string.blocking_tutorial_takeoff_desc;
    public static final int INSTRUCTION_DEADMAN_DESC = R.string.blocking_tutorial_tilt_control_desc;
    public static final int INSTRUCTION_DEADMAN_TUTORIAL_COMPLETE_DESC = R.string.blocking_tutorial_tilt_control_complete_desc;
    public static final int INSTRUCTION_WELCOME_DESC = R.string.blocking_tutorial_welcome_desc;
    public static final int INSTRUCTION_GO_OUTSIDE_DESC = R.string.blocking_tutorial_go_outside_desc;
    public static final int INSTRUCTION_ASSEMBLE_SNAP_DESC = R.string.blocking_tutorial_assemble_snap_desc;
    public static final int INSTRUCTION_SNAP_ASSEMBLY_1_DESC = R.string.blocking_tutorial_snap_assembly_1_desc;
    public static final int INSTRUCTION_SNAP_ASSEMBLY_2_DESC = R.string.blocking_tutorial_snap_assembly_2_desc;
    public static final int INSTRUCTION_CONNECT_TO_SNAP_DESC = R.string.blocking_tutorial_connect_to_snap_desc;
    public static final int INSTRUCTION_GPS_LOCATION_DESC = R.string.blocking_tutorial_gps_location_desc;
    public static final int INSTRUCTION_FLIGHT_DESC = R.string.blocking_tutorial_flight_desc;
    public static final int INSTRUCTION_AGREEMENT_DESC = R.string.blocking_tutorial_agreement_desc;
    /**
     * This value is a plurals resource, not a plain string, so it is resolved with
     * Resources.getQuantityString and a count, not with getString.
     */
    public static final int INSTRUCTION_GPS_LOCATION_EXTRA_TEXT = R.plurals.instruction_gps_status;


    //INSTRUCTION POPUPS COMPONENT IMAGE DRAWABLES (Not all instructions require an image)
    public static final int INSTRUCTION_SNAP_ASSEMBLY_1_IMAGE = R.drawable.instructions_snap_assembly;
    /**
     * Only five steps have an image: the two assembly steps, connect-to-snap, GPS location and
     * agreement.
     */
    public static final int INSTRUCTION_SNAP_ASSEMBLY_2_IMAGE = R.drawable.instructions_snap_assembly_2;
    public static final int INSTRUCTION_CONNECT_TO_SNAP_IMAGE = R.drawable.device_wifi_screenshot;
    public static final int INSTRUCTION_GPS_LOCATION_IMAGE = R.drawable.instructions_gps;
    public static final int INSTRUCTION_AGREEMENT_IMAGE = R.drawable.i_agree_exclamation;

    // COMPLETE BUBBLE DISMISS TIME
    public static final int COMPLETE_DISMISS_INTERVAL = 2_000; // 2 seconds


    //INSTRUCTION SCREEN BUTTON CLICK EVENT OPTIONS
    public static final Object INSTRUCTION_WELCOME_BUTTON_ACTION = new TutorialCompletedEvent(INSTRUCTION_WELCOME);
    /**
     * Each action is a single instance created when the class loads, so every use of one constant
     * shares the same object. A TutorialCompletedEvent carries the ID of the step it finishes; for
     * example, INSTRUCTION_FLIGHT_BUTTON_ACTION carries 1027.
     */
    public static final Object INSTRUCTION_TAKE_OFF_COMPLETE_BUTTON_ACTION = new TutorialCompletedEvent(INSTRUCTION_TAKE_OFF_COMPLETE);
    public static final Object INSTRUCTION_JOYSTICK_COMPLETE_BUTTON_ACTION = new TutorialCompletedEvent(INSTRUCTION_JOYSTICK_COMPLETE);
    public static final Object INSTRUCTION_DEADMAN_BUTTON_ACTION = new TutorialCompletedEvent(INSTRUCTION_DEADMAN);
    public static final Object INSTRUCTION_DEADMAN_TUTORIAL_COMPLETE_BUTTON_ACTION = new TutorialCompletedEvent(INSTRUCTION_DEADMAN_TUTORIAL_COMPLETE);
    public static final Object INSTRUCTION_GO_OUTSIDE_BUTTON_ACTION = new TutorialCompletedEvent(INSTRUCTION_GO_OUTSIDE);
    /**
     * The first assemble-snap button holds a SkipAssemblyEvent instead of a completion event. The
     * second button completes INSTRUCTION_ASSEMBLE_SNAP (1022).
     */
    public static final Object INSTRUCTION_ASSEMBLE_SNAP_BUTTON_ACTION_1 = new SkipAssemblyEvent();
    public static final Object INSTRUCTION_ASSEMBLE_SNAP_BUTTON_ACTION_2 = new TutorialCompletedEvent(INSTRUCTION_ASSEMBLE_SNAP);
    public static final Object INSTRUCTION_SNAP_ASSEMBLY_1_BUTTON_ACTION = new TutorialCompletedEvent(INSTRUCTION_SNAP_ASSEMBLY_1);
    public static final Object INSTRUCTION_SNAP_ASSEMBLY_2_BUTTON_ACTION = new TutorialCompletedEvent(INSTRUCTION_SNAP_ASSEMBLY_2);
    /**
     * The connect-to-snap button holds a LaunchWiFiSettingsEvent. That step's completion event is
     * the separate INSTRUCTION_CONNECT_TO_SNAP_COMPLETED_ACTION.
     */
    public static final Object INSTRUCTION_CONNECT_TO_SNAP_BUTTON_ACTION = new LaunchWiFiSettingsEvent();
    /**
     * This action and both GPS-location button actions are null, so anything reading them gets no
     * event object for those buttons.
     */
    public static final Object INSTRUCTION_CONNECT_TO_SNAP_COMPLETED_BUTTON_ACTION = null;
    public static final Object INSTRUCTION_CONNECT_TO_SNAP_COMPLETED_ACTION = new TutorialCompletedEvent(INSTRUCTION_CONNECT_TO_SNAP); //automatic, no button
    /**
     * Both GPS-location button actions are null, so the step's only event is
     * INSTRUCTION_GPS_LOCATION_COMPLETED_ACTION.
     */
    public static final Object INSTRUCTION_GPS_LOCATION_BUTTON_ACTION = null;
    public static final Object INSTRUCTION_GPS_LOCATION_COMPLETED_BUTTON_ACTION = null;
    public static final Object INSTRUCTION_GPS_LOCATION_COMPLETED_ACTION = new TutorialCompletedEvent(INSTRUCTION_GPS_LOCATION); //automatic, no button
    public static final Object INSTRUCTION_FLIGHT_BUTTON_ACTION = new TutorialCompletedEvent(INSTRUCTION_FLIGHT);
    public static final Object INSTRUCTION_AGREEMENT_BUTTON_ACTION = new TutorialCompletedEvent(INSTRUCTION_AGREEMENT);

}
