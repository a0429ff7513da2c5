/*
 * A SurfaceView that registers itself as its own holder callback and forwards the surface's life
 * to its parent when the parent implements SurfaceHandler. Creation passes the holder, destruction
 * passes null, and size or format changes are ignored. The handler is looked up only when the view
 * is attached to a window. Surface events that come before that, or that come while the parent is
 * of any other type, are dropped.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class LiveStreamingSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHandler surfaceHandler;

    public LiveStreamingSurfaceView(@NonNull Context context) {
        this(context, null);
    }

    public LiveStreamingSurfaceView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LiveStreamingSurfaceView(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveStreamingSurfaceView(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Reached from every constructor path, so the callback is registered before any surface is
        // created.
        getHolder().addCallback(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //Try to find handler - parent must implement SurfaceHandler interface
        if (getParent() instanceof SurfaceHandler) {
            // Only the direct parent is checked, and the handler is never cleared once found.
            surfaceHandler = (SurfaceHandler)getParent();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        notifyHandler(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Null tells the handler the surface can no longer be drawn into.
        notifyHandler(null);
    }

    private void notifyHandler(@Nullable SurfaceHolder holder) {
        if (surfaceHandler == null) {
            //Parent has not implemented SurfaceHandler interface, ignore.
            return;
        }

        surfaceHandler.onSurfaceChanged(holder);
    }

    /**
     * Receives the holder once the surface exists and null once it is destroyed.
     */
    public interface SurfaceHandler {
        void onSurfaceChanged(@Nullable SurfaceHolder holder);
    }
}
