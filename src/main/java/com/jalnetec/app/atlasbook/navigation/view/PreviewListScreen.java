package com.jalnetec.app.atlasbook.navigation.view;

import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.nb.navigation.ITrip;
import com.alvedor.SCHI535.R;

/**
 * All directions of a planned trip (screen type 6), under its time and distance. The header's
 * arrows go back to the summary.
 */
public class PreviewListScreen extends LinearLayout implements NavScreen {
	final AbsNavActivity navActivity;
	private ITrip trip;
	private final TextualHeaderView header;
	private final ListView list;

	public PreviewListScreen(AbsNavActivity activity, ITrip trip) {
		super(activity);
		this.navActivity = activity;
		this.trip = trip;
		setOrientation(VERTICAL);
		header = new TextualHeaderView(activity, (short) 6, trip);
		header.setArrowClickListener(new ScreenStepListener(activity, (short) 6));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		list = new ListView(activity);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		refresh();
	}

	/**
	 * The directions of the trip, from its start, built again.
	 */
	public void refresh() {
		if (trip == null) {
			return;
		}
		header.onTripUpdate(trip);
		list.setAdapter(TripUtils.getDirectionAdapterAt(navActivity, trip, 0, false));
	}

	public void updateTrip(ITrip trip) {
		this.trip = trip;
		refresh();
	}

	public void populateMenu(Menu menu) {
		menu.add(0, 1, 0, getContext().getString(R.string.IDS_TRIP_SUMMARY)).setIcon(R.drawable.menu_trip_summary);
	}
}
