/*
 * Stand-in for LinkedIn Shaky's com.linkedin.android.shaky.Result, a replacement written for this
 * project: what one shake report carries, a message and the files attached to it.
 */
package com.linkedin.android.shaky;

import android.net.Uri;

import java.util.ArrayList;

public class Result {
    private final String message;
    private final ArrayList<Uri> attachments = new ArrayList<>();

    Result(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Uri> getAttachments() {
        return attachments;
    }
}
