/*
 * Stand-in for the outside SDK: a licence the app asks the licence server for, with its bundles.
 * Nothing makes a licence paid or a trial here: the stand-in licence server refuses every request
 * (see LicenseHandler), so isPaid and isTrial are always false.
 */
package com.jalnetec.ab.license;

import java.util.Vector;

public class License {

    private final String productId;

    private final String key;

    private final String requestId;

    private final Vector bundles = new Vector();

    public License(String productId, String key, String requestId) {
        this.productId = productId;
        this.key = key;
        this.requestId = requestId;
    }

    /**
     * Adds a bundle: its name (or transaction id), its end date and its type.
     */
    public void addBundle(String name, String endDate, String type) {
        bundles.addElement(new String[] { name, endDate, type });
    }

    public String getKey() {
        return key;
    }

    public boolean isPaid() {
        return false;
    }

    public boolean isTrial() {
        return false;
    }
}
