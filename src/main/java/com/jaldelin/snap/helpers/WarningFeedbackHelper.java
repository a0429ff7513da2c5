package com.jaldelin.snap.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.jaldelin.snap.utils.OSUtils;

import java.util.HashMap;

/**
 * Plays one warning feedback at a time: the audio text is spoken with TextToSpeech and the phone
 * vibrates with the warning's pattern. Every setFeedback ends with exactly one onFeedbackComplete,
 * delivered on the main thread, unless stopFeedback or shutDown comes first. When the text is
 * empty, or speech is not available (engine not ready, failed or shut down), the feedback
 * completes right away after the vibration has been started.
 */
public class WarningFeedbackHelper implements TextToSpeech.OnInitListener {
    private static final String TAG = "WarningFeedbackHelper";

    private final Context context;
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private TextToSpeech textToSpeech;
    private boolean isTextToSpeechReady;
    private boolean isShutDown;
    @Nullable
    private FeedbackCompleteHandler feedbackCompleteHandler;
    private boolean isInFeedback;
    /**
     * Identifies the current feedback. It changes on every setFeedback, stopFeedback and shutDown,
     * so a completion that arrives for an older feedback is ignored.
     */
    private int feedbackId;

    public WarningFeedbackHelper(@NonNull Context context) {
        this.context = context.getApplicationContext();
        textToSpeech = new TextToSpeech(this.context, this);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // Called on a TextToSpeech thread; completion is handed to the main thread.
                postCompletion(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                postCompletion(utteranceId);
            }
        });
    }

    @Override
    public void onInit(int status) {
        if (isShutDown) return;

        isTextToSpeechReady = status == TextToSpeech.SUCCESS;
        if (!isTextToSpeechReady) {
            Log.e(TAG, "TextToSpeech initialisation failed with status " + status);
        }
    }

    public void setFeedbackCompleteHandler(@Nullable FeedbackCompleteHandler handler) {
        this.feedbackCompleteHandler = handler;
    }

    /**
     * Starts a feedback, replacing any feedback still playing (that one gets no completion).
     */
    public void setFeedback(@Nullable String audioText, @VibrationHelper.VibrationType int vibrationType) {
        final int id = ++feedbackId;
        isInFeedback = true;

        VibrationHelper.vibrate(context, vibrationType);

        if (TextUtils.isEmpty(audioText) || !speak(audioText, id)) {
            postCompletion(id);
        }
    }

    public boolean isInFeedback() {
        return isInFeedback;
    }

    /**
     * Stops the current feedback without calling the completion handler.
     */
    public void stopFeedback() {
        feedbackId++;
        isInFeedback = false;
        if (isTextToSpeechReady) {
            textToSpeech.stop();
        }
    }

    /**
     * Releases the speech engine. Any feedback still playing is dropped without completion; later
     * feedback only vibrates.
     */
    public void shutDown() {
        feedbackId++;
        isInFeedback = false;
        isShutDown = true;
        isTextToSpeechReady = false;
        mainThreadHandler.removeCallbacksAndMessages(null);
        textToSpeech.shutdown();
    }

    /**
     * Returns false when the text could not be queued for speaking.
     */
    @SuppressWarnings("deprecation")
    private boolean speak(@NonNull String text, int id) {
        if (!isTextToSpeechReady) return false;

        String utteranceId = String.valueOf(id);
        int result;
        if (OSUtils.isRunningBelowLollipop()) {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            result = textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        } else {
            result = textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }
        return result == TextToSpeech.SUCCESS;
    }

    private void postCompletion(@Nullable String utteranceId) {
        if (utteranceId == null) return;
        try {
            postCompletion(Integer.parseInt(utteranceId));
        } catch (NumberFormatException e) {
            Log.e(TAG, "Unknown utterance id: " + utteranceId);
        }
    }

    private void postCompletion(final int id) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                completeFeedback(id);
            }
        });
    }

    private void completeFeedback(int id) {
        // Only the feedback still playing completes, and only once.
        if (!isInFeedback || id != feedbackId) return;

        isInFeedback = false;
        if (feedbackCompleteHandler != null) {
            feedbackCompleteHandler.onFeedbackComplete();
        }
    }

    public interface FeedbackCompleteHandler {
        void onFeedbackComplete();
    }
}
