/*
 * Locates the status and px4 log folders under the app's external files directory. It lists their
 * entries as LogModel items and creates the status and px4 loggers.
 */
package com.jaldelin.snap.developer.logs;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldelin.snap.app.VantageApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogFactory {

    /**
     * Both paths are built once, when this class is first loaded, so the application context and
     * its external files directory must be available by then.
     */
    public static final String STATUS_LOGS_DIRECTORY = VantageApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "status_logs";
    public static final String PX4_LOGS_DIRECTORY = VantageApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "px4_logs";

    /**
     *
     * @return The status logs
     */
    @NonNull
    public static List<LogModel> getStatusLogs() {
        return buildLogModels(new File(STATUS_LOGS_DIRECTORY));
    }

    /**
     *
     * @return The Px4 logs
     */
    public static List<LogModel> getPx4Logs() {
        return buildLogModels(new File(PX4_LOGS_DIRECTORY));
    }

    @NonNull
    public static List<LogModel> getAnalyticsLogs(@NonNull Context context) {
        List<LogModel> analyticsLogs = new ArrayList<>();

        return analyticsLogs;
    }

    /**
     * Each call builds a new logger, so callers never share a session.
     */
    public static DroneMessageLogger getStatusLogger(@NonNull Context context) {
        return new StatusLogger(context);
    }

    public static DroneMessageLogger getPX4Logger(@NonNull Context context) {
        return new PX4Logger(context);
    }

    @NonNull
    private static List<LogModel> buildLogModels(@NonNull File logsDirectory) {
        List<LogModel> logModels = new ArrayList<>();

        // A missing path, a plain file or a failed listing each give an empty list, never null.
        if (logsDirectory.isDirectory()) {
            File[] children = logsDirectory.listFiles();
            if (children == null) {
                return logModels;
            }

            // One model per entry, subfolders included, holding its name and absolute path. The
            // order is whatever listFiles returns, which is not sorted.
            for (File logFile : children) {
                LogModel.Builder logBuilder = new LogModel.Builder();
                logBuilder.setName(logFile.getName());
                logBuilder.setPath(logFile.getAbsolutePath());
                logModels.add(logBuilder.build());
            }
        }

        return logModels;
    }
}
