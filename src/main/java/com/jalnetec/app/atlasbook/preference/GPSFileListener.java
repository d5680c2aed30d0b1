package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;

import java.io.File;

/**
 * A file chosen in the file explorer: on the GPS screen it becomes the GPS emulation file and the
 * screen closes; on the internal file screen its size and path are shown.
 */
class GPSFileListener {

	final Activity activity;

	GPSFileListener(GPSChooseActivity activity) {
		this.activity = activity;
	}

	GPSFileListener(InternalFileManager activity) {
		this.activity = activity;
	}

	void onFileChosen(File file) {
		if (activity instanceof GPSChooseActivity) {
			AppPreferences2.getInstance(AppContext.getInstance().getContext()).setGpsFileName(file.getAbsolutePath());
			activity.finish();
		} else {
			Toast.makeText(activity, file.getAbsolutePath() + " " + file.length() + " B", Toast.LENGTH_LONG).show();
		}
	}
}
