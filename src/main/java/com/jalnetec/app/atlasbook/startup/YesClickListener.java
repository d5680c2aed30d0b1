/*
 * Yes on the change-server prompt: without a tokens file it starts the download, whose completion
 * opens the chooser, and otherwise it opens the chooser directly.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class YesClickListener implements DialogInterface.OnClickListener {

	final ServerChangePrompt prompt;

	YesClickListener(ServerChangePrompt prompt) {
		this.prompt = prompt;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!prompt.owner.tokensFileExists()) {//如果token文件不存在，就下载token文件
			prompt.owner.startDownloadIfMissing(prompt.owner.activity);
		} else {
            // Call the changeServer dialog
			prompt.owner.onError(1, null);// statusRetry
		}
	}
}
