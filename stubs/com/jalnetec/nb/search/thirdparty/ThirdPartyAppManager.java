/*
 * Stand-in for the outside SDK: the manager of the third-party apps whose content the app can
 * show. The local stand-in lists the apps that apps.tsv names; the shipped file names none, so
 * the list is empty.
 */
package com.jalnetec.nb.search.thirdparty;

import com.jalnetec.nb.search.LocalData;

import java.util.Vector;

public class ThirdPartyAppManager {

    private static ThirdPartyAppManager instance;

    private ThirdPartyAppManager() {
    }

    public static synchronized ThirdPartyAppManager getInstance() {
        if (instance == null) {
            instance = new ThirdPartyAppManager();
        }
        return instance;
    }

    /**
     * The apps of apps.tsv, each as {feature code, name, package, description}.
     */
    public Vector<String[]> getApps(ThirdPartyAppManagerParameters parameters) {
        return new Vector<String[]>(LocalData.get(null).table("apps.tsv"));
    }
}
