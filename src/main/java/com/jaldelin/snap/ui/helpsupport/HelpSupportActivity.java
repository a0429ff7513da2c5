/*
 * Hosts the help and support pages in one activity. An intent extra picks a help type, and
 * createFragment turns that type into the first fragment shown. The close button leaves through
 * the normal back handling.
 */
package com.jaldelin.snap.ui.helpsupport;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.ui.BaseActivity;
import com.jaldelin.snap.ui.BaseFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HelpSupportActivity extends BaseActivity {
    /**
     * The only HelpSupportType value, and also the default when the intent lacks the extra.
     */
    public static final int CONNECTION_HELP = 1001;

    public static final String EXTRA_HELP_SUPPORT_TYPE = "extra_help_support_type";

    private int helpSupportType;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CONNECTION_HELP})
    public @interface HelpSupportType {
    }

    @Override
    @Nullable
    public BaseFragment createFragment() {
        // Any value, including unknown ones, falls through to the connection help page.
        switch (helpSupportType) {
            case CONNECTION_HELP:
            default:
                return ConnectionHelpFragment.newInstance();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_help_support;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so helpSupportType is ready if the base class builds the
        // fragment during that call.
        helpSupportType = getIntent().getIntExtra(EXTRA_HELP_SUPPORT_TYPE, CONNECTION_HELP);

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStreamingStateChanged(boolean isStreaming) {

    }

    @Override
    protected void updateStreamingState(boolean isStreaming) {
    }

    @OnClick(R.id.close_button)
    public void onCloseButtonClicked() {
        // Takes the same path as the system Back key, so fragments on the back stack are popped
        // before the activity closes.
        onBackPressed();
    }
}
