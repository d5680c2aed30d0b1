/*
 * Feature handler applied when neither SCCP nor SPDL is enabled. Applying it marks the owning
 * city-sync task complete without any request.
 */
package com.jalnetec.app.atlasbook.mainmenu.tasks;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.atlasbook.mainmenu.Task;

class CityDataSyncListener extends FeatureHandler {
    final CityDataSyncTask owner;

    CityDataSyncListener(CityDataSyncTask task) {
        this.owner = task;
    }

    @Override
    public void apply() {
        this.owner.setStatus(Task.STATUS_COMPLETE);
    }
}
