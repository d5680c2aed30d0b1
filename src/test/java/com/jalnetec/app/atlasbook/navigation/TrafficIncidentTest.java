package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListAdapter;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.RouteRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.navigation.view.TrafficIncidentDetailScreen;
import com.jalnetec.app.atlasbook.search.FindEventsViewTest;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.ui.tilemap.android.GeoPoint;
import com.jalnetec.ui.tilemap.android.IncidentOverlay;
import com.jalnetec.ui.tilemap.android.Projection;
import com.jalnetec.ui.tilemap.android.TileMapControl;
import com.jalnetec.ui.tilemap.android.TileMapView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The traffic incidents of the map's area (job 7.7): the map asks for the incidents of its bounds,
 * the incidents screen lists them, and shows them on the map over its tiles (job 8.1), a map
 * that zooms and finds places under its points; and the incidents on a trip, from guidance.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficIncidentTest {

	@After
	public void stopApp() throws Exception {
		NavTestSupport.stopApp();
	}

	@Test
	public void theIncidentsOfTheMapAreaAreListed() throws Exception {
		TrafficIncidentActivity incidents = listIncidents();

		ListAdapter list = ((CustomListView) incidents.findViewById(R.id.nav_incident_list)).getAdapter();
		Set roads = new HashSet();
		for (int i = 0; i < list.getCount(); i++) {
			roads.add(((Map) list.getItem(i)).get("name"));
		}
		// the stand-in's incidents inside the area, one a road
		assertEquals(new HashSet(Arrays.asList("I-5", "I-405", "E Burnside St", "SW Broadway", "NE Broadway")), roads);
	}

	/**
	 * A row picked opens the details at that incident, paged among the others; on the map, the
	 * bubble of its pin opens its details again.
	 */
	@Test
	public void aPickedIncidentShowsItsDetailsAndPagesToTheNext() throws Exception {
		TrafficIncidentActivity incidents = listIncidents();
		CustomListView list = (CustomListView) incidents.findViewById(R.id.nav_incident_list);
		list.getListView().performItemClick(null, 1, 1);
		StartedApp.idle();

		TrafficIncidentDetailScreen detail = NavTestSupport.find(incidents.getWindow().getDecorView(),
				TrafficIncidentDetailScreen.class);
		assertEquals(1, detail.getCurrentPage());
		assertEquals("2 of 5", text(detail, R.id.nlr_count));
		assertEquals(((Map) list.getAdapter().getItem(1)).get("name"), road(detail, 1));

		detail.findViewById(R.id.nb_right).performClick();
		StartedApp.idle();
		assertEquals("3 of 5", text(detail, R.id.nlr_count));
		assertEquals(((Map) list.getAdapter().getItem(2)).get("name"), road(detail, 2));

		incidents.onOptionsItemSelected(new RoboMenuItem(111));
		TileMapView mapView = NavTestSupport.find(NavTestSupport.follow(incidents).getWindow().getDecorView(),
				TileMapView.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Location at = ((IncidentOverlay) mapView.getMapControl().getPins().get(2)).getPlace().getLocation();
		mapView.getMapControl().centerOn(at, false);
		Point point = mapView.getProjection().toPixels(new GeoPoint(at), null);
		FindEventsViewTest.tap(mapView, point.x, point.y);
		View bubble = mapView.getChildAt(0);
		FindEventsViewTest.tap(mapView, (bubble.getLeft() + bubble.getRight()) / 2, (bubble.getTop() + bubble.getBottom()) / 2);
		detail = NavTestSupport.find(NavTestSupport.follow((Activity) mapView.getContext()).getWindow().getDecorView(),
				TrafficIncidentDetailScreen.class);
		assertEquals("3 of 5", text(detail, R.id.nlr_count));
		assertEquals(((Map) list.getAdapter().getItem(2)).get("name"), road(detail, 2));
	}

	/**
	 * The details tell when the incident was reported and when it ends, as the incidents data
	 * gives them (E Burnside St: reported 120 minutes before the request, lasting 360).
	 */
	@Test
	public void anIncidentsDetailsShowItsReportAndEndTimes() throws Exception {
		long asked = System.currentTimeMillis();
		TrafficIncidentActivity incidents = listIncidents();
		CustomListView list = (CustomListView) incidents.findViewById(R.id.nav_incident_list);
		int row = 0;
		while (!"E Burnside St".equals(((Map) list.getAdapter().getItem(row)).get("name"))) {
			row++;
		}
		list.getListView().performItemClick(null, row, row);
		StartedApp.idle();

		ViewGroup pages = (ViewGroup) ((ViewGroup) NavTestSupport.find(incidents.getWindow().getDecorView(),
				TrafficIncidentDetailScreen.class).findViewById(R.id.traffic_incident_transition_scrollview)).getChildAt(0);
		long answered = System.currentTimeMillis();
		assertShownAt(asked, answered, -120, text(pages.getChildAt(row), R.id.nav_traffic_incident_detail_report_time));
		assertShownAt(asked, answered, 240, text(pages.getChildAt(row), R.id.nav_traffic_incident_detail_end_time));
	}

	/** The time shown is the given minutes from the request, made between asked and answered. */
	private static void assertShownAt(long asked, long answered, int minutes, String shown) {
		assertTrue(shown, shown.equals(AddressFormatter.formatDate(asked + minutes * 60000L, 12))
				|| shown.equals(AddressFormatter.formatDate(answered + minutes * 60000L, 12)));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The road shown on the detail page of the incident at the position. */
	public static String road(TrafficIncidentDetailScreen detail, int position) {
		ViewGroup pages = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.traffic_incident_transition_scrollview)).getChildAt(0);
		return text(pages.getChildAt(position), R.id.nav_traffic_incident_detail_road);
	}

	@Test
	public void theListedIncidentsShowOnTheMapOverItsTiles() throws Exception {
		final TileMapView mapView = openMap();

		List pins = mapView.getMapControl().getPins();
		assertEquals(5, pins.size());
		assertTrue(pins.get(0) instanceof IncidentOverlay);
		// the tiles of the map's view come from the tile server and are drawn
		NavTestSupport.settle(new Callable<Boolean>() {
			public Boolean call() {
				TileCounter canvas = new TileCounter();
				mapView.draw(canvas);
				return canvas.tiles > 0;
			}
		});
	}

	/**
	 * An incident opened from the list (row 4, not the second), Up to the list and shown on the
	 * map, is the pin selected and the one the map centres on.
	 */
	@Test
	public void theMapFromTheListCentresOnTheOpenedIncident() throws Exception {
		TrafficIncidentActivity incidents = listIncidents();
		((CustomListView) incidents.findViewById(R.id.nav_incident_list)).getListView().performItemClick(null, 3, 3);
		StartedApp.idle();
		incidents.onMenuItemSelected(0, new RoboMenuItem(android.R.id.home));
		incidents.onOptionsItemSelected(new RoboMenuItem(111));
		TileMapView mapView = NavTestSupport.find(NavTestSupport.follow(incidents).getWindow().getDecorView(),
				TileMapView.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		IncidentOverlay pin = (IncidentOverlay) mapView.getMapControl().getPins().get(3);
		assertTrue(pin.isSelected());
		assertEquals(pin.getPlace().getLocation().getLatitude(), mapView.getCenterLatE6() / 1e6, 1e-4);
		assertEquals(pin.getPlace().getLocation().getLongitude(), mapView.getCenterLonE6() / 1e6, 1e-4);
	}

	/**
	 * Zooming stops at the configured levels, and the place drawn at a point of the view is the
	 * place found under that point, as taps on pins need.
	 */
	@Test
	public void theMapZoomsWithinItsLevelsAndFindsThePlaceUnderAPoint() throws Exception {
		TileMapView mapView = openMap();
		TileMapControl control = mapView.getMapControl();
		for (int i = 0; i < 20; i++) {
			control.zoomIn();
		}
		assertEquals("the config's max-zoom", 18, control.getZoomLevel());
		for (int i = 0; i < 20; i++) {
			control.zoomOut();
		}
		assertEquals("the config's min-zoom", 2, control.getZoomLevel());

		control.centerOn(45.52, -122.67, 14);
		Projection projection = mapView.getProjection();
		Point drawn = projection.toPixels(new GeoPoint(45.518, -122.6688), null);
		GeoPoint under = projection.fromPixels(drawn.x - mapView.getScrollX() + mapView.getWidth() / 2,
				drawn.y - mapView.getScrollY() + mapView.getHeight() / 2);
		// one pixel at zoom 14 is some 10 m, 0.0001 degrees
		assertEquals(45.518, under.getLatitudeE6() / 1e6, 1e-4);
		assertEquals(-122.6688, under.getLongitudeE6() / 1e6, 1e-4);
	}

	/**
	 * From guidance (job 7.7): the trip from Pioneer Square to Rosebud Diner passes the works on SE
	 * Hawthorne Blvd, so the menu offers Traffic, which shows them; the trip to Steel Bridge
	 * Espresso passes no incident, and the menu offers no Traffic.
	 */
	@Test
	public void theGuidanceMenuListsTheIncidentsOnTheTrip() throws Exception {
		ActivityController<NavigationMainActivity> screen = guide(new Place("Rosebud Diner", at(45.5122, -122.6289)));
		Menu menu = new RoboMenu(screen.get());
		screen.get().prepareMenu(menu);
		screen.get().onOptionsItemSelected(menu.findItem(10));
		screen.pause().stop();
		TrafficIncidentActivity incidents = NavTestSupport.follow(screen.get());
		TrafficIncidentDetailScreen detail = NavTestSupport.find(incidents.getWindow().getDecorView(),
				TrafficIncidentDetailScreen.class);
		assertEquals("1 of 1", text(detail, R.id.nlr_count));
		assertEquals("SE Hawthorne Blvd", road(detail, 0));
		incidents.onBackPressed();
		screen.restart().resume();

		NavTestSupport.stopApp();
		screen = guide(new Place("Steel Bridge Espresso", at(45.51923, -122.67248)));
		screen.get().prepareMenu(menu);
		assertNull(menu.findItem(10));
	}

	/** Guidance from Pioneer Square to the place, as the plan screen starts it, on its way there. */
	private static ActivityController<NavigationMainActivity> guide(Place place) throws Exception {
		AppContext app = NavTestSupport.startApp();
		LocationManager gps = (LocationManager) app.getContext().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		app.getLocationManager().setLastLocation(NavTestSupport.fix(45.51803, -122.68191));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AppNavigator.planTrip(host, place);
		Intent plan = shadowOf(host).getNextStartedActivity().setAction("plan_trip");
		DownloadDialogActivity download = NavTestSupport.follow(
				Robolectric.buildActivity(PlanTripActivity.class, plan).setup().get());
		NavTestSupport.settle(() -> download.isFinishing());
		ActivityController<NavigationMainActivity> screen = Robolectric.buildActivity(NavigationMainActivity.class,
				shadowOf(download).getNextStartedActivity()).setup();
		NavTestSupport.settle(() -> !shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		// two fixes on the way, each taken by the trip: guidance is under way
		for (double east : new double[] { 0, 0.0002 }) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			android.location.Location fix = NavTestSupport.fix(45.51803, -122.68191 + east);
			fix.setSpeed(10);
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(gps).simulateLocation(fix);
			NavTestSupport.settle(() -> {
				GPSPosition at = screen.get().getNavSession().getCurrentTrip().getNavigationState().getCurrentFix();
				return at != null && at.getLongitude() == fix.getLongitude();
			});
		}
		return screen;
	}

	private static Location at(double latitude, double longitude) {
		Location location = new Location();
		location.setLatLon(latitude, longitude);
		return location;
	}

	private TileMapView openMap() throws Exception {
		TrafficIncidentActivity incidents = listIncidents();
		incidents.onOptionsItemSelected(new RoboMenuItem(111));
		TileMapFeatureActivity map = NavTestSupport.follow(incidents);
		return NavTestSupport.find(map.getWindow().getDecorView(), TileMapView.class);
	}

	private TrafficIncidentActivity listIncidents() throws Exception {
		AppContext app = NavTestSupport.startApp();
		// the map's request for the incidents of downtown Portland
		RouteRequest request = new RouteRequest(new GPSPoint(45.52, -122.67), new GPSPoint(45.54, -122.70),
				new GPSPoint(45.50, -122.64), 0);
		final int[] cacheKey = { Integer.MIN_VALUE };
		app.sendMessage(8046, new Object[] { request }, new ResultCallback2() {
			public void onResult(int requestId, int status, Object[] data) {
				if (status == 6) {
					cacheKey[0] = ((CacheEvent) data[1]).getKey();
				}
			}
		});
		NavTestSupport.settle(new Callable<Boolean>() {
			public Boolean call() {
				return cacheKey[0] != Integer.MIN_VALUE;
			}
		});

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Location center = new Location();
		center.setLatLon(45.52, -122.67);
		AppNavigator.openTrafficIncidents(host, cacheKey[0], center, TrafficIncidentActivity.MODE_AREA);
		return NavTestSupport.follow(host);
	}

	/** Counts the 256-pixel tiles drawn on it. */
	static class TileCounter extends Canvas {
		int tiles;

		TileCounter() {
			super(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			if (bitmap.getWidth() == 256) {
				tiles++;
			}
			super.drawBitmap(bitmap, src, dst, paint);
		}
	}
}
