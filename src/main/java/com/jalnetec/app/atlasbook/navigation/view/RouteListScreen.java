package com.jalnetec.app.atlasbook.navigation.view;

import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.nb.navigation.ITrip;
import com.alvedor.SCHI535.R;

/**
 * The directions still ahead of a guided trip (screen type 5), from its current maneuver, under the
 * remaining time and distance. A tapped direction opens its maneuver.
 */
public class RouteListScreen extends LinearLayout implements NavScreen {
	final AbsNavActivity navActivity;
	private ITrip trip;
	private final TextualHeaderView header;
	private final ListView list;
	private int shownManeuver = -2;

	public RouteListScreen(AbsNavActivity activity, ITrip trip) {
		super(activity);
		this.navActivity = activity;
		setOrientation(VERTICAL);
		header = new TextualHeaderView(activity, (short) 5, trip);
		header.setArrowClickListener(new ScreenStepListener(activity, (short) 5));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		list = new ListView(activity);
		list.setOnItemClickListener(new DirectionItemListener(activity, (short) 5));
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		resetTrip(trip);
	}

	/**
	 * A new trip: the list is built again from its current maneuver.
	 */
	public void resetTrip(ITrip trip) {
		this.trip = trip;
		shownManeuver = -2;
		onTripUpdated(trip);
	}

	public void updateTrip(ITrip trip) {
		resetTrip(trip);
	}

	/**
	 * The header follows every update; the list is built again once the trip reaches another
	 * maneuver.
	 */
	public void onTripUpdated(ITrip trip) {
		this.trip = trip;
		if (trip == null) {
			return;
		}
		header.onTripUpdate(trip);
		int current = trip.getNavigationState() != null ? trip.getNavigationState().getCurrManeuverNumber() : -1;
		if (current != shownManeuver) {
			shownManeuver = current;
			list.setAdapter(trip.getNavigationState() != null ? TripUtils.createCurrentDirectionAdapter(navActivity, trip)
					: TripUtils.getDirectionAdapterAt(navActivity, trip, 0, true));
		}
	}

	/**
	 * A detour started: the list is built again with the detour's directions.
	 */
	public void setStartDetour() {
		shownManeuver = -2;
	}

	/**
	 * Shows the trip with the header in the given state.
	 */
	public void showTrip(ITrip trip, byte state) {
		onTripUpdated(trip);
		header.applyMode(trip, state);
	}

	/**
	 * Kind 1 selects the current maneuver's direction; kind 2 moves the selection back (0) or on
	 * (any other value).
	 */
	public void updateIndex(int kind, int value) {
		if (kind == 1) {
			list.setSelection(0);
		} else if (kind == 2) {
			int selected = Math.max(0, list.getSelectedItemPosition());
			int next = value == 0 ? selected - 1 : selected + 1;
			if (next >= 0 && next < list.getCount()) {
				list.setSelection(next);
			}
		}
	}

	public void populateMenu(Menu menu) {
		menu.add(0, 1, 0, getContext().getString(R.string.IDS_TRIP_SUMMARY)).setIcon(R.drawable.menu_trip_summary);
		menu.add(0, 19, 1, getContext().getString(R.string.IDS_RECALCULATE)).setIcon(R.drawable.menu_refresh);
	}
}
