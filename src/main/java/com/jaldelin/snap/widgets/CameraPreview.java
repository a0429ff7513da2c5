/*
 * Shows a live preview from a Camera handed in through init, which also registers the view for
 * surface callbacks. Each time the surface is created or changed, the preview is attached and
 * started again, and the camera is set to auto focus when the device lists it, given a picture
 * size chosen against the view's measured size, and given a fixed JPEG quality. Calling destroy,
 * or detaching the view from its window, releases the camera and stops the surface callbacks.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Camera View to display the live feed from the camera.
 *
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = CameraPreview.class.getSimpleName();

    /**
     * JPEG quality on the 0 to 100 scale of Camera.Parameters, applied again on every surface
     * setup.
     */
    private static final int JPEG_QUALITY = 85;

    private SurfaceHolder holder;
    /**
     * Set only in init, together with holder, so holder is non-null whenever camera is; destroy
     * and onDetachedFromWindow rely on this.
     */
    private Camera camera;

    public CameraPreview(@NonNull Context context) {
        super(context);
    }

    /**
     * Initiates live feed
     *
     * @param camera {@link Camera}
     */
    public void init(@NonNull Camera camera) {
        this.camera = camera;
        this.holder = getHolder();
        this.holder.addCallback(this);
        // Older platform versions need push buffers for a camera preview surface; newer ones set
        // the type themselves and ignore this call.
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Gets the camera instance.
     *
     * @return {@link Camera}
     */
    @Nullable
    public Camera getCamera() {
        return this.camera;
    }

    /**
     * Destroys the camera instance.
     */
    public void destroy() {
        if (this.camera == null) {
            return;
        }
        // stopPreview can throw when no preview is running; swallowing that lets release still
        // run.
        try {
            camera.stopPreview();
        } catch (Exception e) {
            //ignore: tried to stop a non-existent preview
        }
        camera.release();
        this.holder.removeCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing camera after release means this path releases it at most once.
        if (camera != null) {
            camera.release();
            this.holder.removeCallback(this);
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        try {
            // The preview must be bound to a surface before startPreview can show frames.
            camera.setPreviewDisplay(holder);
            camera.startPreview();

            Camera.Parameters params = camera.getParameters();
            List<String> focusModes = params.getSupportedFocusModes();
            // getSupportedFocusModes may return null, so auto focus is set only when the list
            // exists and contains it.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            List<Camera.Size> pictureSizeList = params.getSupportedPictureSizes();

            final int measuredHeight = getMeasuredHeight();
            final int measuredWidth = getMeasuredWidth();
            // Takes the first listed size whose height fits the measured height or whose width
            // fits the measured width; in a 1080x1920 view a leading 4000x3000 is skipped and a
            // later 1280x720 is taken. If none fits, the current size stays.
            for (Camera.Size size : pictureSizeList) {
                if (size.height <= measuredHeight
                    || size.width <= measuredWidth) {
                    params.setPictureSize(size.width, size.height);
                    break;
                }
            }
            params.setJpegQuality(JPEG_QUALITY);
            // Changes made to params take effect only once they are written back here.
            camera.setParameters(params);
        } catch (IOException e) {
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // The surface may not exist yet, and then there is nothing to restart.
        if (this.holder.getSurface() == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (Exception e) {
            //ignore: tried to stop a non-existent preview
        }
        // Reuses the full setup so the new surface is bound and the picture size is picked again.
        surfaceCreated(this.holder);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

    }
}
