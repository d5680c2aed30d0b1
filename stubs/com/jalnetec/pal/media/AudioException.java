/*
 * Stand-in for the outside SDK: a failure of audio recording or playing, by code (1: encoding failed). Unchecked.
 */
package com.jalnetec.pal.media;

public class AudioException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public AudioException(int errorCode) {
        super("audio error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
