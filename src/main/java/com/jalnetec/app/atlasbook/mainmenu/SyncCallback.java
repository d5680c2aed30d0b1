/*
 * Logs failures of the sync request that SyncManager starts. Request type 0 is logged as a cancel,
 * types 3 and 5 as an error, and every other type is ignored.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.LogHelper;

class SyncCallback implements ResultCallback2 {

	final SyncManager manager;
	
	SyncCallback(SyncManager manager) {
		this.manager = manager;
	}
	
	public void onResult(int sourceId, int requestType, Object[] data) {
        switch (requestType) {
        case 0:
        	LogHelper.Logger.error(this, "sync cancel");
            break;
        case 3:
        case 5:
        	LogHelper.Logger.error(this, "sync error");
            break;
        default:
            break;
        }
    }
	
}
