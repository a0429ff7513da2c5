/*
 * Shows a live video stream inside an inflated layout, with a rotating loading spinner while it
 * connects. Playback follows the StreamingState machine, guarded by one mutex. startStreaming
 * opens the connection on an AsyncTask, and its result either plays at once, waits in PENDING for
 * a surface, or closes the connection if streaming was stopped meanwhile. A
 * LiveStreamingSurfaceView whose parent is this view reports its surface through onSurfaceChanged,
 * which starts a PENDING stream. pause, resume and stop move between STARTED, PAUSED and NONE
 * through the static VideoPlayer, and each state change also starts or stops the spinner.
 */
package com.jaldelin.snap.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.helpers.VideoPlayer;

public class LiveStreamView extends FrameLayout implements LiveStreamingSurfaceView.SurfaceHandler {
    private static final String TAG = "LiveStreamView";

    @BindView(R.id.live_stream_surface)
    SurfaceView surfaceView;

    @BindView(R.id.live_stream_loading_indicator)
    ImageView loadingSpinner;

    private SurfaceHolder surfaceHolder;
    private StreamingState streamingState = StreamingState.NONE;
    /**
     * Guards streamingState, streamingTask and the VideoPlayer calls made on state changes. Java
     * monitors are reentrant, so methods that already hold it can still call getStreamingState and
     * setStreamingState.
     */
    private final Object streamingStateMutex = new Object();

    /**
     * Tracks whether the spinner animation is running, so repeated start or stop requests do
     * nothing.
     */
    private boolean isLoading;

    /**
     * The connection task that has not delivered its result yet, or null.
     */
    private StreamingAsyncTask streamingTask;

    public LiveStreamView(@NonNull Context context) {
        this(context, null);
    }

    public LiveStreamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStreamView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveStreamView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * Opens the connection off the UI thread, while onPreExecute and onPostExecute run on the UI
     * thread, which lets them update the spinner.
     */
    private class StreamingAsyncTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            setStreamingState(StreamingState.INITIALIZING);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Returns the code from VideoPlayer.openConnection; onPostExecute treats 0 as an open
            // connection and any other value as a failure.
            return VideoPlayer.openConnection(params[0]);
        }

        @Override
        protected void onPostExecute(Integer res) {
            synchronized (streamingStateMutex) {
                // Cleared first so a later startStreaming creates a new task instead of waiting on
                // this one.
                streamingTask = null;
                if (res == 0) {
                    // NONE here means stopStreaming ran while the connection was opening and set
                    // NONE without closing anything, so the newly opened connection is closed now.
                    if (streamingState == StreamingState.NONE) {
                        VideoPlayer.closeConnection();
                    } else if (surfaceHolder == null || surfaceHolder.getSurface() == null) {
                        setStreamingState(StreamingState.PENDING);
                    } else {
                        setSurfaceAndPlay();
                    }
                } else {
                    setStreamingState(StreamingState.NONE);
                }
            }
        }
    }

    private void init(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_stream, this, true);
        ButterKnife.bind(this);
    }

    private StreamingState getStreamingState() {
        synchronized (streamingStateMutex) {
            return streamingState;
        }
    }

    /**
     * Stores the state and updates the spinner to match; PAUSED leaves the spinner as it was.
     */
    private void setStreamingState(StreamingState streamingState) {
        synchronized (streamingStateMutex) {
            Log.d(TAG, "Set streaming state: " + streamingState);
            this.streamingState = streamingState;
            updateLoadingUiForState(streamingState);
        }
    }

    private void updateLoadingUiForState(@NonNull StreamingState streamingState) {
        if (streamingState == StreamingState.STARTED || streamingState == StreamingState.NONE) {
            stopLoadingAnimation();
        } else if (streamingState == StreamingState.INITIALIZING || streamingState == StreamingState.PENDING ||
                streamingState == StreamingState.STARTING) {
            startLoadingAnimation();
        }
    }

    /**
     * Moves through STARTING to STARTED. Every caller holds the mutex and has made sure
     * surfaceHolder is not null, since setupSurface reads its surface directly.
     */
    private void setSurfaceAndPlay() {
        setupSurface();
        startPlayingStream();
    }

    private void startPlayingStream() {
        VideoPlayer.play();
        setStreamingState(StreamingState.STARTED);
    }

    private void setupSurface() {
        setStreamingState(StreamingState.STARTING);
        // The surface is sized to this whole view's current width and height.
        VideoPlayer.setSurface(surfaceHolder.getSurface(), getWidth(), getHeight());
    }

    public void startStreaming(@NonNull String streamingUrl) {
        // TextUtils.isEmpty is true for null as well as "", so both are logged and ignored without
        // changing state.
        if (TextUtils.isEmpty(streamingUrl)) {
            Log.e(TAG, "Streaming URL is empty.");
            return;
        }

        synchronized (streamingStateMutex) {
            // Only a stopped stream can be started; calls in any other state are ignored.
            if (getStreamingState() != StreamingState.NONE) {
                return;
            }
            surfaceView.setVisibility(View.VISIBLE);
            if (streamingTask != null) {
                // The connection requested before the last stop is still opening; its result is used.
                setStreamingState(StreamingState.INITIALIZING);
                return;
            }
            streamingTask = new StreamingAsyncTask();
            streamingTask.execute(streamingUrl);
        }
    }

    /**
     * Shows the spinner before startStreaming is called, without changing the streaming state; the
     * next change to NONE or STARTED hides it.
     */
    public void requestedStreaming() {
        startLoadingAnimation();
    }

    private void startLoadingAnimation() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        loadingSpinner.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.propeller_rotate));
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    private void stopLoadingAnimation() {
        if (!isLoading) {
            return;
        }
        isLoading = false;
        loadingSpinner.clearAnimation();
        loadingSpinner.setVisibility(View.GONE);
    }

    public void resumeStreaming() {
        synchronized (streamingStateMutex) {
            // Only resumes from PAUSED; if the surface was destroyed while paused, it waits in
            // PENDING for onSurfaceChanged.
            if (getStreamingState() != StreamingState.PAUSED) {
                return;
            }
            surfaceView.setVisibility(View.VISIBLE);
            if (surfaceHolder == null || surfaceHolder.getSurface() == null) {
                setStreamingState(StreamingState.PENDING);
                return;
            }
            setSurfaceAndPlay();
        }
    }

    public void stopStreaming() {
        synchronized (streamingStateMutex) {
            // The surface is hidden even when nothing is streaming.
            surfaceView.setVisibility(View.INVISIBLE);
            StreamingState state = getStreamingState();
            if (state == StreamingState.NONE) {
                return;
            }
            // No connection is open yet, so none is closed here; the running task then sees NONE
            // and closes the connection it opened.
            if (state == StreamingState.INITIALIZING) {
                setStreamingState(StreamingState.NONE);
                return;
            }
            if (state == StreamingState.STARTED) {
                VideoPlayer.pause();
                // Assigning state as well lets the next check match PAUSED, so stopping a playing
                // stream pauses it and then closes the connection in one call.
                setStreamingState(state = StreamingState.PAUSED);
            }
            if (state == StreamingState.PAUSED || state == StreamingState.PENDING) {
                VideoPlayer.closeConnection();
                setStreamingState(StreamingState.NONE);
            }
        }
    }

    public void pauseStreaming() {
        synchronized (streamingStateMutex) {
            if (getStreamingState() != StreamingState.STARTED) {
                return;
            }
            VideoPlayer.pause();
            setStreamingState(StreamingState.PAUSED);
            // Hidden after pausing; resumeStreaming makes it visible again.
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSurfaceChanged(@Nullable SurfaceHolder holder) {
        // Stored before taking the lock, so the holder is kept current even when no stream is
        // waiting. Null marks a destroyed surface, which later starts check before playing.
        this.surfaceHolder = holder;

        if (holder == null) {
            return;
        }

        synchronized (streamingStateMutex) {
            //Start playing only if the opened connection is waiting for a surface.
            if (streamingState != StreamingState.PENDING) {
                return;
            }

            setSurfaceAndPlay();
        }
    }

    /**
     * NONE becomes INITIALIZING while connecting, then PENDING if there is no surface, or STARTING
     * and then STARTED when playing. PAUSED comes only from STARTED, and stop returns to NONE.
     */
    private enum StreamingState {
        NONE,
        INITIALIZING,
        PENDING,
        STARTING,
        PAUSED,
        STARTED
    }

    /**
     * Changes only the surface's visibility, not the streaming state or VideoPlayer.
     */
    public void setStreamingVisibility(boolean isVisible)
    {
        if (isVisible)
        {
            surfaceView.setVisibility(View.VISIBLE);
        }
        else
        {
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }
}
