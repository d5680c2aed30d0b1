/*
 * Stand-in for the outside SDK: the profile server's answer: the values set and asked for, or an
 * error code.
 */
package com.jalnetec.ab.profile;

import java.util.Vector;

public class ProfileInformation {

    private final Vector getValues;

    private final String errorCode;

    ProfileInformation(Vector getValues, String errorCode) {
        this.getValues = getValues;
        this.errorCode = errorCode;
    }

    /**
     * The values set, then those asked for, as Pairs in the order of the request.
     */
    public Vector getGetValues() {
        return getValues;
    }

    /**
     * Null on success, else the decimal error code.
     */
    public String getErrorCode() {
        return errorCode;
    }
}
