package com.jalnetec.app.atlasbook.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.navigation.NavTestSupport;
import com.jalnetec.app.atlasbook.search.ButtonBar;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.ui.tilemap.android.MapOverlayItem;
import com.jalnetec.ui.tilemap.android.TileMapControl;
import com.jalnetec.ui.tilemap.android.TileMapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * The map screen (job 8.1) opened from a place's details: the place is its pin, and the menu's
 * clear pins takes it off.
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
}
