/*
 * Extends the library's email delegate so the email body built by the superclass ends with a block
 * of app version, build code, OS version and phone model.
 */
package com.jaldelin.snap.logs;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.linkedin.android.shaky.EmailShakeDelegate;
import com.linkedin.android.shaky.Result;
import com.jaldelin.snap.utils.AppUtils;
import com.jaldelin.snap.utils.OSUtils;

public class SnapEmailShakyDelegate extends EmailShakeDelegate {
    public SnapEmailShakyDelegate(@NonNull String[] emailAddresses) {
        super(emailAddresses);
    }

    @Override
    public Intent onSubmit(@NonNull Result result) {
        Intent intent = super.onSubmit(result);
        // The device block is appended after the superclass's own body text, so that text comes
        // first.
        intent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra(Intent.EXTRA_TEXT) + getDeviceInformation());
        return intent;
    }

    /**
     * Builds the block between two identical divider lines. A version of 1.2 with code 34 shows as
     * "App Version: 1.2(Build: 34)", with no space before the parenthesis.
     */
    private String getDeviceInformation() {
        String appVersion = AppUtils.getVersionNumber() + "(Build: " + AppUtils.getVersionCode() + ")";
        String osVersion = OSUtils.getOSVersion();
        String phoneModel = OSUtils.getPhoneModel();

        StringBuilder fixedInformation = new StringBuilder("\n------- Device Information -------\n");
        fixedInformation.append("App Version: ").append(appVersion)
                .append("\nOS Version: ").append(osVersion)
                .append("\nPhone Model: ").append(phoneModel)
                .append("\n------- Device Information -------\n");

        return fixedInformation.toString();
    }
}
