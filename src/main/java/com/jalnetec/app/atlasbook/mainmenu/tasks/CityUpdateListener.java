/*
 * Result callback for the city request sent by EcmSyncListener, and it acts only when SCCP is
 * enabled. With status 6 it stores the returned city array on the task, flags new cities (status
 * 2) and changed selected cities (status 1), then calls applyCityChanges. Status 0, 3 or 5
 * completes the task. Status 1, 4 or any other code leaves the task unchanged.
 */
package com.jalnetec.app.atlasbook.mainmenu.tasks;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.mainmenu.Task;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

import java.util.Set;

class CityUpdateListener implements ResultCallback2 {
    final CityDataSyncTask owner;
    /**
     * Selected city IDs read when the listener is built, before the request is sent. An updated
     * city counts as changed only if its ID is in this set.
     */
    private Set cachedCityIds;

    CityUpdateListener(CityDataSyncTask task) {
        this.owner = task;
        this.cachedCityIds = AppPreferences2.getInstance(this.owner.activity.getApplicationContext()).getSelectedCities();
    }

    @Override
    public void onResult(int requestType, int statusCode, Object[] values) {
        int i = 0;
        if (AppContext.getInstance().getFeatures().isEnabled("SCCP")) {
            if (statusCode == 6) {
                if (values instanceof EnhancedDataCityInformation[]) {
                    this.owner.cities = (EnhancedDataCityInformation[]) values;
                    // Both flags are cleared so that each result is judged only on its own cities.
                    this.owner.hasChanged = false;
                    this.owner.hasNew = false;
                    for (i = 0; i < this.owner.cities.length; i++) {
                        LogHelper.Logger.debug(this, "cityInfos " + this.owner.cities[i].getCityID() + " getUpdateState ::" + (int) this.owner.cities[i].getStatus());
                        if (this.owner.cities[i].getStatus() == 2) {
                            // A new city is preselected only when auto update and download are
                            // both allowed, but hasNew is set either way. Example: three cities
                            // with statuses 2, 1 and 0, where only the second is cached, give
                            // hasNew and hasChanged both true.
                            if (AddressFormatter.isAutoUpdateEnabled(this.owner.activity) && AddressFormatter.isDownloadAllowed(this.owner.activity)) {
                                this.owner.cities[i].setSelection(true);
                            }
                            this.owner.hasNew = true;
                        } else if (this.owner.cities[i].getStatus() == 1 && this.cachedCityIds.contains(this.owner.cities[i].getCityID())) {
                            this.owner.hasChanged = true;
                        }
                    }
                } else {
                    // A non-array result clears cities, so applyCityChanges skips pruning but
                    // still completes the task.
                    this.owner.cities = null;
                }
                this.owner.applyCityChanges();
            } else if (statusCode == 4) {
            } else {
                if (statusCode == 1) {
                } else if (statusCode == 0 || statusCode == 3 || statusCode == 5) {
                    this.owner.setStatus(Task.STATUS_COMPLETE);
                }
            }
        }
    }
}
