/*
 * Shows the navigation settings from an XML resource and prunes or sets up its entries by feature
 * key and vehicle type. onCreate sets up the traffic and route-type lists, and keeps the view-mode
 * list only when its feature key is on. onResume drops speed limits when its key is off, then
 * rebuilds the "show" summary. That summary joins the flagged item names, masked by
 * buildShowItemFlags. Menus share the basic option menu; the home item hides when the home setting
 * is "map".
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

public class NavigationPreferenceScreen extends BasePreferenceActivity {

	private NavPreference navPreference;

	private TitleAdapter fakeTitle = new TitleAdapter(this, R.layout.pref_fake_title);

    /**
     * Written by buildShowItemFlags from the current nav preference on each resume.
     */
    private int vehicleType;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The preference XML must be loaded before any findPreference call below, or those lookups
		// return null.
		addPreferencesFromResource(R.xml.navigation);
		// ActionBar
		ActionBarHelper.getInstance().setupActionBar(this, 11, getString(R.string.IDS_NAVIGATION));

		setupTrafficPreference();
		setupRouteTypePreference();

		// The literal comparison is always false, so nbid is always "NAVITRF".
		String nbid = "11".equals("5") ? "NAV" : "NAVITRF";
		if (!AppContext.get().getFeatureKeys().isEnabled(nbid)) {
			getPreferenceScreen().removePreference(findPreference("navigation_view"));
		} else {
			// The summary starts as the currently selected entry; NavigationViewChangeListener
			// handles later changes.
			CustomListPreference viewPreference = (CustomListPreference) findPreference("navigation_view");
			viewPreference.setSummary(viewPreference.getEntry());
			viewPreference.setOnPreferenceChangeListener(new NavigationViewChangeListener(this));
		}
	}

	private void setupTrafficPreference() {

		TrafficPreference dtp = (TrafficPreference) findPreference("nav_traffic");
		// The stored values are the strings "0", "1" and "2"; the current value is the stored
		// traffic setting as a string, so it matches one entry only if that setting is 0, 1 or 2.
		String[] entryValues = new String[3];
		entryValues[0] = String.valueOf(0);
		entryValues[1] = String.valueOf(1);
		entryValues[2] = String.valueOf(2);

		dtp.setEntryValues(entryValues);
		dtp.setValue(String.valueOf(AppPreferences2.getInstance(this).getNavTraffic()));

		// disable traffic for Truck
        int vehicleType = AppContext.from(this).getNavSettings().getNavPreference(-1).getVehicleType();
		// Vehicle types 2 and 3 are both treated as truck here.
		boolean isTruck = vehicleType == 3 || vehicleType == 2;
		boolean alternateNavTrafficFeature = !isTruck ? true : false;

		// Traffic is removed if the TRFALT key is off or the vehicle counts as truck; it stays
		// only when both allow it.
		if (!AppContext.get().getFeatureKeys().isEnabled("TRFALT") || !alternateNavTrafficFeature) {
			getPreferenceScreen().removePreference(findPreference("nav_traffic"));
		}

		// dtp is still held after a removal, so setting its summary does not fail.
		dtp.setSummary(dtp.getEntry());

	}

	private void setupRouteTypePreference() {

		CustomListPreference mRoutetype = (CustomListPreference) findPreference("checkbox_routetype");
		mRoutetype.setSummary(mRoutetype.getEntry());
		mRoutetype.setOnPreferenceChangeListener(new RouteTypeChangeListener(NavigationPreferenceScreen.this));

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 3927450:
			dialog = UiUtils.buildExitDialog(this);
			break;
		default:
			// Ids not handled here fall through to the base activity.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onResume() {

		// Remove the speed limits preference when the feature is unavailable
		if (!AppContext.get().getFeatureKeys().isEnabled("SPDL")) {
			// Checked for null because the preference is gone after an earlier resume already
			// removed it.
			Preference p = findPreference("speed_limits");
			if (p != null) {
				getPreferenceScreen().removePreference(p);
			}
		}

		// Pruning runs before super.onResume, so the screen is resumed without the removed entry.
		super.onResume();
		updateShowSummary();

	}

	private void updateShowSummary() {
		// update the summary of "show"
        navPreference = AppContext.from(this).getNavSettings().getNavPreference(-1);

		// The summary lists only the show items that are both set in navPreference's show flags and
		// allowed by buildShowItemFlags.
		String showSetting = joinCheckedItems(R.array.route_options_show_items,
				NavPreference.getFlags(navPreference, NavPreference.SHOW_ITEMS_FLAG), buildShowItemFlags());
		// The summary is rebuilt on every resume because the show flags may change on another
		// screen.
		ChildListPreference mShow = (ChildListPreference) findPreference("nav_show");
		mShow.setSummary(showSetting);
	}

	/**
	 * Returns five flags; the first four go off for a truck. Flags 0 to 2 also need SCCP, and flag
	 * 3 needs B3D or LM3D. Flag 4 is never cleared. For example, a non-truck with SCCP on and
	 * neither 3D key gives {true, true, true, false, true}.
	 */
	private boolean[] buildShowItemFlags() {
        vehicleType = navPreference.getVehicleType();
		boolean isTruck = vehicleType == 3 || vehicleType == 2;
		boolean[] flags = { true, true, true, true, true };
		flags[0] = flags[1] = flags[2] = flags[3] = !isTruck;

		if (!AppContext.from(this).getFeatureKeys().isEnabled("SCCP")) {
			flags[0] = false;
			flags[1] = false;
			flags[2] = false;
		}
		if (!AppContext.get().getFeatureKeys().isEnabled("B3D") && !AppContext.get().getFeatureKeys().isEnabled("LM3D")) {
			flags[3] = false;
		}
		return flags;
	}

	/**
	 * Joins the names of items set in booleanValues and allowed by safeFlags; a null safeFlags
	 * allows all. Values {A, B, C} with flags {true, false, true} give "A, C, ", trimmed to "A,
	 * C". With nothing set the result is "". The initial " " is returned only if an index runs
	 * past values or safeFlags.
	 */
	private String joinCheckedItems(int resId, boolean[] booleanValues, boolean[] safeFlags) {
		String returnValue = " ";
		try {
			StringBuilder b = new StringBuilder();
			String[] values = getResources().getStringArray(resId);

			for (int i = 0; i < booleanValues.length; i++) {
				if (booleanValues[i] && (safeFlags == null || safeFlags[i])) {
					b.append(values[i] + ", ");
				}
			}
			returnValue = b.toString();
			// Cuts the final ", " only when something was appended.
			if (b.length() > 2) {
				returnValue = returnValue.substring(0, returnValue.length() - 2);
			}

		} catch (ArrayIndexOutOfBoundsException e) {
			Logger.debug(this, "Array length error.");
		}
		return returnValue;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see BasePreferenceActivity#onCreateOptionsMenu(Menu)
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
		// Neither case returns early, so every item still reaches the base handler, and its result
		// is returned.
		switch (item.getItemId()) {
		case R.id.menu_exit:
			UiUtils.runIfConnected(NavigationPreferenceScreen.this, new NavigationExitCallback(NavigationPreferenceScreen.this));
			break;
		case R.id.menu_home:
			AppNavigator.openMainView(this);
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Home is hidden when the home setting is "map"; this is recomputed each time the menu is
		// prepared.
		menu.findItem(R.id.menu_home).setVisible(!AppPreferences2.getInstance(this).getHome().equals("map"));

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Applies the locale again after every configuration change, so text keeps the app's
		// language setting.
		LocaleUtil.applyLocale(this);
	}
}
