package com.jalnetec.app.atlasbook.core.callback;

/**
 * Receives the outcome of a place message send: the status (6 sent, 0 cancelled, 3 error, 4
 * started, 5 timed out), a code, and the payload (a ShareRequest on success, an ErrorRequest on
 * failure, else null).
 */
public interface ShareResultListener {

    void onShareResult(int status, int code, CallbackResult result);
}
