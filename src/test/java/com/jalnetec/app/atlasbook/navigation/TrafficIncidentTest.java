package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListAdapter;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.message.RouteRequest;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The traffic incidents of the map's area (job 7.7): the map asks for the incidents of its bounds,
 * and the incidents screen lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficIncidentTest {

	@After
	public void stopApp() {
		NavTestSupport.stopApp();
	}

	@Test
	public void theIncidentsOfTheMapAreaAreListed() throws Exception {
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
		TrafficIncidentActivity incidents = NavTestSupport.follow(host);

		ListAdapter list = ((CustomListView) incidents.findViewById(R.id.nav_incident_list)).getAdapter();
		Set roads = new HashSet();
		for (int i = 0; i < list.getCount(); i++) {
			roads.add(((Map) list.getItem(i)).get("name"));
		}
		// the stand-in's incidents inside the area, one a road
		assertEquals(new HashSet(Arrays.asList("I-5", "I-405", "E Burnside St", "SW Broadway", "NE Broadway")), roads);
	}
}
