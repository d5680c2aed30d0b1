/*
 * Display settings screen loaded from R.xml.display. onCreate removes the home and carousel rows
 * when the CAROSL feature flag is off and wires the auto-dim list to AutoDimChangeListener.
 * updateBrightnessPreference shows the night-mode brightness row only while auto-dim is not 1.
 * onResume refreshes the home row's summary. The options menu offers home and exit, and hides home
 * when the stored home view is "map".
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

public class DisplayPreferenceScreen extends BasePreferenceActivity {
	/**
	 * Looks the brightness row up only once and caches it in brightnessPreference, so the same
	 * object can be added back after it has been removed from the screen. An auto-dim value of 1
	 * removes the row; any other value adds it back.
	 */
	final void updateBrightnessPreference() {
		if (brightnessPreference == null) {
			brightnessPreference = (NightModeBrightnessPerference) findPreference("brightness_settings");
			brightnessPreference
					.setOnPreferenceClickListener(new BrightnessClickListener(
							this));
		}
		if (AppPreferences2.getInstance(this).getAutoDimSetting() == 1) {
			if (brightnessPreference != null) {
				getPreferenceScreen().removePreference(brightnessPreference);
			}
		} else {
			if (brightnessPreference != null) {
				getPreferenceScreen().addPreference(brightnessPreference);
			}

		}
		AppContext.getInstance().getThemeHelper().applyTheme(getWindow());
	}
	
	private TitleAdapter titleBar = new TitleAdapter(
			DisplayPreferenceScreen.this, R.layout.pref_fake_title);

	private void updateHomeSummary() {
		// Runs on every resume, so the summary and the listener's captured text are recomputed
		// from the stored entry each time the screen returns.
		CustomListPreference homePreference = (CustomListPreference) findPreference("home");
		if (homePreference != null) {
			CharSequence summary = homePreference.getEntry();
			homePreference.setSummary(summary);
			homePreference.setOnPreferenceChangeListener(new HomeChangeListener(
					this, summary));
		}
	}

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtil.applyLocale(this);
    }
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.display);

		ActionBarHelper.getInstance().setupActionBar(this, 11,
                getString(R.string.IDS_DISPLAY));
		if (AppContext.getInstance().getFeatureFlags().isEnabled("CAROSL")) {
			if ("11".equals("5")) {
				getPreferenceScreen().removePreference(
						findPreference("home"));
			}
		} else {
			getPreferenceScreen().removePreference(findPreference("home"));
			getPreferenceScreen().removePreference(
						findPreference("carousel"));
		}

		CustomListPreference autodimSettings = (CustomListPreference) findPreference("autodim_settings");
		// The summary starts as the label of the stored auto-dim entry.
		autodimSettings.setSummary(autodimSettings.getEntry());
		autodimSettings
				.setOnPreferenceChangeListener(new AutoDimChangeListener(this));
		updateBrightnessPreference();
	}

	/**
	 * Id of the night-mode brightness dialog in onCreateDialog; ids other than this and the exit
	 * dialog go to the superclass.
	 */
	static final int DIALOG_NIGHT_MODE = 100;

	NightModeBrightnessPerference brightnessPreference;

	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
		case 3927450:
			dialog = UiUtils.buildExitDialog(this);
			break;
		case DIALOG_NIGHT_MODE:
			dialog = ThemeManager.getInstance().createDialogBuilder(this).setMessage(
					R.string.IDS_PRODNAME_HAS_DETECTED_YOUR_AUTOMATIC)
					.setTitle(R.string.IDS_NIGHT_MODE_BRIGHTNESS).setPositiveButton(R.string.IDS_OK, new OkClickListener(this))
					.setNegativeButton(R.string.IDS_CANCEL, new BrightnessCancelListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.basic_option_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Both handled actions still fall through to the superclass, and its result is returned.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_home:
			AppNavigator.openMainView(this);
			break;
		case R.id.menu_exit:
			UiUtils.runIfConnected(this, new ExitAction(this));
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// Expects getHome() to return a non-null value, since equals is called on it directly.
		menu.findItem(R.id.menu_home).setVisible(!AppPreferences2.getInstance(this).getHome()
				.equals("map"));
		return super.onPrepareOptionsMenu(menu);
	}

    public void onResume() {
        super.onResume();
        updateHomeSummary();
    }
}
