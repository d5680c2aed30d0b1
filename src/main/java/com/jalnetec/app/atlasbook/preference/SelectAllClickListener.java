package com.jalnetec.app.atlasbook.preference;

import android.view.View;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

/**
 * The select-all row and its check box: selects every city or none. Selecting all that does not
 * fit in the storage left selects nothing and says so.
 */
class SelectAllClickListener implements View.OnClickListener {

	final CityListActivity activity;

	SelectAllClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.dataLoaded) {
			return;
		}
		// A tap on the row toggles the box; a tap on the box has toggled it already.
		if (v != activity.selectAllCheckBox) {
			activity.selectAllCheckBox.setChecked(!activity.selectAllCheckBox.isChecked());
		}
		boolean all = activity.selectAllCheckBox.isChecked();
		int count = activity.cityDataSet.getCityCount();
		for (int i = 0; i < count; i++) {
			activity.cityDataSet.setSelected(i, all);
		}
		if (all && activity.isSpaceShort()) {
			for (int i = 0; i < count; i++) {
				activity.cityDataSet.setSelected(i, false);
			}
			all = false;
			activity.selectAllCheckBox.setChecked(false);
			activity.showDialog(CityListActivity.DIALOG_NOT_ENOUGH_SPACE);
		}
		for (int i = 0; i < count; i++) {
			activity.setCityCheckedAt(i, all);
		}
		if (all) {
			activity.refreshTotalStorageText();
			activity.totalStorageInfo.setVisibility(View.VISIBLE);
		} else {
			activity.totalStorageInfo.setText("");
			activity.totalStorageInfo.setVisibility(View.INVISIBLE);
		}
		AppPreferences2.getInstance(activity).setEcmAllCitiesSelected(all);
		activity.checkWifiOnlySetting();
		activity.refreshStatus();
	}
}
