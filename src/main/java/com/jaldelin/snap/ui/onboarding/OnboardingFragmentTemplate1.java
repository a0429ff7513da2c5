/*
 * Shows one onboarding page with an icon, two header lines and an image taken from the model at
 * this fragment's position. newInstance attaches the arguments that OnboardingBaseFragment reads
 * for the position, onCreateView inflates and binds the layout, and onViewCreated fills the bound
 * views.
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

public class OnboardingFragmentTemplate1 extends OnboardingBaseFragment {

    private static final String TAG = "OnboardingFragmentTemplate1";

    @BindView(R.id.template1_icon) ImageView icon;
    @BindView(R.id.template1_header) TextView header;
    @BindView(R.id.template1_header2) TextView header2;
    @BindView(R.id.template1_image) ImageView image;

    @NonNull
    public static OnboardingFragmentTemplate1 newInstance(@NonNull Bundle arguments) {
        OnboardingFragmentTemplate1 fragment = new OnboardingFragmentTemplate1();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_template1, container, false);
        // Binding must happen before onViewCreated, which writes to these fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        OnboardingViewModel viewModel = getOnboardingViewModel();

        // With no model, the views keep whatever the layout defines.
        if (viewModel != null) {
            // icon and image are resource ids passed straight to setImageResource.
            icon.setImageResource(viewModel.icon);
            header.setText(viewModel.header);
            header2.setText(viewModel.subHeader);
            image.setImageResource(viewModel.image);
        }
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        // Returns the fixed class-name string.
        return TAG;
    }

}
