/*
 * Receives the speech recognizer's stream events for an AsrController and relays each one to the
 * owner's callback under request id 40005. Status 0 is sent on cancel, status 1 with the
 * recognized texts, and status 3 with an error code on an error, a timeout or an empty result.
 * Start, progress and completion events are ignored, and nothing is sent while the owner's
 * callback is null.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.asr.SpeechStreamInformation;
import com.jalnetec.ab.asr.SpeechStreamListener;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class AsrStreamListener implements SpeechStreamListener {
    final AsrController owner;

    AsrStreamListener(AsrController owner) {
        this.owner = owner;
    }

    public void onRequestCancelled(NBHandler handler) {
        if (this.owner.callback != null) {
            this.owner.callback.onResult(40005, 0, null);
        }
    }

    public void onRequestComplete(NBHandler handler) {
    }

    public void onRequestError(NBException e, NBHandler handler) {
        Logger.c("ASRController", "onRequestError:" + e);
        if (this.owner.callback != null) {
            // The library's own error code is passed on as the only element of the payload.
            this.owner.callback.onResult(40005, 3, new Object[]{e.getErrorCode()});
        }
    }

    public void onRequestProgress(int percentage, NBHandler handler) {
    }

    public void onRequestStart(NBHandler handler) {
    }

    public void onRequestTimedOut(NBHandler handler) {
        Logger.c("ASRController", "onRequestTimedOut");
        if (this.owner.callback != null) {
            // A timeout has no code of its own, so the fixed code 2002 is sent in the same shape
            // as a request error.
            this.owner.callback.onResult(40005, 3, new Object[]{Integer.valueOf(2002)});
        }
    }

    public void onSpeechRecognitionResult(SpeechStreamInformation info) {
        Logger.c("ASRController", "onRecognitionCompleted, sessionId:" + info.getSessionID());
        if (this.owner.callback != null) {
            // Only a positive count counts as success; a count of zero or less falls through to
            // the completion-code error below.
            int totalResult = info.getResultNumber();
            if (totalResult > 0) {
                Logger.c("ASRController", "ResultCount:" + totalResult);
                String[] results = new String[totalResult];
                for (int i = 0; i < totalResult; i++) {
                    results[i] = info.getResultByIndex(i).text;
                    Logger.c("ASRController", "Result:" + info.getResultByIndex(i).text);
                }
                // The screen and both session ids are stored on the owner before the callback
                // runs, so the callback can already read them.
                this.owner.resultScreen = info.getAsrScreen();
                this.owner.sessionId = info.getSessionID();
                this.owner.providerSessionId = info.getProviderSessionID();
                this.owner.callback.onResult(40005, 1, results);
                return;
            }
            Logger.c("ASRController", "Error:" + info.getCompletionCode());
            // The completion code goes out as status 3, the same status onRequestError uses.
            this.owner.callback.onResult(40005, 3, new Object[]{info.getCompletionCode()});
        }
    }
}
