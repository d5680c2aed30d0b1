/*
 * Builds the settings root list in code. Each row is a plain Preference whose intent starts one
 * settings activity, and developer rows are appended when test mode is on. The options menu adds
 * home and exit items, while the base class handles the action bar arrow.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

/**
 * The settings root, opened from the home menu. Each row opens one settings screen; in test mode
 * the developer tools follow them.
 */
public class AppPreferences extends BasePreferenceActivity {

	private TitleAdapter fakeTitle = new TitleAdapter(this, R.layout.pref_fake_title);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets up the action bar with the activity's own title before the list is built.
		ActionBarHelper.getInstance().setupActionBar(this, 11, getTitle().toString());

		// Rows appear in the order they are added: the five user screens first, then the test-mode
		// tools.
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		addScreen(screen, getString(R.string.IDS_DISPLAY), DisplayPreferenceScreen.class);
		addScreen(screen, getString(R.string.IDS_NAVIGATION), NavigationPreferenceScreen.class);
		addScreen(screen, getString(R.string.IDS_REGIONAL), RegionalPreferenceScreen.class);
		addScreen(screen, getString(R.string.IDS_MAP_TRAY), MapTraySetting.class);
		addScreen(screen, getString(R.string.IDS_ADVANCED), AdvancedPreferenceScreen.class);
		if (DebugFlags.isTestModeEnabled()) {
			addScreen(screen, "GPS accuracy", AccuracySettingActivity.class);
			addScreen(screen, "GPS file", GPSChooseActivity.class);
			addScreen(screen, "Smooth move", SmoothMoveSettingActivity.class);
			addScreen(screen, "Search zoom", SearchDefaultZoomActivity.class);
			addScreen(screen, "MDN", MDNInputActivity.class);
			addScreen(screen, "Memory monitor", MemoryMonitorActivity.class);
			addScreen(screen, "Shortcut prompt", ShortcutPromptToolActivity.class);
			addScreen(screen, "Internal files", InternalFileManager.class);
		}
		setPreferenceScreen(screen);
	}

	/**
	 * Adds a row that opens the given screen; the row's key is the screen's class name.
	 */
	private void addScreen(PreferenceScreen screen, CharSequence title, Class activityClass) {
		Preference preference = new Preference(this);
		// Using the class name as the key keeps keys distinct as long as no screen class is added
		// twice.
		preference.setKey(activityClass.getName());
		preference.setTitle(title);
		preference.setIntent(new Intent(this, activityClass));
		screen.addPreference(preference);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The app's chosen locale is applied again after the framework has handled each
		// configuration change.
		LocaleUtil.applyLocale(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog id 3927450 builds the exit confirmation, and any other id goes to the framework.
		if (id == 3927450) {
			return UiUtils.buildExitDialog(this);
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.basic_option_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_home:
			AppNavigator.openMainView(this);
			break;
		case R.id.menu_exit:
			// Exit is not run directly; ExitAction is handed to UiUtils.runIfConnected.
			UiUtils.runIfConnected(this, new ExitAction(this));
			break;
		}
		// Every item is also passed to the base class, which is where the action bar's home arrow
		// is handled.
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The home screen is the map already when the home setting is "map".
		menu.findItem(R.id.menu_home).setVisible(!AppPreferences2.getInstance(this).getHome().equals("map"));
		return super.onPrepareOptionsMenu(menu);
	}
}
