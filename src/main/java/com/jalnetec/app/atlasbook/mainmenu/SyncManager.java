/*
 * Starts a sync through the app context with request 20024, and reports whether sync is enabled
 * with request 20026.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ResultCallback2;

public class SyncManager {

	private Context context;
	
	public SyncManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Field initialisers run before the constructor body, so the callback exists before context is
	 * set.
	 */
	private ResultCallback2 callback = new SyncCallback(this);
	public void startSync() {
		AppContext.forContext(context).request(20024, new Object[0], callback);
	}
	
	public boolean isSyncEnabled() {
		// The answer comes back in res[0], which starts as false.
		Object[] res = new Object[]{new Boolean(false)};
		AppContext.forContext(context).request(20026, res, null);
		return (Boolean)res[0];
	}
	
}
