/*
 * Runs one fileset download with itself as the listener. Execute works out the missing fileset
 * names across every FilesetType and hands them to the fileset manager, and the callbacks report
 * back. Success sets the finished flag and clears the need-download flag. Error and abort only
 * complete the task and leave both flags as they were.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.config.FilesetDownloadListener;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

import java.util.List;

/**
 * Downloads in the background the filesets that startup left missing; once they are in place they
 * are marked finished.
 */
public class DownloadTask extends BaseTask implements FilesetDownloadListener {
	private final Activity activity;

	public DownloadTask(TaskHost host) {
		super(new AlwaysTrueCondition(), host);
		this.activity = host.getActivity();
	}

	/**
	 * Stops the running download; the next run starts over with what is still missing.
	 */
	public void pause() {
		LogHelper.Logger.info(this, "[pause]");
		AppContext.getInstance().getFilesetController().cancelAll();
	}

	@Override
	public void onComplete() {
		AppPreferences2 prefs = AppPreferences2.getInstance(this.activity);
		prefs.setFilesetFinished(true);
		prefs.setFilesetNeedDownload(false);
		getHost().complete(this);
	}

	@Override
	public void onProgress(int progress, boolean done) {
	}

	@Override
	public void onError(NBException exception) {
		LogHelper.Logger.error(this, "[onError]" + exception.getErrorCode());
		getHost().complete(this);
	}

	@Override
	public void onAborted() {
		getHost().complete(this);
	}

	@Override
	public void onPaused() {
	}

	@Override
	public void execute() {
		List missing = PrepareTask.findMissing(FilesetType.values());
		// Completes at once, with no download, when the condition fails, nothing is missing, or
		// the preferences say no download is needed.
		if (!checkCondition() || missing.isEmpty()
				|| !AppPreferences2.getInstance(this.activity).needsFilesetDownload()) {
			getHost().complete(this);
			return;
		}
		// Each missing name becomes one FilesetProperty, so two missing names give a two-element
		// array.
		FilesetProperty[] properties = new FilesetProperty[missing.size()];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new FilesetProperty((String) missing.get(i));
		}
		AppContext.getInstance().getFilesetManager().download(properties, this);
	}
}
