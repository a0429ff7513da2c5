/*
 * Collects timestamped text status messages in a BytesLogger while logging is active and writes
 * them to a .txt file in the status logs directory on save.
 */
package com.jaldelin.snap.developer.logs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StatusLogger extends DroneMessageLogger {
    private static final String TAG = "StatusLogger";

    private static final Locale DEFAULT_LOCALE = Locale.US;

    private static final String STATUS_MESSAGE_TIMESTAMP_FORMAT = "MM-dd HH:mm:ss.SSS";
    private static final String LOG_NAME_FORMAT = "yy-MM-dd_HH:mm:ss";

    private static final String STATUS_LOG_PREFIX = "statuslog_";
    private static final String STATUS_LOG_SUFFIX = ".txt";

    private BytesLogger bytesLogger = new BytesLogger();
    /**
     * Locale.US keeps the digits and separators the same whatever the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(STATUS_MESSAGE_TIMESTAMP_FORMAT, DEFAULT_LOCALE);
    private SimpleDateFormat fileNameFormat;

    public StatusLogger(@NonNull Context context) {
        super(context);
    }

    @Override
    public void writeMessage(@Nullable String message) {
        // Messages arriving while inactive, or null or empty, are dropped; others are stored with
        // a trailing newline, one per line.
        if (!isActive() || TextUtils.isEmpty(message)) {
            return;
        }

        bytesLogger.write(message + "\n");
    }

    @Override
    public void writeFormattedMessage(@Nullable String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (!isActive()) {
            return;
        }

        // Prefixes the time in month-day hours:minutes:seconds.milliseconds form and " > ", then
        // goes through writeMessage, which checks activity again.
        writeMessage(dateFormat.format(new Date()) + " > " + message);
    }

    @Override
    protected void saveLogs() {
        writeLogFile(LogFactory.STATUS_LOGS_DIRECTORY, STATUS_LOG_PREFIX, STATUS_LOG_SUFFIX, bytesLogger);
    }
}
