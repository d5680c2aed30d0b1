/*
 * Stand-in for the outside SDK: the callbacks of sync and sync status requests (see SyncHandler
 * and SyncStatusHandler).
 */
package com.jalnetec.ab.sync;

import com.jalnetec.nb.NBHandlerListener;

public interface SyncListener extends NBHandlerListener {

    void onStatusUpdate(SyncStatusInformation[] information, SyncStatusHandler handler);

    void onSync(SyncInformation[] information, SyncHandler handler);
}
