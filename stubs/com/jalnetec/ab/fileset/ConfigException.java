/*
 * Stand-in for the outside SDK: a value asked of a ConfigElement is missing or isn't of the asked
 * type.
 */
package com.jalnetec.ab.fileset;

import com.jalnetec.nb.NBException;

public class ConfigException extends NBException {

    private static final long serialVersionUID = 1L;

    /** No attribute or child element of that name. */
    public static final int MISSING = 2020;

    /** The attribute isn't a number of the asked type. */
    public static final int BAD_VALUE = 2021;

    public ConfigException(int errorCode, String message) {
        super(errorCode, message, (String) null);
    }
}
