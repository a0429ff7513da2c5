/*
 * Shows a learning screen with three rows: one opens a tutorial, one a user manual, and one a
 * call-for-help dialog that can start a phone call. onCreateView inflates the screen and binds the
 * rows to ButterKnife click handlers. It also builds two dialogs: the help dialog, with its own
 * custom layout and buttons, and a fallback dialog shown when starting the call fails. The help
 * dialog opens only once CALL_PHONE is granted. A click either shows it right away or requests the
 * permission, and onRequestPermissionsResult shows it when the grant arrives.
 */
package com.jaldelin.snap.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.utils.FontHelper;
import com.jaldelin.snap.utils.NavigationUtils;

public class LearningFragment extends Fragment {

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so the two uses must
     * agree.
     */
    public static final int CALL_PHONE_REQUEST_CODE = 102;
    @BindView(R.id.learning_tutorial_view_container)
    View learningTutorialView;
    @BindView(R.id.learning_user_manual_view_container)
    View learningUserManualView;
    @BindView(R.id.learning_call_for_help_container)
    View learningCallForHelpView;
    /**
     * The dialog views and both dialogs are rebuilt on every onCreateView and live as long as this
     * fragment instance.
     */
    private View callForHelpDialogView;
    private Button goBackAlertDialogButton;
    private Button callNowAlertDialogButton;
    private AlertDialog callForHelpAlertDialog;
    private TextView callForHelpHoursTextView;
    private TextView callForHelpPromptTextView;
    private TextView callForHelpTitleTextView;
    private AlertDialog callFailedAlertDialog;

    @NonNull
    public static LearningFragment newInstance() {
        return new LearningFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.learning_fragment_layout, container, false);

        ButterKnife.bind(this, view);

        Typeface robotoLightFontTypeFace = FontHelper.getTypeFace(getContext(), 1001);
        Typeface robotoRegularFontTypeFace = FontHelper.getTypeFace(getContext(), 1002);

        // Inflated with a null parent because this view goes into an AlertDialog, not into the
        // fragment's layout.
        callForHelpDialogView = inflater.inflate(R.layout.call_for_help_alert_dialog, null);
        goBackAlertDialogButton = (Button) callForHelpDialogView.findViewById(R.id.call_for_help_go_back_button);
        callNowAlertDialogButton = (Button) callForHelpDialogView.findViewById(R.id.call_for_help_call_now_button);
        callForHelpPromptTextView = (TextView) callForHelpDialogView.findViewById(R.id.call_for_help_prompt_text_view);
        callForHelpHoursTextView = (TextView) callForHelpDialogView.findViewById(R.id.call_for_help_alert_dialog_hours_text_view);
        callForHelpTitleTextView = (TextView) callForHelpDialogView.findViewById(R.id.call_for_help_alert_dialog_title_text_view);

        //Change fonts.
        callForHelpTitleTextView.setTypeface(robotoLightFontTypeFace);
        callForHelpHoursTextView.setTypeface(robotoLightFontTypeFace);
        callForHelpPromptTextView.setTypeface(robotoRegularFontTypeFace);
        goBackAlertDialogButton.setTypeface(robotoRegularFontTypeFace);

        //Build call for help dialog.
        AlertDialog.Builder callForHelpDialogBuilder = new AlertDialog.Builder(getContext());

        callForHelpDialogBuilder.setView(callForHelpDialogView);

        //Build call failed dialog.
        AlertDialog.Builder callFailedDialogBuilder = new AlertDialog.Builder(getContext());

        callFailedDialogBuilder.setMessage("The Snap App cannot make a call at this time. This is due to your Android device being unable to make phe calls at this time. If you would like to reach Example Co support, please call: (555)-010-0199");

        // Cancelable, so the back key also closes it, just as its OK button does.
        callFailedDialogBuilder.setCancelable(true);

        callFailedDialogBuilder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        callFailedAlertDialog = callFailedDialogBuilder.create();

        // These listeners read callForHelpAlertDialog only when clicked, and by then create()
        // below has assigned it.
        goBackAlertDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callForHelpAlertDialog.dismiss();
            }
        });

        callNowAlertDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help dialog is dismissed before the call starts, so it is not left open if
                // the call fails and the fallback dialog appears.
                callForHelpAlertDialog.dismiss();

                String call_to = "5550100199";
                Intent callIntent = new Intent(Intent.ACTION_CALL);

                callIntent.setData(Uri.parse("tel:" + call_to));
                // ACTION_CALL needs the CALL_PHONE permission and an app that handles tel: URIs.
                // Any exception from startActivity, such as no handler or a refused permission,
                // shows the fallback dialog instead.
                try {
                    getContext().startActivity(callIntent);
                } catch (Exception e) {
                    callFailedAlertDialog.show();
                }
            }
        });

        callForHelpAlertDialog = callForHelpDialogBuilder.create();

        return view;


    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.length <= 0) {
            return;
        }

        // Only one permission is requested here, so the first result is the CALL_PHONE grant; a
        // denial does nothing.
        if (requestCode == CALL_PHONE_REQUEST_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onCallPhonePermissionReceived();
        }
    }

    @OnClick(R.id.learning_tutorial_view_container)
    public void onShowTutorialClicked() {
        NavigationUtils.launchTutorial(this, false);
    }

    @OnClick(R.id.learning_user_manual_view_container)
    public void onUserManualClicked() {
        NavigationUtils.launchUserManual(getContext());
    }

    @OnClick(R.id.learning_call_for_help_container)
    public void onCallForHelpClicked() {

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        // Starts from the dialog's current window attributes, then widens the window to full width
        // while keeping its height to the content.
        layoutParams.copyFrom(callForHelpAlertDialog.getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        if (checkPhoneCallPermissionAndRequest()) {
            // Attributes are applied after show(). When the permission is missing, nothing is
            // shown here, and onCallPhonePermissionReceived shows the dialog later.
            callForHelpAlertDialog.show();
            callForHelpAlertDialog.getWindow().setAttributes(layoutParams);
        }

    }

    public boolean checkPhoneCallPermissionAndRequest() {
        // Returns true when CALL_PHONE is already granted; otherwise it fires the request and
        // returns false, so the caller must wait for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
            return false;
        }

        return true;
    }

    public void onCallPhonePermissionReceived() {
        // Shows the dialog built in onCreateView as it is, without the full-width attributes that
        // onCallForHelpClicked applies.
        callForHelpAlertDialog.show();
    }
}
