package com.jaldelin.snap.widgets;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animation-list drawable frame by frame on an ImageView. Only the frame ids and durations
 * are read from the list, and each frame is loaded when it is shown, so the frames are never all in
 * memory at once as they are with an AnimationDrawable. One animation runs at a time: starting one
 * stops the previous one.
 */
public class CustomAnimationDrawable {
    private static final String TAG = "CustomAnimationDrawable";
    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_FRAME_DURATION_MS = 100;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private static FrameRunner currentAnimation;

    private CustomAnimationDrawable() {
    }

    /**
     * Must be called on the main thread.
     *
     * @param animationList an animation-list drawable resource
     * @param onStart       run before the first frame is shown
     * @param onComplete    run after the last frame of a run that does not loop; never run for a
     *                      looping or stopped animation
     * @param loop          starts again from the first frame after the last one
     */
    public static void animateRawManually(@DrawableRes int animationList, @NonNull ImageView imageView,
                                          @Nullable Runnable onStart, @Nullable Runnable onComplete,
                                          boolean loop) {
        stopAnimation();

        List<int[]> frames = loadFrames(imageView, animationList);
        if (frames.isEmpty()) {
            Log.e(TAG, "No frames in animation list " + animationList);
            return;
        }

        currentAnimation = new FrameRunner(frames, imageView, onComplete, loop);
        if (onStart != null) {
            onStart.run();
        }
        currentAnimation.run();
    }

    public static boolean isStopped() {
        return currentAnimation == null;
    }

    /**
     * Stops the running animation where it is, without running its onComplete.
     */
    public static void stopAnimation() {
        if (currentAnimation != null) {
            handler.removeCallbacks(currentAnimation);
            currentAnimation = null;
        }
    }

    /**
     * Returns {drawable id, duration ms} for each item of the list, in order.
     */
    @NonNull
    private static List<int[]> loadFrames(@NonNull ImageView imageView, @DrawableRes int animationList) {
        List<int[]> frames = new ArrayList<>();
        XmlResourceParser parser = imageView.getResources().getXml(animationList);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    int drawableId = parser.getAttributeResourceValue(ANDROID_NAMESPACE, "drawable", 0);
                    int duration = parser.getAttributeIntValue(ANDROID_NAMESPACE, "duration", DEFAULT_FRAME_DURATION_MS);
                    if (drawableId != 0) {
                        frames.add(new int[]{drawableId, duration});
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Cannot read animation list " + animationList, e);
        } finally {
            parser.close();
        }
        return frames;
    }

    private static class FrameRunner implements Runnable {
        private final List<int[]> frames;
        private final ImageView imageView;
        @Nullable
        private final Runnable onComplete;
        private final boolean loop;
        private int frameIndex;

        FrameRunner(@NonNull List<int[]> frames, @NonNull ImageView imageView,
                    @Nullable Runnable onComplete, boolean loop) {
            this.frames = frames;
            this.imageView = imageView;
            this.onComplete = onComplete;
            this.loop = loop;
        }

        @Override
        public void run() {
            if (currentAnimation != this) return;

            if (frameIndex == frames.size()) {
                if (loop) {
                    frameIndex = 0;
                } else {
                    currentAnimation = null;
                    if (onComplete != null) {
                        onComplete.run();
                    }
                    return;
                }
            }

            int[] frame = frames.get(frameIndex++);
            imageView.setImageResource(frame[0]);
            handler.postDelayed(this, frame[1]);
        }
    }
}
