/*
 * Home tab that shows whether the drone is connected, with one main button whose text, color and
 * action depend on that state and on tutorial progress. The UI is refreshed on start and whenever
 * the online state changes. The connected or disconnected look is applied first, and then the
 * tutorial state may override the button and hide the help text. Until the tutorial is completed,
 * the button launches it. After that it opens the controls screen when a device is connected and
 * the help and support screen otherwise.
 */
package com.jaldelin.snap.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.R;
import com.jaldelin.snap.blockingTutorial.BlockingTutorialHelper;
import com.jaldelin.snap.utils.AppUtils;
import com.jaldelin.snap.utils.FontHelper;
import com.jaldelin.snap.utils.NavigationUtils;

public class HomeFragment extends BaseSnapEventsFragment {

    private static final String TAG = "HomeFragment";

    @BindView(R.id.home_content_button)
    Button contentButton;
    @BindView(R.id.home_connected_textview)
    TextView connectedTextView;
    @BindView(R.id.home_connected_icon)
    ImageView connectedImageView;
    @BindView(R.id.snap_image_view)
    ImageView snapImageView;
    @BindView(R.id.home_connection_help_textview)
    TextView connectionHelp;
    @BindView(R.id.home_version_text)
    TextView versionText;
    /**
     * Both colors are resolved in onViewCreated and used by every state update. They hold 0 until
     * then, so updateUIState must not run earlier.
     */
    private int blackBgColor;
    private int redBgColor;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, root);

        // Set Local fonts
        final Typeface currentTypeFace = FontHelper.getTypeFace(getContext(), 1002);
        contentButton.setTypeface(currentTypeFace);
        connectedTextView.setTypeface(currentTypeFace);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        blackBgColor = ContextCompat.getColor(getContext(), R.color.black);
        redBgColor = ContextCompat.getColor(getContext(), R.color.snap_red);
        // Fills the version string resource with the marketing version name and the version code
        // from AppUtils.
        versionText.setText(getString(R.string.home_version, AppUtils.getMarketingVersionName(), AppUtils.getVersionCode()));
        // Location permission is checked each time this tab's view is created, the same way
        // EULAFragment does it.
        checkLocationPermissionAndRequest();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on each start picks up connection or tutorial changes made while another
        // screen was in front.
        updateUIState();
    }

    @OnClick(R.id.home_content_button)
    public void onContentButtonClicked() {
        // The tutorial check comes first, so an unfinished tutorial sends the user there even when
        // a device is connected.
        if (!BlockingTutorialHelper.isTutorialCompleted(getContext())){
            NavigationUtils.launchTutorial(this, true);
        } else if (SnapDeviceManager.snap().isDeviceConnected()) {
            NavigationUtils.launchControlsActivity(getActivity());
        } else {
            NavigationUtils.launchHelpSupportActivity(getActivity());
        }
    }

    @Override
    protected void onOnlineChanged(boolean online) {
        updateUIState();
    }

    /**
     * Order matters: handleBlockingTutorialUIState runs last, so its button text and color win
     * over the connection state.
     */
    private void updateUIState(){
        if (SnapDeviceManager.snap().isDeviceConnected()) {
            updateUIForConnectedState();
        } else {
            updateUIForDisconnectedState();
        }
        handleBlockingTutorialUIState();
    }

    private void updateUIForConnectedState(){
        connectedTextView.setText(R.string.home_status_connected);
        connectedImageView.setImageResource(R.drawable.connected_status);
        snapImageView.setImageResource(R.drawable.home_drone_connected);
        connectionHelp.setVisibility(View.INVISIBLE);
        contentButton.setBackgroundColor(blackBgColor);
        contentButton.setText(R.string.home_go_fly);
    }

    private void updateUIForDisconnectedState(){
        connectedTextView.setText(R.string.home_status_disconnected);
        connectedImageView.setImageResource(R.drawable.not_connected_status);
        snapImageView.setImageResource(R.drawable.home_drone_disconnected);
        connectionHelp.setVisibility(View.VISIBLE);
        contentButton.setBackgroundColor(redBgColor);
        contentButton.setText(R.string.home_connection_how);
    }

    /**
     * Example: with the tutorial started but unfinished and a device connected, the button shows
     * the finish text on red and the help text stays hidden.
     */
    private void handleBlockingTutorialUIState() {
        if (BlockingTutorialHelper.isTutorialCompleted(getContext())){
            return;
        }

        int tutorialTitle;
        int color;
        // -1: the tutorial has not been started yet
        if (BlockingTutorialHelper.getTutorialState(getContext()) == -1){
            tutorialTitle = R.string.blocking_tutorial_launch;
            color = blackBgColor;
        } else {
            tutorialTitle = R.string.blocking_tutorial_finish;
            color = redBgColor;
        }

        // The help text is hidden in both tutorial cases, even when the device is disconnected.
        connectionHelp.setVisibility(View.INVISIBLE);
        contentButton.setBackgroundColor(color);
        contentButton.setText(tutorialTitle);
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
