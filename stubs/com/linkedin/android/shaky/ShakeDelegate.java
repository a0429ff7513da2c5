/*
 * Stand-in for LinkedIn Shaky's com.linkedin.android.shaky.ShakeDelegate, a replacement written
 * for this project: on a shake, Shaky calls collectData and then submit for the front activity.
 */
package com.linkedin.android.shaky;

import android.app.Activity;

public abstract class ShakeDelegate {

    /** Adds data to the report before it is submitted. Nothing by default. */
    public void collectData(Activity activity, Result result) {
    }

    public abstract void submit(Activity activity, Result result);
}
