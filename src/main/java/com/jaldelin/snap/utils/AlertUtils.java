/*
 * Builds and shows an AlertDialog from string resource ids, where -1 means "leave this part out".
 * Each public overload fills in some of the ids and forwards to showAlertDialog, which sets only
 * the parts that are present and shows the dialog at once. For example, showOkDialog(ctx, title,
 * msg, l, null) becomes showAlertDialog(ctx, title, msg, android.R.string.ok, -1, -1, l, null),
 * which gives a titled dialog with one OK button. One click listener is attached to every button,
 * so it must tell the buttons apart by its which argument.
 */
package com.jaldelin.snap.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

/**
 * Utility class for creating dialog alerts.
 */
public class AlertUtils {

    /**
     * Create a alert dialog with a positive (ok) option.
     */
    public static void showOkDialog(@NonNull final Context context, @StringRes int titleStringId, @StringRes int messageStringId,
                                    @Nullable final DialogInterface.OnClickListener onClickListener,
                                    @Nullable final DialogInterface.OnCancelListener onCancelListener) {
        // The OK label is passed in the positive-button slot, so it appears as the positive button
        // and not as a neutral one.
        int neutralText = android.R.string.ok;
        showAlertDialog(context, titleStringId, messageStringId, neutralText, -1, -1, onClickListener, onCancelListener);
    }

    /**
     * Create a alert dialog with a positive option.
     */
    public static void showDialogWithPositiveOption(@NonNull final Context context, @StringRes int titleStringId, @StringRes int messageStringId,
                                    @StringRes int positiveStringId,
                                    @Nullable final DialogInterface.OnClickListener onClickListener,
                                    @Nullable final DialogInterface.OnCancelListener onCancelListener) {
        showAlertDialog(context, titleStringId, messageStringId, positiveStringId, -1, -1, onClickListener, onCancelListener);
    }

    public static void showDialogWithPositiveNegativeOptions(@NonNull final Context context, @StringRes int titleStringId, @StringRes int messageStringId,
                                    @StringRes int positiveStringId, @StringRes int neutralStringId,
                                    @Nullable final DialogInterface.OnClickListener onClickListener,
                                    @Nullable final DialogInterface.OnCancelListener onCancelListener) {
        // The result has a positive and a neutral button; the negative slot stays -1.
        showAlertDialog(context, titleStringId, messageStringId, positiveStringId, neutralStringId, -1, onClickListener, onCancelListener);
    }

    public static void showAlertDialog(@NonNull final Context context,
                                       @StringRes int titleStringId,
                                       @StringRes int messageStringId,
                                       @StringRes int positiveStringId,
                                       @StringRes int neutralStringId,
                                       @StringRes int negativeStringId,
                                       @Nullable final DialogInterface.OnClickListener onClickListener,
                                       @Nullable final DialogInterface.OnCancelListener onCancelListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Each part is added only when its id is not -1, so passing -1 for a title or message
        // leaves that part out.
        if (titleStringId != -1) {
            builder.setTitle(titleStringId);
        }
        if (messageStringId != -1) {
            builder.setMessage(messageStringId);
        }
        if (positiveStringId != -1) {
            builder.setPositiveButton(positiveStringId, onClickListener);
        }
        if (neutralStringId != -1) {
            builder.setNeutralButton(neutralStringId, onClickListener);
        }
        if (negativeStringId != -1) {
            builder.setNegativeButton(negativeStringId, onClickListener);
        }
        // Without a cancel listener the dialog can still be cancelled with back or an outside tap;
        // nothing is notified.
        if (onCancelListener != null) {
            builder.setOnCancelListener(onCancelListener);
        }
        // show builds and displays the dialog in one step, and no reference is returned, so
        // callers cannot dismiss it themselves.
        builder.show();
    }
}
