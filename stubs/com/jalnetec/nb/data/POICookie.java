/*
 * Stand-in for the outside SDK: the tracking cookie of a sponsored result: which provider gave it.
 */
package com.jalnetec.nb.data;

public class POICookie {

    private final String providerID;

    public POICookie(String providerID) {
        this.providerID = providerID;
    }

    public String getProviderID() {
        return providerID;
    }
}
