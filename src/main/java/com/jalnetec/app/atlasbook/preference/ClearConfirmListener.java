package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AppNavigator;

import java.io.File;

/**
 * Yes on the clear-all-data question: every setting, database and file of the app is deleted, and
 * the app starts again from the beginning.
 */
class ClearConfirmListener implements DialogInterface.OnClickListener {

	final AdvancedPreferenceScreen activity;

	ClearConfirmListener(AdvancedPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showDialog(AdvancedPreferenceScreen.DIALOG_PLEASE_WAIT);
		Context context = activity.getApplicationContext();
		File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		String[] prefs = prefsDir.list();
		for (int i = 0; prefs != null && i < prefs.length; i++) {
			if (prefs[i].endsWith(".xml")) {
				context.getSharedPreferences(prefs[i].substring(0, prefs[i].length() - 4), Context.MODE_PRIVATE)
						.edit().clear().commit();
			}
		}
		AppPreferences2.clearInstance();
		for (String database : context.databaseList()) {
			context.deleteDatabase(database);
		}
		delete(context.getFilesDir());
		AppNavigator.restartApp(activity);
	}

	/** Deletes what the folder holds; the folder itself stays. */
	private static void delete(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				delete(files[i]);
			}
			files[i].delete();
		}
	}
}
