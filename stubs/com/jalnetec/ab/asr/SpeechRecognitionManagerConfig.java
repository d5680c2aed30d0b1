/*
 * Stand-in for the outside SDK: the settings of the speech recognition manager.
 */
package com.jalnetec.ab.asr;

public class SpeechRecognitionManagerConfig {

    private final SpeechDetectionPreferences speechDetectionPreferences = new SpeechDetectionPreferences();

    public SpeechRecognitionManagerConfig() {
    }

    public SpeechDetectionPreferences getSpeechDetectionPreferences() {
        return speechDetectionPreferences;
    }
}
