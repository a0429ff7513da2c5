/*
 * Shows one help page built from data chosen by a page type passed in the arguments: a title, a
 * bulleted list of steps and a next-step button. newInstance stores the type, and onViewCreated
 * reads it back. It then fetches the page data from a factory and fills the views.
 * UNSUPPORTED_PAGE is also the default when the argument is missing, and it leaves the layout as
 * inflated.
 */
package com.jaldelin.snap.ui.helpsupport;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.factories.HelpSupportStepsDataFactory;
import com.jaldelin.snap.models.HelpSupportStepsData;
import com.jaldelin.snap.ui.BaseFragment;
import com.jaldelin.snap.widgets.BulletTextList;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HelpSupportStepsFragment extends BaseFragment {
    public static final int UNSUPPORTED_PAGE = 1000;
    public static final int CONNECTION_MORE_HELP_PAGE = 1001;

    private static final String EXTRA_HELP_SUPPORT_PAGE_TYPE = "extra_help_support_page_type";
    private static final String TAG = "HelpSupportStepsFragment";

    /**
     * Set in onViewCreated from the arguments; getHelpSupportStepsData reads it, so it must be set
     * before that call.
     */
    private int helpSupportPageType;

    @BindView(R.id.connection_help_title)
    TextView helpTitle;

    @BindView(R.id.connection_help_steps)
    BulletTextList connectionHelpSteps;

    @BindView(R.id.connection_help_next_step)
    Button nextStep;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNSUPPORTED_PAGE, CONNECTION_MORE_HELP_PAGE})
    public @interface HelpSupportPageType {
    }

    @NonNull
    public static BaseFragment newInstance(@HelpSupportPageType int pageType) {
        // The type goes into the arguments Bundle, so it comes back when the system recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putInt(EXTRA_HELP_SUPPORT_PAGE_TYPE, pageType);

        HelpSupportStepsFragment fragment = new HelpSupportStepsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_support_steps, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing key yields UNSUPPORTED_PAGE, which returns before any view is filled.
        helpSupportPageType = getArguments().getInt(EXTRA_HELP_SUPPORT_PAGE_TYPE, UNSUPPORTED_PAGE);

        if (helpSupportPageType == UNSUPPORTED_PAGE) {
            return;
        }

        // Example: for CONNECTION_MORE_HELP_PAGE the factory's more-help data supplies the title
        // and steps, and the button is hidden, so buttonString goes unused.
        HelpSupportStepsData data = getHelpSupportStepsData();

        helpTitle.setText(data.titleString);
        connectionHelpSteps.setTextArray(data.helpSteps);
        // Any other supported type would keep the button visible and label it from the data.
        if (helpSupportPageType == CONNECTION_MORE_HELP_PAGE) {
            nextStep.setVisibility(View.GONE);
        } else {
            nextStep.setText(data.buttonString);
        }
    }

    private HelpSupportStepsData getHelpSupportStepsData() {
        // Unknown types reach default and get the same connection data; UNSUPPORTED_PAGE never
        // gets here because onViewCreated returns first.
        switch (helpSupportPageType) {
            case CONNECTION_MORE_HELP_PAGE:
            default:
                return HelpSupportStepsDataFactory.getConnectionMoreHelpData();
        }
    }

    @OnClick(R.id.connection_help_next_step)
    public void onNextStepsClicked() {

    }

    @Override
    @NonNull
    public String getFragmentTag() {
        return TAG;
    }
}
