/*
 * Opens a tapped message: it saves the row position as the selection, maps the row id to a message
 * index, and runs request 10009 with the box type and that index.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.AppContext;

class MsgBoxItemClickListener implements AdapterView.OnItemClickListener {

	final MsgBoxActivity activity;

	MsgBoxItemClickListener(MsgBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
		activity.savedSelection = pos;
		// The index map is keyed by row id; an id with no entry unboxes null and throws.
		int index = ((Integer) ((PlaceMsgListAdapter) activity.messageList
				.getAdapter()).getIndexMap().get(id));
		AppContext ctx = AppContext.getInstance();
		ctx.execute(10009, new Object[] {
				activity.messageType, index }, null);
	}
}
