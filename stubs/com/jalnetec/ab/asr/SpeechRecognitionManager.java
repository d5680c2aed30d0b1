/*
 * Stand-in for the outside SDK: speech recognition. The audio comes from the app's PAL
 * (IPAL.getAudioRecorder) of the SDK context that runs in the given Android context's application.
 *
 * States (onStateChanged): 0 idle, 1 initialized (after initialize), 2 recording, 3 speech heard,
 * 4 recognising. One recognition (startSpeechRecognition) goes: onPlayAnnounce with the beep
 * (type 1); once the app has played it (onAudioPlayed, or after 5 s) state 2 and recording, one
 * onLoudnessChanged per chunk; speech is a chunk at least 10 dB above the quietest chunk so far
 * (and above 30 dB), state 3 when it starts; it ends after the end-of-speech timeout of quieter
 * chunks, at stopListening, or after 15 s; then state 4, recognition (see Recognizer), the
 * stream listener's onSpeechRecognitionResult, onRequestComplete, and state 0. No speech within
 * 5 s of recording is silence: a result with no texts and completion code NO_MATCH, without
 * recognition. A recorder or recogniser failure is onRequestError with ERROR_RECORDER or
 * ERROR_INTERNAL (onError(ERROR_RECORDER) when there is no SDK context to record with at all);
 * cancelSpeechRecognition stops recording and gives onRequestCancelled. The stream's callbacks and
 * the manager listener's run on the Looper of the thread that started the recognition; the
 * recognition itself holds the SDK context's worker thread while it lasts.
 */
package com.jalnetec.ab.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalnetec.ab.internal.Servers;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;

public class SpeechRecognitionManager {

    public static final int STATE_IDLE = 0;

    public static final int STATE_INITIALIZED = 1;

    public static final int STATE_RECORDING = 2;

    public static final int STATE_LISTENING = 3;

    public static final int STATE_RECOGNIZING = 4;

    /** Completion code of a recognition with results. */
    public static final int COMPLETED = 0;

    /** Completion code of a recognition that matched nothing (silence, or nothing known). */
    public static final int NO_MATCH = 0x2afc;

    /** The recogniser failed. */
    public static final int ERROR_INTERNAL = 0x2711;

    /** The microphone failed, or there is no SDK context to take it from. */
    public static final int ERROR_RECORDER = 0x2712;

    private static SpeechRecognitionManager instance;

    private SpeechRecognitionManagerListener listener;

    private final Context androidContext;

    private SpeechRecognitionManagerConfig config = new SpeechRecognitionManagerConfig();

    private SpeechStream stream;

    private SpeechRecognitionManager(Context androidContext) {
        this.androidContext = androidContext;
    }

    /**
     * The one manager; the listener given last hears it.
     */
    public static synchronized SpeechRecognitionManager getInstance(SpeechRecognitionManagerListener listener,
            Context androidContext) {
        if (instance == null) {
            instance = new SpeechRecognitionManager(androidContext);
        }
        instance.listener = listener;
        return instance;
    }

    public void initialize(SpeechRecognitionManagerConfig config) {
        this.config = config;
        post(new Runnable() {
            public void run() {
                listener().onStateChanged(STATE_INITIALIZED);
            }
        });
    }

    public void startSpeechRecognition(SpeechStreamParameters parameters, SpeechStreamListener streamListener) {
        cancelSpeechRecognition();
        NBContext context = Servers.forAndroidContext(androidContext);
        if (context == null || context.getPAL() == null) {
            final NBException error = new NBException(ERROR_RECORDER, "no SDK context for the microphone",
                    (String) null);
            post(new Runnable() {
                public void run() {
                    listener().onError(ERROR_RECORDER, error.getMessage());
                }
            });
            return;
        }
        stream = new SpeechStream(this, streamListener, context, config.getSpeechDetectionPreferences());
        stream.begin(parameters);
    }

    /**
     * Ends the recording; what was said so far is recognised.
     */
    public void stopListening() {
        if (stream != null) {
            stream.stopListening();
        }
    }

    public void cancelSpeechRecognition() {
        if (stream != null) {
            stream.cancelRequest();
            stream = null;
        }
    }

    SpeechRecognitionManagerListener listener() {
        return listener;
    }

    private static void post(Runnable callback) {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(callback);
        } else {
            callback.run();
        }
    }
}
