package com.jalnetec.app.atlasbook.core;

/**
 * Receives the answers to a request or command sent through {@link AppContext}. One request may
 * be answered several times: status 4 when it starts, 2 for progress, then one final status
 * (1 complete, 0 cancelled, 3 error with an ErrorRequest in data[1], 5 timed out).
 */
public interface ResultCallback2 {

    /**
     * @param requestId the id of the request or command that is answered.
     * @param status what happened to it.
     * @param data the payload; its layout depends on the request.
     */
    void onResult(int requestId, int status, Object[] data);
}
