/*
 * Main-menu task that reconciles the user's selected cities with the content manager's city list.
 * prepare completes at once if there is no activity or a shutdown or restart is requested.
 * Otherwise checkDataSync applies either EcmSyncListener, which requests city data with a
 * CityUpdateListener, or CityDataSyncListener, which completes immediately. The listener fills
 * cities, hasChanged and hasNew, then calls applyCityChanges, which pushes city updates, prunes
 * stored selections and completes the task. execute only logs, and pause dismisses the dialog on
 * the UI thread.
 */
package com.jalnetec.app.atlasbook.mainmenu.tasks;

import android.app.Dialog;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.atlasbook.mainmenu.LaunchIntentHelper;
import com.jalnetec.app.atlasbook.mainmenu.MainMenuPage;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.TaskManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

import java.util.HashSet;
import java.util.Set;

public class CityDataSyncTask extends MainMenuPage {
    MainViewActivity activity;
    /**
     * Set by CityUpdateListener from the request result. It is null when the result was not a city
     * array, which makes saveRemovedCities return early.
     */
    EnhancedDataCityInformation[] cities = null;
    /**
     * hasChanged becomes true when an already-selected city reports status 1, and hasNew when any
     * city reports status 2. The listener resets both before each scan.
     */
    boolean hasChanged = false;
    boolean hasNew = false;
    private Dialog dialog = null;
    private FeatureHandler syncListener = new CityDataSyncListener(this);

    public CityDataSyncTask() {
        setRetainable(true);
        setPriority(5);
    }

    /**
     * Returns the selected city IDs that are absent from the given array. Example: selected {A, B,
     * C} and an array holding A and C gives {B}. The removal is applied to the set that
     * getSelectedCities returned.
     */
    private Set getUnusedCityIds(EnhancedDataCityInformation[] enhancedDataCityInformationArr) {
        Set hashSet = new HashSet();
        for (EnhancedDataCityInformation cityID : enhancedDataCityInformationArr) {
            hashSet.add(cityID.getCityID());
        }
        Set selectedCities = AppPreferences2.getInstance(this.activity.getApplicationContext()).getSelectedCities();
        selectedCities.removeAll(hashSet);
        return selectedCities;
    }

    /**
     * Once the dialog is null, further calls do nothing.
     */
    final void abort() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * With SCCP or SPDL enabled, a fresh EcmSyncListener is built and applied. Otherwise the
     * shared CityDataSyncListener completes the task with no request.
     */
    private void checkDataSync() {
        boolean spdlEnabled = AppContext.getInstance().getFeatures().isEnabled("SPDL");
        if (AppContext.getInstance().getFeatures().isEnabled("SCCP") || spdlEnabled) {
            FeatureHandler createEcmSyncListener = createEcmSyncListener();
            createEcmSyncListener.apply();
            return;
        }
        this.syncListener.apply();
    }

    private FeatureHandler createEcmSyncListener() {
        return new EcmSyncListener(this);
    }

    final ResultCallback2 createCityUpdateListener() {
        return new CityUpdateListener(this);
    }

    /**
     * Called by CityUpdateListener after its scan. New cities are pushed with the fetched array
     * only when auto update and download are both allowed. Otherwise, a change to a selected city
     * pushes the content manager's current list. Example: hasNew true, download not allowed and
     * hasChanged false leads to no update call. Pruning and completion happen before the
     * lack-of-space check.
     */
    final void applyCityChanges() {
        LogHelper.Logger.debug(this, "hasChange = " + this.hasChanged + "hasNew:" + this.hasNew);
        if (AddressFormatter.isAutoUpdateEnabled(this.activity) && AddressFormatter.isDownloadAllowed(this.activity) && this.hasNew) {
            AddressFormatter.updateCities(this.activity, this.cities);
        } else if (this.hasChanged) {
            AddressFormatter.updateCities(this.activity, AppContext.getInstance().getContentManager().getCityInformation());
        }
        saveRemovedCities();
        setStatus(STATUS_COMPLETE);
        if (AppPreferences2.getInstance(this.activity.getApplicationContext()).isEcmLackOfSpace()) {
            AppContext.getInstance(this.activity.getApplicationContext()).getContentManager().handleLackOfSpace();
        }
    }

    /**
     * Removes from the stored selection every city ID the fetched array no longer contains.
     * Preferences are saved only when at least one ID was dropped. A non-array result leaves
     * cities null, so selections stay as they were.
     */
    private void saveRemovedCities() {
        if (this.cities == null) {
            return;
        }
        Set selectedCities = AppPreferences2.getInstance(this.activity.getApplicationContext()).getSelectedCities();
        Set unusedCityIds = getUnusedCityIds(this.cities);
        if (unusedCityIds.size() > 0) {
            selectedCities.removeAll(unusedCityIds);
            AppPreferences2.getInstance(this.activity.getApplicationContext()).saveSelectedCities(selectedCities);
        }
    }

    @Override
    protected void prepare(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[prepare]");
        this.activity = getMainViewActivity();
        // Without an activity there is nothing to sync with, so the task completes. A pending
        // shutdown or restart also skips the sync.
        if (this.activity == null) {
            setStatus(STATUS_COMPLETE);
        } else if (LaunchIntentHelper.isShutdownRequested(this.activity) || LaunchIntentHelper.isRestartRequested(this.activity)) {
            setStatus(STATUS_COMPLETE);
        } else {
            checkDataSync();
        }
    }

    @Override
    protected void execute(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[start]");
    }

    @Override
    public void pause(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[pause]");
        super.pause(taskManager);
        // The activity field is refreshed here; the listeners and applyCityChanges read the same
        // field.
        this.activity = getMainViewActivity();
        if (this.activity == null) {
            LogHelper.Logger.error(this, "[pause]activity is null!");
        } else {
            // Dismissal is posted to the UI thread through DismissDialogRunnable, which calls
            // abort.
            this.activity.runOnUiThread(new DismissDialogRunnable(this));
        }
    }

    @Override
    public boolean canExecute(TaskManager taskManager) {
        boolean idle;
        MainViewActivity mainViewActivity = getMainViewActivity();
        if (mainViewActivity == null) {
            LogHelper.Logger.error(this, "[beforeStartIntercept]activity is null!");
            idle = false;
        } else {
            LogHelper.Logger.debug(this, "[beforeStartIntercept]isMainViewIdle:" + mainViewActivity.isMainViewIdle());
            idle = mainViewActivity.isMainViewIdle();
        }
        return idle;
    }
}
