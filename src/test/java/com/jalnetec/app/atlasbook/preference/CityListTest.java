package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnetec.app.atlasbook.StartedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The city data list opened before any city was ever chosen (as the download-failure notice and
 * the paid 3D cities row open it): the cities of the server are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    @Before
    public void setUp() {
        StartedApp.start();
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    @Test
    public void theFirstOpeningListsTheServersCities() {
        CityListActivity list = Robolectric.buildActivity(CityListActivity.class).setup().get();

        assertTrue(StartedApp.await(() -> list.dataLoaded));
        assertEquals(list.cityDataSet.getCount(), list.cityList.getAdapter().getCount());
        assertTrue(list.cityList.getAdapter().getCount() > 0);
    }
}
