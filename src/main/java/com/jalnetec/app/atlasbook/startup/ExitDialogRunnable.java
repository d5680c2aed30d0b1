/*
 * Shows the exit text from OptinInfo with one OK button; OptinTask posts it for step 2 after a
 * decline that has an exit text, and both OK and cancel cancel the task.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

class ExitDialogRunnable implements Runnable {
	final OptinTask owner;

	ExitDialogRunnable(OptinTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		DialogBuilder builder = DialogFactory.create(owner.activity, true);
		builder.setMessage(FeatureState.getOptinInfo().getExitText());
		builder.setOnCancelListener(new ExitDialogCancelListener(this));
		builder.setPositiveButton(R.string.IDS_OK, new ExitDialogOkListener(this));
		DialogUtil.show(builder.create());
	}
}
