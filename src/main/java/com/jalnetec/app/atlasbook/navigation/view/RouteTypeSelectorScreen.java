package com.jalnetec.app.atlasbook.navigation.view;

import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.model.SelectorMode;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.SCHI535.R;

import java.util.Vector;

/**
 * The route selector (screen type 111): the session's routes, or its detours beside the current
 * route, on the map or as a list (mode). The chosen route is the session's selected index;
 * selecting drives along it, and in a detour comparison the first entry keeps the current route.
 */
public class RouteTypeSelectorScreen extends LinearLayout implements NavScreen {
	final NavigationMainActivity navActivity;
	SelectorMode mode;
	TileMapView mapView;
	ListView routeList;
	Button modeView;
	RouteTypeAdapter routeAdapter;
	boolean selectionPending = false;
	private final TextView title;
	private final FrameLayout body;
	private GpsLocation destination;

	public RouteTypeSelectorScreen(NavigationMainActivity activity, GpsLocation location) {
		super(activity);
		this.navActivity = activity;
		this.destination = location;
		setOrientation(VERTICAL);
		mode = activity.getNavTripSession().getRouteMode();

		title = new TextView(activity);
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		body = new FrameLayout(activity);
		mapView = new TileMapView(activity, TileMapView.MODE_DEFAULT);
		mapView.setMapEventListener(new RouteTypeSelectorMapListener(this));
		mapView.getMapController().setSelectionListener(new RouteTypeSelectorItemListener(this));
		body.addView(mapView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		routeList = new ListView(activity);
		routeAdapter = new RouteTypeAdapter(this);
		routeList.setAdapter(routeAdapter);
		routeList.setOnKeyListener(new RouteTypeSelectorEnterKeyListener(this));
		body.addView(routeList, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(activity);
		modeView = new Button(activity);
		modeView.setOnClickListener(new RouteTypeSelectorModeToggleListener(this));
		modeView.setOnKeyListener(new RouteTypeSelectorRightKeyListener(this));
		buttons.addView(modeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button select = new Button(activity);
		select.setText(R.string.IDS_GO_EXCL);
		select.setOnClickListener(new RouteTypeSelectorSelectListener(this));
		buttons.addView(select, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button details = new Button(activity);
		details.setText(R.string.IDS_DESTINATION);
		details.setOnClickListener(new RouteTypeSelectorDetailsListener(this));
		buttons.addView(details, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		routeList.setOnFocusChangeListener(new RouteTypeSelectorFocusListener(this));
		modeView.setOnFocusChangeListener(new RouteTypeSelectorFocusListener(this));
		select.setOnKeyListener(new RouteTypeSelectorLeftKeyListener(this));
	}

	/**
	 * Shows the selector in the mode, on the map or as a list.
	 */
	static void switchMode(RouteTypeSelectorScreen screen, SelectorMode mode) {
		screen.mode = mode;
		screen.navActivity.getNavTripSession().setRouteMode(mode);
		boolean list = mode == SelectorMode.SELECT_ROUTE_LIST || mode == SelectorMode.DETOUR_COMPARE_LIST;
		screen.routeList.setVisibility(list ? View.VISIBLE : View.GONE);
		screen.mapView.setVisibility(list ? View.GONE : View.VISIBLE);
		int modeText = list ? R.string.IDS_MAP : R.string.IDS_LIST;
		screen.modeView.setText(modeText);
		boolean detour = mode == SelectorMode.DETOUR_COMPARE || mode == SelectorMode.DETOUR_COMPARE_LIST;
		int titleText = detour ? R.string.IDS_DETOUR : R.string.IDS_ROUTE;
		screen.title.setText(titleText);
	}

	/**
	 * The routes to choose from: the session's trips.
	 */
	public Vector getTrips() {
		return new Vector(navActivity.getNavSession().getTrips());
	}

	/**
	 * Fills the selector once it shows: the routes on the map and in the list, the selection as
	 * the session holds it.
	 */
	public void initialize() {
		selectionPending = true;
		switchMode(this, mode);
		Vector trips = getTrips();
		for (int i = trips.size() - 1; i >= 0; i--) {
			mapView.getMapController().showNamedRoute(((ITrip) trips.get(i)).getRouteInfo());
		}
		if (destination != null) {
			handle(destination);
		}
		routeAdapter.notifyDataSetChanged();
		post(new RouteTypeSelectorSelectionTask(this));
	}

	/**
	 * The selection starts over at the first route.
	 */
	public void reset() {
		navActivity.getNavTripSession().setSelectedIndex(0);
		routeAdapter.notifyDataSetChanged();
	}

	public void setDestination(GpsLocation location) {
		this.destination = location;
		if (location != null) {
			handle(location);
		}
	}

	/**
	 * The position moved: the map shows it.
	 */
	public void handle(GpsLocation location) {
		mapView.getMapController().updateGpsLocation(location);
	}

	/**
	 * A route row or the selector's controls got the focus or a tap: a row's route becomes the
	 * selected one.
	 */
	void highlight(View view) {
		if (view.getTag() instanceof Integer) {
			routeAdapter.selectIndex(((Integer) view.getTag()).intValue());
		}
	}

	/**
	 * Takes the choice: in a detour comparison the first entry keeps the current route (the
	 * selector closes) and another takes that detour, otherwise guidance goes along the selected
	 * route.
	 */
	public void confirm() {
		selectionPending = false;
		if ((mode == SelectorMode.DETOUR_COMPARE || mode == SelectorMode.DETOUR_COMPARE_LIST)
				&& navActivity.getNavTripSession().getSelectedIndex() == 0) {
			navActivity.getNavTripSession().setRouteMode(navActivity.getNavTripSession().getLastViewMode());
			navActivity.getNavController().showCurrentView();
		} else {
			Vector trips = getTrips();
			int index = navActivity.getNavTripSession().getSelectedIndex();
			if (index >= 0 && index < trips.size()) {
				if (mode == SelectorMode.DETOUR_COMPARE || mode == SelectorMode.DETOUR_COMPARE_LIST)
					navActivity.selectDetour((ITrip) trips.get(index));
				else
					navActivity.selectTrip((ITrip) trips.get(index));
			}
		}
	}

	/**
	 * Leaves the selector without a choice.
	 */
	public void cancel() {
		selectionPending = false;
	}

	public void showRouteTypes() {
		if (mode == SelectorMode.SELECT_ROUTE) {
			switchMode(this, SelectorMode.SELECT_ROUTE_LIST);
		} else if (mode == SelectorMode.DETOUR_COMPARE) {
			switchMode(this, SelectorMode.DETOUR_COMPARE_LIST);
		}
	}

	public void pause() {
		mapView.cancelRedraw();
	}

	public void resume() {
		mapView.scheduleRedraw();
	}

	/**
	 * The map stops.
	 */
	public void release() {
		mapView.shutdown();
	}

	public void destroy() {
		cancel();
		release();
	}

	public void populateMenu(Menu menu) {
		menu.add(0, 28, 0, getContext().getString(R.string.IDS_LIST_VIEW)).setIcon(R.drawable.menu_list);
	}

	public void updateTrip(ITrip trip) {
		routeAdapter.notifyDataSetChanged();
	}
}
