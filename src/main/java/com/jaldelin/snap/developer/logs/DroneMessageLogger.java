/*
 * Runs a logging session whose active flag is guarded by one lock, and provides a helper that
 * writes buffered bytes to a timestamped file. start ends any open session before beginning a new
 * one. stop clears the flag and then calls the stopLogging and saveLogs hooks once per session.
 * writeLogFile creates the folder and file as needed, copies a BytesLogger's contents into the
 * file, and empties the buffer only when the copy succeeded.
 */
package com.jaldelin.snap.developer.logs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DroneMessageLogger {

    /**
     * Read and written only while holding activeMutex, so callers on different threads see one
     * consistent value.
     */
    private boolean isActive;
    private final String TAG = getClass().getSimpleName();
    private final Object activeMutex = new Object();

    /**
     * Timestamp placed between the prefix and the suffix. Two files written within the same second
     * with the same prefix and suffix get the same name, so the second write replaces the first.
     */
    private static final String LOG_NAME_FORMAT = "yy-MM-dd_HH:mm:ss";
    private static final Locale DEFAULT_LOCALE = Locale.US;

    private SimpleDateFormat fileNameFormat;

    private Context context;

    public DroneMessageLogger(@NonNull Context context) {
        this.context = context;
        fileNameFormat = new SimpleDateFormat(LOG_NAME_FORMAT, DEFAULT_LOCALE);
    }

    public void start() {
        // Ending any running session first means a second start still runs stopLogging and
        // saveLogs for the earlier session before a new one begins.
        stop();
        setActive(true);
        startLogging();
    }

    public void stop() {
        // Returns early when inactive, so a session is saved once even if stop is called
        // repeatedly.
        // Cleared before stopLogging and saveLogs, so isActive() is already false while the
        // session is saved.
        synchronized (activeMutex) {
            if (!isActive()) {
                return;
            }
            setActive(false);
        }
        stopLogging();
        saveLogs();
    }

    public void writeMessage(@Nullable String message) {

    }

    public void writeFormattedMessage(@Nullable String message) {

    }

    protected void saveLogs() {

    }

    protected void startLogging() {
    }

    protected void stopLogging() {
    }

    /**
     * @param logFolderPath Log folder path
     * @param fileNamePrefix File name prefix
     * @param fileNameSuffix File name suffix (example file extension)
     * @param streamWriter Data writer to stream
     */
    protected void writeLogFile(@NonNull String logFolderPath, @NonNull String fileNamePrefix, @NonNull String fileNameSuffix, @NonNull BytesLogger streamWriter) {
        // Returns without writing when the folder neither exists nor can be created; the buffer
        // keeps its data.
        if (!logFolderAvailable(logFolderPath)) {
            return;
        }

        // The name is the prefix, then the yy-MM-dd_HH:mm:ss time, then the suffix; for example,
        // the prefix log_ and the suffix .txt wrap the formatted time.
        String fileName = fileNamePrefix + fileNameFormat.format(new Date()) + fileNameSuffix;
        File logFile = getLogFile(logFolderPath + File.separator + fileName);

        // A createNewFile failure is only printed. null comes back only when the file still does
        // not exist, and in that case the buffer is kept.
        if (logFile == null) {
            return;
        }

        FileOutputStream fileOutputStream = null;
        boolean written = false;

        try {
            fileOutputStream = new FileOutputStream(logFile);
            // Failures to open the file or to write the buffered bytes both reach this catch.
            streamWriter.writeTo(fileOutputStream);
            written = true;

        } catch (IOException e) {
            Log.e(TAG, "Error writing log file: " + logFile + ". Exception: " + e);
            e.printStackTrace();

        } finally {
            // Closing runs whether or not the write succeeded. A close failure is printed and does
            // not reset written.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Buffered data is dropped only after a successful write.
        if (!written) {
            return;
        }
        streamWriter.clear();
        Log.d(TAG, "Done writing log file: " + fileName);
    }

    protected void setActive(boolean isActive) {
        synchronized (activeMutex) {
            this.isActive = isActive;
        }
    }
    protected boolean isActive() {
        synchronized (activeMutex) {
            return isActive;
        }
    }

    private boolean logFolderAvailable(@NonNull String folderPath) {
        File logFolder = new File(folderPath);
        // mkdirs also creates missing parent folders; it runs only when the path does not already
        // exist.
        return logFolder.exists() || logFolder.mkdirs();
    }

    @Nullable
    private File getLogFile(@NonNull String fileName) {
        File logFile = new File(fileName);
        try {
            logFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // createNewFile returns false for a file that already exists. That file is still returned
        // here, and the caller's FileOutputStream then overwrites it.
        return !logFile.exists() ? null : logFile;
    }

    /**
     * In-memory byte buffer that collects log data until writeLogFile copies it out. It grows as
     * needed, and its contents stay until clear is called.
     */
    static class BytesLogger {
        private final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        public void write(byte[] data) {
            try {
                // A null array throws NullPointerException, which this catch does not cover.
                byteArrayOutputStream.write(data, 0, data.length);
            }catch (IndexOutOfBoundsException ignored) {}
        }

        public void write(String data) {
            // Encodes with the platform default charset.
            write(data.getBytes());
        }

        public void write(byte data) {
            byteArrayOutputStream.write(data);
        }

        public void writeTo(@NonNull OutputStream outputStream) throws IOException {
            byteArrayOutputStream.writeTo(outputStream);
        }

        public void clear() {
            // reset rewinds the count to zero but keeps the allocated capacity for the next
            // session.
            byteArrayOutputStream.reset();
        }
    }
}
