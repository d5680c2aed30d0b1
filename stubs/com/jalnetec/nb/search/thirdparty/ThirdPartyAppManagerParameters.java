/*
 * Stand-in for the outside SDK: what the app tells the third-party app manager: its external-app
 * features and its language.
 */
package com.jalnetec.nb.search.thirdparty;

import java.util.Collection;

public class ThirdPartyAppManagerParameters {

    Collection features;

    String language;

    public ThirdPartyAppManagerParameters() {
    }

    public void setFeatures(Collection features) {
        this.features = features;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
