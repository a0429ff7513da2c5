/*
 * Reports a mission status code with a non-null message, and isStarted turns the code into a
 * yes-or-no answer.
 */
package com.jaldelin.snap.events;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MissionStatusEvent {
    /**
     * Codes run from 1000 to 1003 in steps of one.
     */
    public static final int STATUS_NONE = 1000;
    public static final int STATUS_ACCEPTED = 1001;
    public static final int STATUS_COMPLETED = 1002;
    public static final int STATUS_CANCELED = 1003;

    /**
     * A source-only IntDef, so lint can check ints annotated StatusType; the status field itself
     * carries no annotation and accepts any int.
     */
    @IntDef({  STATUS_NONE, STATUS_ACCEPTED, STATUS_COMPLETED, STATUS_CANCELED })
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusType{}

    public final int status;

    @NonNull
    public final String message;

    public MissionStatusEvent(int status, @NonNull String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * True only for STATUS_ACCEPTED; NONE, COMPLETED and CANCELED all return false.
     */
    public boolean isStarted() {
        return status == STATUS_ACCEPTED;
    }
}
