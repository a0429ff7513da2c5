/*
 * Adds extra diagnostics to a shake-to-report flow by wrapping another ShakeDelegate. In
 * collectData it first writes the formatted device state and every setting to the log, then lets
 * the wrapped delegate collect its own data. After that it dumps the logcat buffer into a file in
 * the app's files directory and adds that file's Uri to the result's attachments. Because the
 * state and settings are logged before the dump is taken, they can appear in the attached log.
 * Submission goes straight to the wrapped delegate.
 */
package com.jaldelin.snap.logs;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.linkedin.android.shaky.Result;
import com.linkedin.android.shaky.ShakeDelegate;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.prefs.SnapSharedPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShakyLogWrapper extends ShakeDelegate {
    private static final String TAG = "VantageLogWrapper";
    /**
     * The wrapped delegate; both collectData and submit forward to it, so it decides what the
     * report holds and how it is sent.
     */
    private ShakeDelegate delegate;
    /**
     * A fixed name means each report reuses one file, and FileOutputStream truncates it, so only
     * the latest dump is kept.
     */
    private static final String LOG_FILE_NAME = "logcat.txt";

    public ShakyLogWrapper(@NonNull ShakeDelegate shakeDelegate) {
        delegate = shakeDelegate;
    }

    @Override
    public void collectData(@NonNull Activity activity, @NonNull Result result) {
        Log.d(TAG, SnapDeviceManager.snap().getDeviceFormattedState());
        SnapSharedPrefs.getInstance().logAllSettings(activity);
        // The wrapped delegate runs before the log file is added, so the logcat Uri is appended
        // after any attachments it added.
        delegate.collectData(activity, result);

        File logFile = writeStringToFile(new File(activity.getFilesDir(), LOG_FILE_NAME), getDeviceLog());
        result.getAttachments().add(Uri.fromFile(logFile));
    }

    @Override
    public void submit(@NonNull Activity activity, @NonNull Result result) {
        delegate.submit(activity, result);
    }

    /**
     * Returns the same File it was given whether or not the write worked, so the caller always
     * gets a Uri to attach. getBytes uses the platform default charset.
     */
    @NonNull
    private File writeStringToFile(@NonNull File attachment, @NonNull String string) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(attachment);
            fos.write(string.getBytes());
        } catch (IOException e) {
            Log.d(TAG, "Failed to open FileOutputStream. " + e.getCause());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.d(TAG, "Failed to close stream. " + e.getCause());
            }
        }

        return attachment;
    }

    /**
     * Runs "logcat -d", which dumps the current buffer and exits. This lets readLine reach the end
     * of the stream instead of blocking. readLine strips line endings, so each line is rejoined
     * with "\n".
     */
    private String getDeviceLog() {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        String deviceLog = ""; // an empty file when logcat cannot be read, not a crash

        try {
            Process process = Runtime.getRuntime().exec("logcat -d");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            deviceLog = builder.toString();
        } catch (IOException e) {
            Log.d(TAG, "Failed to read device log. " + e.getCause());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.d(TAG, "Failed to close BufferedReader. " + e.getCause());
            }
        }

        return deviceLog;
    }
}
