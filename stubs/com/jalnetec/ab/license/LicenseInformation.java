/*
 * Stand-in for the outside SDK: the licence server's answer. The stand-in server's answer is
 * always the refusal: error code "4299", no licences, no message, no promo code, no transaction.
 */
package com.jalnetec.ab.license;

import com.jalnetec.ab.servermessage.ServerMessage;

import java.util.Vector;

public class LicenseInformation {

    private final String errorCode;

    private final Vector licenses = new Vector();

    LicenseInformation(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The refusal code; empty or null only when the request succeeded, which never happens here.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public Vector getLicenses() {
        return licenses;
    }

    public ServerMessage getMessage() {
        return null;
    }

    public String getPromoCode() {
        return null;
    }

    public String getPromoDescription() {
        return null;
    }

    public String getTransactionId() {
        return null;
    }
}
