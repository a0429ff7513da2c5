/*
 * Maps each return-to-land choice to the drawable resource shown on its button, with the home
 * image used as the fallback case.
 */
package com.jaldelin.sdk.camera.storage;

import com.jaldelin.snap.R;

public enum ReturnToLandButtonState {
    RETURN_TO_HOME,
    RETURN_TO_PILOT;

    public int getImageRes() {
        switch (this) {
            case RETURN_TO_PILOT:
                return R.drawable.return_to_pilot;
            case RETURN_TO_HOME:
            default:
                return R.drawable.tutorial_return_home;
        }
    }
}
