/*
 * Roaming prompt screen that pushes itself onto the shared activity stack, refreshes each pending
 * Refreshable and then shows a single non-cancelable dialog. The dialog's buttons are handled by
 * separate listener classes, which read startedFromApp after finish to decide whether to relaunch
 * a caller-supplied activity; the exit path ends the process instead. finish() removes the
 * activity from the same shared stack that onCreate pushed it onto.
 */
package com.jalnetec.app.atlasbook.roaming;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.commonui.Refreshable;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.LogHelper;
import com.alvedor.SCHI535.R;

import java.util.List;

public class RoamingPromptionActivity extends Activity {

	/**
	 * Set in onCreate from app2app_start_startupscreen, defaulting to false; the button listeners
	 * read it after the user answers.
	 */
	boolean startedFromApp = false;

	@Override
	public void finish() {
		// Removal comes before super.finish, so the shared stack no longer lists this activity
		// when it ends.
		AppGlobalState.sharedHelper.remove(this);
		LogHelper.Logger.debug(this.getClass().getName(), "mActHistory stack:" + AppGlobalState.sharedHelper);
		super.finish();
	}

	@Override
	public Resources getResources() {
		// Locale and address settings are reapplied on every resources lookup, before the
		// resources are returned.
		LocaleUtil.refreshLocale(getBaseContext());
		AddressFormatter.applySettings(getBaseContext());
		return super.getResources();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppGlobalState.sharedHelper.push(this);
		for (Refreshable instance : (List<Refreshable>) AppGlobalState.pendingList) {
			LogHelper.Logger.debug(this, "mActHistory stack listener:" + instance);
			instance.refresh();
		}
		// startedFromApp is assigned after showDialog, which works because it is read only in
		// button callbacks, not while the dialog is built.
		showDialog(0);
		startedFromApp = getIntent().getBooleanExtra("app2app_start_startupscreen", false);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DialogBuilder dialogBuilder = DialogFactory.createBuilder(this, true);

		if ("11".equals("5")) {
			dialogBuilder.setMessage(R.string.IDS_IN_ROAMING_AREA_ROAMING_SETTINGS)
			.setPositiveButton(R.string.IDS_OK, new RoamingOkListener(this)).setCancelable(false);
		} else {
			// With feature GLBL enabled the user chooses Yes or No; otherwise the only button
			// exits the app.
			if (AppContext.current().getFeatureConfig().isEnabled("GLBL")) {
				dialogBuilder.setMessage(R.string.IDS_ERROR_IN_ROAMING)
				.setPositiveButton(R.string.IDS_YES, new RoamingYesListener(this))
				.setNegativeButton(R.string.IDS_NO, new RoamingNoListener(this)).setCancelable(false);
			} else {
				dialogBuilder.setMessage(R.string.IDS_UNABLE_TO_PROCESS_YOUR_REQUEST)
				.setPositiveButton(R.string.IDS_OK, new RoamingExitListener(this)).setCancelable(false);
			}
		}

		return dialogBuilder.create();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppContext.current().getScreenManager().applyWindowSettings(getWindow());
	}
}
