/*
 * Dials a number chosen from the message box's contact options dialog. The activity's messageType
 * selects inbox or sent handling, the option count selects the layout, and the tapped position
 * selects a number from the selected message's notification, feedback or place.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.util.UiUtils;

/**
 * Each position must match the order the options were built in. Inbox (type 0): three items are
 * place phone, sender, empty number. Sent (type 1): three items are place phone, recipient, empty
 * number. Any other type or length does nothing.
 */
class MsgBoxContactClickListener implements DialogInterface.OnClickListener {

	final MsgBoxActivity activity;

	final CharSequence[] items;

	MsgBoxContactClickListener(MsgBoxActivity activity,
			CharSequence[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing first means the dialog closes on every tap, including positions that match no
		// branch.
		dialog.dismiss();
		if (activity.messageType == 0) {
			if (items.length == 3) {
				if (which == 1) {
					UiUtils.dialPhone(activity.context,
							activity.selectedMessage.getNotification()
									.getSenderNumber());
				} else if (which == 0) {
					// getPhoneNumber(0) takes the place's first phone number, and toString gives
					// the string that dialPhone accepts.
					UiUtils.dialPhone(activity.context,
									(activity.selectedMessage.getPlaceMessage())
											.getPlace().getPhoneNumber(0)
											.toString());
				} else if (which == 2) {
					UiUtils.dialPhone(activity.context, (""));
				}
			} else if (items.length == 2) {
				// In the two-item layout, position 0 dials the sender number when it contains no
				// "@" and otherwise dials the place's first phone number; position 1 dials an
				// empty number.
				if (which == 0
						&& !activity.selectedMessage
								.getNotification().getSenderNumber().contains("@")) {
					UiUtils.dialPhone(activity.context,
							activity.selectedMessage
									.getNotification().getSenderNumber());
				} else if (which == 0) {
					UiUtils.dialPhone(activity.context,
									(activity.selectedMessage.getPlaceMessage())
											.getPlace().getPhoneNumber(0)
											.toString());
				} else if (which == 1) {
					UiUtils.dialPhone(activity.context, (""));
				}
			}
		} else if (activity.messageType == 1) {
			if (items.length == 3) {
				if (which == 0) {
					UiUtils.dialPhone(activity.context,
							activity.selectedMessage.getPlaceMessage()
									.getPlace().getPhoneNumber(0)
									.toString());
				} else if (which == 1) {
					UiUtils.dialPhone(activity.context,
							activity.selectedMessage.getFeedback()
									.getRecipient());
				} else if (which == 2) {
					UiUtils.dialPhone(activity.context, (""));
				}
			} else if (items.length == 2) {
				// The same two-item rule applies to sent messages, but the "@" test is made on the
				// recipient.
				if (which == 0
						&& !activity.selectedMessage
								.getFeedback().getRecipient().contains("@")) {
					UiUtils.dialPhone(activity.context,
							activity.selectedMessage
									.getFeedback().getRecipient());
				} else if (which == 0) {
					UiUtils.dialPhone(activity.context,
							activity.selectedMessage.getPlaceMessage()
									.getPlace().getPhoneNumber(0)
									.toString());
				} else if (which == 1) {
					UiUtils.dialPhone(activity.context, (""));
				}
			}
		}
	}
}
