package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

/**
 * The waiting dialogs of my searches: while a search runs, and while it is being cancelled.
 */
class FindDialogFactory {
	final FindMySearchActivity activity;

	FindDialogFactory(FindMySearchActivity activity) {
		this.activity = activity;
	}

	private Dialog create(int textId) {
		ThemedProgressDialog dialog = DialogFactory.createProgressDialog(activity, null);
		dialog.setMessage(activity.getString(textId) + activity.getString(R.string.IDS_ELLIPSIS));
		return dialog;
	}

	Dialog createSearchingDialog() {
		return create(R.string.IDS_DOWNLOADING_RESULTS);
	}

	Dialog createCancellingDialog() {
		return create(R.string.IDS_CANCELING_REQUEST);
	}
}
