/*
 * Shows one log file's text along with the date and time it was last modified. The path comes from
 * the "extra_log_file_path" argument, which ViewLogsActivity sets; onViewCreated first reads it in
 * initView and then loads the file into the three bound text views.
 */
package com.jaldelin.snap.developer.logs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViewLogFragment extends BaseLogFragment {

    /**
     * Locale.US fixes the month abbreviation to English names regardless of device language.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("MMM-dd-yyyy", Locale.US);
    private static final SimpleDateFormat SIMPLE_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.US);

    @BindView(R.id.view_logs_creation_date) TextView creationDate;
    @BindView(R.id.view_logs_creation_time) TextView creationTime;
    @BindView(R.id.view_logs_text) TextView logText;

    @Nullable private String filePath;

    @NonNull
    public static ViewLogFragment newInstance(@NonNull Bundle arguments) {
        ViewLogFragment viewLogFragment = new ViewLogFragment();
        viewLogFragment.setArguments(arguments);
        return viewLogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_view_log, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();

        readLogFileAndDisplay();
    }

    private void initView() {
        // Defaults to null when the key is absent, which makes readLogFileAndDisplay return
        // without touching the views.
        filePath = getArguments().getString("extra_log_file_path", null);
    }

    private void readLogFileAndDisplay() {
        // With no path, or a path to a file that no longer exists, the views keep their layout
        // contents.
        if (filePath == null) {
            return;
        }

        final File logFile = new File(filePath);
        if (!logFile.exists()) {
            return;
        }

        // File.lastModified is shown as the creation time, in milliseconds since the epoch.
        final Date lastModified = new Date(logFile.lastModified());

        creationDate.setText(SIMPLE_DATE_FORMAT.format(lastModified));
        creationTime.setText(SIMPLE_TIME_FORMAT.format(lastModified));

        logText.setText(FileUtils.getFileContents(logFile));
    }
}
