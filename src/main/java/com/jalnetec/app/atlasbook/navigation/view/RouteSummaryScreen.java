package com.jalnetec.app.atlasbook.navigation.view;

import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.SCHI535.R;

/**
 * The summary of a trip (screen type 1): its time, distance and delay over a map of the whole
 * route, with buttons to start (first), to see the directions (second), the route options (left)
 * and the traffic (right). The header's arrows step to the neighbouring screens.
 */
public class RouteSummaryScreen extends FrameLayout implements NavScreen {
	final AbsNavActivity navActivity;
	private ITrip trip;
	private final TextualHeaderView header;
	private final TextView summaryText;
	TileMapView mapView;
	Button firstButton;
	Button secondButton;
	Button leftButton;
	Button rightButton;
	double centerLat;
	double centerLon;
	boolean mapReady = false;
	/**
	 * Where the map stood when last drawn: latitude, longitude and zoom level.
	 */
	double[] savedState;

	public RouteSummaryScreen(AbsNavActivity activity, ITrip trip) {
		super(activity);
		this.navActivity = activity;
		this.trip = trip;

		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);

		header = new TextualHeaderView(activity, (short) 1, trip);
		header.setArrowClickListener(new RouteSummaryToggleListener(this));
		header.setLeftArrowVisibility(false);
		header.setRightArrowVisibility(true);
		content.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		summaryText = new TextView(activity);
		content.addView(summaryText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mapView = new TileMapView(activity, TileMapView.MODE_DEFAULT);
		mapView.setMapEventListener(new RouteSummaryMapListener(this, activity));
		mapView.setOnKeyListener(new RouteSummaryArrowKeyListener(this));
		content.addView(mapView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(activity);
		RouteSummaryClickListener clicks = new RouteSummaryClickListener(this);
		firstButton = addButton(buttons, R.string.IDS_GO_EXCL, clicks);
		secondButton = addButton(buttons, R.string.IDS_LIST, clicks);
		leftButton = addButton(buttons, R.string.IDS_ROUTE_OPTIONS, clicks);
		rightButton = addButton(buttons, R.string.IDS_TRAFFIC, clicks);
		firstButton.setOnKeyListener(new RouteSummaryNavKeyListener(this));
		secondButton.setOnKeyListener(new RouteSummaryButtonKeyListener(this));
		leftButton.setOnKeyListener(new RouteSummaryButtonKeyListener(this));
		rightButton.setOnKeyListener(new RouteSummaryRightKeyListener(this));
		// Traffic is offered only when the route has some.
		rightButton.setVisibility(trip != null && TripUtils.hasTrafficIncident(trip) ? View.VISIBLE : View.GONE);
		content.addView(buttons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		onTripUpdated(trip);
		onRouteUpdated();
	}

	private Button addButton(LinearLayout parent, int text, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		parent.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	ITrip getTrip() {
		return trip;
	}

	/**
	 * The trip's time, distance and delay.
	 */
	public void onTripUpdated(ITrip trip) {
		this.trip = trip;
		if (trip == null) {
			return;
		}
		header.onTripUpdate(trip);
		summaryText.setText(TripUtils.getTripTimeFormatted(getContext(), trip) + "    "
				+ TripUtils.getTotalDistanceText(getContext(), trip) + "\n"
				+ TripUtils.getFormattedTotalDelayText(getContext(), trip));
	}

	/**
	 * The map shows the whole route again, centred between its ends.
	 */
	public void onRouteUpdated() {
		if (trip == null || trip.getRouteInfo() == null) {
			return;
		}
		mapView.getMapController().showNamedRoute(trip.getRouteInfo());
		double[] extent = mapView.getMapController().computeRouteExtent(trip.getRouteInfo());
		centerLat = (extent[0] + extent[1]) / 2;
		centerLon = (extent[2] + extent[3]) / 2;
		mapView.getMapController().centerOn(centerLat, centerLon, mapView.getMapController().getZoomLevel());
		savedState = new double[] { centerLat, centerLon, mapView.getMapController().getZoomLevel() };
		mapReady = true;
	}

	/**
	 * Puts the map back where it stood.
	 */
	void restoreState(double[] state) {
		if (state != null) {
			mapView.getMapController().centerOn(state[0], state[1], (int) state[2]);
		}
	}

	/**
	 * Focuses a button: 0 the first, 1 the second, 2 the left, 3 the right.
	 */
	public void selectItem(int which) {
		Button[] all = { firstButton, secondButton, leftButton, rightButton };
		if (which >= 0 && which < all.length && all[which].getVisibility() == View.VISIBLE) {
			all[which].requestFocus();
		}
	}

	/**
	 * Steps on by the number of screens, as the header's right arrow does.
	 */
	public void advanceManeuver(int steps) {
		for (int i = 0; i < steps; i++) {
			navActivity.getNavController().onNavAction(
					TripStepAction.ofDirection(TripStepAction.DIRECTION_BACKWARD, (short) 1, navActivity));
		}
	}

	public void refresh() {
		onTripUpdated(navActivity.getTrip());
	}

	/**
	 * The map stops.
	 */
	public void release() {
		mapView.shutdown();
	}

	public void populateMenu(Menu menu) {
		menu.add(0, 44, 0, getContext().getString(R.string.IDS_ROUTE_OPTIONS)).setIcon(R.drawable.options);
		menu.add(0, 33, 0, getContext().getString(R.string.IDS_CALL)).setIcon(R.drawable.menu_call);
	}

	/**
	 * After a turn of the device the map is centred again.
	 */
	public void updateMenuState(int orientation) {
		restoreState(savedState);
	}

	public void updateTrip(ITrip trip) {
		onTripUpdated(trip);
		onRouteUpdated();
	}
}
