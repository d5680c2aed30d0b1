/*
 * Builds the long-press menu for a message row. Delete (item id 3) is added for either box type,
 * and Call (item id 2) is added only when the pressed row's MessageItem has no extra. The row is
 * found through AdapterContextMenuInfo, so the menu must come from an AdapterView.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.messages.MessageItem;
import com.alvedor.SCHI535.R;

class MsgBoxContextMenuListener implements View.OnCreateContextMenuListener {

	final MsgBoxActivity activity;

	MsgBoxContextMenuListener(MsgBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		if (activity.messageType == 0) {
			menu.add(0, 3, 0, R.string.IDS_DELETE);
		} else {
			menu.add(0, 3, 0, R.string.IDS_DELETE);
		}
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		MessageItem msg = (MessageItem) activity.messageList.getAdapter().getItem(
				info.position);
		if (msg.getExtra() == null)
			menu.add(0, 2, 0, R.string.IDS_CALL);
	}
}
