package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnetec.app.util.StorageUtils;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.alvedor.SCHI535.R;

/**
 * Shows one city row: its name and selection in the check box, its size, and while it is
 * downloading the part done.
 */
class CityRowRefresher implements Runnable {

	final CityListActivity activity;

	final View view;

	final EnhancedDataCityInformation city;

	final int percent;

	final int index;

	CityRowRefresher(CityListActivity activity, View view, EnhancedDataCityInformation city, int percent,
			int index) {
		this.activity = activity;
		this.view = view;
		this.city = city;
		this.percent = percent;
		this.index = index;
	}

	@Override
	public void run() {
		boolean selected = activity.cityDataSet.isSelectedAt(index);
		CheckBox box = (CheckBox) view.findViewById(R.id.city_checked_box);
		box.setText(city.getName());
		box.setChecked(selected);
		TextView sizeView = (TextView) view.findViewById(R.id.city_size);
		sizeView.setText(StorageUtils.formatSize(activity, city.getTotalDataSize(), true));
		sizeView.setVisibility(View.VISIBLE);
		TextView statusView = (TextView) view.findViewById(R.id.city_status);
		// Only a selected city that is partly downloaded shows its progress.
		if (selected && city.getDownloadedDataSize() > 0 && !city.isDataCompleted()) {
			statusView.setText(percent + "% " + activity.getString(R.string.IDS_OF) + " ");
			statusView.setVisibility(View.VISIBLE);
		} else {
			statusView.setText("");
			statusView.setVisibility(View.GONE);
		}
	}
}
