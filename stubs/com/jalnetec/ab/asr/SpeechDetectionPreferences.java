/*
 * Stand-in for the outside SDK: how speech is detected: the length of one audio chunk, how long a
 * pause ends the speech, and whether loudness comes with a spectrum.
 */
package com.jalnetec.ab.asr;

public class SpeechDetectionPreferences {

    private int chunkPeriod = 100;

    private int endSpeechTimeout = 1000;

    private boolean spectrumAnalysis;

    SpeechDetectionPreferences() {
    }

    public void setChunkPeriod(int millis) {
        this.chunkPeriod = millis;
    }

    public void setEndSpeechTimeout(int millis) {
        this.endSpeechTimeout = millis;
    }

    public void setSpectrumAnalysis(boolean spectrumAnalysis) {
        this.spectrumAnalysis = spectrumAnalysis;
    }

    int getChunkPeriod() {
        return chunkPeriod;
    }

    int getEndSpeechTimeout() {
        return endSpeechTimeout;
    }

    boolean isSpectrumAnalysis() {
        return spectrumAnalysis;
    }
}
