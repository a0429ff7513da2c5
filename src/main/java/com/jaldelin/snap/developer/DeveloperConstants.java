/*
 * Collects the intent extra keys, log type ids, email recipients and feature flags used by the
 * developer tools.
 */
package com.jaldelin.snap.developer;

import android.support.annotation.IntDef;

public class DeveloperConstants {

    public static final String EXTRA_FILE_PATH = "extra_log_file_path";
    public static final String EXTRA_LOG_TYPE = "extra_log_type";

    /**
     * Restricts LogType-annotated ints to the four ids below, with 0 as UNKNOWN so an int field
     * left at its default reads as unknown.
     */
    @IntDef({
            UNKNOWN,
            STATUS_LOGS,
            ANALYTICS_LOGS,
            PX4_LOGS
    })
    public @interface LogType {}

    public static final int UNKNOWN = 0;
    public static final int STATUS_LOGS = 1;
    public static final int ANALYTICS_LOGS = 2;
    public static final int PX4_LOGS = 3;


    public static final String[] EXTRA_EMAIL_RECIPIENTS = {"developer@snap.example"};
    private static final String EXTRA_EMAIL_RECIPIENT = "developer@snap.example";

    // Feature Flags.

    public static final boolean FEATURE_ENABLE_CAMERA_STREAMING = true;
}
