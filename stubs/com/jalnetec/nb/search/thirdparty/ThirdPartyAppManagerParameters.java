/*
 * Stand-in for the outside SDK: what the app tells the third-party app manager: its external-app
 * features (their names pick the apps) and its language (the local data has one).
 */
package com.jalnetec.nb.search.thirdparty;

import java.util.ArrayList;
import java.util.Collection;

public class ThirdPartyAppManagerParameters {

    Collection features = new ArrayList();

    public ThirdPartyAppManagerParameters() {
    }

    public void setFeatures(Collection features) {
        this.features = features;
    }

    /**
     * No effect here: the local data is in one language.
     */
    public void setLanguage(String language) {
    }
}
