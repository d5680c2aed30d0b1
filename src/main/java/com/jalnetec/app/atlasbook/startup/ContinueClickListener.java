/*
 * Continue button of the change-server prompt: it dismisses the prompt and reports the task
 * complete, then exits the app only when the prompt carried an exception.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener {

	final ServerChangePrompt prompt;

	ContinueClickListener(ServerChangePrompt prompt) {
		this.prompt = prompt;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		prompt.owner.getHost().complete(prompt.owner);
		if (prompt.e != null) {
			ServerSwitcher.restartApp();
		}
	}
}
