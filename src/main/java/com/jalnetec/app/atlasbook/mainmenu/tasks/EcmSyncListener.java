/*
 * Feature handler applied when SCCP or SPDL is enabled. If the global synced flag is already set,
 * the task completes at once. Otherwise, with an activity present, it sends request 90007 with a
 * true argument and a new CityUpdateListener that finishes the work. Without an activity it only
 * logs and leaves the task status unchanged.
 */
package com.jalnetec.app.atlasbook.mainmenu.tasks;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.atlasbook.mainmenu.Task;
import com.jalnetec.app.util.LogHelper;

class EcmSyncListener extends FeatureHandler {
    final CityDataSyncTask owner;

    EcmSyncListener(CityDataSyncTask task) {
        this.owner = task;
    }

    @Override
    public void apply() {
        LogHelper.Logger.debug(this, " StaticObjectHolder.CitiesActivity_isDataSynced ::" + AppGlobalState.citiesDataSynced);
        if (AppGlobalState.citiesDataSynced) {
            this.owner.setStatus(Task.STATUS_COMPLETE);
        } else if (this.owner.activity == null) {
            LogHelper.Logger.error(this.owner, "[getECMDataSyncCallback]activity is null!");
        } else {
            AppContext.getInstance().request(90007, new Object[]{Boolean.TRUE}, this.owner.createCityUpdateListener());
        }
    }
}
