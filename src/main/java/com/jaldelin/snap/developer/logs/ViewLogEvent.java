/*
 * Carries a log file path to ViewLogsActivity, which shows or e-mails it.
 */
package com.jaldelin.snap.developer.logs;

import android.support.annotation.NonNull;

public class ViewLogEvent {
    public String logFilePath;

    public ViewLogEvent(@NonNull String logFilePath) {
        this.logFilePath = logFilePath;
    }
}
