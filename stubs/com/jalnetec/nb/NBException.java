/*
 * Stand-in for the outside SDK: the error of every SDK call and request. Unchecked, as the app
 * catches it only where it wants to. Codes follow the app's bands (core/ErrorMessages): below 1000
 * GPS, 1000s location, 2000s request, 3000s route, 4000s server, 5000-6999 HTTP, 7000s social,
 * 8000s default.
 */
package com.jalnetec.nb;

public class NBException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    private final Exception innerException;

    private Object customData;

    public NBException(int errorCode) {
        this(errorCode, null, (Exception) null);
    }

    /**
     * The message and its detail; the detail becomes the exception's text when the message is null.
     */
    public NBException(int errorCode, String message, String detail) {
        super(message != null ? message : detail);
        this.errorCode = errorCode;
        this.innerException = null;
    }

    /**
     * Wraps the exception that caused the error; getInnerException returns it.
     */
    public NBException(int errorCode, String message, Exception innerException) {
        super(message != null ? message : "error " + errorCode, innerException);
        this.errorCode = errorCode;
        this.innerException = innerException;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getInnerException() {
        return innerException;
    }

    public Object getCustomData() {
        return customData;
    }

    /**
     * Any object the code that raised the error wants the listener to see, such as the map tile
     * that failed.
     */
    public void setCustomData(Object customData) {
        this.customData = customData;
    }
}
