/*
 * Shows a list of countries and stores the tapped one in preferences, then closes. onResume
 * rebuilds the parallel labels and values arrays from CountryListLoader each time the screen
 * becomes visible. onListItemClick matches the tapped text back to a label and takes the value at
 * that same index. The activity pushes itself onto AppGlobalState.sharedHelper on create and
 * removes itself in finish, and on create it asks each pending Refreshable to refresh.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.ListActivity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.Refreshable;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.CountryListLoader;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

import java.util.List;
import java.util.Vector;

public class CountrySetting extends ListActivity {
	/**
	 * Display names, index-aligned with values; both are filled together in onResume, so
	 * onListItemClick depends on onResume having run first.
	 */
	private String[] labels;

	private String[] values;

	private TitleAdapter titleBar = new TitleAdapter(
			CountrySetting.this, R.layout.pref_fake_title);

	public void finish() {
		AppGlobalState.sharedHelper.remove(this);
		Logger.debug(getClass().getName(), "mActHistory stack:"
				+ AppGlobalState.sharedHelper);
		super.finish();
	}

    /**
     * Refreshes the locale and address format from the base context before every resource lookup,
     * so strings fetched through this activity follow the current locale setting.
     */
    public Resources getResources() {
    	LocaleUtil.refreshLocale(getBaseContext());
    	AddressFormatter.updateFormat(getBaseContext());
        return super.getResources();
    }

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppGlobalState.sharedHelper.push(this);
		for (Refreshable ref : (List<Refreshable>) AppGlobalState.pendingList) {
			Logger.debug(this, "mActHistory stack listener:" + ref);
			ref.refresh();
		}
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		String strName = l.getAdapter().getItem(position).toString();
		// Stays 0 when no label matches (the match ignores case), so an unmatched item falls back
		// to the first country's value.
		int iSelect = 0;
		for (int i = 0; i < labels.length; i++) {
			if (strName.equalsIgnoreCase(labels[i])) {
				iSelect = i;
				break;
			}
		}
		// The country and the distance unit are both set from the same value string.
		AppPreferences2.getInstance(this).setCountry(values[iSelect]);
		AppPreferences2.getInstance(this).setDistanceUnit(values[iSelect]);
		finish();
	}

	public void onResume() {
		super.onResume();
		AppContext.getInstance().getThemeHelper().applyTheme(getWindow());
		Vector associateLabel = new Vector();
		Vector associateValue = new Vector();
		CountryListLoader
				.loadCountryLists(this, associateLabel, associateValue);
		labels = new String[associateLabel.size()];
		labels = (String[]) associateLabel.toArray(labels);
		values = new String[associateValue.size()];
		values = (String[]) associateValue.toArray(values);
		setListAdapter(new ArrayAdapter(this, R.layout.custom_list_item, labels));
	}

}
