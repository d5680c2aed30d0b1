/*
 * Stand-in for the outside SDK: the microphone as the PAL hands it to the SDK (the app implements it). Each recorded period goes to the listener as PCM and then encoded.
 */
package com.jalnetec.pal.media;

public interface AudioRecorder {

    void initialize(RecorderListener listener, int periodMillis);

    void startRecording();

    void stopRecording();

    AudioFormat getRecordingAudioFormat();

    AudioFormat getEncodingAudioFormat();

    /**
     * The bytes a file of that format starts with, or null.
     */
    byte[] getAudioHeader(AudioFormat format);
}
