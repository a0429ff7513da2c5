/*
 * Reads Build to compare the running API level against fixed release thresholds and to report the
 * OS release string and a device label.
 */
package com.jaldelin.snap.utils;

import android.os.Build;

public class OSUtils {

  public static boolean isRunningBelowLollipop() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * True on API 22, Lollipop MR1, and later.
   */
  public static boolean isRunningLollipopWithExtraSugar() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
  }

  public static boolean isRunningBelowJellybean() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
  }

  public static boolean isRunningGreaterThanEqualOreo() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  public static String getOSVersion() {
    return Build.VERSION.RELEASE;
  }

  public static String getPhoneModel() {
    // Formats as the brand followed by the model in parentheses.
    return Build.BRAND + "(" + Build.MODEL + ")";
  }
}
