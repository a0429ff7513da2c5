/*
 * Stand-in for LinkedIn Shaky's com.linkedin.android.shaky.EmailShakeDelegate, a replacement
 * written for this project: submits a report by starting the e-mail intent that onSubmit builds.
 */
package com.linkedin.android.shaky;

import android.app.Activity;
import android.content.Intent;

public class EmailShakeDelegate extends ShakeDelegate {
    private final String[] emailAddresses;

    public EmailShakeDelegate(String[] emailAddresses) {
        this.emailAddresses = emailAddresses;
    }

    @Override
    public void submit(Activity activity, Result result) {
        activity.startActivity(onSubmit(result));
    }

    /** A send intent to the recipients with the report's message as text and its attachments as streams. */
    public Intent onSubmit(Result result) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, emailAddresses);
        intent.putExtra(Intent.EXTRA_TEXT, result.getMessage());
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, result.getAttachments());
        return intent;
    }
}
