/*
 * Builds and fires the intents that open the app's screens, the system Wi-Fi settings, an email
 * chooser for a log file, and a PDF manual. Launchers start an activity at once and return
 * nothing; launchEmailApp may skip silently, and launchPdfViewer may show a dialog instead. Most
 * screen choices travel as integer extras under fixed string keys that the target activities must
 * read with the same names. Only launchOnboarding expects a result back, delivered to the calling
 * fragment with its requestCode.
 */
package com.jaldelin.snap.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.jaldelin.snap.R;
import com.jaldelin.snap.developer.DeveloperConstants;
import com.jaldelin.snap.developer.logs.ViewLogsActivity;
import com.jaldelin.snap.models.OnboardingConstants;
import com.jaldelin.snap.ui.ControlsActivity;
import com.jaldelin.snap.ui.PdfRendererActivity;
import com.jaldelin.snap.ui.TutorialActivity;
import com.jaldelin.snap.ui.UserManualActivity;
import com.jaldelin.snap.ui.helpsupport.HelpSupportActivity;
import com.jaldelin.snap.ui.onboarding.OnboardingActivity;

import java.io.File;
import java.util.List;

public class NavigationUtils {

  /**
   * Key under which launchPdfViewer passes the file name to PdfRendererActivity; it is public, so
   * other classes can read the extra with the same key.
   */
  public static final String EXTRA_FILE_NAME = "intent_extra_file_name";
  private static final String EXTRA_EMAIL_SUBJECT = "Android - px4log";
  private static final String EMAIL_MIME_TYPE = "message/rfc822";

  public static void launchControlsActivity(@NonNull Activity caller) {
    caller.startActivity(new Intent(caller, ControlsActivity.class));
  }

  public static void launchHelpSupportActivity(@NonNull Activity caller) {
    Intent helpSupportIntent = new Intent(caller, HelpSupportActivity.class);
    helpSupportIntent.putExtra("extra_help_support_type", 1001);
    caller.startActivity(helpSupportIntent);
  }

  public static void launchTutorial(@NonNull Fragment caller, boolean isChecklist) {
    Intent intent = new Intent(caller.getActivity(), TutorialActivity.class);
    // A checklist tutorial is sent as 1001, any other as 1002.
    intent.putExtra("tutorial_type",
        isChecklist ? 1001 : 1002);
    caller.startActivity(intent);
  }

  public static void launchOnboarding(@NonNull Fragment caller, int requestCode, @OnboardingConstants.OnboardingType int onboardingType) {
    Intent intent = new Intent(caller.getActivity(), OnboardingActivity.class);
    intent.putExtra("extra_onboarding_type", onboardingType);
    // Started through the fragment rather than its activity, so the result returns to this
    // fragment's onActivityResult with the same requestCode.
    caller.startActivityForResult(intent, requestCode);
  }

  public static void launchViewLogs(@NonNull Fragment caller, @DeveloperConstants.LogType int logType) {
    Intent intent = new Intent(caller.getActivity(), ViewLogsActivity.class);
    intent.putExtra("extra_log_type", logType);
    caller.startActivity(intent);
  }

  public static void launchEmailApp(@NonNull Activity caller, @NonNull String filePath) {
    File logFile = new File(filePath);
    // A missing file returns silently: no intent is sent and the caller is not told.
    if (!logFile.exists()) {
      return;
    }
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    // The message/rfc822 type narrows the chooser to apps that handle email messages; the log is
    // attached through a file-scheme Uri built from the path.
    sendIntent.setType(EMAIL_MIME_TYPE);
    sendIntent.putExtra(Intent.EXTRA_EMAIL, DeveloperConstants.EXTRA_EMAIL_RECIPIENTS);
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, EXTRA_EMAIL_SUBJECT);
    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(logFile));
    caller.startActivity(Intent.createChooser(sendIntent, caller.getString(R.string.send_log_select_email_app)));
  }

  public static void launchDeviceWiFiSettings(@NonNull Activity caller) {
    caller.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
  }

  /**
   * Displays PDF manual with a built-in viewer.
   * On devices that don't support PDF, opens the manual in an external app.
   */
  public static void launchPdfViewer(@NonNull Context context, @NonNull String fileName) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Intent viewerIntent = new Intent(context, PdfRendererActivity.class);
      viewerIntent.putExtra(EXTRA_FILE_NAME, fileName);
      context.startActivity(viewerIntent);
    } else {
      Uri pdfPath = Uri.parse("content://com.jaldelin.snap/" + fileName);
      Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
      pdfIntent.setDataAndType(pdfPath, "application/pdf");

      PackageManager packageManager = context.getPackageManager();
      // Checking for a matching activity first avoids starting an intent nothing can handle, which
      // would throw ActivityNotFoundException; with no match an alert is shown instead.
      final List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY);
      boolean intentHasExternalPdfViewer = !resolveInfoList.isEmpty();

      if (intentHasExternalPdfViewer) {
        context.startActivity(pdfIntent);
      } else {
        // The dialog needs a Context that can show windows, such as an Activity.
        new AlertDialog.Builder(context)
            .setTitle(R.string.manual_page_no_pdf_viewer_title)
            .setMessage(R.string.manual_page_no_pdf_viewer_message)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(R.string.alert_ok, null)
            .show();
      }
    }
  }

  public static void launchUserManual(@NonNull Context context) {
    context.startActivity(new Intent(context, UserManualActivity.class));
  }

}
