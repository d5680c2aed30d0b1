/*
 * Shows dialog id 3927450 on the message box activity when run.
 */
package com.jalnetec.app.atlasbook.share;

class MsgBoxShowDialogRunnable implements Runnable {

	final MsgBoxActivity activity;

	MsgBoxShowDialogRunnable(MsgBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}

}
