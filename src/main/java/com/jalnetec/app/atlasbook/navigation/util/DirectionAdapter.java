package com.jalnetec.app.atlasbook.navigation.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.jalnetec.nb.navigation.ITrip;

import java.util.List;
import java.util.Map;

/**
 * The maneuver list of a trip. The row of the maneuver the trip is on shows as selected; setTrip
 * moves that mark with the trip, refreshing the list when the adapter was made to follow the trip.
 */
class DirectionAdapter extends SimpleAdapter {
	private ITrip trip;
	private final boolean followTrip;

	DirectionAdapter(Context context, List data, int resource, String[] from, int[] to, ITrip trip,
			boolean followTrip) {
		super(context, (List<? extends Map<String, ?>>) data, resource, from, to);
		this.trip = trip;
		this.followTrip = followTrip;
	}

	void setTrip(ITrip trip) {
		this.trip = trip;
		if (followTrip) {
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Object index = ((Map) getItem(position)).get(TripUtils.KEY_MANEUVER_INDEX);
		row.setSelected(trip != null && trip.getNavigationState() != null && index instanceof Integer
				&& ((Integer) index).intValue() == trip.getNavigationState().getCurrManeuverNumber());
		return row;
	}
}
