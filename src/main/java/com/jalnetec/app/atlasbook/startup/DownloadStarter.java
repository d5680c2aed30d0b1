/*
 * Runnable that starts a ServerConfigDownloader and records its task on the owner so it can be
 * cancelled.
 */
package com.jalnetec.app.atlasbook.startup;

class DownloadStarter implements Runnable {

	final ServerSwitcher owner;

	DownloadStarter(ServerSwitcher owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Execute the downloader asynchronously
		owner.downloadTask = new ServerConfigDownloader(owner)
				.execute();
	}
}
