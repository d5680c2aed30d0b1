package com.jalnetec.app.atlasbook.preference;

import android.view.View;

import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.app.atlasbook.feature.ServiceCode;

/**
 * The Unsubscribe button asks about the first subscribed bundle that can be cancelled, as the
 * menu's Unsubscribe does.
 */
class UnsubscribeClickListener implements View.OnClickListener {

	final MyAccountActivityForGBB activity;

	UnsubscribeClickListener(MyAccountActivityForGBB activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; activity.bundles != null && i < activity.bundles.size(); i++) {
			PurchaseOption.Bundle bundle = (PurchaseOption.Bundle) activity.bundles.get(i);
			if (ServiceCode.containsCancel(bundle.getFeatureCodes())) {
				activity.bundleTitle = bundle.getTitle();
				activity.showDialog(0);
				return;
			}
		}
	}
}
