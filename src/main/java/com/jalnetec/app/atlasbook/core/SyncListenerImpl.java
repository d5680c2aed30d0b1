package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.sync.SyncData;
import com.jalnetec.ab.sync.SyncHandler;
import com.jalnetec.ab.sync.SyncInformation;
import com.jalnetec.ab.sync.SyncItem;
import com.jalnetec.ab.sync.SyncListener;
import com.jalnetec.ab.sync.SyncParameters;
import com.jalnetec.ab.sync.SyncStatusHandler;
import com.jalnetec.ab.sync.SyncStatusInformation;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

/**
 * Synchronises the recent places with the server: request 20024 starts a sync, 20025 cancels it
 * and 20026 answers in its own array whether sync can run. The block sent holds the stored
 * generation and id and one item for each recent deleted here; RecentsSyncWorker stores what the
 * server sends back. The caller hears 4 at the start, 6 with the number of recents changed, then
 * 1 complete, 0 cancelled, 3 error or 5 timed out.
 */
class SyncListenerImpl implements SyncListener {

    final AppContext appContext;

    /**
     * Recents stored or deleted by the current sync; RecentsSyncWorker counts them.
     */
    int recentsChanged;

    private SyncHandler syncHandler;

    private ResultCallback2 callback;

    private int requestId;

    SyncListenerImpl(AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * A call made while a sync runs is dropped; the running sync keeps its caller.
     */
    void startSync(int requestId, Object[] args, ResultCallback2 callback) {
        if (syncHandler != null && syncHandler.isRequestInProgress()) {
            Logger.debug(this, "sync already running");
            return;
        }
        this.requestId = requestId;
        this.callback = callback;
        this.recentsChanged = 0;

        AppPreferences2 prefs = AppPreferences2.getInstance(appContext.getContext());
        SyncData recents = new SyncData("recents", prefs.getRecentLastGen(), prefs.getRecentLastId());
        String[] deleted = prefs.getDeletedItems(AppPreferences2.DATA_TYPE_RECENT);
        if (deleted != null) {
            for (int i = 0; i < deleted.length; i++) {
                recents.addSyncItem(new SyncItem(deleted[i]));
            }
        }

        syncHandler = SyncHandler.getHandler(this, appContext.getNbContext());
        syncHandler.startRequest(new SyncParameters(new SyncData[] { recents }));
    }

    void cancelSync(int requestId, Object[] args, ResultCallback2 callback) {
        if (syncHandler != null && syncHandler.isRequestInProgress()) {
            syncHandler.cancelRequest();
        }
    }

    /**
     * Writes into args[0] whether a sync can run: only once startup has opened the session.
     */
    void reportSyncEnabled(int requestId, Object[] args, ResultCallback2 callback) {
        if (args != null && args.length > 0) {
            args[0] = Boolean.valueOf(appContext.isActive());
        }
    }

    private void notifyCaller(int status, Object[] data) {
        if (callback != null) {
            callback.onResult(requestId, status, data);
        }
    }

    @Override
    public void onSync(SyncInformation[] information, SyncHandler handler) {
        for (int i = 0; i < information.length; i++) {
            if (information[i].getName().equalsIgnoreCase("recents")) {
                new RecentsSyncWorker(this, information[i]).execute();
            }
        }
        // The server now knows about the local deletes.
        AppPreferences2.getInstance(appContext.getContext())
                .clearDeletedItems(AppPreferences2.DATA_TYPE_RECENT);
        notifyCaller(6, new Object[] { Integer.valueOf(recentsChanged) });
    }

    @Override
    public void onStatusUpdate(SyncStatusInformation[] information, SyncStatusHandler handler) {
        // Only full syncs are started here, so no status arrives.
    }

    @Override
    public void onRequestStart(NBHandler handler) {
        notifyCaller(4, null);
    }

    @Override
    public void onRequestProgress(int percentage, NBHandler handler) {
        notifyCaller(2, new Object[] { Integer.valueOf(percentage) });
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        notifyCaller(1, null);
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        notifyCaller(0, null);
    }

    @Override
    public void onRequestError(NBException exception, NBHandler handler) {
        notifyCaller(3, new Object[] { Integer.valueOf(0), new ErrorRequest(exception) });
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        notifyCaller(5, null);
    }

    /** Synchronises the recents now, with nobody waiting for the outcome. */
    public void requestSync() {
        startSync(20024, null, null);
    }
}
