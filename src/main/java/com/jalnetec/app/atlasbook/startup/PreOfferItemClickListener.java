/*
 * Click handler for pre-offer rows: restores the startup screen, then a null tag accepts opt-in
 * and completes, while a bundle name is selected and the disclosure dialog posted.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.View;

class PreOfferItemClickListener implements View.OnClickListener {
	final PreOfferDisplay owner;

	PreOfferItemClickListener(PreOfferDisplay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.showStartupScreen();

		String bundleName = (String)v.getTag();
		if (bundleName == null) {
			owner.owner.setOptinAccepted();
			owner.owner.host().complete(owner.owner);
		}
		else {
			owner.owner.selectedBundleName = bundleName;
			owner.owner.onError(1, null);
		}
	}		
}
