/*
 * Fills the route selector's list with one row per trip from screen.getTrips(), labelled by
 * position and showing the trip's time and distance. The selection is kept in the nav trip
 * session's selected index, not in the ListView. selectIndex writes that index, and
 * notifyDataSetChanged redraws the rows so that the matching row shows as selected. Each row also
 * carries its position as a tag, which the screen's highlight reads back.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.model.SelectorMode;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.nb.navigation.ITrip;
import com.alvedor.SCHI535.R;

/**
 * The routes of the route selector, one row each with its time and distance; the selected one
 * shows as selected. In a detour comparison the first is the current route.
 */
class RouteTypeAdapter extends BaseAdapter {
	final RouteTypeSelectorScreen screen;

	RouteTypeAdapter(RouteTypeSelectorScreen screen) {
		this.screen = screen;
	}

	/**
	 * Makes the route at the index the selected one.
	 */
	void selectIndex(int index) {
		// An index out of range is ignored, and so is every index when there are no trips.
		if (index >= 0 && index < getCount()) {
			screen.navActivity.getNavTripSession().setSelectedIndex(index);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return screen.getTrips().size();
	}

	@Override
	public Object getItem(int position) {
		return screen.getTrips().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		ITrip trip = (ITrip) getItem(position);
		boolean detour = screen.mode == SelectorMode.DETOUR_COMPARE || screen.mode == SelectorMode.DETOUR_COMPARE_LIST;
		String label;
		if (detour) {
			// In a detour comparison, position 0 reads as the current route and later rows keep
			// their position, so position 2 is detour 2. Otherwise numbering starts at 1, so
			// position 0 is route 1.
			label = position == 0 ? parent.getContext().getString(R.string.IDS_CURRENT)
					: parent.getContext().getString(R.string.IDS_DETOUR) + " " + position;
		} else {
			label = parent.getContext().getString(R.string.IDS_ROUTE) + " " + (position + 1);
		}
		row.setText(label + "    " + TripUtils.getTripTimeFormatted(parent.getContext(), trip) + "    "
				+ TripUtils.getTotalDistanceText(parent.getContext(), trip));
		row.setTag(Integer.valueOf(position));
		row.setSelected(position == screen.navActivity.getNavTripSession().getSelectedIndex());
		row.setOnClickListener(new RouteTypeSelectorClickListener(screen));
		return row;
	}
}
