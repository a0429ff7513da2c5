/*
 * Shows the simplest onboarding page, with an icon, one header and an image from the model at this
 * fragment's position. It follows the same flow as the other templates: the arguments give the
 * position, onCreateView binds the layout and onViewCreated fills it. It shows no subheader.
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

public class OnboardingFragmentTemplate4 extends OnboardingBaseFragment {

    private static final String TAG = "OnboardingFragmentTemplate4";

    @BindView(R.id.template4_icon) ImageView icon;
    @BindView(R.id.template4_header) TextView header;
    @BindView(R.id.template4_image) ImageView image;

    @NonNull
    public static OnboardingFragmentTemplate4 newInstance(@NonNull Bundle arguments) {
        OnboardingFragmentTemplate4 fragment = new OnboardingFragmentTemplate4();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_template4, container, false);
        // Binding comes before onViewCreated, which writes the bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        OnboardingViewModel viewModel = getOnboardingViewModel();

        // With no model, the layout's own content stays visible.
        if (viewModel != null) {
            icon.setImageResource(viewModel.icon);
            // Only header is read, so any subHeader in the model is not shown here.
            header.setText(viewModel.header);
            image.setImageResource(viewModel.image);
        }
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }

}
