/*
 * Dialog OK handler that closes the roaming prompt and, only when it was started from another app,
 * launches the activity path named by the intent extra context.
 */
package com.jalnetec.app.atlasbook.roaming;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class RoamingOkListener implements DialogInterface.OnClickListener {
	final RoamingPromptionActivity activity;

	RoamingOkListener(RoamingPromptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();

		if (activity.startedFromApp) {
			String activityPath = activity.getIntent().getExtras().getString("context");
			if (activityPath != null) {
				AppContext.getInstance(activity.getApplicationContext()).getActivityLauncher().launch(activityPath);
			}
		}

	}
}
