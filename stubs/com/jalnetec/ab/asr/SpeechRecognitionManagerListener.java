/*
 * Stand-in for the outside SDK: what the speech recognition manager reports (see
 * SpeechRecognitionManager for the states and codes).
 */
package com.jalnetec.ab.asr;

public interface SpeechRecognitionManagerListener {

    void onStateChanged(int state);

    /**
     * @param level the loudness of the last chunk in dB above the quietest possible sound (0 to
     *            about 90)
     * @param levels {the quietest, the loudest} chunk level of the recording so far
     */
    void onLoudnessChanged(double level, double[] levels);

    void onPlayAnnounce(SpeechRecognitionAnnouncement announcement);

    void onError(int code, String text);

    void onRecognitionCompleted(SpeechStreamInformation information);
}
