/*
 * Sends the privacy setting request through AppContext and lets PrivacySettingCallback complete
 * the task when a reply arrives; error holds any failure the callback records. cancel sends a
 * separate request with no arguments or callback.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

public class PrivacySettingTask extends BaseServerTask {
	NBException error;
	private Activity activity;

	PrivacySettingTask(TaskHost host) {
		super(new PrivacyCheckCondition(), host);
		this.activity = host.getActivity();
	}

	private void checkPrivacySetting() {
		LogHelper.Logger.info(this, "[checkPrivacySetting]");
		String[] params = new String[] { (new Integer(1)).toString(), null};
		// The request takes one argument, a two-element string array holding "1" and null.
		Object[] args = new Object[] { params};
		AppContext.from(this.activity).sendRequest(50032, args,
				new PrivacySettingCallback(this));
	}

	@Override
	public void cancel() {
		LogHelper.Logger.info(this, "[cancel]");
		AppContext.getInstance().sendRequest(50034, null, null);
	}

	@Override
	public void execute() {
		if (this.checkCondition()) {
			this.checkPrivacySetting();
		} else {
			this.getHost().complete(this);
		}

	}
}
