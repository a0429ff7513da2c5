/*
 * Hosts the log screens: it starts on a LogListFragment built from the intent extras and reacts to
 * a ViewLogEvent by either opening an e-mail app for the file or switching to a ViewLogFragment.
 */
package com.jaldelin.snap.developer.logs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldelin.snap.ui.BaseActivity;
import com.jaldelin.snap.ui.BaseFragment;
import com.jaldelin.snap.utils.NavigationUtils;

import org.greenrobot.eventbus.Subscribe;

public class ViewLogsActivity extends BaseActivity {
    @Nullable
    @Override
    public BaseFragment createFragment() {
        final Bundle arguments = getIntent().getExtras();

        // Without extras no fragment is created.
        return arguments != null ? LogListFragment.newInstance(arguments) : null;
    }

    @Subscribe
    public void onEvent(@NonNull ViewLogEvent event) {
        final Bundle arguments = getIntent().getExtras();

        // PX4 logs (type 3) are sent by e-mail instead of being displayed
        if (arguments != null && arguments.getInt("extra_log_type", 0) == 3) {
            NavigationUtils.launchEmailApp(this, event.logFilePath);
        } else {
            final Bundle viewLogFragmentArguments = new Bundle();
            viewLogFragmentArguments.putString("extra_log_file_path", event.logFilePath);
            // All original extras are copied in too, so the log type travels with the file path to
            // the new fragment.
            viewLogFragmentArguments.putAll(getIntent().getExtras());

            switchFragment(
                    ViewLogFragment.newInstance(viewLogFragmentArguments),
                    true
            );
        }
    }
}
