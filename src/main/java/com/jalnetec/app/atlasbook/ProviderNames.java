/*
 * Upper-case provider name strings; comparisons against them with equals are case-sensitive.
 */
package com.jalnetec.app.atlasbook;

public final class ProviderNames {

    public static final String xadProvider = "XAD";

    public static final String navteqIlapProvider = "NAVTEQILAP";

    public static final String citySearchProvider = "CITYSEARCH";
    
}
