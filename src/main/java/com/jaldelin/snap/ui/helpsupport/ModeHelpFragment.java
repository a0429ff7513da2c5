/*
 * Shows a dismissible help card with an image, a title and a description, for a help type passed
 * through the arguments. Dismissing goes through the activity's back handling. The card container
 * has its own click handler, so taps on it are taken by the container rather than by views beneath
 * it.
 */
package com.jaldelin.snap.ui.helpsupport;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.ui.BaseFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModeHelpFragment extends BaseFragment {
    /**
     * Bundle key for the help type; it is private, so newInstance is the way to set it.
     */
    private static final String ARGS_MODE_HELP_TYPE = "mode_help_type";

    public static final String TAG = "ModeHelpFragment";

    public static final int ORBIT_HELP = 1001;
    public static final int OUT_AND_BACK_HELP = 1002;

    @BindView(R.id.mode_help_image)
    ImageView helpImage;

    @BindView(R.id.mode_help_title)
    TextView helpTitle;

    @BindView(R.id.mode_help_description)
    TextView helpDescription;

    @BindView(R.id.mode_help_dismiss)
    View dismissButton;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ORBIT_HELP, OUT_AND_BACK_HELP})
    public @interface ModeHelpType {

    }

    @NonNull
    public static ModeHelpFragment newInstance(@ModeHelpType int helpType) {
        Bundle args = new Bundle();
        args.putInt(ARGS_MODE_HELP_TYPE, helpType);

        ModeHelpFragment fragment = new ModeHelpFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mode_help, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int helpType = getArguments().getInt(ARGS_MODE_HELP_TYPE);

        helpImage.setImageResource(R.drawable.device_wifi_screenshot);
        helpTitle.setText(R.string.onb_help_title);
        helpDescription.setText(R.string.onb_help_description);
    }

    @OnClick(R.id.mode_help_dismiss)
    public void onDismissClick() {
        // A back press lets the activity pop this fragment if it is on the back stack, or finish
        // otherwise.
        getActivity().onBackPressed();
    }

    @Override
    @NonNull
    public String getFragmentTag() {
        return TAG;
    }

    // Consumes clicks on the container without doing anything.
    @OnClick(R.id.mode_help_container)
    public void onContainerClick() {
    }
}
