/*
 * Stand-in for the outside SDK: the manager of the third-party apps whose content the app can
 * show. There is no server: a sync takes from apps.tsv the apps of the features the app names;
 * the shipped file names none, so the list stays empty.
 */
package com.jalnetec.nb.search.thirdparty;

import com.jalnetec.ab.auth.Feature;
import com.jalnetec.nb.data.ExtappContent;
import com.jalnetec.nb.search.LocalData;

import java.util.Vector;

public class ThirdPartyAppManager {

    private static ThirdPartyAppManager instance;

    private final Vector<String[]> apps = new Vector<String[]>();

    private ThirdPartyAppManager() {
    }

    public static synchronized ThirdPartyAppManager getInstance() {
        if (instance == null) {
            instance = new ThirdPartyAppManager();
        }
        return instance;
    }

    /**
     * Replaces the list with the apps of apps.tsv whose feature code is the name of one of the
     * parameters' features.
     */
    public synchronized void startSync(ThirdPartyAppManagerParameters parameters) {
        apps.clear();
        for (String[] row : LocalData.get(null).table("apps.tsv")) {
            for (Object feature : parameters.features) {
                String name = feature instanceof Feature ? ((Feature) feature).getName() : String.valueOf(feature);
                if (row[0].equals(name)) {
                    apps.add(row);
                    break;
                }
            }
        }
    }

    /**
     * The apps of the last sync, each as {feature code, name, package, description}.
     */
    public synchronized Vector<String[]> getApps() {
        return new Vector<String[]>(apps);
    }

    /**
     * Starting another app's content needs that app on the phone; the stand-in knows of none (its
     * content names no app), so nothing is started.
     */
    public void launch(ExtappContent content) {
    }
}
