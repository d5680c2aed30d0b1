/*
 * Message loop of PlaceMsgShareActivity, mapping each msg.what value to a step of the share and
 * sync flow. Most cases first remove the progress dialog, found through activity.lastDialogId, and
 * do so only if it is showing. When another dialog must follow, a dismiss listener is set before
 * the removal so that dialog opens after the progress dialog closes; with no progress dialog
 * showing, the next dialog is shown at once. Cases 6 and 9 set activity.syncing and start server
 * requests whose callbacks post further messages back here. Values without a case only reach
 * super.handleMessage.
 */
package com.jalnetec.app.atlasbook.share;

import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.message.TimedStringsItem;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

class PlaceMsgShareHandler extends Handler {

	final PlaceMsgShareActivity activity;

	PlaceMsgShareHandler(PlaceMsgShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.removeDialog(activity.lastDialogId);
			}
		}
		else if (msg.what == 5) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.removeDialog(activity.lastDialogId);
			}
			boolean hasFailed = msg.getData().getBoolean(activity.resultKey);
			if (hasFailed) {
			}
			AddressFormatter.showToast(activity, R.string.IDS_MESSAGES_ERASED);
		}
		else if (msg.what == 1) {
			// Message 1 finishes the activity only when a progress dialog is showing; with none
			// showing it does nothing.
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.removeDialog(activity.lastDialogId);
				activity.finish();
			}
		}
		else if (msg.what == 2) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				// Setting the listener before removeDialog makes dialog 3 follow the dismissal of
				// the progress dialog.
				activity.progressDialog.setOnDismissListener(new DismissToFacebookErrorListener(this));
				activity.removeDialog(activity.lastDialogId);
			}
			else {
				activity.showDialogSafely(3);
			}
		}
		else if (msg.what == 4) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				// Same pattern as message 2, but dismissal leads to dialog 5, which
				// SendResultCallback prepares by setting failedCount first.
				activity.progressDialog.setOnDismissListener(new DismissToResponseListener(this));
				activity.removeDialog(activity.lastDialogId);
			}
			else {
				activity.showDialogSafely(5);
			}
		}
		else if (msg.what == 6) {
			// Dialog 0 is shown unless it is already the showing progress dialog; for example,
			// with lastDialogId 3 showing, dialog 0 is still shown.
			if (activity.progressDialog == null || !activity.progressDialog.isShowing() || activity.lastDialogId != 0) {
				activity.showDialogSafely(0);
			}
			// syncing stays true until SendResultCallback handles a result code that clears it.
			activity.syncing = true;
			AppContext.with(activity).execute(20022, new Object[] {}, new SendResultCallback(this));
		}
		else if (msg.what == 7) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.setOnDismissListener(new DismissToFinishListener(this));
				activity.removeDialog(activity.lastDialogId);
			}
			else {
				activity.showDialogSafely(7);
			}
			// Besides the finish done by DismissToFinishListener on dismissal, message 7 also
			// finishes an initialized activity right away, in both branches.
			if (activity.initialized) {
				activity.finish();
			}
		}
		else if (msg.what == 8) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.removeDialog(activity.lastDialogId);
			}
			// Message 8 closes any showing progress dialog, then starts the login again.
			activity.loginToFacebook();
		}
		else if (msg.what == 9) {
			activity.showDialogSafely(0);
			activity.syncing = true;
			// The stored sync timestamp is the only argument of request 5005, wrapped in a
			// TimedStringsItem; ServerMessageCallback saves the newer timestamp for the next
			// round.
			long ts = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getGmcSyncTs();
			TimedStringsItem item = new TimedStringsItem();
			item.setTimestamp(ts);
			AppContext.with(activity).execute(5005, new Object[] {item}, new ServerMessageCallback(this));
		}
		super.handleMessage(msg);
	}
}
