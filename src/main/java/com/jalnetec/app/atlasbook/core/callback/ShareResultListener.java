package com.jalnetec.app.atlasbook.core.callback;

/**
 * Receives the outcome of a place message send: the request id, the status code and the
 * payload (a ShareRequest on success, an ErrorRequest on failure, else null).
 */
public interface ShareResultListener {

    void onShareResult(int requestId, int status, Object result);
}
