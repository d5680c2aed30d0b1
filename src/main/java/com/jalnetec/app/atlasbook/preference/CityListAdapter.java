package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.alvedor.SCHI535.R;

/**
 * The rows of the city list: one check box per city of the activity's data set, its size and its
 * download status. Ticking a row selects the city in the data set; a city that does not fit in
 * the storage left is not selected, and unticking a downloaded city asks before its data goes.
 */
class CityListAdapter extends BaseAdapter implements View.OnClickListener {

	final CityListActivity activity;

	CityListAdapter(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.cityDataSet.getCityCount();
	}

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	EnhancedDataCityInformation getCity(int index) {
		if (index < 0 || index >= getCount()) {
			return null;
		}
		return activity.cityDataSet.getCity(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = View.inflate(activity, R.layout.city_list_item, null);
		}
		CheckBox box = (CheckBox) row.findViewById(R.id.city_checked_box);
		box.setTag(Integer.valueOf(position));
		box.setOnClickListener(this);
		box.setEnabled(activity.requiresCitySelection);
		EnhancedDataCityInformation city = getCity(position);
		new CityRowRefresher(activity, row, city, city.getCityDownloadedStatusPercentage(), position).run();
		return row;
	}

	@Override
	public void onClick(View v) {
		toggle(((Integer) v.getTag()).intValue(), ((CheckBox) v).isChecked());
	}

	/**
	 * Selects or deselects the city at index, as its check box now shows.
	 */
	void toggle(int index, boolean checked) {
		EnhancedDataCityInformation city = getCity(index);
		if (city == null) {
			return;
		}
		if (checked && activity.isCityOverStorage(index)) {
			activity.setCityCheckedAt(index, false);
			activity.showDialog(CityListActivity.DIALOG_NOT_ENOUGH_SPACE);
			return;
		}
		if (!checked && city.getDownloadedDataSize() > 0) {
			// The city stays selected until the user confirms the uninstall.
			activity.uncheckedIndex = index;
			activity.setCityCheckedAt(index, true);
			activity.showDialog(CityListActivity.DIALOG_UNINSTALL_CITY_DATA);
			return;
		}
		activity.cityDataSet.setSelected(index, checked);
		activity.setCityCheckedAt(index, checked);
		activity.checkWifiOnlySetting();
		activity.syncSelectAllCheckBox();
		activity.refreshStatus();
	}
}
