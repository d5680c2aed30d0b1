package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Yes on the uninstall question: the city the user unticked (uncheckedIndex) is deselected and its
 * data removed (request 90008).
 */
class UninstallListener implements DialogInterface.OnClickListener {

	final CityListActivity activity;

	UninstallListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int index = activity.uncheckedIndex;
		if (index < 0 || which != DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		activity.uncheckedIndex = -1;
		activity.cityDataSet.setSelected(index, false);
		activity.setCityCheckedAt(index, false);
		AppContext.getInstance().sendRequest(90008, new Object[] { activity.cityDataSet.getCity(index) }, null);
		activity.syncSelectAllCheckBox();
		activity.refreshStatus();
	}
}
