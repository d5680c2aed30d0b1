package com.jalnetec.app.atlasbook.navigation.view;

import android.view.Menu;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.SCHI535.R;

/**
 * A look ahead at one maneuver of the trip (screen type 1000 plus its index): the maneuver's
 * header, the route on a map centred on the maneuver, and the footer of that maneuver. The arrows
 * step to the maneuvers before and after it.
 */
public class ManeuverLookAheadScreen extends LinearLayout implements NavScreen {
	final AbsNavActivity navActivity;
	private final int maneuverIndex;
	private ITrip trip;
	private final TextualHeaderView header;
	private final TileMapView mapView;
	private final NavigatorScreenFooterView footer;

	public ManeuverLookAheadScreen(AbsNavActivity activity, ITrip trip, int maneuverIndex) {
		super(activity);
		this.navActivity = activity;
		this.trip = trip;
		this.maneuverIndex = maneuverIndex;
		setOrientation(VERTICAL);
		short screenType = (short) (1000 + maneuverIndex);
		header = new TextualHeaderView(activity, (short) 1000, trip, maneuverIndex);
		header.setArrowClickListener(new ScreenStepListener(activity, screenType));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mapView = new TileMapView(activity, TileMapView.MODE_DEFAULT);
		addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = new NavigatorScreenFooterView(activity, (short) 1000, trip, maneuverIndex);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		resume();
	}

	public int getIndex() {
		return maneuverIndex;
	}

	public int getManeuverIndex() {
		return maneuverIndex;
	}

	/**
	 * The map shows the route centred on the maneuver again.
	 */
	public void resume() {
		if (trip == null || trip.getRouteInfo() == null) {
			return;
		}
		mapView.getMapController().showNamedRoute(trip.getRouteInfo());
		NavManeuver maneuver = TripUtils.getManeuverAt(trip, maneuverIndex);
		if (maneuver != null && maneuver.getPoint() != null) {
			mapView.getMapController().centerOn(maneuver.getPoint().latitude, maneuver.getPoint().longitude,
					mapView.getMapController().getZoomLevel());
		}
	}

	/**
	 * The trip moved: the footer follows it.
	 */
	public void onPositionUpdated(ITrip trip, IUpdatePosition position) {
		this.trip = trip;
		footer.onTripUpdate(trip);
	}

	public void showTrip(ITrip trip, byte state) {
		this.trip = trip;
		header.onTripUpdate(trip);
		header.applyMode(trip, state);
		footer.onTripUpdate(trip);
	}

	/**
	 * Kind 2 steps to the maneuver before (0) or after (any other value); kind 1 stays on this one.
	 */
	public void updateIndex(int kind, int value) {
		if (kind == 2) {
			navActivity.getNavController().onNavAction(TripStepAction.ofDirection(value == 0 ? TripStepAction.DIRECTION_FORWARD : TripStepAction.DIRECTION_BACKWARD,
					(short) (1000 + maneuverIndex), navActivity));
		}
	}

	public void updateTrip(ITrip trip) {
		showTrip(trip, (byte) 0);
	}

	public void populateMenu(Menu menu) {
		menu.add(0, 30, 0, getContext().getString(R.string.IDS_LIST_VIEW)).setIcon(R.drawable.menu_list);
		menu.add(0, 1, 0, getContext().getString(R.string.IDS_TRIP_SUMMARY)).setIcon(R.drawable.menu_trip_summary);
	}

	/**
	 * After a turn of the device the map is centred on the maneuver again.
	 */
	public void updateMenuState(int orientation) {
		resume();
	}
}
