/*
 * Stand-in for the outside SDK: the sponsored data of a search result: an id, a premium icon (PNG bytes), a tag line, named values (such as "site-url") and the provider cookie.
 */
package com.jalnetec.nb.data;

import java.util.Hashtable;

public class POIEnhancedData {

    private final String id;

    private final boolean premiumPOI;

    private final byte[] premiumIcon;

    private final String tagline;

    private final POICookie cookie;

    private final Hashtable<String, String> values = new Hashtable<String, String>();

    public POIEnhancedData(String id, boolean premiumPOI, byte[] premiumIcon, String tagline, POICookie cookie) {
        this.id = id;
        this.premiumPOI = premiumPOI;
        this.premiumIcon = premiumIcon;
        this.tagline = tagline;
        this.cookie = cookie;
    }

    public String getID() {
        return id;
    }

    public boolean isPremiumPOI() {
        return premiumPOI;
    }

    public byte[] getPremiumIcon() {
        return premiumIcon;
    }

    public String getTagline() {
        return tagline;
    }

    public POICookie getCookie() {
        return cookie;
    }

    public void putDataValue(String name, String value) {
        values.put(name, value);
    }

    /**
     * The named value, or null when the result has none.
     */
    public String getDataValue(String name) {
        return values.get(name);
    }
}
