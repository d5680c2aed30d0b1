package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.asr.SpeechDetectionPreferences;
import com.jalnetec.ab.asr.SpeechRecognitionAnnouncement;
import com.jalnetec.ab.asr.SpeechRecognitionManager;
import com.jalnetec.ab.asr.SpeechRecognitionManagerConfig;
import com.jalnetec.ab.asr.SpeechRecognitionManagerListener;
import com.jalnetec.ab.asr.SpeechStreamInformation;
import com.jalnetec.ab.asr.SpeechStreamParameters;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Location;

/**
 * Bridges the speech recognition manager to one StatusCodes. Every listener event is
 * forwarded as a message in section 40005, but only while a callback is set.
 */
public class AsrController implements SpeechRecognitionManagerListener {
    private static final int CHUNK_PERIOD_MS = 100;
    private static final int END_SPEECH_TIMEOUT_MS = 1000;
    private SpeechRecognitionManager speechManager;
    private SpeechRecognitionManagerConfig speechConfig;
    StatusCodes callback;
    private AppContext context;
    private int screenMode;
    String sessionId;
    String resultScreen;
    String providerSessionId;

    /**
     * Constructor
     * @param context AppContext
     */
    AsrController(AppContext context) {
        this.context = context;
    }

    /**
     * Start the ASR controller.
     */
    public void start() {
        // Does nothing until initialize has created the manager, and does nothing again after
        // release.
        if (speechManager != null) {
            // screen modes: 0 carousel, 1 map, 2 poi, 3 address
            String screen = "carousel";
            // Mode 0 and any value not listed here both fall back to "carousel".
            if (screenMode == 0) {
                screen = "carousel";
            } else if (screenMode == 1) {
                screen = "map";
            } else if (screenMode == 3) {
                screen = "address";
            } else if (screenMode == 2) {
                screen = "poi";
            }

            SpeechStreamParameters ssp = new SpeechStreamParameters();
            ssp.setAsrScreen(screen);
            // This is null when the GPS provider is disabled or has no fix yet, and it is passed
            // on as is.
            Location lastLocation = currentLocation();
            ssp.setLocation(lastLocation);
            speechManager.startSpeechRecognition(ssp, new AsrStreamListener(this));
            Logger.debug("ASRController", "Started");
        }
    }

    /**
     * Returns null while GPS is disabled or before its first fix. Otherwise it builds a
     * latitude/longitude-only Location from the provider's last fix.
     */
    private final Location currentLocation() {
        Location location = null;
        android.location.Location loc = AppContext.getServices().getGpsProvider().getLastFix();
        if (!AppContext.getServices().getGpsProvider().isDisabled() && loc != null) {
            location = new Location();
            location.setLatLon(loc.getLatitude(), loc.getLongitude());
        }
        return location;
    }

    /**
     * Create the ASR manager if needed and initialize it.
     * @param mode the state id that activates the ASR
     * @param callback Asr call back. An StatusCodes instance
     */
    public void initialize(int mode, ResultCallback2 callback) {
        // Mode and callback are replaced on every call, so a later initialize sends results to the
        // new callback.
        this.screenMode = mode;
        // The cast throws ClassCastException unless the callback is an StatusCodes.
        this.callback = (StatusCodes) callback;
        // The config is built once and reused, so these detection preferences are set only on the
        // first call.
        if (speechConfig == null) {
            speechConfig = new SpeechRecognitionManagerConfig();
            SpeechDetectionPreferences speechDetPref = speechConfig.getSpeechDetectionPreferences();
            // Uses 100 ms chunks and a 1000 ms end-of-speech timeout.
            speechDetPref.setChunkPeriod(CHUNK_PERIOD_MS);
            speechDetPref.setEndSpeechTimeout(END_SPEECH_TIMEOUT_MS);
            speechDetPref.setSpectrumAnalysis(true);

        }

        // getInstance runs once per controller until release, and registers this object as the
        // listener.
        if (speechManager == null) {
            // get instance for SpeechRecognitionManager
            speechManager = SpeechRecognitionManager.getInstance(this, context.getAppContext());
        }

        // initialize the ASR Manager with constructed SpeechRecognitionManagerConfig
        speechManager.initialize(speechConfig);

        Logger.debug("ASRController", "Initialized");
    }

    /**
     * Handles the recognition result.
     *
     * @param response
     *            result from ASR
     */
    public void onRecognitionCompleted(SpeechStreamInformation response) {
        Logger.debug("ASRController", "onRecognitionCompleted, sessionId:" + response.getSessionID());
        // Without a callback the result is dropped, and the session fields keep their previous
        // values.
        if (callback != null) {
            int resultCount = response.getResultNumber();
            // Zero results are reported as status 3 with the completion code, not as an empty
            // list.
            if (resultCount > 0) {
                Logger.debug("ASRController", "ResultCount:" + resultCount);

                String[] topNResult = new String[resultCount];
                for (int i = 0; i < resultCount; i++) {
                    topNResult[i] = response.getResultByIndex(i).text;
                    Logger.debug("ASRController", "Result:" + response.getResultByIndex(i).text);
                }
                // Session fields are set before the callback runs, so the receiver can read them
                // through the getters while it handles status 1.
                resultScreen = response.getAsrScreen();
                sessionId = response.getSessionID();
                providerSessionId = response.getProviderSessionID();
                // 40005: ASR section, 1: result
                callback.onResult(40005, 1, topNResult);
            } else {
                Logger.debug("ASRController", "Error:" + response.getCompletionCode());
                // 3: error
                callback.onResult(40005, 3, new Object[] { response.getCompletionCode() });
            }
        }
    }

    /**
     * Stop the ASR controller.
     */
    public void stop() {
        if (speechManager != null) {
            // The callback is kept, so events that follow are still forwarded.
            speechManager.stopListening();
        }
        Logger.debug("ASRController", "Stopped");
    }

    /**
     * Cancel the ASR controller.
     */
    public void cancel() {
        if (speechManager != null) {
            speechManager.cancelSpeechRecognition();
        }
        // Clearing the callback drops any events that arrive late from the cancelled recognition.
        callback = null;
        Logger.debug("ASRController", "Canceled");
    }

    /**
     * Release the ASR controller.
     */
    public void release() {
        // Only the references are dropped here; the manager is not stopped or cancelled. A later
        // initialize fetches a new instance.
        callback = null;
        speechManager = null;
        Logger.debug("ASRController", "released");
    }

    /**
     * @return ASR session Id for this session.
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @return The screen mode that ASR module works.
     */
    public String getResultScreen() {
        return resultScreen;
    }

    /**
     * @return ASR provider session Id for this session.
     */
    public String getProviderSessionId() {
        return providerSessionId;
    }

    /**
     * {@inheritDoc}
     * @param errorCode error from ASR
     * @param errorText error text from ASR
     */
    @Override
    public void onError(int errorCode, String errorText) {
        Logger.debug("ASRController", "Error:" + errorCode);
        // send message to ASRHandler
        if (callback != null) {
            callback.onResult(40005, 3, new Object[] { Integer.valueOf(errorCode) });
        }
    }

    /**
     * {@inheritDoc}
     * @param avgAmplitude avgAmplitude from ASR
     * @param amplitudes amplitudes from ASR
     */
    @Override
    public void onLoudnessChanged(double avgAmplitude, double[] amplitudes) {
        // The array must hold at least two entries. The payload order is average, then
        // amplitudes[1], then amplitudes[0].
        Logger.debug("ASRController", "AvgAmp:" + avgAmplitude + ", Min:" + amplitudes[0] + ", Max:" + amplitudes[1]);
        if (callback != null) {
            // 8: volume changed
            callback.onResult(40005, 8, new Object[] { Double.valueOf(avgAmplitude),
                    Double.valueOf(amplitudes[1]), Double.valueOf(amplitudes[0]) });
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param announcement message from ASR
     */
    @Override
    public void onPlayAnnounce(SpeechRecognitionAnnouncement announcement) {
        Logger.debug("ASRController", "Announce:" + announcement.getAudioType());
        // notify app to play audio
        if (callback != null) {
            callback.onResult(40005, 10, new Object[] { announcement });
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param state message from ASR
     */
    @Override
    public void onStateChanged(int state) {
        // Manager states map to messages: 1 to 7, 2 to 9, and 4 to 4. States 3 and 0, and any
        // other value, are only logged.
        if (callback != null) {
            switch (state) {
            case 1:
                Logger.debug("ASRController", "ASRHandler - state Intialized");
                callback.onResult(40005, 7, null);
                break;
            case 2:
                Logger.debug("ASRController", "ASRHandler - state Recording");
                callback.onResult(40005, 9, null);
                break;
            case 4:
                Logger.debug("ASRController", "ASRHandler - state Recognition");
                callback.onResult(40005, 4, null);
                break;
            case 3:
                Logger.debug("ASRController", "ASRHandler - state Listening");
                break;
            case 0:
                Logger.debug("ASRController", "ASRHandler - state Idle");
                break;
            default:
                break;
            }
        }
    }

    /* The recognition the ASR screen reports, under the names it uses. */

    public String getRecognitionId() {
        return getSessionId();
    }

    public String getRecognitionType() {
        return getResultScreen();
    }

    public String getRecognitionContext() {
        return getProviderSessionId();
    }
}
