/*
 * Startup task that posts a ShortcutPromptTask to the activity's main looper through its own
 * onError with status 0 when ShortcutCondition holds. Otherwise it tells the host it is complete,
 * and it ignores every other status.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.os.Handler;

import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;

public class ShortcutTask extends BaseTask {

	private final int statusCode = 0;
	Activity activity;
	private Handler handler;

	ShortcutTask(TaskHost host) {
		super(new ShortcutCondition(host), host);
		activity = host.getActivity();
		handler = new Handler(activity.getMainLooper());
	}

	@Override
	public void onError(int status, NBException exception) {
		switch (status) {
		case statusCode:
			handler.post(new ShortcutPromptTask(this));
			break;
		default:
			break;

		}

	}

	@Override
	public void execute() {
		if (checkCondition()) {
			Logger.info(this, "execute  Addshortcuttask");
			onError(statusCode, null);
		} else {
			getHost().complete(this);
		}
	}

}
