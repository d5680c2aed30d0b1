/*
 * Nav UI ready callback: it refreshes the activity's nav screen, then posts a deferred swap to the
 * UI thread and clears pendingSwap.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import com.jalnetec.ui.nav.android.core.NavUiCallback;

class NavStateCallback implements NavUiCallback {
	
	final NavigationStateController owner;
	
	NavStateCallback(NavigationStateController owner){
		this.owner = owner;
	}

	@Override
	public void onNavUiReady() {
		owner.mainActivity.updateNavScreen();
		if (owner.pendingSwap){
			owner.mainActivity.runOnUiThread(owner.swapRunnable);
			owner.pendingSwap = false;
		}
	}

}
