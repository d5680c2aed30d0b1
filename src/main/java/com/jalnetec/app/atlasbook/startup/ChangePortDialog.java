/*
 * Click handler for the chooser's change-port button. It inflates the change_server layout into a
 * second themed dialog and fills the DNS zone, port, phone number and SSL box from the current
 * settings. The text views and the starting phone number are stored on the shared ServerSwitcher,
 * and SaveValuesListener reads them back when Set Values is pressed. The SSL box writes through at
 * once, and cancelling reopens the server chooser.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.alvedor.SCHI535.R;

class ChangePortDialog implements DialogInterface.OnClickListener {

	final ServerChoiceDialog choiceDialog;

	ChangePortDialog(ServerChoiceDialog choiceDialog) {
		this.choiceDialog = choiceDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LayoutInflater layoutInflater = choiceDialog.owner.activity
				.getLayoutInflater();
		LinearLayout change_server = (LinearLayout) layoutInflater.inflate(
				R.layout.change_server, null);
		change_server.setBackgroundResource(R.color.white);
		AlertDialog.Builder changeBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(choiceDialog.owner.activity,
						R.style.Theme_Dialog));
		changeBuilder.setView(change_server);
		// Kept on the owner rather than in a local because SaveValuesListener reads these views
		// later.
		choiceDialog.owner.dnsField = (TextView) change_server
				.findViewById(R.id.dnszone);
		choiceDialog.owner.dnsField.setText(AppPreferences2.getInstance(
				choiceDialog.owner.activity).getDnsZone());
		choiceDialog.owner.portField = (TextView) change_server
				.findViewById(R.id.port);
		// The port is shown as decimal text and parsed back on save, so non-numeric edits are
		// rejected there.
		choiceDialog.owner.portField.setText(Integer.toString(AppPreferences2
				.getInstance(choiceDialog.owner.activity).getPort()));

		// MDN support initialize the fake mdn field

		choiceDialog.owner.mdnField = (TextView) change_server
				.findViewById(R.id.mdn);
		choiceDialog.owner.mdnField.setText(AppContext.current().getConfig()
				.getPhoneNumberDefault());

		// originalMdn is the baseline for the save step, which persists the number only when the
		// field text differs from it.
		choiceDialog.owner.originalMdn = AppContext.current().getConfig()
				.getPhoneNumberDefault();

		// SSL check box
		CheckBox ssl_check = (CheckBox) change_server
				.findViewById(R.id.ssl_enable);
		ssl_check.setChecked(AppPreferences2.getInstance(
				choiceDialog.owner.activity).isSsl());
		// Unlike the text fields, the SSL choice is stored on every toggle, before any save.
		ssl_check.setOnCheckedChangeListener(new SslCheckListener(this));

		// Cancelling this editor calls onError(1), which rebuilds and reopens the server chooser
		// instead of ending the flow.
		changeBuilder
				.setTitle("server")
				.setOnCancelListener(
						new ValuesCancelListener(this))
				.setPositiveButton("Set Values",
						new SaveValuesListener(this));
		changeBuilder.show();
	}
}
