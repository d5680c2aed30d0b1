package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.search.ScreenCallback;

/**
 * Follows the message strip of MsgDetailActivity: the message settled on becomes the current one,
 * its page is built (which marks it read) and its neighbours drop back to placeholders.
 */
class DragSpaceCallback implements ScreenCallback {

	final MsgDetailActivity activity;

	DragSpaceCallback(MsgDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every message is already in the strip, so dragging past the last one loads nothing.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onScreenSelected(int screen) {
		synchronized (activity.lock) {
			// position is set first: the page built below reads its route flag by position.
			activity.position = screen;
			activity.refreshItem(screen);
			activity.updateNeighbors(screen);
		}
		activity.updateNavButtons();
		activity.updateNlrText(screen);
	}

	/**
	 * The strip never removes a message page.
	 */
	@Override
	public void onScreenRemoved(int screen) {
	}
}
