/*
 * Runs the weather search as an async search task for the carousel owner. startSearch sends
 * request 8041 with no arguments and this task as the callback. The loading message shows "getting
 * weather" text plus an ellipsis, and updateLoading adds a percentage. handleResult passes the
 * returned cache id on, with the session state key, or shows the no-results dialog.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.search.AsyncSearchTask;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

class WeatherTask extends AsyncSearchTask {
	final MainViewCarousel owner;

	WeatherTask(MainViewCarousel owner, BaseActivity context, Handler handler) {
		super(context, handler);
		this.owner = owner;
	}

	@Override
	protected void startSearch() {
		AppContext.from(owner.activity).request(8041, new Object[0], this);
	}

	@Override
	protected void showLoading(byte type) {
		// The message is stored before showProgress, so a dialog created there can take it; an
		// existing dialog is updated directly.
		message = context.getString(R.string.IDS_GETTING_WEATHER)
				+ context.getString(R.string.IDS_ELLIPSIS);
		if (progressDialog != null) {
			progressDialog.setMessage(message);
		}
		showProgress(3927451);
	}

	@Override
	protected void showDialog(int dialogId) {
		owner.activity.showDialog(dialogId);
	}

	@Override
	protected void updateLoading(int percent, byte type) {
		if (progressDialog != null) {
			// Zero or negative progress shows no number; 40 gives the weather text, the ellipsis
			// and "40%".
			if (percent <= 0) {
				message = context.getString(R.string.IDS_GETTING_WEATHER)
						+ context.getString(R.string.IDS_ELLIPSIS);
			} else {
				message = context.getString(R.string.IDS_GETTING_WEATHER)
						+ context.getString(R.string.IDS_ELLIPSIS) + percent
						+ "%";
			}
			progressDialog.setMessage(message);
		}
	}

	@Override
	protected void handleResult(int transactionId, CallbackResult resultCache) {
		int cacheId = (((CacheEvent) resultCache).getKey());
		// A key of -999 shows the no-results confirm dialog; otherwise the cache id and the
		// current session state key are sent without a callback.
		if (cacheId == -999) {
			UiUtils.showConfirmDialog(owner.activity,
					R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
		} else {
			AppContext
					.from(owner.activity)
					.request(
							8038,
							new Object[] {
									Integer.valueOf(cacheId),
									AppContext.getSession().getState().getKey() },
							null);
		}
	}

	@Override
	protected void removeDialog(int dialogId) {
		owner.activity.removeDialog(dialogId);

	}
}
