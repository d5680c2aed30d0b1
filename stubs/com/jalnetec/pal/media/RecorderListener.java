/*
 * Stand-in for the outside SDK: what an AudioRecorder reports to.
 */
package com.jalnetec.pal.media;

public interface RecorderListener {

    void onPeriodRecorded(AudioBuffer buffer);

    void onPeriodEncoded(AudioBuffer buffer);

    void onRecordedError(AudioException exception);
}
