package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the filesets that are not on the device yet and marks them for download. At startup the
 * download tasks of each type take their part of the list and report back; when the last one is
 * done, the filesets are marked finished.
 */
public class PrepareTask extends BaseTask {
	private final boolean startup;
	private List missing = new ArrayList();
	private List downloads = new ArrayList();

	PrepareTask(PrepareWaitTask waitTask) {
		this(waitTask, true);
	}

	public PrepareTask(TaskHost host, boolean startup) {
		super(new AlwaysTrueCondition(), host);
		this.startup = startup;
	}

	static List findMissing(FilesetType[] types) {
		List missing = new ArrayList();
		for (int i = 0; i < types.length; i++) {
			FilesetProperty[] properties = types[i].getProperties();
			for (int j = 0; j < properties.length; j++) {
				if (!AppContext.getInstance().getFilesetManager().hasFileset(properties[j])) {
					missing.add(properties[j].getName());
				}
			}
		}
		return missing;
	}

	/**
	 * Only the filesets of the given type that the check found missing.
	 */
	FilesetProperty[] getMissing(FilesetType type) {
		List result = new ArrayList();
		FilesetProperty[] properties = type.getProperties();
		for (int i = 0; i < properties.length; i++) {
			if (this.missing.contains(properties[i].getName())) {
				result.add(properties[i]);
			}
		}
		return (FilesetProperty[]) result.toArray(new FilesetProperty[result.size()]);
	}

	void addDownload(FilesetDownloadTask task) {
		this.downloads.add(task);
	}

	void onDownloaded(FilesetDownloadTask task) {
		this.downloads.remove(task);
		if (this.downloads.isEmpty()) {
			AppPreferences2 prefs = AppPreferences2.getInstance(AppContext.getInstance().getContext());
			prefs.setFilesetFinished(true);
			prefs.setFilesetNeedDownload(false);
		}
	}

	@Override
	public void execute() {
		this.missing = findMissing(FilesetType.values());
		LogHelper.Logger.info(this, "[execute]missing filesets: " + this.missing.size());
		AppPreferences2 prefs = AppPreferences2.getInstance(AppContext.getInstance().getContext());
		prefs.setFilesetNeedDownload(!this.missing.isEmpty());
		// At startup the filesets count as unfinished until the last download reports back.
		if (this.startup && !this.missing.isEmpty()) {
			prefs.setFilesetFinished(false);
		}
		getHost().complete(this);
	}
}
