package com.jalnetec.app.atlasbook.navigation.view;

import android.view.Menu;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.tilemap.android.TileMapControl;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.SCHI535.R;

/**
 * Shown (screen type 8) while the position is not yet certain enough to guide: the map with the
 * uncertain position, which follows each new fix, and zoom buttons. A tap zooms in, a long press
 * zooms out.
 */
public class UncertainGPSMapScreen extends LinearLayout implements NavScreen {
	final AbsNavActivity navActivity;
	private ITrip trip;
	TileMapView mapView;
	Button zoomInButton;
	Button zoomOutButton;
	GpsLocation currentLocation;
	private final GpsLocation firstLocation;

	public UncertainGPSMapScreen(AbsNavActivity activity, GpsLocation location, ITrip trip) {
		super(activity);
		this.navActivity = activity;
		this.trip = trip;
		this.firstLocation = location;
		setOrientation(VERTICAL);
		TextView title = new TextView(activity);
		title.setText(R.string.IDS_FINDING_YOUR_LOCATION_FOR_BEST);
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mapView = new TileMapView(activity, TileMapView.MODE_DEFAULT);
		mapView.setMapEventListener(new UncertainGpsMapListener(this, location));
		addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout zoom = new LinearLayout(activity);
		zoomInButton = new Button(activity);
		zoomInButton.setText("+");
		zoomOutButton = new Button(activity);
		zoomOutButton.setText("-");
		ZoomClickListener zoomListener = new ZoomClickListener(this);
		zoomInButton.setOnClickListener(zoomListener);
		zoomOutButton.setOnClickListener(zoomListener);
		zoom.addView(zoomInButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		zoom.addView(zoomOutButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(zoom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		handle(location);
	}

	/**
	 * A new fix: the map shows it and centres on it.
	 */
	public void handle(GpsLocation location) {
		if (location == null) {
			return;
		}
		currentLocation = location;
		showLocation(firstLocation, location);
	}

	/**
	 * Shows the current fix; the first fix stays the one the screen opened with.
	 */
	void showLocation(GpsLocation first, GpsLocation current) {
		TileMapControl control = mapView.getMapController();
		control.updateGpsLocation(current);
		control.centerOn(current.getLatitude(), current.getLongitude(), control.getZoomLevel());
		zoomInButton.setEnabled(control.getZoomLevel() < TileMapControl.ZOOM_MAX);
		zoomOutButton.setEnabled(control.getZoomLevel() > TileMapControl.ZOOM_MIN);
	}

	/**
	 * The map takes touches while the screen shows.
	 */
	public void enableGlEvents() {
		mapView.setEnabled(true);
	}

	public void disableGlEvents() {
		mapView.setEnabled(false);
	}

	public void pause() {
		mapView.cancelRedraw();
	}

	public void resume() {
		mapView.scheduleRedraw();
	}

	public void release() {
		mapView.shutdown();
	}

	public void populateMenu(Menu menu) {
		menu.add(0, 39, 1, getContext().getString(R.string.IDS_LOCATION_INFO)).setIcon(R.drawable.menu_locator);
	}

	/**
	 * After a turn of the device the map is centred on the fix again.
	 */
	public void updateMenuState(int orientation) {
		if (currentLocation != null) {
			showLocation(firstLocation, currentLocation);
		}
	}

	public void updateTrip(ITrip trip) {
		this.trip = trip;
	}
}
