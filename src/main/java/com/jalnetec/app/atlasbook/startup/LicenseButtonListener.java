/*
 * Replaces the Continue button's click in the payment dialog. Only when both a bundle name and a
 * price type are set does it dismiss the dialog and request the license; otherwise the click has
 * no effect.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.View;

import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;

class LicenseButtonListener implements View.OnClickListener {

	final PurchaseTask owner;

	private ManagedDialog dialog;

	public LicenseButtonListener(PurchaseTask owner, ManagedDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (owner.bundleName != null && owner.priceType != null) {
			dialog.dismiss();
			owner.requestLicense();
		}
	}
}
