package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.navigation.util.OptionBar;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.pal.gps.GPSPosition;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/****************************************************************************
 * TileMapControl Interface of communication between tilemap UI and components which use 
 * tilemap.
 * 
 ****************************************************************************/
public class TileMapControl {

	/* zoom value */
	public static final int ZOOM_MIN = 10;
	public static final int ZOOM_MAX = 20;
	/**
	 * Shared by every instance. Index 0 holds the last level passed to setZoomLevel, which also
	 * resets index 1 to 0; showRouteAt reads index 1 as the scale when centering.
	 */
	static float[] zoomParams = new float[2];

	private MapControlsPanel controlsPanel;
	private ZoomChangeListener zoomListener;

    GPSPosition gpsPosition = null;

	private boolean autoPositionScheduled = false;
	private Location location = null;
	private Place place = null;

    /**
     * -999 means no traffic cache key. It is reset to -999 whenever traffic is switched off, so
     * the next enable redraws the incidents.
     */
    int trafficCacheKey = -999;
    /**
     * Static, so every control shares one favorites cache key. A new control reuses the entry an
     * earlier one cached.
     */
    private static int favoritesCacheKey = -999;

    private ArrayList favoritesList;
    
    boolean pendingUpdate = false;

	int zoomLevel;
	MapRect mapBounds;

	TileMapView mapView;

	public TileMapControl(TileMapView mapView) {
		this.mapView = mapView;
	}

	// set the zoom level together with an explicit zoom scale.
	public int setZoomLevelAndScale(int zoomLevel, float zoomScale) {
		// Unlike setZoomLevel, this leaves zoomParams alone and does not schedule a favorites
		// visibility update.
		this.zoomLevel = zoomLevel;
		if (zoomListener != null) {
			zoomListener.onZoomChanged(this.zoomLevel);
		}
		mapView.setZoomScale(zoomScale);
		return mapView.setZoomLevel(zoomLevel);
	}

	// try to get the Bubble(PoiBubble or SelectedPoi) store in here by its
	// event and its bubble type.
	public MapOverlayItem getBubbleAt(int bubbleType, boolean autoSelect) {
		return mapView.getBubbleAt(bubbleType, autoSelect);
	}

	public MapControlsPanel createControlsPanel(TileMapView view, View parent, TextView textView, Context context) {
		// With both view and context null, the panel is built on this control's own map view
		// without a context. With view null but context set, no new panel is built and the
		// previous one (possibly null) is returned.
		if (view == null && context == null) {
			controlsPanel = new MapControlsPanel(parent, mapView, textView, null);
		} else if (view != null) {
			controlsPanel = new MapControlsPanel(parent, view, textView, context);
		}
		return controlsPanel;
	}

	// center the tilemap to this point and set the zoomLevel.
	public void centerOn(double latitude, double longitude, int zoomLevel) {
		setZoomLevel(zoomLevel);
		scrollToGeoPoint(new GeoPoint(latitude, longitude));
	}

	public void centerOn(double latitude, double longitude, int zoomLevel,
			float scale) {
		setZoomLevelAndScale(zoomLevel, scale);
		scrollToGeoPoint(new GeoPoint(latitude, longitude));
	}

	public void showRouteAt(int id, Vector trips, byte[][] directions, Location center, OptionBar optionBar) {
		// id indexes trips and also picks the selector name, so it should be 0 to 2. trips must
		// hold ITrip elements.
		ITrip t = (ITrip) trips.get(id);

		final RouteInformation otherRoute = t.getRouteInfo();
		final String otherSelectorName = routeSelectorName(id);
		// Without a center the map is fitted to the route extent. Otherwise it centers on the
		// given location at its zoom, using zoomParams[1] as the scale.
		if (center == null) {
			double[] forExtent = computeRouteExtent(otherRoute);
			showRouteWithName(otherRoute, true, otherSelectorName, forExtent);
		} else {
			centerOn(center.getLatitude(), center.getLongitude(), center
					.getTz(), zoomParams[1]);
		}
		// directions must have at least three rows; rows 0, 1 and 2 are passed on.
		showRouteSelector(id, true, directions, optionBar);
	}

	public void showRouteSelector(int activeRouteID, boolean isActive, byte[][] directions, OptionBar optionBar) {
		String name = routeSelectorName(activeRouteID);
		mapView.showRouteSelector(name, isActive, directions[0], directions[1], directions[2],
				optionBar);
	}

	private String routeSelectorName(int idx) {
		// Only indices 0 to 2 have their own selector. Any other index falls back to the first
		// name.
		if (idx == 0) {
			return "routeselector1";
		} else if (idx == 1) {
			return "routeselector2";
		} else if (idx == 2) {
			return "routeselector3";
		}
		return "routeselector1";
	}

	// not used within this class
	private int zoomScaleFactor(int offset) {
		// The shift distance is zoomShift + offset, because + binds tighter than <<. For example,
		// shift 2 with offset 1 gives 1 << 3 = 8.
		return 1 << AppContext.getInstance().getSettings().getZoomShift() + offset;
	}

	/**
	 * Simulates a tap on the map with a down and an up touch event.
	 */
	public void performAutoTap() {
		// The auto-tap flag is set before the events are dispatched. Each event comes from
		// MotionEvent.obtain's pool and is recycled only after onTouchEvent has returned.
		mapView.setAutoTapEvent();
		MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, Float.MIN_VALUE, Float.MAX_VALUE, 0);
		mapView.onTouchEvent(downEvent);
		downEvent.recycle();
		MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, Float.MIN_VALUE, Float.MAX_VALUE, 0);
		mapView.onTouchEvent(upEvent);
		upEvent.recycle();
	}

	/** ************************** GPS ************************* */
	/**
	 * try to add my current Location(GPS) on the map.
	 * 
	 * @param mLocation
	 */
	public void updateGpsLocation(android.location.Location mLocation) {
		mapView.updateDeviceLocation(mLocation);
	}

	/** ************************* traffic ************************* */
	public void setTrafficInfoView(TextView trafficView) {
		mapView.setTrafficListener(new TrafficInfoListener(this, trafficView));
	}

	/** ************************* Location ************************* */
	public void updateLocation(Location location, boolean updateMapLocation) {
		showGpsPosition(null, location, updateMapLocation);
	}

	public void setPlace(Place place) {
		this.place = place;
		// place must not be null. location is taken from it, so both refer to the same point
		// afterwards.
		this.location = place.getLocation();
	}

	public void showRouteBetween(Place start, Place end, RouteInformation route1, RouteInformation route2) {
		PinOverlay startPin, endPin;
		Bitmap bubbleImage = BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(),
						R.drawable.start_dt);
		startPin = new PinOverlay(false, start, bubbleImage, bubbleImage,
				0, null, -1);
		startPin.setOffset(bubbleImage.getWidth() / 2, -1);
		bubbleImage = BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), R.drawable.end_dt);
		endPin = new PinOverlay(false, end, bubbleImage, bubbleImage,
				0, null, -1);
		endPin.setOffset(bubbleImage.getWidth() / 2, -1);

		hideBubbles();
		addOverlay(startPin);
		addOverlay(endPin);
		double minlat = 0;
		double minlon = 0;
		double maxlat = 0;
		double maxlon = 0;

		final double[] startLocation = new double[4];
		final double[] endLocation = new double[4];
		final float[] results = new float[2];

		// The box starts as the single start point and grows with every maneuver point of both
		// routes, then the end point. route1 and route2 must not be null.
		minlat = start.getLocation().getLatitude();
		maxlat = minlat;
		minlon = start.getLocation().getLongitude();
		maxlon = minlon;

		for (int j = 0; j < route1.getManeuverCount(); j++) {
			NavManeuver manu = TripUtils.getManeuverAtIndex(route1, j);
			if (minlat > manu.getPoint().latitude) {
				minlat = manu.getPoint().latitude;
			}
			if (maxlat < manu.getPoint().latitude) {
				maxlat = manu.getPoint().latitude;
			}
			if (minlon > manu.getPoint().longitude) {
				minlon = manu.getPoint().longitude;
			}
			if (maxlon < manu.getPoint().longitude) {
				maxlon = manu.getPoint().longitude;
			}
		}
		for (int k = 0; k < route2.getManeuverCount(); k++) {
			NavManeuver manu = TripUtils.getManeuverAtIndex(route2, k);
			minlat = (minlat > manu.getPoint().latitude) ? manu.getPoint().latitude
					: minlat;
			maxlat = (maxlat < manu.getPoint().latitude) ? manu.getPoint().latitude
					: maxlat;
			minlon = (minlon > manu.getPoint().longitude) ? manu.getPoint().longitude
					: minlon;
			maxlon = (maxlon < manu.getPoint().longitude) ? manu.getPoint().longitude
					: maxlon;
		}
		minlat = (minlat > end.getLocation().getLatitude()) ? end
				.getLocation().getLatitude()
				: minlat;
		maxlat = (maxlat < end.getLocation().getLatitude()) ? end.getLocation()
				.getLatitude() : maxlat;
		minlon = (minlon > end.getLocation().getLongitude()) ? end
				.getLocation().getLongitude()
				: minlon;
		maxlon = (maxlon < end.getLocation().getLongitude()) ? end
				.getLocation().getLongitude()
				: maxlon;

		// The zoom is posted so it runs on the view's UI thread after the pins have been added.
		// The three arrays are handed over empty.
		mapView.post(new RouteBetweenZoomTask(this, minlat, minlon, maxlat, maxlon, startLocation,
				endLocation, results, route1, route2));
	}
	
	public void updateFromTrip(ITrip trip, int routeID) {
		
		// Builds an android Location from the trip's current fix so it takes the same path as a
		// real GPS update. The heading is narrowed to float.
		android.location.Location location = new android.location.Location("tmp_provider");
		location.setLatitude(trip.getNavigationState().getCurrentFix().getLatitude());
		location.setLongitude(trip.getNavigationState().getCurrentFix().getLongitude());
		location.setSpeed(trip.getNavigationState().getCurrentFix().getSpeed());
		location.setBearing((float) trip.getNavigationState().getCurrentFix().getHeading());

		
		updateGpsLocation(location);

	}

	public void showRoute(RouteInformation route) {

		// locate the end location
		PinOverlay endPin;
		Place endP = route.getDestination();
		Bitmap bubbleImage = BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(),
							R.drawable.end_dt);
			endPin = new PinOverlay(false, endP, bubbleImage,
							bubbleImage, 0, null, -1);
			endPin.setOffset(bubbleImage.getWidth() / 2, -1);

		hideBubbles();		
		addOverlay(endPin);

		double[] routeExtentvals = computeRouteExtent(route);

		double minlat = routeExtentvals[0];
		double maxlat = routeExtentvals[1];
		double minlon = routeExtentvals[2];
		double maxlon = routeExtentvals[3];

		final double[] startLocation = new double[4];
		final double[] endLocation = new double[4];
		final float[] results = new float[2];

		AddressFormatter.computeExtent(minlat, minlon, maxlat, maxlon, startLocation,
				endLocation, results);

		// zoom out calcs and gets new zoomlevel
		// add a min level below which not zoom out at all
		final int MIN_LEVEL = 3;
		int mapLevel = 17;
		// Takes the smaller of two settings values. parseInt throws if either is not an integer.
		int threshold = Math.min(Integer.parseInt(AppContext.getInstance().getSettings()
				.getProperties().getProperty(28)), Integer
				.parseInt(AppContext.getInstance().getSettings().getProperties().getProperty(29)));

		// Each step halves the uncertainty and drops one level, stopping at MIN_LEVEL. Example:
		// uncertainty 100 and threshold 50 give 200, 100 and 50 (none below 50), then 25, ending
		// at level 14. This requires updateGpsPosition to have been called first.
		for (int uncert = 1; mapLevel > MIN_LEVEL
				&& !(2.0 * gpsPosition.getUncertaintyMag() / uncert < threshold); uncert <<= 1, mapLevel--) {
		}
		// Two further levels out. The example's 14 becomes 12, and the result is never below
		// MIN_LEVEL or below results[0] as left by computeExtent.
		mapLevel -= 2;
		int maxlevel = Math.max(mapLevel, MIN_LEVEL);
		maxlevel = Math.max((int) results[0], maxlevel);

		mapView.post(new RouteZoomTask(this, maxlevel, route));

	}

	public void showRouteEnds(RouteInformation route, boolean keepOldStart) {
		MyLocationOverlay startPin, endPin;
		Place startP = route.getOrigin();
		Place endP = route.getDestination();

		Bitmap bubbleImage = BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(),
				R.drawable.start_dt);
		startPin = new MyLocationOverlay(false, startP, bubbleImage,
				bubbleImage, 0, null,
				-1);
		startPin.setOffset(bubbleImage.getWidth() / 2, -1);

		bubbleImage = BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(),
				R.drawable.end_dt);
		endPin = new MyLocationOverlay(
				false,
				endP, bubbleImage, bubbleImage,
				0, null, -1);
		endPin.setOffset(bubbleImage.getWidth() / 2, -1);

		hideBubbles();
		// The origin pin is added only when keepOldStart is true; the destination pin is always
		// added.
		if (keepOldStart) {
			addOverlay(startPin);
		}
		addOverlay(endPin);
	}

	public void showRouteWithName(RouteInformation route,
			boolean hasRouteSelector, String selectorName,
			double[] routeExtentvals) {
		// hasRouteSelector also decides whether the start pin is shown.
		showRouteEnds(route, hasRouteSelector);

		// Expects the layout from computeRouteExtent: {minLat, maxLat, minLon, maxLon}. A null
		// array, as returned for a null route, cannot be read here.
		double minlat = routeExtentvals[0];
		double maxlat = routeExtentvals[1];
		double minlon = routeExtentvals[2];
		double maxlon = routeExtentvals[3];

		final double[] minLocation = new double[4];
		final double[] maxLocation = new double[4];
		final float[] results = new float[2];

		// The task takes the bounds in min-lat, min-lon, max-lat, max-lon order, which is not the
		// order of the input array.
		mapView.post(new NamedRouteZoomTask(this, minlat, minlon, maxlat, maxlon,
				minLocation, maxLocation, results, selectorName, route));
	}
	
		

    public void showTrafficIncidentSet(Set set) {
        // An empty or null set returns at once and leaves existing markers untouched.
        if (set == null || set.size() == 0) {
            return;
        }
        LogHelper.Logger.debug(this, "[TileMapControl] traffic incidents size: " + set.size());
        Hashtable hashtableIncidents = new Hashtable();
		int incidentIndex = 0;
        for (Iterator itr = set.iterator(); itr.hasNext();) {
        	TrafficIncidentPlace traffic = (TrafficIncidentPlace)itr.next();
            // Keys are autoboxed Integers 0 to n-1. showTrafficIncidents looks them up with
            // get(i), so the keys must stay dense. Elements must be TrafficIncidentPlace.
            hashtableIncidents.put(incidentIndex, new TrafficIncidentPOI(traffic, traffic.getDistanceFromStartOfTrip()));
            incidentIndex++;
        }
        int key = AppContext.getInstance().getCacheManager().cacheResult((byte) 15, hashtableIncidents, (short) 1);
        showTrafficIncidents(key);
	}

	public void updateTrafficMode(boolean trafficEnabled) {
		// Acts only when the requested state differs from the current one. Enabling asks for fresh
		// bounds; disabling drops markers and forgets the key.
		if (trafficEnabled != mapView.isTrafficEnabled()) {
			if (trafficEnabled)
				requestMapBounds();
			else {
				clearTrafficItems();
				trafficCacheKey = -999;
			}
			mapView.setTrafficEnabled(trafficEnabled);
		}
	}

	public void showGpsPosition(GPSPosition gpsPos, Location location,
			boolean plainMarker) {
		mapView.showGpsLocation(gpsPos, location, plainMarker);
	}

	public void updateGpsPosition(GPSPosition pos, boolean trackingEnabled, boolean uiTrail) {
        // Kept for showRoute, which reads its uncertainty when choosing a zoom level.
        gpsPosition = pos;
		mapView.updateGpsPosition(pos, trackingEnabled, uiTrail);
	}

	/** ************************* overlay operation ************************* */
	/**
	 * @param layerOverlay
	 */
	public void addOverlay(MapOverlayItem layerOverlay) {
		mapView.addBubble(layerOverlay);
	}

	private void addTrafficOverlay(TrafficOverlayItem layerOverlay) {
		mapView.addTrafficItem(layerOverlay);
	}

	private void addFavoriteOverlay(FavoriteOverlayItem layerOverlay) {
		mapView.addFavoriteItem(layerOverlay);
	}

	public void setSelectionListener(OverlaySelectionListener selectionListener) {
		mapView.setSelectionListener(selectionListener);
	}

	public void setZoomListener(ZoomChangeListener zoomListener) {
		this.zoomListener = zoomListener;
	}

	public void scrollToGeoPoint(GeoPoint point) {
		Point pt = TileMath.geoToPixel(point,
				mapView.getZoomWithDetail(), null);
		// Half a tile is subtracted from each axis of the point's pixel position before scrolling.
		int dx = mapView.getTileSize() / 2, dy = mapView.getTileSize() / 2;
		mapView.scrollTo(pt.x - dx, pt.y - dy);
		// The flag is private and never cleared, so only the first scroll on an instance posts the
		// deferred visibility update.
		if (!autoPositionScheduled) {
			autoPositionScheduled = true;
			mapView.post(new DeferredVisibilityUpdate(this));
		}
	}

	/* ************************ operations on Bubble ************************ */
	/**
	 * @return MapControlsPanel panel
	 */
	public MapControlsPanel getControlsPanel() {
		return controlsPanel;
	}

	/** @return ZoomChangeListener */
	public ZoomChangeListener getZoomListener() {
		return zoomListener;
	}

	/** @return Location location */
	public Location getLocation() {
		return location;
	}

    /** @return place */
    public Place getPlace() {
        return place;
    }
    
	/**
	 * @return boolean mapView.isSatelliteMap():
	 */
	public boolean isSatelliteMap() {
		return mapView.isSatelliteMap();
	}

	/**
	 * @return boolean mapView.isBubbleInited():
	 */
	public boolean isBubbleInited() {
		return mapView.isBubbleInited();
	}

	/**
	 * @return boolean mapView.isBubbleAutoPosition():
	 */
	public boolean isBubbleAutoPosition() {
		return mapView.isBubbleAutoPosition();
	}

	public void hideBubbles() {
		mapView.hideBubbles();
	}

	public void showBubbles() {
		mapView.showBubbles();
	}

	// ------Bubble set---------------------------------------------------

	public void setOverlayEnabled(boolean isEnable) {
		mapView.setOverlayEnabled(isEnable);
	}

	public void setOverlayVisible(boolean isVisible) {
		mapView.setOverlayVisible(isVisible);
	}

	public void setMapVisible(boolean visible) {
		mapView.setLayerVisible(visible);
	}

	public void setBubbleAutoPosition(boolean value) {
		mapView.setBubbleAutoPosition(value);
	}

	public void setBubbleInited(boolean value) {
		mapView.setBubbleInited(value);
	}

	/**
	 * @param location
	 */
	public void setLocation(Location location) {
		this.location = location;
	}

	public void attachZoomBar(int viewId) {
		mapView.attachZoomBar(viewId);
	}

	public void refreshMap() {
		mapView.refreshMap();
	}

	/**
	 * Redraws the map with its layers, after a layer such as traffic was switched on or off.
	 */
	public void refreshLayers() {
		mapView.refreshMap();
	}

	public void scheduleVisibilityUpdate(boolean enabled) {
		Runnable visibilityUpdate = new VisibilityUpdateTask(this, enabled);
		// run at once if the view has been measured, otherwise once it is laid out
		if (mapView.getMeasuredHeight() != 0 && mapView.getMeasuredWidth() != 0) {
			visibilityUpdate.run();
		} else {
			mapView.post(visibilityUpdate);
		}
	}

	/** @return List overlayItems */
	public List getOverlayItems() {
		return mapView.copyOverlays();
	}

	/** @return List layerOverlays */
	public List getLayerOverlays() {
		return mapView.getMapLayers();
	}

	public MapOverlayItem getSelectedOverlay() {
		return mapView.getSelectedBubble();
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public int setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
		if (zoomListener != null) {
			zoomListener.onZoomChanged(this.zoomLevel);
		}
		zoomParams[0] = zoomLevel;
		zoomParams[1] = 0;

		// Favorites are shown only when enabled and the level lies in ZOOM_MIN to ZOOM_MAX
		// inclusive, e.g. 10 and 20 qualify but 9 does not.
		final boolean favoritesOn = AppPreferences2.getInstance(mapView.getContext()).isMapFavorites()
				&& this.zoomLevel >= ZOOM_MIN && this.zoomLevel <= ZOOM_MAX;
		scheduleVisibilityUpdate(favoritesOn);
		return mapView.setZoomLevel(zoomLevel);
	}

	/**
	 * apply zoomLevel to the mapView
	 */
	void applyZoomLevel() {
		mapView.setZoomLevel(zoomLevel);
	}

	/** traffic. */
	public int getTrafficCacheKey() {
		// Yields the traffic cache key only while isTrafficEnabled. Otherwise it returns -999, the
		// no-key value used in this class.
		return mapView.isTrafficEnabled() ? trafficCacheKey : -999;
	}

	void requestMapBounds() {
		mapView.post(new MapBoundsRequestTask(this));
	}

	void showTrafficIfVisible(boolean forceCenter) {
		if (forceCenter && mapView.isTrafficEnabled()) {
			int key = trafficCacheKey;
			trafficCacheKey = -999;
			showTrafficIncidents(key);
		}
	}

	void showTrafficIncidents(int key) {
    	
		// Repeating the current key does nothing. The key is stored before the cache lookup, so
		// after an early return for a missing entry or lost focus, the same key is skipped next
		// time.
		if (key == trafficCacheKey) {
			return;
		}
		trafficCacheKey = key;
		CacheEntry cacheEntry = AppContext.getInstance().getCacheManager().getEntry(trafficCacheKey);
        if (null == cacheEntry || !mapView.hasWindowFocus()) {
			return;
		}

		Hashtable incidentPOIs = cacheEntry.getResults();		

		// remove old traffic incident markers.
		clearTrafficItems();
		// Checked after clearing, so with traffic off the old markers still go and the key
		// is reset.
		if (!mapView.isTrafficEnabled()) {
			trafficCacheKey = -999;
			return;
		}

		// add current traffic incident markers.
		for (int i=0; i<incidentPOIs.size(); i++) {
            TrafficIncidentPOI traffPOI = (TrafficIncidentPOI)incidentPOIs.get(i);
			Intent tIntent = new Intent();
			tIntent.putExtra("map_poi_handle_type", 3);
			tIntent.putExtra("map_list_raw_index", i);
			tIntent.putExtra("KEY_OF_CACHE", trafficCacheKey);
			TrafficOverlayItem tItem = new TrafficOverlayItem(traffPOI.getTrafficIncidentPlace(), tIntent);
			addTrafficOverlay(tItem);
		}
	}

	// -------------------favorites-------------------------------------------------
	public void showFavorites() {
		CacheEntry cacheEntry;
		Intent tIntent;
		Hashtable objects;

		// On the first call, or after clearFavorites, the list is loaded from the database and
		// cached. Later calls reuse the cached entry.
		cacheEntry = AppContext.getInstance().getCacheManager().getEntry(favoritesCacheKey);

		if (null == cacheEntry) {
			favoritesList = AppContext.fromContext(mapView.getContext()).getLandmarkHelper()
					.getDatabaseHelper().getFavorites("favname", true);

			objects = new Hashtable();
			int index = 0;
			for (Iterator itr = favoritesList.iterator(); itr.hasNext();) {
				objects.put(index, itr.next());
				index++;
			}
			favoritesCacheKey = AppContext.getInstance().getCacheManager().cacheResult((byte) 40,
					objects, (short) 1);

		} else {
			objects = cacheEntry.getResults();
		}

		for (int i = 0; i < objects.size(); i++) {
			FavoritePlace ourLocation = (FavoritePlace) objects.get(i);

			tIntent = new Intent();
			tIntent.putExtra("map_poi_handle_type", 6);

			tIntent.putExtra("KEY_OF_CACHE", favoritesCacheKey);
			tIntent.putExtra("SEARCH_DETAIL_TYPE", 9);
			tIntent.putExtra("map_list_raw_index", i);
			tIntent.putExtra("from_map", true);

			FavoriteOverlayItem fItem = new FavoriteOverlayItem(ourLocation, tIntent);
			addFavoriteOverlay(fItem);
		}
	}

	public void clearFavorites() {
		// The GPS trail is cleared even when favorites are off.
		clearGpsTrail();
		if (AppPreferences2.getInstance(mapView.getContext()).isMapFavorites()) {
			// The cache entry is removed only while map favorites are on. Resetting the key makes
			// the next showFavorites reload from the database.
			AppContext.getInstance().getCacheManager().removeCacheType((byte) 40);
			favoritesCacheKey = -999;
			scheduleVisibilityUpdate(true);
		}
	}

	public POI getSelectedPOI() {
		POI selectedPOI;
		MapOverlayItem overlay;

		if (getSelectedOverlay() == null) {
			return null;
		}
		overlay = getSelectedOverlay();
		if (overlay.getIntent() == null) {
			return null;
		}
		// Missing extras fall back to -1 for both key and index. Any step that finds nothing
		// returns null.
		int key = overlay.getIntent().getIntExtra("KEY_OF_CACHE", -1);
		int index = overlay.getIntent().getIntExtra("map_list_raw_index", -1);
		CacheEntry cacheEntry = AppContext.getInstance().getCacheManager().getEntry(key);
		if (cacheEntry == null) {
            return null;
        }
		// index is autoboxed to an Integer key, matching how entries were stored. Non-POI entries
		// give null.
		Object selectObj = cacheEntry.getResults().get(index);
		if (selectObj instanceof POI) {
			selectedPOI = (POI) selectObj;
		} else {
			return null;
		}
		return selectedPOI;
	}

	public boolean isSatelliteMapOn() {
		return mapView.isTrafficEnabled();
	}

	public boolean isScrollWrapAround() {
		return mapView.isScrollWrapAround();
	}

	public boolean canZoom() {
		return mapView.canZoom();
	}

	public MapRect getMapBounds() {
		return mapBounds;
	}

	GPSPoint[] toGpsPoints(MapRect mapBounds) {
		GPSPoint[] b = new GPSPoint[2];
		if (b.length == 2) {
			// Bounds are in microdegrees, so 37500000 becomes 37.5. The min point pairs lat1 with
			// lon2, and the max point pairs lat2 with lon1.
			GPSPoint minPoint = new GPSPoint(mapBounds.lat1 / 1e6, mapBounds.lon2 / 1e6);
			GPSPoint maxPoint = new GPSPoint(mapBounds.lat2 / 1e6, mapBounds.lon1 / 1e6);
			b[0] = minPoint;
			b[1] = maxPoint;
		}
		return b;
	}

	public void clearGpsTrail() {
		mapView.clearGpsTrail();
	}

	public void clearBubbles() {
		mapView.clearBubbles();
	}

	public void clearTrafficItems() {
		mapView.clearTrafficItems();
	}

	public void setSatelliteMap(boolean enabled) {
		mapView.setSatelliteMap(enabled);
	}

	public List getTrafficPlaces() {
		ArrayList trafficPlaces = new ArrayList();
		if (mapView.getTrafficOverlays() != null) {
			for (MapOverlayItem item : (List<MapOverlayItem>) mapView.getTrafficOverlays()) {
				trafficPlaces.add((TrafficIncidentPlace) item.getPlace());
			}
		}
		return trafficPlaces;
	}

	public List getSelectedItems() {
		return mapView.getTrafficOverlays();
	}

	public double[] computeRouteExtent(RouteInformation route) {
		if (route == null) {
			return null;
		}
		double minLatitude = 0.0;
		double maxLatitude = 0.0;
		double minLongitude = 0.0;
		double maxLongitude = 0.0;
		double[] routeExtentvals = new double[4];
		// The route must report at least two extent points. min and max are used so the corner
		// order does not matter.
		com.jalnetec.pal.gps.Point[] routeExtent = route.getOverallRouteExtent();
		minLatitude = Math.min(routeExtent[0].getLatitude(),
				routeExtent[1].getLatitude());
		maxLatitude = Math.max(routeExtent[0].getLatitude(), routeExtent[1]
				.getLatitude());
		minLongitude = Math.min(routeExtent[0].getLongitude(), routeExtent[1]
				.getLongitude());
		maxLongitude = Math.max(routeExtent[0].getLongitude(), routeExtent[1]
				.getLongitude());
		routeExtentvals[0] = minLatitude;
		routeExtentvals[1] = maxLatitude;
		routeExtentvals[2] = minLongitude;
		routeExtentvals[3] = maxLongitude;
		return routeExtentvals;
	}

	public Location getMapCenter() {
		return mapView.getGpsLocation();
	}
	
	// ----Set up for traffic view dismiss logic--- 
	/**
	 * hasTrafficIncidentInView, check the cached traffic incidents against the screen area of mapview 
	 * @return true: at least one traffic incident lies inside the view, otherwise, false. 
	 */
	final boolean hasTrafficIncidentInView() {
		boolean hasTrafficInView = false;
		
			// Returns true as soon as one cached incident is not out of view. With traffic
			// off the -999 handle is looked up instead.
			CacheEntry cacheEntry = AppContext.getInstance().getCacheManager().getEntry(getTrafficCacheKey());
		    if (null != cacheEntry) {
				for (int i=0; i<cacheEntry.getResults().size(); i++) {
					if (cacheEntry.getResults().get(i) instanceof TrafficIncidentPOI) {
				        if(!isLocationOutOfView(((TrafficIncidentPOI)cacheEntry.getResults().get(i)).getTrafficIncidentPlace().getLocation())) {
                        	return true;
					    }
				    }
	             }
			 }
		return hasTrafficInView;
	}
	
	/**
	 * check if location is out of screen area of mapview  
	 * @param loc
	 * @return true: location is out of screen area of mapview 
	 */
	public boolean isLocationOutOfView(Location loc) {
		// firstly, get the bounds of mapview
		int offset = AppContext.getInstance().getSettings().getLeftMargin()
				+ AppContext.getInstance().getSettings().getRightMargin();
		// The checked area is the view less the left and right margins and 60 pixels of height.
		MapRect r = mapView.getTileRect(mapView.getWidth()-offset, mapView.getHeight()-60);
		
		// secondly, check the location
		int latitude = (int) (loc.getLatitude() * 1e6);
		int longitude = (int) (loc.getLongitude() * 1e6);
		
		// min and max make the result independent of corner order. A point exactly on an edge
		// counts as in view.
		if (latitude > Math.max(r.lat1, r.lat2) ||
				latitude < Math.min(r.lat1, r.lat2) ||
				longitude > Math.max(r.lon1, r.lon2) ||
				longitude < Math.min(r.lon1, r.lon2) )	{
			return true;
		} else 
			return false;
	}	

    /**
     * showRoute
     * @param route - the route to show
     */
    public void showNamedRoute(RouteInformation route) {
		showRouteWithName(route, true, "route", computeRouteExtent(route));
	}
    
    public void showRouteData(boolean hasRouteSelector, byte[] incidentsVect, byte[] maneuvers, 
        String traceFile, String selectorFile) {
        
        mapView.showRouteData(hasRouteSelector, incidentsVect, maneuvers, traceFile, selectorFile);
        
    }
    
    public boolean zoomIn() {
    	if (canZoom()) {
    		int maxZoom = AppContext.getInstance().getSettings().getMaxZoomLevel();
    		// At the limit the level stays at maxZoom, but the animation still runs and true is
    		// returned. zoomListener is not notified on this path.
    		if (zoomLevel < maxZoom) {
    			zoomLevel++;
    		} else {
    			zoomLevel = maxZoom;
    		}


			mapView.zoomingIn = true;
			mapView.zoomingOut = false;
			mapView.getZoomState().reset();

			ZoomAnimator animator = mapView.animator;
			// A fresh zoom animates scale 1 to 2 over 500 ms. During a running zoom, each tap adds
			// 500 ms and doubles the target, so two quick taps reach 4.
			if (animator.isReady()) {
				animator.startScale(1, 2, 500);
				mapView.postInvalidate();
				if (mapView.isTrafficEnabled()) {
					clearTrafficBubbles();
					requestMapBounds();
				}
				scheduleVisibilityUpdate(AppPreferences2.getInstance(mapView.getContext()).isMapFavorites()
						&& this.zoomLevel >= ZOOM_MIN
						&& this.zoomLevel <= ZOOM_MAX);
			} else {
				animator.extendDuration(500);
				animator.setTargetScale(animator.getTargetScale() * 2);
			}
				
			return true;
		} else {
			return false;
		}
	}

	public boolean zoomOut() {
		if (canZoom()) {
			int minZoom = AppContext.getInstance().getSettings().getMinZoomLevel();
			// Mirrors zoomIn: clamps at minZoom and halves the scale instead of doubling it.
			if (zoomLevel > minZoom) {
				zoomLevel--;
			} else {
				zoomLevel = minZoom;
			}

			mapView.zoomingIn = false;
			mapView.zoomingOut = true;
			mapView.getZoomState().reset();

			ZoomAnimator animator = mapView.animator;
			if (animator.isReady()) {
				animator.startScale(1, (float) .5, 500);
				mapView.postInvalidate();
				if (mapView.isTrafficEnabled()) {
					clearTrafficBubbles();
					requestMapBounds();
				}
				scheduleVisibilityUpdate(AppPreferences2.getInstance(mapView.getContext()).isMapFavorites()
						&& this.zoomLevel >= ZOOM_MIN
						&& this.zoomLevel <= ZOOM_MAX);
			} else {
				// Rapid taps compound, so two quick zoom-outs bring the target to 0.25.
				animator.extendDuration(500);
				animator.setTargetScale(animator.getTargetScale() * (float) .5);
			}
			return true;
		} else {
			return false;
		}
	}
	
	void clearTrafficBubbles() {
        // Clears only when the first overlay is a traffic item; otherwise the bubbles stay.
        if (getOverlayItems().size() > 0 && getOverlayItems().get(0) instanceof TrafficOverlayItem) {
            clearBubbles();
        }
	}

	// ------members the screens call through TileMapView.getController()------

	private OverlaySelectionListener pageListener;
	private boolean freePan = true;
	private Location touchedLocation;
	private Place touchedPlace;
	private TileBounds searchBounds;
	private int navPreference;
	private final HashSet shownLocations = new HashSet();

	public void addPin(MapOverlayItem pin) {
		addOverlay(pin);
	}

	/**
	 * Removes the result pins, traffic and favorites included, and keeps the location pin.
	 */
	public void clearPins() {
		mapView.clearSelectedBubble();
		mapView.bubbleLayer.removeTransientOverlays();
	}

	/**
	 * Removes every item of the bubble layer, the location pin too.
	 */
	public void clearAll() {
		mapView.clearSelectedBubble();
		mapView.clearBubbles();
	}

	public void clearSelection() {
		mapView.clearSelectedBubble();
	}

	/**
	 * The result pins on the map, without the location pin, traffic and favorites.
	 */
	public List getPins() {
		List pins = new ArrayList();
		for (Iterator itr = mapView.getVisibleOverlays().iterator(); itr.hasNext();) {
			Object item = itr.next();
			if (!(item instanceof TrafficOverlayItem) && !(item instanceof FavoriteOverlayItem)) {
				pins.add(item);
			}
		}
		return pins;
	}

	public MapOverlayItem getSelectedItem() {
		return getSelectedOverlay();
	}

	public POI getSelectedPoi() {
		return getSelectedPOI();
	}

	public int getZoom() {
		return getZoomLevel();
	}

	public boolean isOutOfView(Location loc) {
		return isLocationOutOfView(loc);
	}

	public boolean isTrafficEnabled() {
		return mapView.isTrafficEnabled();
	}

	public void setTrafficEnabled(boolean enabled) {
		updateTrafficMode(enabled);
	}

	/**
	 * Finds the item with the given index and, with select, selects it.
	 */
	public MapOverlayItem selectItem(int index, boolean select) {
		return getBubbleAt(index, select);
	}

	public void setCenter(GeoPoint point) {
		scrollToGeoPoint(point);
	}

	public void setCenter(double latitude, double longitude, int zoomLevel) {
		centerOn(latitude, longitude, zoomLevel);
	}

	/**
	 * With animate the map pans to the location, otherwise it moves there at once.
	 */
	public void centerOn(Location location, boolean animate) {
		GeoPoint point = new GeoPoint(location);
		if (animate) {
			mapView.scrollToGeoPoint(point);
		} else {
			scrollToGeoPoint(point);
		}
	}

	/**
	 * Records a touch of the map: its location, and the place of the item under it, if any.
	 */
	public void handleTap(GeoPoint point) {
		touchedLocation = point.toLocation();
		touchedPlace = null;
		Point p = mapView.getProjection().toPixels(point, null);
		for (Iterator itr = mapView.copyOverlays().iterator(); itr.hasNext();) {
			MapOverlayItem item = (MapOverlayItem) itr.next();
			if (item.hitTest(p.x, p.y, mapView)) {
				touchedPlace = item.getPlace();
				break;
			}
		}
	}

	public Location getTouchedLocation() {
		return touchedLocation;
	}

	public Place getTouchedPlace() {
		return touchedPlace;
	}

	/**
	 * Free pan lets the user move the map; without it the map follows the GPS fixes.
	 */
	public void setFreePan(boolean free) {
		this.freePan = free;
	}

	public boolean isFreePan() {
		return freePan;
	}

	public void setPageListener(OverlaySelectionListener listener) {
		this.pageListener = listener;
	}

	OverlaySelectionListener getPageListener() {
		return pageListener;
	}

	public void setZoomControlListener(ZoomControlListener listener) {
		mapView.setMapZoomListener(listener);
	}

	/**
	 * Centres the position at the highest zoom level at which its uncertainty circle, radius in
	 * metres, fits the view.
	 */
	public void showUncertainty(double latitude, double longitude, double radius) {
		int size = Math.max(1, Math.min(mapView.getWidth(), mapView.getHeight()));
		int level = AppContext.getInstance().getMapSettings().getMaxZoom();
		int minLevel = AppContext.getInstance().getMapSettings().getMinZoom();
		int tileSize = 1 << AppContext.getInstance().getMapSettings().getTileSizeShift();
		double groundPerPixelAtZero = MapScale.getWorldSizeMeters() * Math.cos(Math.toRadians(latitude)) / tileSize;
		while (level > minLevel && 2.0 * radius / (groundPerPixelAtZero / (1 << level)) > size) {
			level--;
		}
		centerOn(latitude, longitude, level);
	}

	/**
	 * Ready once the map has been laid out and has a zoom level.
	 */
	public boolean isReady() {
		return mapView.getWidth() > 0 && mapView.getHeight() > 0 && mapView.getZoomLevel() != 0;
	}

	/**
	 * Kept for the pedestrian map, whose navigation preference decides the route it shows.
	 */
	public void applyPreference(int preference) {
		this.navPreference = preference;
	}

	/**
	 * The layer of the route's own items, such as the arrival pin.
	 */
	public RouteLayer getArrivalLayer() {
		return mapView.getRouteLayer();
	}

	/**
	 * Fits the box into the view at the highest level that shows all of it and centres it. The
	 * level goes to results[0], the south-west corner to min and the north-east corner to max.
	 */
	void fitBounds(double minLat, double minLon, double maxLat, double maxLon, double[] min, double[] max,
			float[] results) {
		int level = AppContext.getInstance().getMapSettings().getMaxZoom();
		int minLevel = AppContext.getInstance().getMapSettings().getMinZoom();
		int shift = AppContext.getInstance().getMapSettings().getTileSizeShift();
		int width = Math.max(1, mapView.getWidth());
		int height = Math.max(1, mapView.getHeight());
		for (; level > minLevel; level--) {
			Point topLeft = TileMath.geoToPixel(new GeoPoint(maxLat, minLon), level + shift, null);
			Point bottomRight = TileMath.geoToPixel(new GeoPoint(minLat, maxLon), level + shift, null);
			if (bottomRight.x - topLeft.x <= width && bottomRight.y - topLeft.y <= height) {
				break;
			}
		}
		min[0] = minLat;
		min[1] = minLon;
		max[0] = maxLat;
		max[1] = maxLon;
		results[0] = level;
		centerOn((minLat + maxLat) / 2, (minLon + maxLon) / 2, level);
	}

	/**
	 * The zoom animation has ended: the map takes the level the taps asked for and the tiles are
	 * drawn unscaled again.
	 */
	void onAnimationEnd() {
		mapView.animator.stop();
		mapView.getZoomState().reset();
		mapView.zoomingIn = false;
		mapView.zoomingOut = false;
		applyZoomLevel();
		if (zoomListener != null) {
			zoomListener.onZoomChanged(zoomLevel);
		}
		mapView.postInvalidate();
	}

	/**
	 * Whether the location has been shown already: true when it lies outside the view or has
	 * been in view before. The first time it comes into view it is recorded and false is given,
	 * so the item drawn there is reported once.
	 */
	boolean containsLocation(Location location) {
		if (location == null || isLocationOutOfView(location)) {
			return true;
		}
		return !shownLocations.add(location.getLatitude() + "," + location.getLongitude());
	}

	boolean isSearchOnPanEnabled() {
		return mapView.isModeSearchPanning();
	}

	/**
	 * The area of the last search, at first the area shown when it is asked for.
	 */
	TileBounds getSearchBounds() {
		if (searchBounds == null) {
			searchBounds = mapView.getTileRect(2 * mapView.getWidth(), 2 * mapView.getHeight());
		}
		return searchBounds;
	}

	/**
	 * The map has been panned away from the last searched area: the area now shown is searched.
	 */
	void researchArea() {
		searchBounds = mapView.getTileRect(2 * mapView.getWidth(), 2 * mapView.getHeight());
		mapView.searchPanning = false;
		if (mapView.getContext() instanceof TileMapFeatureActivity) {
			((TileMapFeatureActivity) mapView.getContext()).searchFromHere();
		}
	}

	/**
	 * A search scheduled by a pan does not run while another window has the focus.
	 */
	void setWindowFocused(boolean focused) {
		if (!focused) {
			mapView.cancelRedraw();
		}
	}

}
