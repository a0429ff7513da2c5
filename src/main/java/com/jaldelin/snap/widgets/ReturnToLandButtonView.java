/*
 * An image button whose icon follows the cached return-to-land option: a stored 0, or no stored
 * value, shows RETURN_TO_HOME, and any other value shows RETURN_TO_PILOT. Each constructor reads
 * the cache once, and syncState reads it again.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.jaldelin.sdk.camera.storage.ReturnToLandButtonState;
import com.jaldelin.snap.cache.SnapCache;

public class ReturnToLandButtonView extends TintableImageView {
    private ReturnToLandButtonState state;

    public ReturnToLandButtonView(Context context) {
        super(context);

        final float cachedValue = SnapCache.get(getContext(), "auto_return_to_land_option", 0.0F);

        updateState(cachedValue == 0.0 ?
                ReturnToLandButtonState.RETURN_TO_HOME :
                ReturnToLandButtonState.RETURN_TO_PILOT);

    }

    public ReturnToLandButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final float cachedValue = SnapCache.get(getContext(), "auto_return_to_land_option", 0.0F);

        updateState(cachedValue == 0.0 ?
                ReturnToLandButtonState.RETURN_TO_HOME :
                ReturnToLandButtonState.RETURN_TO_PILOT);
    }

    public ReturnToLandButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final float cachedValue = SnapCache.get(getContext(), "auto_return_to_land_option", 0.0F);

        updateState(cachedValue == 0.0 ?
                ReturnToLandButtonState.RETURN_TO_HOME :
                ReturnToLandButtonState.RETURN_TO_PILOT);
    }

    /**
     * Call after the cached option changes to bring the icon back in line with it.
     */
    public void syncState() {
        final float cachedValue = SnapCache.get(getContext(), "auto_return_to_land_option", 0.0F);

        updateState(cachedValue == 0.0 ?
                ReturnToLandButtonState.RETURN_TO_HOME :
                ReturnToLandButtonState.RETURN_TO_PILOT);
    }

    /**
     * Sets the icon without writing the cache, so a later syncState or a new instance shows the
     * cached option again.
     */
    public void updateState(final ReturnToLandButtonState state) {
        this.setImageResource(state.getImageRes());
        this.state = state;
    }
}
