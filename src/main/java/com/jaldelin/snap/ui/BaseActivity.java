/*
 * Base activity that locks landscape, keeps the screen on, hosts fragments in fragment_container
 * and drives an optional live stream view. While started, it is registered on the event bus.
 * Connectivity and streaming events, plus the drone's online state at start, decide whether the
 * camera streams and whether the view plays. Subclasses supply the layout and first fragment, and
 * can turn off playback.
 */
package com.jaldelin.snap.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.sdk.Consts;
import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.sdk.proxy.CameraProxy;
import com.jaldelin.snap.R;
import com.jaldelin.snap.developer.DeveloperOptionShowEvent;
import com.jaldelin.snap.events.PermissionsEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.camera.StreamingStateChangedEvent;
import com.jaldelin.snap.events.camera.StreamingStatusEvent;
import com.jaldelin.snap.events.drone.SnapConnectivityChangeEvent;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.widgets.LiveStreamView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {

    /**
     * Gates playback only: when false, onStreamingStateChanged stops the view even if a streaming
     * event says to stream.
     */
    protected boolean streamingEnabled = true;

    /**
     * Optional binding, left null in layouts without manual_streaming_view, so every use checks it
     * first.
     */
    @Nullable
    @BindView(R.id.manual_streaming_view)
    LiveStreamView liveStreamView;

    protected CameraProxy cameraProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The content view must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(getLayout());

        cameraProxy = SnapDeviceManager.camera();
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            BaseFragment fragment = createFragment();
            if (fragment != null) {
                // Kept off the back stack so the back button leaves the activity rather than
                // showing an empty container.
                boolean addToBackStack = false;
                switchFragment(fragment, addToBackStack);
            }
        }
    }

    /**
     * Replaces whatever is in fragment_container. With addToBackStack true, the back button
     * returns to the previous fragment.
     */
    public final void switchFragment(@NonNull BaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, fragment.getFragmentTag());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit is asynchronous, so the replace takes effect on a later pass of the main loop.
        transaction.commit();
    }

    public final void removeFragment(@NonNull BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    /**
     * Allow subclasses to request permission for needed features.
     * This works for Android Marshmallow and above.
     * Response should be handled at PermissionsEvent event.
     * @param permission  permission to request e.g., {@link android.Manifest.permission#ACCESS_COARSE_LOCATION}
     * @param requestCode request code created by the caller.
     */
    public void requestForPermission(@NonNull String permission, int requestCode) {
        ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rebroadcast so that any registered subscriber, such as the fragment that asked, can
        // match its request code; the post is not sticky.
        SnapEventBus.getInstance().post(new PermissionsEvent(requestCode, permissions, grantResults));
    }

    @Override
    protected void onStart() {
        super.onStart();
        SnapEventBus.getInstance().register(this);
        // Connectivity events sent while the activity was stopped were missed, so the current
        // online state sets the starting point.
        boolean isConnected = DroneController.getInstance().isOnline();
        updateStreamingState(isConnected);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SnapEventBus.getInstance().unregister(this);
        // Unregistering first means no streaming event can restart playback after this stop.
        updateStreamingState(false);
    }

    protected void onStreamingStateChanged(boolean shouldStream) {
        if (liveStreamView == null) {
            return;
        }
        if (shouldStream && streamingEnabled) {
            liveStreamView.startStreaming(Consts.getStreamingUrl());
        } else /* stop streaming */ {
            liveStreamView.stopStreaming();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull StreamingStatusEvent event) {
        onStreamingStateChanged(event.isStreaming);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull SnapConnectivityChangeEvent event) {
        // Only a connect acts here; a disconnect leaves streaming as it is.
        if (event.isConnected) {
            //start live stream when device is connected
            updateStreamingState(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull StreamingStateChangedEvent event) {
        onStreamingStateChanged(event.isStreaming);
    }

    /**
     * This handler has no MAIN thread mode, so an override runs on whichever thread posted the
     * event.
     */
    @Subscribe
    public void onEvent(DeveloperOptionShowEvent developerOptionShowEvent) {
    }

    /**
     * The whole method is skipped unless SettingFactory says streaming should be handled. When
     * starting, the view is only marked as requested; startStreaming with the URL is called later
     * from onStreamingStateChanged when a streaming event arrives.
     */
    protected void updateStreamingState(boolean shouldStream) {
        if (!SettingFactory.shouldHandleStreaming(getApplicationContext())) {
            return;
        }

        if (shouldStream) {
            if (liveStreamView != null) {
                liveStreamView.requestedStreaming();
            }
            cameraProxy.streamFromCamera(true);
        } else /* stop streaming */ {
            if (liveStreamView != null) {
                liveStreamView.stopStreaming();
            }
            cameraProxy.streamFromCamera(false);
        }
    }

    public void setLiveStreamVisibility(boolean streamingEnabled) {
        // Stored before the null check so the choice also governs later streaming events.
        this.streamingEnabled = streamingEnabled;
        if (liveStreamView == null) {
            return;
        }
        if (!streamingEnabled) {
            liveStreamView.stopStreaming();
        } else {
            liveStreamView.startStreaming(Consts.getStreamingUrl());
        }
    }

    @Nullable
    public BaseFragment createFragment() {
        // Returning null means onCreate adds no initial fragment.
        return null;
    }

    @LayoutRes
    public int getLayout() {
        // An override must still provide fragment_container whenever createFragment returns a
        // fragment, because switchFragment replaces into that id.
        return R.layout.activity_base;
    }
}
