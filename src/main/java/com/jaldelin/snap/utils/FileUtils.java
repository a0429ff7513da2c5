package com.jaldelin.snap.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static final String TAG = "FileUtils";
    private static final String ASSETS_DIRECTORY = "file:///android_asset/";
    private static final String USER_MANUAL_PATH = "userManual/MobileSnapInstructions.html";
    private static final int BUFFER_SIZE = 1024;


    @NonNull
    public static String getFileContents(@NonNull File file) {
        // On a missing or unreadable file the result is empty or holds only the lines read so far.
        // Errors are only logged.
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        String lineSeparator = System.getProperty("line.separator");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));

            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                // Every line, the last one included, ends with the platform separator, whatever
                // endings the file used.
                stringBuilder.append(lineSeparator);
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found : ", e);
        } catch (IOException e) {
            Log.e(TAG, "IO exception while reading file : ", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignore) {
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Copies an asset bundle file into the phones file system
     *
     * @param myContext   the android application context.
     * @param assetsPath relative path to the assets folder where the file is located
     * @return the File instance in the file system.
     */
    @NonNull
    public static File copyAssetFileToSDCard(@NonNull final Context myContext, @NonNull final String assetsPath) {
        // The output goes under the app's internal files directory and keeps the asset's relative
        // path.
        File outFile = new File(myContext.getFilesDir(), assetsPath);
        boolean containsPath = assetsPath.contains("/");
        // Parent directories are needed only when the path has a subdirectory.
        if (containsPath) {
            outFile.getParentFile().mkdirs();
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = myContext.getAssets().open(assetsPath);
            out = new FileOutputStream(outFile);
            copy(in, out);
        } catch (IOException e) {
            // Failures are only printed. The returned File may then be missing or partial, so
            // callers should check it.
            e.printStackTrace();
        } finally {
            closeInputStreamSilently(in);
            closeOutputStreamSilently(out);
        }

        return outFile;
    }


    /**
     * Copy stream.
     *
     * @param in  input stream
     * @param out out stream
     */
    public static void copy(@NonNull final InputStream in, @NonNull final OutputStream out) {
        // Copies in 1024-byte chunks. Neither stream is closed here, so the caller owns closing
        // both. IO errors are only printed.
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete a file
     *
     * @param path path to be deleted
     * @return Success result
     */
    public static boolean deleteFile(@NonNull String path) {
        File file = new File(path);
        // Returns true when the file is already absent, so callers cannot tell deletion from
        // absence.
        return !file.exists() || file.delete();
    }

    /* * Closes the given stream, ignoring any IOException that might occur. * * @param s A stream. */

    private static void closeInputStreamSilently(InputStream s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException e) {
            // Ignored, closing quietly
        }
    }

    /* * Closes the given stream, ignoring any IOException that might occur. * * @param s A stream. */

    private static void closeOutputStreamSilently(OutputStream s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException e) {
            // Ignored, closing quietly
        }
    }

    @NonNull
    public static String getUserManualUrl() {
        return ASSETS_DIRECTORY + USER_MANUAL_PATH;
    }
}
