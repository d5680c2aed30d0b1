/*
 * Handles the back key on the progress dialog of PlaceMsgNewActivity. On key-down it relabels the
 * dialog as canceling, issues one of two cancel requests through the shared AppContext, and
 * removes dialog 0.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.alvedor.SCHI535.R;

class CancelKeyListener implements DialogInterface.OnKeyListener {

	final PlaceMsgNewActivity activity;

	CancelKeyListener(PlaceMsgNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				activity.progressDialog.setMessage(activity.getString(R.string.IDS_CANCELING_REQUEST)
						+ activity.getString(R.string.IDS_ELLIPSIS));
				// Only after a failed send is activity.sendCallback passed along to receive the
				// cancel result; otherwise request 10013 carries no callback.
				if (activity.sendFailed) {
					AppContext.getInstance().execute(8037, null, activity.sendCallback);
				}
				else {
					AppContext.getInstance().execute(10013, null, null);
				}
				activity.removeDialog(0);
			}
		}

		// Returning false leaves the event unconsumed, so the dialog's default back handling still
		// runs.
		return false;
	}
}
