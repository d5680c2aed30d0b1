package com.jalnetec.app.atlasbook.startup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

/**
 * Buttons of a server message dialog. Accept and decline are confirmed to the server when the
 * message asks for it (1000, 2000, 3000 and 4000 are ServerMessageController's message codes); a
 * decline that needs no confirmation but must end the app sends the deny. The neutral button
 * opens the message's link.
 */
class MessageDialogListener implements DialogInterface.OnClickListener {
	final ServerMessageController controller;
	final boolean confirmAccept;
	final int declineCode;

	MessageDialogListener(ServerMessageController controller, boolean confirmAccept, int declineCode) {
		this.controller = controller;
		this.confirmAccept = confirmAccept;
		this.declineCode = declineCode;
	}

	/**
	 * Shows the controller's message with its center button, or with accept and, when wanted,
	 * decline, and a link button when some app can open the message's url.
	 */
	static void show(ServerMessageController controller, boolean withDecline,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(controller.activity)
				.setTitle(controller.title).setMessage(Html.fromHtml(controller.messageText))
				.setCancelable(false);
		if (controller.hasCenterText) {
			builder.setPositiveButton(controller.centerText, listener);
		} else {
			builder.setPositiveButton(controller.acceptText, listener);
			if (withDecline) {
				builder.setNegativeButton(controller.declineText, listener);
			}
		}
		if (controller.canOpenUrl(controller.url)) {
			builder.setNeutralButton(R.string.IDS_WEBSITE, listener);
		}
		controller.alertDialog = builder.create();
		DialogUtil.show(controller.alertDialog);
	}

	private void confirm(int code) {
		this.controller.dialogView = DialogFactory.createProgressDialog(this.controller.activity, null);
		this.controller.dialogView.setMessage(this.controller.activity.getString(R.string.IDS_PLEASE_WAIT));
		this.controller.dialogView.setCancelable(false);
		DialogUtil.show(this.controller.dialogView);
		this.controller.handler.sendEmptyMessage(code);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (this.confirmAccept || this.controller.confirmationRequired) {
				confirm(this.controller.MSG_CONFIRM_ACCEPT);
			} else {
				this.controller.handler.sendEmptyMessage(1000);
			}
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			if (this.controller.confirmationRequired) {
				confirm(this.declineCode);
			} else if (this.controller.exitOnDecline) {
				this.controller.denyMessage();
			} else {
				this.controller.handler.sendEmptyMessage(1000);
			}
		} else {
			this.controller.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.controller.url)));
			this.controller.handler.sendEmptyMessage(1000);
		}
	}
}
