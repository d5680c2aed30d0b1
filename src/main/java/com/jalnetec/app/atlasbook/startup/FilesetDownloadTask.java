/*
 * When it is given a prepare task, each instance registers with it at construction, so it counts
 * as an open download. Execute asks the prepare task for only this type's missing filesets, or
 * takes every fileset of the type when there is no prepare task. It then starts the download with
 * itself as the listener. Completion and an empty list both go through finish. Error and abort
 * show an error and never call finish.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.config.FilesetDownloadListener;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

/**
 * Downloads the missing filesets of one type. A failed download shows its error, which ends
 * startup; the app can't run without its data.
 */
class FilesetDownloadTask extends BaseTask implements FilesetDownloadListener {
	private final FilesetType type;
	private final PrepareTask prepareTask;
	private final Activity activity;

	FilesetDownloadTask(TaskHost host, FilesetType type, PrepareTask prepareTask) {
		super(new AlwaysTrueCondition(), host);
		this.type = type;
		this.prepareTask = prepareTask;
		this.activity = host.getActivity();
		if (prepareTask != null) {
			prepareTask.addDownload(this);
		}
	}

	@Override
	public void onComplete() {
		LogHelper.Logger.info(this, "[onComplete]" + this.type);
		finish();
	}

	@Override
	public void onProgress(int progress, boolean done) {
	}

	@Override
	public void onError(NBException exception) {
		showError(this.activity, exception);
	}

	@Override
	public void onAborted() {
		showError(this.activity, new NBException(2002));
	}

	@Override
	public void onPaused() {
	}

	/**
	 * The report comes before completing, so the prepare task can mark the filesets finished when
	 * its last registered download reports.
	 */
	private void finish() {
		if (this.prepareTask != null) {
			this.prepareTask.onDownloaded(this);
		}
		getHost().complete(this);
	}

	@Override
	public void execute() {
		FilesetProperty[] properties = this.prepareTask == null ? this.type.getProperties()
				: this.prepareTask.getMissing(this.type);
		// An empty list, as when every fileset of this type is already present, skips the download
		// and finishes directly.
		if (checkCondition() && properties.length > 0) {
			LogHelper.Logger.info(this, "[execute]" + this.type + ": " + properties.length);
			AppContext.getInstance().getFilesetManager().download(properties, this);
		} else {
			finish();
		}
	}
}
