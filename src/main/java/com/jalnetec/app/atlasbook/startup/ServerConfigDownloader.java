/*
 * Background task that fetches a server configuration text over HTTPS and builds the app-private
 * tokens file. The file holds the bundled data/tokens.properties asset first, followed by the
 * downloaded lines. An indeterminate progress dialog shows while it runs, and cancelling it
 * cancels the task and exits the app. When the task finishes it hides the progress on the main
 * thread and calls onError(1), which opens the server chooser.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

class ServerConfigDownloader extends AsyncTask<Void, Void, Void> {

	ProgressDialog progressDialog;
	final ServerSwitcher owner;

	ServerConfigDownloader(ServerSwitcher owner) {
		this.owner = owner;
		// Created in the constructor because onPreExecute shows it before the background work
		// starts.
		progressDialog = new ProgressDialog(owner.activity);
	}

	private void showProgress() {
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Downloading...");
		progressDialog
				.setOnCancelListener(new DownloadCancelListener(this));
		progressDialog.show();
	}

	protected Void downloadServerConfig(Void... URLS) {
		// The cancel flag is checked only once here; a task cancelled later still finishes the
		// copy.
		if (!isCancelled()) {
			BufferedReader in = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(
						"https://config.example/switch_server/vnav_android/9.0.7.48/server_config.txt");
				in = new BufferedReader(new InputStreamReader(
						url.openStream()));
				String inputLine;
				StringBuilder sb = new StringBuilder();

				// Each line gets a leading newline, so the appended text starts on its own line
				// after the asset's last line; lines a and b become newline, a, newline, b.
				while ((inputLine = in.readLine()) != null)
					sb.append("\n" + inputLine);
				in.close();

				// Copy tokens.properties from assets to a file
				is = owner.activity.getAssets().open(
						"data/tokens.properties");
				fos = owner.activity.openFileOutput(
						owner.tokensFileName,
						Context.MODE_PRIVATE);
				int msSize = 1024;
				byte[] bytes = new byte[msSize];
				int len;
				while ((len = is.read(bytes)) > 0)
					fos.write(bytes, 0, len);
				// When no lines were read, the file holds only the asset copy.
				if (sb.length() > 0)
					fos.write(sb.toString().getBytes());
				is.close();
				fos.close();

			} catch (Exception e) {
				System.out.println("Exception thrown while reading from server"
						+ e);
			} finally {
				// Runs on both paths, so a stream left open by an exception is closed; errors from
				// close are ignored.
				closeQuietly(in);
				closeQuietly(is);
				closeQuietly(fos);
			}
		}
		return null;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
	protected void onDownloadFinished(Void result) {
		progressDialog.dismiss();
		// Call the changeServer dialog
		owner.onError(1, null);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Void doInBackground(Void... params) {
		return downloadServerConfig(params);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Void result) {
		onDownloadFinished(result);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		showProgress();
	}
	
}
