package com.jalnetec.app.atlasbook.core;

/**
 * Adds numeric status constants to the ResultCallback2 contract for its implementers.
 */
public interface StatusCodes extends ResultCallback2 {
    static final int STATUS_SEVEN = 7;
    static final int STATUS_EIGHT = 8;
    static final int STATUS_NINE = 9;
    static final int STATUS_TEN = 10;
}
