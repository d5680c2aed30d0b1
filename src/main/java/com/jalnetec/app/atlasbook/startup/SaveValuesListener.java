/*
 * Set Values handler for the change-port editor. It reads the DNS zone, port and phone-number
 * views that ChangePortDialog stored on ServerSwitcher and persists them. It then saves the
 * currently selected server and exits the app.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

class SaveValuesListener implements DialogInterface.OnClickListener {

	final ChangePortDialog changePortDialog;

	SaveValuesListener(ChangePortDialog changePortDialog) {
		this.changePortDialog = changePortDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String dnszone = changePortDialog.choiceDialog.owner.dnsField.getText()
				.toString();
		int port;
		try {
			port = Integer
					.parseInt(changePortDialog.choiceDialog.owner.portField
							.getText().toString());
		} catch (NumberFormatException e) {
			// A non-numeric or empty port aborts the whole save, DNS zone included, and the app
			// keeps running; for example "80a" stores nothing.
			return;
		}
		AppPreferences2.getInstance(
				changePortDialog.choiceDialog.owner.activity).setDnsZone(
				dnszone);
		AppPreferences2.getInstance(
				changePortDialog.choiceDialog.owner.activity).setPort(port);

		// The number is written as both fake and last-used MDN only when it was edited away from
		// originalMdn.
		if (!(changePortDialog.choiceDialog.owner.mdnField.getText().toString()
				.equals(changePortDialog.choiceDialog.owner.originalMdn))) {
			AppPreferences2.getInstance(
					changePortDialog.choiceDialog.owner.activity).setFakeMdn(
					changePortDialog.choiceDialog.owner.mdnField.getText()
							.toString());
			// store mdn last used as well
			AppPreferences2.getInstance(
					changePortDialog.choiceDialog.owner.activity)
					.setMdnLastUsed(
							changePortDialog.choiceDialog.owner.mdnField
									.getText().toString());
		}
		// serverName is the last item tapped in the chooser and may still be null here.
		changePortDialog.choiceDialog.owner
				.saveServerAndRestart(changePortDialog.choiceDialog.owner.serverName);
	}
}
