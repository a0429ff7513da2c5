/*
 * Shows an onboarding page with an icon, two header lines, an image and a caption text, taken from
 * the model at this fragment's position. newInstance passes the arguments that supply the
 * position, onCreateView inflates and binds the layout, and onViewCreated copies five model fields
 * into the views.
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

public class OnboardingFragmentTemplate3 extends OnboardingBaseFragment {

    private static final String TAG = "OnboardingFragmentTemplate3";

    @BindView(R.id.template3_icon) ImageView icon;
    @BindView(R.id.template3_header) TextView header;
    @BindView(R.id.template3_header2) TextView header2;
    @BindView(R.id.template3_image) ImageView image;
    @BindView(R.id.template3_image_info) TextView imageInfo;

    @NonNull
    public static OnboardingFragmentTemplate3 newInstance(@NonNull Bundle arguments) {
        OnboardingFragmentTemplate3 fragment = new OnboardingFragmentTemplate3();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_template3, container, false);
        // Must run before onViewCreated, whose writes use these bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        OnboardingViewModel viewModel = getOnboardingViewModel();

        // When no model is available, all five views keep their layout values.
        if (viewModel != null) {
            icon.setImageResource(viewModel.icon);
            header.setText(viewModel.header);
            header2.setText(viewModel.subHeader);
            image.setImageResource(viewModel.image);
            // imageInfoText goes into the extra caption view that only this template has.
            imageInfo.setText(viewModel.imageInfoText);
        }
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }

}
