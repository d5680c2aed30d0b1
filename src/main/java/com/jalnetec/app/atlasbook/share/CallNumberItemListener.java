package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.messages.MessageItem;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

/**
 * The call choice of a message page. The picked label, from the same items the dialog shows,
 * selects the number: the place's first phone, the sender (inbox) or recipient (sent box), or an
 * empty dialer for a new number.
 */
class CallNumberItemListener implements DialogInterface.OnClickListener {

	final MsgDetailActivity activity;

	final String[] items;

	CallNumberItemListener(MsgDetailActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MessageItem msgItem = (MessageItem) activity.messages.get(activity.position);
		String number = "";
		if (items[which].equals(activity.getString(R.string.IDS_PLACE))) {
			number = msgItem.getPlaceMessage().getPlace().getPhoneNumber(0).toString();
		} else if (items[which].equals(activity.getString(R.string.IDS_SENDER))) {
			number = msgItem.getReceivedInfo().getSenderNumber();
		} else if (items[which].equals(activity.getString(R.string.IDS_RECIPIENT))) {
			number = msgItem.getSentInfo().getRecipient();
		}
		UiUtils.dialPhone(activity.context, number);
	}
}
