/*
 * Stand-in for the outside SDK: one recognition of the speech recognition manager (see there for
 * the sequence), as a request on the SDK context's worker thread.
 */
package com.jalnetec.ab.asr;

import com.jalnetec.ab.internal.Ids;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.pal.media.AudioBuffer;
import com.jalnetec.pal.media.AudioException;
import com.jalnetec.pal.media.AudioFormat;
import com.jalnetec.pal.media.AudioRecorder;
import com.jalnetec.pal.media.RecorderListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class SpeechStream extends NBHandler {

    static final long BEEP_WAIT_MS = 5000;

    static final long NO_SPEECH_MS = 5000;

    static final long MAX_RECORDING_MS = 15000;

    static final double SPEECH_ABOVE_FLOOR_DB = 10;

    static final double SPEECH_MIN_DB = 30;

    private static final byte[] END = new byte[0];

    private final SpeechRecognitionManager manager;

    private final SpeechDetectionPreferences preferences;

    private volatile boolean stopRequested;

    SpeechStream(SpeechRecognitionManager manager, SpeechStreamListener listener, NBContext context,
            SpeechDetectionPreferences preferences) {
        super(listener, context);
        this.manager = manager;
        this.preferences = preferences;
    }

    void begin(SpeechStreamParameters parameters) {
        start(parameters);
    }

    void stopListening() {
        stopRequested = true;
    }

    @Override
    public void cancelRequest() {
        stopRequested = true;
        super.cancelRequest();
    }

    @Override
    protected String getServiceName() {
        return "asr";
    }

    @Override
    protected long getTimeoutMillis() {
        return BEEP_WAIT_MS + MAX_RECORDING_MS + 60000;
    }

    @Override
    protected void compute(Object parameters) {
        SpeechStreamParameters request = (SpeechStreamParameters) parameters;
        final SpeechRecognitionAnnouncement beep = new SpeechRecognitionAnnouncement(
                SpeechRecognitionAnnouncement.AUDIO_BEEP);
        result(new Runnable() {
            public void run() {
                manager.listener().onPlayAnnounce(beep);
            }
        });
        try {
            beep.awaitPlayed(BEEP_WAIT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        if (isCancelled()) {
            return;
        }
        state(SpeechRecognitionManager.STATE_RECORDING);
        AudioRecorder recorder = getContext().getPAL().getAudioRecorder();
        AudioFormat format = recorder.getRecordingAudioFormat();
        int sampleRate = format != null && format.getSampleRate() > 0 ? format.getSampleRate() : 8000;
        final BlockingQueue<byte[]> chunks = new LinkedBlockingQueue<byte[]>();
        final AudioException[] failure = new AudioException[1];
        recorder.initialize(new RecorderListener() {
            public void onPeriodRecorded(AudioBuffer buffer) {
                // The recorder reuses its buffer for the next period.
                chunks.add(java.util.Arrays.copyOf(buffer.getData(), buffer.getLength()));
            }

            public void onPeriodEncoded(AudioBuffer buffer) {
            }

            public void onRecordedError(AudioException exception) {
                // Recognition works on the PCM periods: a failed encoding (code 1) loses nothing.
                if (exception.getErrorCode() == 1) {
                    return;
                }
                failure[0] = exception;
                chunks.add(END);
            }
        }, recorderPeriod(preferences.getChunkPeriod(), sampleRate));
        byte[] speech;
        try {
            recorder.startRecording();
            speech = listen(chunks, sampleRate, failure);
        } finally {
            recorder.stopRecording();
        }
        if (failure[0] != null) {
            error(SpeechRecognitionManager.ERROR_RECORDER, "recording failed: " + failure[0].getMessage());
        }
        if (isCancelled()) {
            return;
        }
        state(SpeechRecognitionManager.STATE_RECOGNIZING);
        List<SpeechStreamInformation.Result> results = new ArrayList<SpeechStreamInformation.Result>();
        String screen = request.getAsrScreen();
        if (speech != null) {
            Map<String, String> vocabulary = Vocabulary.forScreen(getContext(), screen);
            try {
                for (String spoken : Recognizer.recognize(speech, sampleRate,
                        new ArrayList<String>(vocabulary.keySet()))) {
                    String shown = vocabulary.get(spoken);
                    results.add(new SpeechStreamInformation.Result(shown != null ? shown : spoken));
                }
            } catch (IOException e) {
                error(SpeechRecognitionManager.ERROR_INTERNAL, "recogniser: " + e.getMessage());
            } catch (RuntimeException e) {
                error(SpeechRecognitionManager.ERROR_INTERNAL, "recogniser: " + e);
            }
        }
        String session = Ids.sha1Hex(speech != null ? speech : new byte[0]);
        final SpeechStreamInformation information = new SpeechStreamInformation(screen, results,
                results.isEmpty() ? SpeechRecognitionManager.NO_MATCH : SpeechRecognitionManager.COMPLETED,
                session, "sphinx4-" + session.substring(0, 12));
        result(new Runnable() {
            public void run() {
                ((SpeechStreamListener) getListener()).onSpeechRecognitionResult(information);
            }
        });
        state(SpeechRecognitionManager.STATE_IDLE);
    }

    /**
     * The recorder's period: the chunk period stretched so that one period of 16-bit PCM is a
     * power-of-two number of bytes, the only buffer size the device's recorder hands on (100 ms at
     * 8 kHz gives 128 ms, 2048 bytes).
     */
    static int recorderPeriod(int chunkMillis, int sampleRate) {
        int bytesPerMs = Math.max(1, sampleRate * 2 / 1000);
        int bytes = Integer.highestOneBit(Math.max(1, chunkMillis * bytesPerMs - 1)) << 1;
        return Math.max(1, bytes / bytesPerMs);
    }

    /**
     * Records until the speech ends; returns the audio from shortly before the speech to its end,
     * or null when there was no speech.
     */
    private byte[] listen(BlockingQueue<byte[]> chunks, int sampleRate, AudioException[] failure) {
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        double floor = Double.MAX_VALUE;
        double loudest = 0;
        long recorded = 0;
        long speechStart = -1;
        long lastSpeech = -1;
        int speechFromByte = 0;
        int bytesPerMs = Math.max(1, sampleRate * 2 / 1000);
        while (!stopRequested && !isCancelled()) {
            byte[] chunk;
            try {
                chunk = chunks.poll(preferences.getChunkPeriod() * 5L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            if (chunk == END || failure[0] != null) {
                break;
            }
            if (chunk == null) {
                if (recorded == 0 && speechStart < 0) {
                    continue;
                }
                break;
            }
            audio.write(chunk, 0, chunk.length);
            recorded += chunk.length / bytesPerMs;
            final double level = level(chunk);
            floor = Math.min(floor, level);
            loudest = Math.max(loudest, level);
            final double[] levels = { floor, loudest };
            result(new Runnable() {
                public void run() {
                    manager.listener().onLoudnessChanged(level, levels);
                }
            });
            boolean isSpeech = level >= Math.max(floor + SPEECH_ABOVE_FLOOR_DB, SPEECH_MIN_DB);
            if (isSpeech) {
                if (speechStart < 0) {
                    speechStart = recorded;
                    speechFromByte = Math.max(0, audio.size() - chunk.length * 3);
                    state(SpeechRecognitionManager.STATE_LISTENING);
                }
                lastSpeech = recorded;
            }
            if (speechStart < 0 && recorded >= NO_SPEECH_MS) {
                break;
            }
            if (speechStart >= 0 && recorded - lastSpeech >= preferences.getEndSpeechTimeout()) {
                break;
            }
            if (recorded >= MAX_RECORDING_MS) {
                break;
            }
        }
        if (speechStart < 0) {
            return null;
        }
        byte[] all = audio.toByteArray();
        byte[] speech = new byte[all.length - speechFromByte];
        System.arraycopy(all, speechFromByte, speech, 0, speech.length);
        return speech;
    }

    /**
     * The loudness of 16-bit PCM: its RMS in dB (0 for silence, about 90 at full scale).
     */
    static double level(byte[] pcm) {
        int samples = pcm.length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            double s = Recognizer.sample(pcm, i);
            sum += s * s;
        }
        double rms = Math.sqrt(sum / samples);
        return rms < 1 ? 0 : 20 * Math.log10(rms);
    }

    private void state(final int state) {
        result(new Runnable() {
            public void run() {
                manager.listener().onStateChanged(state);
            }
        });
    }

    private static void error(int code, String text) {
        throw new NBException(code, text, (String) null);
    }
}
