/*
 * Stand-in for the outside SDK: a fileset is absent from the device, or one of its files can't be
 * read.
 */
package com.jalnetec.ab.fileset;

import com.jalnetec.nb.NBException;

public class FilesetException extends NBException {

    private static final long serialVersionUID = 1L;

    /** The fileset is not on the device. */
    public static final int NOT_FOUND = 2010;

    /** A file of the fileset can't be read or isn't well-formed config data. */
    public static final int BAD_DATA = 2011;

    public FilesetException(int errorCode, String message) {
        super(errorCode, message, (String) null);
    }

    public FilesetException(int errorCode, String message, Exception cause) {
        super(errorCode, message, cause);
    }
}
