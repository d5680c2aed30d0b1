/*
 * Stand-in for the outside SDK: a licence request (create, update or delete licences for bundles).
 * The stand-in licence server refuses it whatever it holds (see LicenseHandler).
 */
package com.jalnetec.ab.license;

import java.util.Vector;

public class LicenseParameters {

    private final Vector licenses = new Vector();

    private String requestId;

    private String action;

    private String country;

    private String language;

    private String vendorName;

    private String promoCode;

    private String subscriberKey;

    private String transactionId;

    public void addLicense(License license) {
        licenses.addElement(license);
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setSubscriberKey(String subscriberKey) {
        this.subscriberKey = subscriberKey;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
