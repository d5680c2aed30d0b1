package com.jalnetec.app.atlasbook.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.commonui.LocationInfoActivity;
import com.jalnetec.app.atlasbook.commonui.LocationInfoLauncher;
import com.jalnetec.app.atlasbook.commonui.ZoomButtonWidget;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.NavTestSupport;
import com.jalnetec.app.atlasbook.navigation.TrafficIncidentActivity;
import com.jalnetec.app.atlasbook.navigation.TrafficIncidentTest;
import com.jalnetec.app.atlasbook.navigation.view.TrafficIncidentDetailScreen;
import com.jalnetec.app.atlasbook.search.ButtonBar;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.search.FindEventsViewTest;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.nb.data.Location;
import com.jalnetec.ui.tilemap.android.GeoPoint;
import com.jalnetec.ui.tilemap.android.MapOverlayItem;
import com.jalnetec.ui.tilemap.android.TextBubbleLayout;
import com.jalnetec.ui.tilemap.android.TileMapControl;
import com.jalnetec.ui.tilemap.android.TileMapView;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The map screen (job 8.1): opened from a place's details, the place is its pin, and the menu's
 * clear pins takes it off; opened from the home screen, it follows the GPS fixes (locate me, the
 * location info of job 8.3) and its category buttons search around its centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

	@After
	public void stopApp() {
		NavTestSupport.stopApp();
	}

	@Test
	public void aPlaceShownOnTheMapIsItsPinUntilThePinsAreCleared() throws Exception {
		DetailViewActivity details = NavTestSupport.favoriteDetails("Rosebud Diner", 45.5122, -122.6289);
		NavTestSupport.find(details.getWindow().getDecorView(), ButtonBar.class).getButton(3).performClick();
		TileMapFeatureActivity map = AppTestSupport.launch(AppTestSupport.nextStarted(2000));
		TileMapControl control = NavTestSupport.find(map.getWindow().getDecorView(), TileMapView.class).getMapControl();

		assertEquals(1, control.getPins().size());
		assertEquals("Rosebud Diner", ((MapOverlayItem) control.getPins().get(0)).getPlace().getName());
		Menu menu = new RoboMenu(RuntimeEnvironment.getApplication());
		map.prepareMenu(menu);
		assertTrue(menu.findItem(R.id.map_menu_clear_pins).isVisible());

		map.onOptionsItemSelected(menu.findItem(R.id.map_menu_clear_pins));
		assertEquals(0, control.getPins().size());
		map.prepareMenu(menu);
		assertFalse(menu.findItem(R.id.map_menu_clear_pins).isVisible());
	}

	@Test
	public void locateMeCentresOnTheNewestFixAndFollowsTheNext() throws Exception {
		TileMapFeatureActivity map = openMapFromHome(45.5231, -122.6765).get();
		TileMapView mapView = NavTestSupport.find(map.getWindow().getDecorView(), TileMapView.class);
		// a touch on the map leaves following, and the locate-me button shows
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
		fix(45.5152, -122.6784);
		assertEquals(View.VISIBLE, map.findViewById(R.id.btn_locateme).getVisibility());

		map.findViewById(R.id.btn_locateme).performClick();
		assertTrue(StartedApp.await(() -> isCentredOn(mapView, 45.5152, -122.6784)));
		fix(45.5190, -122.6790);
		assertTrue(StartedApp.await(() -> isCentredOn(mapView, 45.5190, -122.6790)));
	}

	/** A drag of (-250, 300) px moves the map with the finger; a long press zooms out one level. */
	@Test
	public void aDragMovesTheMapAndALongPressZoomsOut() throws Exception {
		TileMapFeatureActivity map = openMapFromHome(45.5231, -122.6765).get();
		TileMapView mapView = NavTestSupport.find(map.getWindow().getDecorView(), TileMapView.class);
		int zoom = mapView.getMapControl().getZoomLevel();
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 40 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, 360 - 50 * i, 500 + 60 * i, 0));
		}
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 110, 800, 0));
		AppTestSupport.idle(1000);
		assertTrue("north-east", mapView.getCenterLatE6() > 45523100 && mapView.getCenterLonE6() > -122676500);
		assertEquals(zoom, mapView.getMapControl().getZoomLevel());
		assertEquals(View.VISIBLE, map.findViewById(R.id.btn_locateme).getVisibility());

		now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 584, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 1200, MotionEvent.ACTION_UP, 360, 584, 0));
		AppTestSupport.idle(1000);
		assertEquals(zoom - 1, mapView.getMapControl().getZoomLevel());
	}

	/** Zoom buttons on the map's own levels (the plain attach) stay on as the map zooms in. */
	@Test
	public void zoomButtonsOnTheMapsOwnLevelsStayOnWhileZoomingIn() throws Exception {
		TileMapFeatureActivity map = openMapFromHome(45.5231, -122.6765).get();
		TileMapView mapView = NavTestSupport.find(map.getWindow().getDecorView(), TileMapView.class);
		ZoomButtonWidget buttons = new ZoomButtonWidget(map);
		buttons.attachTo(mapView);
		View zoomIn = buttons.findViewById(R.id.zoom_in_button);
		zoomIn.performClick();
		zoomIn.performClick();
		assertTrue(zoomIn.isEnabled());
		assertTrue(buttons.findViewById(R.id.zoom_out_button).isEnabled());
	}

	@Test
	public void theLocationInfoOfTheMapFollowsTheFixes() throws Exception {
		ActivityController<TileMapFeatureActivity> map = openMapFromHome(45.5231, -122.6765);
		map.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_location_info));
		Intent opened = AppTestSupport.nextStarted(2000);
		map.pause();
		LocationInfoActivity info = AppTestSupport.launch(opened);
		map.stop();
		TextView latitude = (TextView) info.findViewById(R.id.location_info_lat_content);
		assertEquals("45.52310 N", latitude.getText().toString());

		fix(45.5152, -122.6784);
		assertEquals("45.51520 N", latitude.getText().toString());
	}

	@Test
	public void theLocationInfoLeftForHomeIsNoLongerShowing() throws Exception {
		ActivityController<TileMapFeatureActivity> map = openMapFromHome(45.5231, -122.6765);
		map.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_location_info));
		Intent opened = AppTestSupport.nextStarted(2000);
		map.pause();
		ActivityController<LocationInfoActivity> info = Robolectric.buildActivity(LocationInfoActivity.class, opened)
				.setup();
		map.stop();
		info.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_home));
		info.pause().stop().destroy();

		assertFalse(LocationInfoLauncher.isShowing());
	}

	@Test
	public void aCategoryButtonPinsItsPlacesAroundTheCentre() throws Exception {
		TileMapFeatureActivity map = openMapFromHome(45.519, -122.679).get();
		// the answers the screen hears come on the main thread; none crashes the GPS thread
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		TileMapControl control = NavTestSupport.find(map.getWindow().getDecorView(), TileMapView.class).getMapControl();
		// the first button is the restaurants (AE)
		map.findViewById(R.id.poisearch_cate_1).performClick();
		assertTrue(StartedApp.await(() -> control.getPins().size() > 0));
		// the centre's lookup, cancelled when the search starts, brings no second answer
		AppTestSupport.idle(3000);
		assertNull("the progress dialog is gone", shadowOf(map).getDialogById(3));

		map.findViewById(R.id.btn_poi_next).performClick();
		MapOverlayItem first = control.getSelectedItem();
		map.findViewById(R.id.btn_poi_next).performClick();
		assertNotEquals(first, control.getSelectedItem());
		map.findViewById(R.id.btn_poi_previous).performClick();
		assertEquals(first, control.getSelectedItem());
		map.onOptionsItemSelected(new RoboMenuItem(R.id.map_menu_clear_pins));
		assertEquals(0, control.getPins().size());
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertNull(crash[0]);
	}

	/**
	 * The restaurants paged to their second page (the eleventh alone there), its pin tapped, then
	 * the gas stations' button: their pins come, the nearest selected and the map's centre.
	 */
	@Test
	public void aCategoryAfterTheSecondPageCentresOnItsFirstPlace() throws Exception {
		TileMapFeatureActivity map = openMapFromHome(45.519, -122.679).get();
		TileMapView mapView = NavTestSupport.find(map.getWindow().getDecorView(), TileMapView.class);
		TileMapControl control = mapView.getMapControl();
		map.findViewById(R.id.poisearch_cate_1).performClick();
		assertTrue(StartedApp.await(() -> control.getPins().size() == 10));
		for (int i = 0; i < 12; i++) {
			map.findViewById(R.id.btn_poi_next).performClick();
			AppTestSupport.idle(800);
		}
		assertTrue(StartedApp.await(() -> control.getPins().size() == 1));
		Point pin = mapView.getProjection().toPixels(
				new GeoPoint(((MapOverlayItem) control.getPins().get(0)).getPlace().getLocation()), null);
		FindEventsViewTest.tap(mapView, pin.x, pin.y);

		map.findViewById(R.id.poisearch_cate_2).performClick();
		assertTrue(StartedApp.await(() -> control.getPins().size() == 6));
		Location first = control.getSelectedItem().getPlace().getLocation();
		assertEquals("Alberta Corner Gas", control.getSelectedItem().getPlace().getName());
		assertEquals(first.getLatitude(), mapView.getCenterLatE6() / 1e6, 1e-3);
		assertEquals(first.getLongitude(), mapView.getCenterLonE6() / 1e6, 1e-3);
	}

	/**
	 * Downtown, with the traffic layer on, the map menu offers the incidents in view and opens
	 * their list (job 7.7). On the phone's screen: on the smaller default one, the nearest
	 * incident (SW Broadway) lies just outside the part of the view that the menu counts.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void downtownTheMapMenuOffersTheTrafficInView() throws Exception {
		TileMapFeatureActivity map = openMapFromHome(45.519, -122.679).get();
		map.findViewById(R.id.btn_layers).performClick();
		ManagedDialog layers = (ManagedDialog) ShadowDialog.getLatestDialog();
		layers.getListView().performItemClick(null, 1, 1);
		layers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Menu menu = new RoboMenu(map);
		map.onCreateOptionsMenu(menu);
		assertTrue(StartedApp.await(() -> {
			map.prepareMenu(menu);
			return menu.findItem(R.id.map_menu_incidents).isVisible();
		}));

		map.onOptionsItemSelected(menu.findItem(R.id.map_menu_incidents));
		TrafficIncidentActivity incidents = AppTestSupport.launch(AppTestSupport.nextStarted(2000));
		ListAdapter list = ((CustomListView) incidents.findViewById(R.id.nav_incident_list)).getAdapter();
		assertEquals("SW Broadway", ((Map) list.getItem(0)).get("name"));
	}

	/**
	 * With the Traffic layer on, a tap on an incident's pin (I-5) leaves its bubble up after the
	 * tap's wait (no zoom remakes the markers), and the bubble's tap opens that incident's details;
	 * a tap on the empty map still zooms in one level.
	 */
	@Test
	public void aTrafficPinKeepsItsBubbleWhichOpensTheIncident() throws Exception {
		TileMapFeatureActivity map = openMapFromHome(45.519, -122.671).get();
		TileMapView mapView = NavTestSupport.find(map.getWindow().getDecorView(), TileMapView.class);
		int zoom = mapView.getMapControl().getZoomLevel();
		map.findViewById(R.id.btn_layers).performClick();
		ManagedDialog layers = (ManagedDialog) ShadowDialog.getLatestDialog();
		layers.getListView().performItemClick(null, 1, 1);
		layers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle(2000);
		Point pin = mapView.getProjection().toPixels(new GeoPoint(45518000, -122668800), null);
		FindEventsViewTest.tap(mapView, pin.x, pin.y - 5);
		AppTestSupport.idle(1100);
		View bubble = mapView.getChildAt(0);
		assertTrue(bubble instanceof TextBubbleLayout);
		FindEventsViewTest.tap(mapView, (bubble.getLeft() + bubble.getRight()) / 2, (bubble.getTop() + bubble.getBottom()) / 2);
		TrafficIncidentActivity incidents = AppTestSupport.launch(AppTestSupport.nextStarted(2000));
		TrafficIncidentDetailScreen detail = NavTestSupport.find(incidents.getWindow().getDecorView(),
				TrafficIncidentDetailScreen.class);
		assertEquals("I-5", TrafficIncidentTest.road(detail, detail.getCurrentPage()));

		incidents.finish();
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 40, 40, 0));
		AppTestSupport.idle(1100);
		assertEquals(zoom + 1, mapView.getMapControl().getZoomLevel());
	}

	/**
	 * A tap on the device's own position, whose marker takes the tap and selects nothing, zooms in
	 * one level and records the point, as a tap on the empty map does.
	 */
	@Test
	public void aTapOnTheOwnPositionZoomsIn() throws Exception {
		TileMapFeatureActivity map = openMapFromHome(45.5231, -122.6765).get();
		TileMapView mapView = NavTestSupport.find(map.getWindow().getDecorView(), TileMapView.class);
		int zoom = mapView.getMapControl().getZoomLevel();
		Point here = mapView.getProjection().toPixels(new GeoPoint(45523100, -122676500), null);
		FindEventsViewTest.tap(mapView, here.x, here.y);
		AppTestSupport.idle(1100);
		assertEquals(zoom + 1, mapView.getMapControl().getZoomLevel());
		assertEquals(45.5231, mapView.getMapControl().getTouchedLocation().getLatitude(), 1e-4);
	}

	/**
	 * The map as its button on the home screen opens it after a fix at the place; the home screen
	 * is paused and stopped below it.
	 */
	private static ActivityController<TileMapFeatureActivity> openMapFromHome(double latitude, double longitude)
			throws Exception {
		AppTestSupport.startApp();
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<MainViewActivity> home = Robolectric.buildActivity(MainViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainViewActivity.class)).setup().visible()
				.windowFocusChanged(true);
		fix(latitude, longitude);
		home.get().findViewById(R.id.btn1).performClick();
		Intent map = AppTestSupport.nextStarted(2000);
		home.pause().stop();
		ActivityController<TileMapFeatureActivity> opened = Robolectric.buildActivity(TileMapFeatureActivity.class, map)
				.setup().visible().windowFocusChanged(true);
		StartedApp.idle();
		return opened;
	}

	/** A GPS fix some time after the last, and the time the app takes to hear it. */
	private static void fix(double latitude, double longitude) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppTestSupport.giveFix(latitude, longitude);
		AppTestSupport.idle(500);
	}

	private static boolean isCentredOn(TileMapView mapView, double latitude, double longitude) {
		return Math.abs(mapView.getCenterLatE6() / 1e6 - latitude) < 1e-4
				&& Math.abs(mapView.getCenterLonE6() / 1e6 - longitude) < 1e-4;
	}
}
