/*
 * Builds PurchaseTask's payment choice dialog on the UI thread. It picks one bundle from
 * FeatureState's records and turns each of that bundle's price options into display text. These
 * appear in a single-choice list whose PriceSelectListener records the price type. The Continue
 * button then runs LicenseButtonListener, which requests the license, and cancelling goes through
 * PaymentCancelListener. With no records it calls onError(0), which shows the error dialog
 * instead.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import com.jalnetec.ab.auth.OptinInfo;
import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.alvedor.SCHI535.R;

import java.util.Iterator;
import java.util.Vector;

class PaymentOptionsRunnable implements Runnable {
	final PurchaseTask owner;

	PaymentOptionsRunnable(PurchaseTask task) {
		owner = task;
	}

	@Override
	public void run() {
		Vector records = FeatureState.getRecords();

		PurchaseOption.Bundle bundle = null;
		// A single record is used as is, without looking at opt-in bundles.
		if (records.size() == 1) {
			bundle = (PurchaseOption.Bundle) records.get(0);
			owner.bundleName = bundle.getName();
		} else {
			if (records.size() > 0) {
				String temp = null;

				// Without pre-offer info the list is empty and temp stays null. The next loop then
				// takes the first record, because equals(null) is false for every name.
				Vector optin_bundles = FeatureState.getOptinInfo().getPreOfferInfo() != null
						? FeatureState.getOptinInfo().getPreOfferInfo().getOptinBundles()
						: new Vector();
				// temp ends as the first non-null opt-in bundle name.
				for (Iterator<OptinInfo.OptinBundle> it = optin_bundles.iterator(); it
						.hasNext();) {
					OptinInfo.OptinBundle optin_bundle = it.next();
					temp = optin_bundle.getBundleName();
					if (temp != null) {
						break;
					}
				}

				// take the first record whose name differs from the opt-in bundle name
				for (Iterator it = records.iterator(); it.hasNext();) {
					PurchaseOption.Bundle temp_bundle = (PurchaseOption.Bundle) it.next();
					// Example: records A and B with opt-in name A give bundle B; with opt-in name
					// C, bundle A is chosen.
					if (!temp_bundle.getName().equals(temp)) {
						bundle = temp_bundle;
						break;
					}
				}
				owner.bundleName = bundle.getName();

			} else {
				owner.onError(0, null);
				return;
			}
		}

		Vector prices = bundle.getPriceOptions();
		// One slot per price, so list positions match the indices PriceSelectListener reads from
		// prices.
		String[] priceText = new String[prices.size()];
		for (Iterator it = prices.iterator(); it.hasNext();) {
			StringBuilder strBuilder = new StringBuilder("");
			PurchaseOption.Price price = (PurchaseOption.Price) it.next();
			FormattedTextBlock block = price.getFormattedTextBlock();
			if (block != null) {
				// Joins the text of every formatted piece, skipping null texts; a price without a
				// block shows its trimmed raw data instead.
				for (int i = 0; i < block.getFormattedTextCount(); i++) {
					if (block.getFormattedText(i).getText() != null) {
						strBuilder.append(block.getFormattedText(i).getText());
					}
				}
				priceText[prices.indexOf(price)] = strBuilder.toString();
			} else {
				priceText[prices.indexOf(price)] = price.getData().trim();
			}
		}
		DialogBuilder db = DialogFactory.createBuilder(owner.activity, true);
		db.setListStyle(true);

		ArrayAdapter<String> test = new ArrayAdapter<String>(owner.activity,
				R.layout.multiline_radio_button_item, priceText);

		db.setTitle(R.string.IDS_CHOOSE_PAYMENT);
		// -1 preselects nothing, so priceType stays unset until the user picks an item.
		db.setSingleChoiceItems(test, -1, new PriceSelectListener(this, prices));
		
		db.setNeutralButton(R.string.IDS_CONTINUE, new PaymentContinueClickListener(this));
		db.setOnCancelListener(new PaymentCancelListener(this));
		ManagedDialog md = db.create();
		DialogUtil.show(md);

		// Clicking Continue now runs LicenseButtonListener rather than the empty
		// PaymentContinueClickListener set above.
		View.OnClickListener listener = new LicenseButtonListener(owner, md);
		md.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
				listener);

		// Tells checkComplete not to cancel the task while this dialog is open.
		owner.dialogShown = true;
	}
}
