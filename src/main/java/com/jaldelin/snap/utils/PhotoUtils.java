/*
 * Writes raw image bytes to a new temporary file in the app cache and returns its file Uri, and
 * separately copies a View's rendered drawing cache into a Bitmap. The two methods are
 * independent; neither calls the other.
 */
package com.jaldelin.snap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {

  private static final String TAG = "PhotoUtils";
  private static final String CAMERA_SCREENSHOT_FILE_NAME = "camera_screenshot";

  @Nullable
  public static Uri saveAsPicture(@NonNull Context context, byte[] imageData) {
    File screenshotFile = null;
    FileOutputStream fileOutputStream = null;
    try {
      // createTempFile adds random digits and, with a null suffix, the default .tmp ending, so
      // each call makes a new file instead of overwriting an earlier one.
      screenshotFile = File.createTempFile(CAMERA_SCREENSHOT_FILE_NAME, null, context.getCacheDir());
      fileOutputStream = new FileOutputStream(screenshotFile);
      fileOutputStream.write(imageData);
    } catch (IOException e) {
      Log.e(TAG, "Error creating screenshot file: " + e);
      // A failed write can leave a partial file, so it is deleted and the reference cleared, which
      // makes the method return null.
      if (screenshotFile != null) {
        screenshotFile.delete();
        screenshotFile = null;
      }
    } finally {
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException e) {
          // ignore, failed to close output stream
        }
      }
    }
    // A URI is returned only when the file was created and fully written. Null means creating or
    // writing the file failed.
    return screenshotFile != null ? Uri.fromFile(screenshotFile) : null;
  }

  @Nullable
  public static Bitmap takeScreenshot(@NonNull View v) {
    // The cache is built, copied into a bitmap, then disabled and destroyed, so the view is left
    // without a drawing cache afterward.
    v.setDrawingCacheEnabled(true);
    v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
    v.buildDrawingCache();
    Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache(true));
    v.setDrawingCacheEnabled(false);
    v.destroyDrawingCache();
    return bitmap;
  }

}
