/*
 * Shows a single-choice dialog of geocode candidates held in the cache entry whose key arrives as
 * the "geocode_cachekey" extra. Without that extra, pending requests are cancelled and the
 * activity finishes; otherwise onCreateDialog builds the labels from that cache entry and wires
 * selection, cancel and the negative button to listener classes given this activity.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.nb.data.Location;
import com.alvedor.SCHI535.R;

import java.util.Hashtable;

public class GeocodeChooseActivity extends BaseActivity {

	private static final int DIALOG_CHOOSE_LOCATIONS = 0;
	private int cacheKey;

	private CharSequence[] buildLocationLabels(int cacheKey) {
		// Create a new array and initialize it with the location information
		// from the cached results
		AppContext appContext = AppContext.getInstance();
		CacheEntry cache = appContext.getCacheManager().getEntry(cacheKey);

		final Hashtable resultHash = cache.getResults();

		// Results are keyed by Integer 0 to size-1, so label i shows the Location stored under key
		// i; three results read keys 0, 1 and 2.
		CharSequence[] locations = new CharSequence[resultHash.size()];
		for (int i = 0; i < locations.length; i++) {
			locations[i] = AddressFormatter.toDisplayString((Location) resultHash
					.get(Integer.valueOf(i)));
		}

		return locations;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		cacheKey = intent.getIntExtra("geocode_cachekey", -999);

		if (cacheKey == -999) {
			AppContext.getInstance().getRequestManager().cancelPending();
			finish();
		} else {
			showDialog(DIALOG_CHOOSE_LOCATIONS);
		}
	}

	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_CHOOSE_LOCATIONS:
			// The first candidate starts checked.
			return DialogFactory
					.create(this, true)
					.setSingleChoiceItems(buildLocationLabels(cacheKey), 0,
							new GeocodeChooseItemListener(this))
					.setOnCancelListener(new GeocodeChooseCancelListener(this))
					.setTitle(getString(R.string.IDS_DID_YOU_MEAN))
					.setNegativeButton(R.string.IDS_CANCEL, new GeocodeChooseOkListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}
}
