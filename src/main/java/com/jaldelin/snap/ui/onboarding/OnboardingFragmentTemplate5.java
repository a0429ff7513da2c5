/*
 * Shows one onboarding page with an icon, two header lines and an animated image. onCreateView
 * inflates the layout and binds the four view fields, and onViewCreated fills them from
 * getOnboardingViewModel when it returns a model. The animation is started there, restarted in
 * onStart if CustomAnimationDrawable reports it stopped, and stopped in onDestroyView. Those three
 * calls are static and take no reference to this fragment, so the stopped state they check is not
 * tied to this instance.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.models.OnboardingViewModel;
import com.jaldelin.snap.widgets.CustomAnimationDrawable;

public class OnboardingFragmentTemplate5 extends OnboardingBaseFragment {

    private static final String TAG = "OnboardingFragmentTemplate5";

    @BindView(R.id.template1_icon) ImageView icon;
    @BindView(R.id.template1_header) TextView header;
    @BindView(R.id.template1_header2) TextView header2;
    @BindView(R.id.template1_image) ImageView image;

    /**
     * The caller's bundle becomes the fragment arguments, which survive re-creation of the
     * fragment, unlike constructor parameters.
     */
    @NonNull
    public static OnboardingFragmentTemplate5 newInstance(@NonNull Bundle data) {
        OnboardingFragmentTemplate5 template5 = new OnboardingFragmentTemplate5();
        template5.setArguments(data);
        return template5;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View root = inflater.inflate(R.layout.fragment_onboarding_template5, container, false);
        // Binding must run here, before onViewCreated, or the four view fields are still null when
        // they are filled.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OnboardingViewModel viewModel = getOnboardingViewModel();
        // When there is no model, the views keep whatever the layout defines and no animation
        // starts.
        if (viewModel != null) {
            icon.setImageResource(viewModel.icon);
            header.setText(viewModel.header);
            header2.setText(viewModel.subHeader);
            CustomAnimationDrawable.animateRawManually(viewModel.animation, image, null, null, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        OnboardingViewModel viewModel = getOnboardingViewModel();
        // The stopped check keeps onStart from starting a second animation when the one from
        // onViewCreated is still running, while still restarting it after a stop.
        if(viewModel != null && CustomAnimationDrawable.isStopped()){
             CustomAnimationDrawable.animateRawManually(viewModel.animation, image, null, null, true);
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping before super.onDestroyView halts the animation while the image view still
        // exists.
        CustomAnimationDrawable.stopAnimation();
        super.onDestroyView();
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
