/*
 * Cancelling the change-server prompt deletes the stored tokens file if it exists, then shuts the
 * app down via restartApp.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class PromptCancelListener implements DialogInterface.OnCancelListener {

	final ServerChangePrompt prompt;

	PromptCancelListener(ServerChangePrompt prompt) {
		this.prompt = prompt;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		prompt.owner.deleteTokensFile(prompt.owner.activity
				.getApplicationContext());
		ServerSwitcher.restartApp();
	}

}
