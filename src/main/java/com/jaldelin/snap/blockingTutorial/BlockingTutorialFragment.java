/*
 * Runs an interactive flight-controls tutorial screen. It inflates and binds the control layout,
 * then gives a BlockingTutorialManager the display size, the stored tutorial state, a window-token
 * view and itself as anchor-view provider. Between onStart and onStop it is registered on
 * SnapEventBus. Each StartTutorialEvent changes which controls show and which arrow prompt runs,
 * while joystick, deadman, take-off and arrow events go to BlockingTutorialHelper. Anchor views
 * are searched in a local list first, then in the parent fragment if it provides them. Ending the
 * tutorial finishes the activity, first opening the controls screen when the tutorial is completed
 * and a device is connected.
 */
package com.jaldelin.snap.blockingTutorial;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.R;
import com.jaldelin.snap.events.DeadmanSwitchPressEvent;
import com.jaldelin.snap.events.JoystickEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.TakeOffCompleteEvent;
import com.jaldelin.snap.events.TutorialEndEvent;
import com.jaldelin.snap.ui.BaseFragment;
import com.jaldelin.snap.utils.FontHelper;
import com.jaldelin.snap.utils.NavigationUtils;
import com.jaldelin.snap.utils.UiUtils;
import com.jaldelin.snap.widgets.DeadmanSwitch;
import com.jaldelin.snap.widgets.JoystickView;
import com.jaldelin.snap.widgets.SDCardStatusView;
import com.jaldelin.snap.widgets.SlideUpView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlockingTutorialFragment extends BaseFragment implements BlockingTutorialManager.TutorialAnchorViewProvider {
    private final static String TAG = "BlockingTutorialFragment";
    /**
     * Set only when the parent fragment implements the provider interface; otherwise it stays null
     * and getAnchorViewForId skips the fallback lookup.
     */
    private BlockingTutorialManager.TutorialAnchorViewProvider parentViewProvider;


    @BindView(R.id.tutorial_fragment_container)
    RelativeLayout manualContainer;
    @BindView(R.id.manual_deadman_switch)
    DeadmanSwitch deadmanSwitch;
    @BindView(R.id.slide_up_view)
    SlideUpView slideUpView;
    @BindView(R.id.manual_joystick_view)
    JoystickView joyStickView;
    @BindView(R.id.manual_joystick_knob)
    View joystickKnob;
    @BindView(R.id.manual_cancel_landing_return_mission_button)
    Button cancelLandingRTHMissionButton;
    @BindView(R.id.manual_home_land_container)
    ViewGroup homeLandContainer;
    @BindView(R.id.manual_land_now)
    ImageView landNowView;
    @BindView(R.id.blocking_tutorial_interactive_deadman)
    InteractiveDeadmanTutorial interactiveDeadmanTutorial;
    @BindView(R.id.interactive_deadman_image)
    ImageView deadmanImage;
    @BindView(R.id.tutorial_background_overlay)
    View backgroundOverlay;
    @BindView(R.id.blocking_tutorial_exit)
    TextView exitTutorialTextView;
    @BindView(R.id.manual_sd_card_status_view)
    SDCardStatusView sdCardStatusView;
    /**
     * Created in initializeTutorial during onViewCreated; onStart and onStop use it without a null
     * check, so the view must exist before the fragment starts.
     */
    private BlockingTutorialManager tutorialManager;

    /**
     * The views getAnchorViewForId searches by id, filled once after binding.
     */
    private List<View> viewList;

    @NonNull
    public static BlockingTutorialFragment newInstance() {
        return new BlockingTutorialFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // getParentFragment is null when an activity hosts the fragment directly, and instanceof
        // is false for null, so no cast is attempted.
        if (getParentFragment() instanceof BlockingTutorialManager.TutorialAnchorViewProvider) {
            parentViewProvider = (BlockingTutorialManager.TutorialAnchorViewProvider) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View manualControlsView = inflater.inflate(R.layout.fragment_blocking_tutorial, container, false);

        // Every @BindView field is null until this call, so it must run before the typeface line
        // below and before onViewCreated touches any view.
        ButterKnife.bind(this, manualControlsView);

        Typeface blockingExitFont = FontHelper.getTypeFace(getContext(), 1001);
        exitTutorialTextView.setTypeface(blockingExitFont);

        return manualControlsView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These two controls are hidden when the tutorial view is set up; endTutorial later sets
        // the SD card view visible or invisible.
        cancelLandingRTHMissionButton.setVisibility(View.GONE);
        sdCardStatusView.setVisibility(View.GONE);

        // The list is filled first so that viewList is non-null once the manager holds this
        // fragment as anchor provider; getAnchorViewForId would throw a NullPointerException on a
        // null list.
        initializeViewList();
        initializeTutorial();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering before startTutorial means any event posted during that call already reaches
        // this fragment.
        SnapEventBus.getInstance().register(this);

        tutorialManager.startTutorial();
    }

    @Override
    public void onStop() {

        // The tutorial is stopped while still subscribed, then the fragment unregisters, mirroring
        // onStart in reverse.
        tutorialManager.stopTutorial();

        SnapEventBus.getInstance().unregister(this);

        super.onStop();
    }

    @OnClick(R.id.blocking_tutorial_exit)
    public void onBlockingTutorialExit() {

        // true marks a user exit, which leaves the SD card status view invisible.
        endTutorial(true);
    }

    @OnClick(R.id.manual_land_now)
    public void onLandNowClick() {

        BlockingTutorialHelper.handleLandNowTap();
    }

    @OnClick(R.id.manual_record_view)
    public void onRecordVideoClick() {
        // record video not performed during tutorial
    }

    @OnClick(R.id.manual_take_photo_view)
    public void onTakePhotoClick() {
        // take photo not performed during tutorial
    }

    @OnClick(R.id.manual_return_home)
    public void onReturnHomeClick() {
        // return home not performed during tutorial
    }


    /**
     * Only this subscriber asks for the main thread; the others use EventBus's default mode and
     * run on whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull StartTutorialEvent event) {
        boolean isInstruction = event.isInstruction;
        int tutorialId = event.tutorialId;

        // The dim overlay shows only for instruction steps.
        backgroundOverlay.setVisibility(isInstruction ? View.VISIBLE : View.GONE);
        // Controls are set before the arrow prompt starts: for step 1010, handleUIState makes the
        // interactive deadman view visible, then arrow 2001 is started on it.
        handleUIState(tutorialId);
        handleInteractiveDeadmanTutorial(tutorialId);
    }

    @Subscribe
    public void onEvent(@NonNull TutorialEndEvent event) {

        // false means the end came from the tutorial flow rather than the exit button, so the SD
        // card view is made visible.
        endTutorial(false);
    }

    @Subscribe
    public void onEvent(@NonNull TakeOffCompleteEvent event) {

        BlockingTutorialHelper.handleTakeOffComplete();
    }

    @Subscribe
    public void onEvent(@NonNull JoystickEvent event) {

        BlockingTutorialHelper.handleJoystickTutorialThrust(event.thrust);
    }

    @Subscribe
    public void onEvent(@NonNull DeadmanSwitchPressEvent event) {
        BlockingTutorialHelper.handleDeadmanSwitchPressed(event.isPressed);
        // The same press flag also toggles attitude listening on the interactive deadman view.
        interactiveDeadmanTutorial.listenForAttitude(event.isPressed);
    }

    @Subscribe
    public void onEvent(@NonNull InteractiveDeadmanArrowCompleteEvent event) {

        BlockingTutorialHelper.handleInteractiveDeadmanArrowComplete(event.arrowDirection);
    }

    @Subscribe
    public void onEvent(@NonNull LaunchWiFiSettingsEvent event) {
        NavigationUtils.launchDeviceWiFiSettings(getActivity());
    }


    private void initializeViewList() {

        // Copied into a fresh ArrayList because Arrays.asList returns a fixed-size list backed by
        // its array.
        viewList = new ArrayList<>();
        List<View> listToAdd = (List<View>) Arrays.asList(
                slideUpView,
                joyStickView,
                joystickKnob,
                deadmanSwitch,
                landNowView,
                deadmanImage
        );
        viewList.addAll(listToAdd);
    }

    private void initializeTutorial() {
        // Camera pitch control on the deadman switch is turned off while the tutorial runs.
        deadmanSwitch.enableCameraPitchControl(false);

        interactiveDeadmanTutorial.setTutorialType(1001);

        int[] screenSize = UiUtils.getDisplaySize(getActivity());

        tutorialManager = new BlockingTutorialManager();
        tutorialManager.initializeTutorialUI(getContext(), screenSize[0], screenSize[1]);
        // The manager receives the tutorial state that BlockingTutorialHelper has stored for this
        // context.
        tutorialManager.setTutorialState(BlockingTutorialHelper.getTutorialState(getContext()));

        tutorialManager.setTutorialAnchorViewProvider(this);
        tutorialManager.setWindowTokenView(manualContainer);
    }

    private void endTutorial(boolean wasExitedByUser) {
        // The controls activity opens only when the tutorial is recorded as completed and the
        // device reports a connection; the hosting activity is finished in every case.
        if (BlockingTutorialHelper.isTutorialCompleted(getContext()) &&
                SnapDeviceManager.snap().isDeviceConnected()) {
            NavigationUtils.launchControlsActivity(getActivity());
        }
        getActivity().finish();

        // finish() only schedules the activity's destruction, so the status view is still bound
        // when these calls run.
        if (wasExitedByUser) {
            sdCardStatusView.setVisibility(View.INVISIBLE);
        } else {
            sdCardStatusView.setVisibility(View.VISIBLE);
        }
    }

    // Sets which controls are shown for the given tutorial step id
    private void handleUIState(int tutorialId) {
        // Most steps reuse one of two base layouts plus a highlight change. For example, 1003
        // shows the ground layout and highlights the slide-up view, then 1004 switches to flying,
        // clears that highlight and moves the slider back. Ids not listed, such as 1028 and 1029,
        // fall to default and leave the UI unchanged.
        switch (tutorialId) {
            case 1001:
            case 1002:
                setSnapOnGroundUiState();
                break;
            case 1003:
                setSnapOnGroundUiState();
                slideUpView.highlightForTutorial(true);
                break;
            case 1004:
                setSnapFlyingUiState();
                slideUpView.highlightForTutorial(false);
                slideUpView.moveToInitialPosition();
                break;
            case 1005:
                setSnapFlyingUiState();
                joyStickView.highlightForTutorial(true);
                break;
            case 1006:
                setSnapFlyingUiState();
                joyStickView.highlightForTutorial(false);
                break;
            case 1007:
            case 1008:
                setSnapFlyingUiState();
                break;
            case 1009:
                setSnapFlyingUiState();
                deadmanSwitch.highlightForTutorial(true);
                break;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
            case 1015:
            case 1016:
            case 1017:
                // Unlike setSnapFlyingUiState, this keeps the flying layout but shows the
                // interactive deadman view instead of hiding it.
                setFlyingState(true);
                interactiveDeadmanTutorial.setVisibility(View.VISIBLE);
                deadmanSwitch.highlightForTutorial(false);
                break;
            case 1018:
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
            case 1024:
            case 1025:
            case 1026:
            case 1027:
            case 1030:
                setSnapFlyingUiState();
                break;
            default:
                break;
        }
    }

    private void setSnapOnGroundUiState() {
        setFlyingState(false);
        interactiveDeadmanTutorial.setVisibility(View.INVISIBLE);
    }

    private void setSnapFlyingUiState() {
        setFlyingState(true);
        interactiveDeadmanTutorial.setVisibility(View.INVISIBLE);
    }

    /**
     * true shows the home and land controls and hides the slide-up view; false does the opposite,
     * so only one of the two is ever visible.
     */
    private void setFlyingState(boolean visibility) {
        homeLandContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
        slideUpView.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    // Starts the arrow prompt belonging to an interactive deadman tutorial step
    private void handleInteractiveDeadmanTutorial(int tutorialStep) {
        // Only the even steps 1010, 1012, 1014 and 1016 start an arrow; the odd steps up to 1017
        // keep the deadman view visible without a new prompt. Arrow ids are not in step order:
        // 1014 starts 2004 and 1016 starts 2003.
        switch (tutorialStep) {
            case 1010:
                interactiveDeadmanTutorial.startTutorialForArrow(2001);
                break;
            case 1012:
                interactiveDeadmanTutorial.startTutorialForArrow(2002);
                break;
            case 1014:
                interactiveDeadmanTutorial.startTutorialForArrow(2004);
                break;
            case 1016:
                interactiveDeadmanTutorial.startTutorialForArrow(2003);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View getAnchorViewForId(@IdRes int viewId) {
        // The first match in viewList wins. If none of the six local views has the id, the parent
        // provider is asked, and null is returned when neither has it.
        View anchorView = null;
        for (View view : viewList) {
            if (view.getId() == viewId) {
                anchorView = view;
                break;
            }
        }
        if (anchorView == null && parentViewProvider != null) {
            anchorView = parentViewProvider.getAnchorViewForId(viewId);
        }
        return anchorView;
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
