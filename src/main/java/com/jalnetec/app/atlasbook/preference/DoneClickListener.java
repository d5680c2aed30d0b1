package com.jalnetec.app.atlasbook.preference;

import android.view.View;

import com.jalnetec.app.util.StorageUtils;

/**
 * Done: saves the download option and the selected cities and starts their download, then
 * closes. It stops first at a missing memory card, at a selection that does not fit, and at an
 * empty selection where one is required.
 */
class DoneClickListener implements View.OnClickListener {

	final CityListActivity activity;

	DoneClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.dataLoaded) {
			return;
		}
		if (activity.requiresCitySelection && activity.cityDataSet.getSelectedIds().size() == 0) {
			activity.showDialog(CityListActivity.DIALOG_UNSELECTED_CITIES);
		} else if (!StorageUtils.isStorageMounted()) {
			activity.showDialog(CityListActivity.DIALOG_SD_CARD_UNAVAILABLE);
		} else if (activity.isSpaceShort()) {
			activity.showDialog(CityListActivity.DIALOG_NOT_ENOUGH_SPACE);
		} else {
			activity.applyConnectOption();
			activity.finish();
		}
	}
}
