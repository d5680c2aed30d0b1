/*
 * Reports an NBException as a callback result with type code 1007. An error code and a session
 * status travel with it, and callers fill both in through setters after construction.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.nb.NBException;

public class ErrorRequest implements CallbackResult {

    private static final int TYPE = 1007;
    /**
     * Stays 0 unless setErrorCode is called, because the constructor takes only the exception.
     */
    private int errorCode;
    private NBException exception;

    public ErrorRequest(NBException exption) {
        super();
        this.exception = exption;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public NBException getException() {
        return this.exception;
    }

    public int getErrorCode() {
        return this.errorCode;
    }


    /** The status the navigation session had when the error came; 0 when not set. */
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
