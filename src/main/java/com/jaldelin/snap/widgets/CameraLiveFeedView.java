package com.jaldelin.snap.widgets;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.PermissionsEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.ui.BaseActivity;
import com.jaldelin.snap.utils.PhotoUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * View to handle showing live feed from Camera or showing a screenshot of the camera. This class
 * also handles, permission for accessing camera, when user set the view to show live feed.
 *
 */
public class CameraLiveFeedView extends FrameLayout implements Camera.PictureCallback {
    private static final String TAG = CameraLiveFeedView.class.getSimpleName();

    private static final int CAMERA_REQUEST_CODE = 1001;

    /**
     * Flag that describes currently what is shown.
     */
    private boolean showLiveFeed;

    /**
     * Shows the live feed from camera.
     */
    private CameraPreview cameraLiveFeed;

    /**
     * Shows the screenshot taken by user earlier.
     */
    private ImageView cameraScreenshot;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so permission results reach this view only while it is
        // on screen. It is unregistered before the superclass detach runs.
        SnapEventBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SnapEventBus.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    public CameraLiveFeedView(@NonNull Context context) {
        super(context);
        init();
    }

    public CameraLiveFeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraLiveFeedView(
        @NonNull Context context,
        @Nullable AttributeSet attrs,
        @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public CameraLiveFeedView(
        @NonNull Context context,
        @Nullable AttributeSet attrs,
        @AttrRes int defStyleAttr,
        @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        cameraScreenshot = new ImageView(getContext());
        cameraScreenshot.setBackgroundResource(R.drawable.manual_mode_bg);
        cameraScreenshot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,   LayoutParams.MATCH_PARENT));
        cameraScreenshot.setScaleType(ImageView.ScaleType.FIT_XY);

        // This calls the internal setter because showLiveFeed already starts false. The public
        // setter would return early and the screenshot view would never be added.
        setShowLiveFeedInternal(false);
    }

    /**
     * Sets the show live feed.
     *
     * @param showLiveFeed show live feed value
     */
    public void setShowLiveFeed(boolean showLiveFeed) {
        // A repeated value is ignored. Otherwise views would be added twice and the camera
        // reopened.
        if (this.showLiveFeed == showLiveFeed) {
            return;
        }
        setShowLiveFeedInternal(showLiveFeed);
    }

    /**
     * Takes screen shot and set show live feed to false, this shows the screenshot which is taken
     * just now.
     */
    public void takeScreenshotAndShow() {
        if (cameraLiveFeed == null) {
            return;
        }
        final Camera camera = cameraLiveFeed.getCamera();
        if(camera == null) {
            return;
        }
        // The picture arrives later, asynchronously, in onPictureTaken on this view.
        camera.takePicture(null, null, this);
    }

    /**
     * Invoked by Android camera hardware, when a picture is taken.
     *
     * @param data the raw data of the captured picture
     * @param camera the camera generating the callback
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // A null Uri leaves the live feed running, because setScreenshotData ignores it.
        setScreenshotData(PhotoUtils.saveAsPicture(getContext(), data));
    }

    /**
     * Sets the screenshot data, when data is set, we change show live feed to false.
     *
     * @param screenshot image uri screenshot
     */
    public void setScreenshotData(@Nullable Uri screenshot) {
        if (screenshot == null) {
            return;
        }
        cameraScreenshot.setImageURI(screenshot);
        // Switching to false destroys the preview and releases the camera.
        setShowLiveFeed(false);
    }

    @Subscribe
    public void onEvent(@NonNull PermissionsEvent event) {
        // Results with no entries are ignored, so grantResults[0] is only read when it exists.
        if (event.grantResults.length < 1) {
            return;
        }
        if (event.requestCode == CAMERA_REQUEST_CODE
            && event.grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // This bypasses the equality check on purpose. The state is still false after the
            // earlier permission request, and the permission is checked again inside.
            setShowLiveFeedInternal(true);
        }
    }

    private void setShowLiveFeedInternal(boolean showLiveFeed) {
        if (showLiveFeed) {
            // Without permission, this requests it and returns with showLiveFeed unchanged. A
            // grant comes back through onEvent.
            if (ContextCompat
                .checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).requestForPermission(Manifest.permission.CAMERA,
                        CAMERA_REQUEST_CODE);
                } else {
                    // Only a BaseActivity host can request the permission, so any other host just
                    // gets a message.
                    Toast.makeText(getContext(), R.string.camera_unable_to_open, Toast.LENGTH_LONG).show();
                }
                return;
            }
            showLiveFeedFromCamera();
        } else {
            showCameraScreenshot();
        }
    }

    /**
     * Sets the live feed flag to true.
     * Removes the screenshot and enables the camera live feed view.
     */
    private void showLiveFeedFromCamera() {
        showLiveFeed = true;
        if(cameraScreenshot != null) {
            cameraScreenshot.setVisibility(GONE);
            removeView(cameraScreenshot);
        }
        // A new preview is built on every switch. If the camera cannot be opened, the preview is
        // added without init and getCamera() returns null, so takeScreenshotAndShow does nothing.
        cameraLiveFeed = new CameraPreview(getContext());
        cameraLiveFeed.setVisibility(VISIBLE);
        final Camera camera = getCameraInstance();
        if(camera != null) {
            cameraLiveFeed.init(camera);
        }
        cameraLiveFeed.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(cameraLiveFeed);
    }

    /**
     * Sets the live feed flag to false.
     * Removes the camera live feed view and enabled screenshot view.
     */
    private void showCameraScreenshot() {
        showLiveFeed = false;
        if(cameraLiveFeed != null) {
            cameraLiveFeed.setVisibility(GONE);
            cameraLiveFeed.destroy();
            removeView(cameraLiveFeed);
            cameraLiveFeed = null;
        }
        cameraScreenshot.setVisibility(VISIBLE);
        addView(cameraScreenshot);
    }

    /**
     * To get the camera instance
     *
     * @return {@link Camera}
     */
    private Camera getCameraInstance() {
        Camera c = null;
        try {
            // Camera.open() opens the first back-facing camera. It returns null if there is none
            // and throws if the camera is in use or unavailable.
            c = Camera.open(); // attempt to get a Camera instance
        } catch (Exception e) {
            Log.e(TAG, "Error getting camera instance", e);
        }
        return c; // returns null if camera is unavailable
    }
}
