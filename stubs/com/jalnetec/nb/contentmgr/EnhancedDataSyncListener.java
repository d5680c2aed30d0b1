/*
 * Stand-in for the outside SDK (nb.contentmgr): the callbacks of EnhancedDataManager.startDataSync,
 * implemented by the app's DataSyncListener.
 */
package com.jalnetec.nb.contentmgr;

import com.jalnetec.nb.NBHandlerListener;

public interface EnhancedDataSyncListener extends NBHandlerListener {

    /** The city list with each city's status as of this sync. */
    void onMetaDataChanged(EnhancedDataCityInformation[] cities);
}
