/*
 * Stand-in for the outside SDK: a failure of a file operation, by code (1 failed, 2 timed out, 10 can't open, 11 no permission, 12 can't write, 13 can't read the stream, 14 bad zip). Unchecked.
 */
package com.jalnetec.pal.store;

public class NBFileOperationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public NBFileOperationException(int errorCode) {
        this(errorCode, "file error " + errorCode);
    }

    /**
     * Code 1, failed.
     */
    public NBFileOperationException(Exception cause) {
        super(String.valueOf(cause), cause);
        this.errorCode = 1;
    }

    public NBFileOperationException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public NBFileOperationException(int errorCode, String message, Exception cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
