/*
 * Shows the regional settings and refreshes their summaries on each resume. onCreate loads the XML
 * and sets up the temperature list. It disables and removes the roaming entry, and removes the
 * country entry on every path. Each onResume sets the language, country and roaming summaries, and
 * re-adds the distance list and sets it up again. It then unlocks or locks the language entry
 * through AddressFormatter.isLanguageLocked.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

import java.util.Map;

public class RegionalPreferenceScreen extends BasePreferenceActivity {
	private ChildPreference languagePref;
	private ChildPreference countryPref;
	private ChildPreference roamingPref;
	private Preference distancePref;

    private TitleAdapter fakeTitle = new TitleAdapter(this, R.layout.pref_fake_title);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.regional);
		
		// ActionBar
		ActionBarHelper.getInstance().setupActionBar(this, 11, getString(R.string.IDS_REGIONAL));

		// Temperature and distance share setupListPreference, so both report changes to
		// UnitChangeListener.
		setupListPreference(R.string.general_temperature);

		languagePref = (ChildPreference) findPreference(getText(R.string.preference_language));
		countryPref = (ChildPreference) findPreference(getText(R.string.preference_country));
		// the country preference stays disabled whatever the number of countries
		countryPref.setEnabled(AppContext.get().getRegionManager().getCountries().size() > 1 && false);
		roamingPref = (ChildPreference) findPreference(getText(R.string.GENERAL_ROAMING));
		// Roaming is disabled and removed at once, but the field still holds it, so onResume can
		// set its summary safely.
		roamingPref.setEnabled(false);
		distancePref = findPreference(getText(R.string.general_distance));
		getPreferenceScreen().removePreference(roamingPref);
		// The literal comparison is always false, so the empty branch runs only when the GLBL key
		// is enabled. Otherwise country and roaming are removed; removing roaming again has no
		// effect.
		if ("11".equals("5")
						|| AppContext.get().getFeatureKeys()
										.isEnabled("GLBL")) {
		} else {
			getPreferenceScreen().removePreference(countryPref);
			getPreferenceScreen().removePreference(roamingPref);
		}
		
		// Removes the country entry whatever the GLBL key says.
		getPreferenceScreen().removePreference(countryPref);
	}

	/**
	 * The value and entry arrays are parallel: the stored value's index in one picks the label at
	 * the same index in the other. No match leaves the summary unchanged, and a shorter entry
	 * array would throw.
	 */
	private void updateRoamingSummary() {
        String roamingValue = AppPreferences2.getInstance(this).getRoamingSetting();
		String[] roamingPrefValuesArray = getResources().getStringArray(R.array.entryvalue_roaming_type);
		String[] roamingPrefEntriesArray = getResources().getStringArray(R.array.entry_roaming_type);
		for (int i = 0; i < roamingPrefValuesArray.length; i++) {
			if (roamingPrefValuesArray[i].equals(roamingValue)) {
				roamingPref.setSummary(roamingPrefEntriesArray[i]);
				break;
			}
		}
	}

	/**
	 * The preference must be a ListPreference; its summary starts as the current entry, and
	 * UnitChangeListener handles later changes.
	 */
	private void setupListPreference(int id) {
		ListPreference pref = (ListPreference) findPreference(getText(id));
		pref.setSummary(pref.getEntry());
		pref.setOnPreferenceChangeListener(new UnitChangeListener(RegionalPreferenceScreen.this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LocaleUtil.applyLocale(this);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.preference.PreferenceActivity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case 3927450:
			dialog = UiUtils.buildExitDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);

		}

		return dialog;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see BasePreferenceActivity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.basic_option_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see BasePreferenceActivity#onMenuItemSelected(int, android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_exit:
			UiUtils.runIfConnected(RegionalPreferenceScreen.this, new RegionalExitCallback(RegionalPreferenceScreen.this));
			break;
		case R.id.menu_home:
			AppNavigator.openMainView(this);
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Home is hidden when the home setting is "map", checked each time the menu is prepared.
		menu.findItem(R.id.menu_home).setVisible(!AppPreferences2.getInstance(this).getHome().equals("map"));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (languagePref != null) {
			String summary = LocaleUtil.getLanguageName(this, AppPreferences2.getInstance(this).getLanguage());
			languagePref.setSummary(summary);
		}

		// countryPref is still set after its removal, so this branch still runs; a country missing
		// from the map makes the summary null.
		if (countryPref != null) {
			Map countries = AppContext.from(this).getRegionManager().getCountryMap();
			String currentCountry = AppPreferences2.getInstance(this)
							.getCountryOrDefault();
			String countrySummary = "";
			if (null != countries) {
				countrySummary = (String) countries.get(currentCountry);
			}
			countryPref.setSummary(countrySummary);
		}

		updateRoamingSummary();
		// Re-add the distance preference and set it up again so its texts are refreshed
		getPreferenceScreen().removePreference(
						getPreferenceScreen().findPreference(getText(R.string.general_distance)));
		// distancePref is the instance saved in onCreate, added back after the copy found by key
		// is removed.
		getPreferenceScreen().addPreference(distancePref);

		// Must run after the re-add, because setupListPreference finds the preference by key.
		setupListPreference(R.string.general_distance);

		// The language entry is enabled only when unlocked; a locked language does not disable it
		// here.
		if(!AddressFormatter.isLanguageLocked()){
			findPreference(getText(R.string.preference_language)).setEnabled(true);	
		}
		

		if(languagePref != null) {
			if(!AddressFormatter.isLanguageLocked()) {
				languagePref.setChangeable(true);
			} else {
				// When locked the entry cannot be changed, and clicks go to LanguageClickListener.
				languagePref.setChangeable(false);
				languagePref.setOnPreferenceClickListener(new LanguageClickListener(this));
			}
		}
	}
}
