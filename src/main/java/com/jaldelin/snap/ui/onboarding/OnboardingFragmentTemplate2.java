/*
 * Shows an onboarding page with an icon, two header lines and a video, taken from the model at
 * this fragment's position. onViewCreated fills the texts and sets the video path when the model
 * has one. Two buttons both call playVideo, which hides the overlay and starts playback, and
 * nothing in this class shows the overlay again once it is hidden.
 */
package com.jaldelin.snap.ui.onboarding;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.models.OnboardingViewModel;

public class OnboardingFragmentTemplate2 extends OnboardingBaseFragment {

    private static final String TAG = "OnboardingFragmentTemplate2";

    @BindView(R.id.template2_icon) ImageView icon;
    @BindView(R.id.template2_header) TextView header;
    @BindView(R.id.template2_header2) TextView header2;
    @BindView(R.id.template2_video_view) VideoView videoView;
    /**
     * Covers the video until playback starts.
     */
    @BindView(R.id.template2_video_button_overlay) View videoOverlay;

    @NonNull
    public static OnboardingFragmentTemplate2 newInstance(@NonNull Bundle arguments) {
        OnboardingFragmentTemplate2 fragment = new OnboardingFragmentTemplate2();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_template2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        OnboardingViewModel viewModel = getOnboardingViewModel();

        if (viewModel != null) {
            icon.setImageResource(viewModel.icon);
            header.setText(viewModel.header);
            header2.setText(viewModel.subHeader);
            // A model without a video URL leaves the VideoView without a source.
            if (viewModel.videoUrl != null) {
                videoView.setVideoPath(viewModel.videoUrl);
            }
        }
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Both the play button and the watch-video button route here.
     */
    @OnClick({R.id.template2_video_play_button, R.id.template2_watch_video_button})
    public void playVideo() {
        // A tap while the video is playing does nothing, so repeated taps do not restart it.
        if (!videoView.isPlaying()) {
            videoOverlay.setVisibility(View.GONE);
            videoView.start();
        }
    }

}
