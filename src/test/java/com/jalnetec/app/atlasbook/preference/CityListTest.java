package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.AppPreferences2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Collections;

/**
 * The city data list opened before any city was ever chosen (as the download-failure notice and
 * the paid 3D cities row open it): the cities of the server are listed; a city ticked is saved for
 * the content manager.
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

    @Test
    public void cityTickedForDownloadIsSavedForTheContentManager() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().visible().get();
        assertTrue(StartedApp.await(() -> cities.dataLoaded));
        String dallas = cities.cityDataSet.getCity(1).getCityID();
        cities.cityList.getChildAt(1).findViewById(R.id.city_checked_box).performClick();
        cities.findViewById(R.id.city_list_done_button).performClick();
        assertTrue(cities.isFinishing());
        assertEquals(Collections.singleton(dallas),
                AppPreferences2.getInstance(cities).getSelectedCities());
    }
}
