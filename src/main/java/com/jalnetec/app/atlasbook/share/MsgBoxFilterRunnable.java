/*
 * Applies the captured text as a filter to the message list's PlaceMsgListAdapter. It returns
 * silently when the list or its adapter is not yet set.
 */
package com.jalnetec.app.atlasbook.share;

class MsgBoxFilterRunnable implements Runnable {

	final MsgBoxTextWatcher owner;

	final CharSequence text;

	MsgBoxFilterRunnable(MsgBoxTextWatcher owner, CharSequence text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if (owner.activity.messageList != null
				&& owner.activity.messageList.getAdapter() != null) {
			((PlaceMsgListAdapter) owner.activity.messageList
					.getAdapter()).filter(text);
		}
	}
}
