package com.jalnetec.app.atlasbook.preference;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.Refreshable;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;

/**
 * Base of the settings screens that show a preference list. Like the other settings screens it
 * keeps itself on the shared activity history while open, refreshes the pending listeners when it
 * starts, and applies the theme on every resume.
 */
public class BasePreferenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AddressFormatter.updateLocale(this);
		// Registers this screen on the shared history stack. finish removes it again.
		AppGlobalState.sharedHelper.push(this);
		for (Object ref : AppGlobalState.pendingList) {
			Logger.debug(this, "mActHistory stack listener:" + ref);
			((Refreshable) ref).refresh();
		}
	}

	@Override
	public void finish() {
		AppGlobalState.sharedHelper.remove(this);
		Logger.debug(getClass().getName(), "mActHistory stack:" + AppGlobalState.sharedHelper);
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppContext.getInstance().getThemeHelper().applyTheme(getWindow());
	}

	/**
	 * The action bar's home arrow goes back one screen; every other item is left to the
	 * subclasses and the framework.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
