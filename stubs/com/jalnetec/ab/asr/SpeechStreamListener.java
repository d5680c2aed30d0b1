/*
 * Stand-in for the outside SDK: the callbacks of one recognition (see SpeechRecognitionManager).
 */
package com.jalnetec.ab.asr;

import com.jalnetec.nb.NBHandlerListener;

public interface SpeechStreamListener extends NBHandlerListener {

    void onSpeechRecognitionResult(SpeechStreamInformation information);
}
