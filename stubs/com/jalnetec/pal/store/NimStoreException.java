/*
 * Stand-in for the outside SDK: a failure of a record store. Unchecked.
 */
package com.jalnetec.pal.store;

public class NimStoreException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NimStoreException(String message) {
        super(message);
    }

    public NimStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
