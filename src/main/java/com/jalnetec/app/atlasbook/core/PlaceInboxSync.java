package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.ab.sync.SyncHandler;
import com.jalnetec.ab.sync.SyncStatusHandler;
import com.jalnetec.ab.sync.SyncStatusParameters;
import com.jalnetec.app.util.LogHelper.Logger;

/**
 * Place inbox sync. A status request comes first, and its worker decides whether a full sync
 * follows.
 */
public class PlaceInboxSync {
    /** The handler of the worker's full sync, set by the worker when it starts one. */
    SyncHandler syncHandler;

    private SyncStatusHandler statusHandler;
    
    /**
     * Set after each sync; if it is above 100, a status with nothing to sync reports it back.
     */
    int serverPlacesCount = 0;

    /**
     * Stays false until the first onSync, so the first status update always starts a sync.
     */
    boolean synced = false;

    AppContext appContext;

    public PlaceInboxSync(AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Each call makes a new worker and handler for "placeinbox" only. cmd becomes the request id
     * in every callback.
     */
    public void startStatusRequest(int cmd, Object[] arguments,
            ResultCallback2 callback) {
    	statusHandler = SyncStatusHandler.getHandler( new SyncMessageWorker(this, cmd, callback), appContext.getNBContext());			
    	statusHandler.startRequest(new SyncStatusParameters(
                new String[] { "placeinbox" }));
    }

    /**
     * Starts a status request whose answers nobody waits for; new messages are stored by the
     * worker.
     */
    public void startSync(Context context) {
        startStatusRequest(20022, null, new NoOpResultCallback(null));
    }

    /**
     * Shows the unread-messages notification for the total number the server reported.
     */
    public void handleNotification(Context context, String totalNumber, int actionType) {
        appContext.getNotificationController().showSmsNotification(context, totalNumber, actionType);
    }

    public void cancelRequests(int cmd, Object[] arguments,
            ResultCallback2 callback) {
        if (statusHandler != null && statusHandler.isRequestInProgress()) {
        	Logger.info(this, "cancel Request status");
            statusHandler.cancelRequest();
        }
        if (syncHandler != null && syncHandler.isRequestInProgress()) {
        	Logger.info(this, "cancel Request sync");
            syncHandler.cancelRequest();
        }
    }


}
