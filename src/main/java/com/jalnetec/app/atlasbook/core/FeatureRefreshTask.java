/*
 * Posted to the main looper by the manager once new or default features are applied, it calls
 * refresh on each Refreshable its feature controller holds.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.Refreshable;

import java.util.Iterator;

class FeatureRefreshTask implements Runnable {
    final AuthLicenseManager owner;

    FeatureRefreshTask(AuthLicenseManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Iterator iter = this.owner.appContext.getFeatureController().getRefreshables().iterator();
        while (iter.hasNext()) {
            ((Refreshable) iter.next()).refresh();
        }
    }
}
