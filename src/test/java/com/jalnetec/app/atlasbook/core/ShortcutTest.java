/*
 * The tests run the shortcut screen and the startup screen under Robolectric in an app begun by
 * StartedApp, then read back what those screens sent. The first test seeds a location cache entry,
 * saves a shortcut through the screen's save button, and checks the last broadcast: the launcher
 * install action, the name typed in, and an inner intent aimed at BlankNavActivity that carries a
 * one_touch flag and a trip string. The second test writes two preferences, cancels the startup
 * screen, and checks that the main screen it starts, given main_exit, is finishing once queued
 * work has run.
 */
package com.jalnetec.app.atlasbook.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.BlankNavActivity;
import com.jalnetec.app.atlasbook.ShortcutCreateActivity;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The one-touch navigation shortcut: the shortcut screen puts one on the home screen for the
 * place of the details screen, and a start that only had to create the shortcut closes the main
 * screen once it is up.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

    /**
     * The application from StartedApp.start(); it is the context for the cache and the
     * preferences, and its shadow records broadcasts and started activities.
     */
    private Application app;

    @Before
    public void setUp() {
        app = StartedApp.start();
    }

    @After
    public void tearDown() {
        // Pairs each start in setUp with a stop, so no test runs on the app another test started.
        StartedApp.stop();
    }

    /** Creates the shortcut to the place as the details screen's shortcut button does. */
    private Intent createShortcut(String name, double lat, double lon) {
        Location location = new Location();
        location.setLatLon(lat, lon);
        LocationCacheManager cache = LocationCacheManager.getInstance(app);
        // The new entry's key is what the screen gets through the LOC_WIZARD_TYPE extra, so the
        // label, place and sort order are set on it before the screen is built.
        String key = cache.createEntry(6);
        cache.updateLabel(key, name).updatePlace(key, new Place(name, location)).updateSortOrder(key, 1);
        // setup() takes the activity through create, start and resume, so its views exist for the
        // lookups that follow.
        ShortcutCreateActivity screen = Robolectric.buildActivity(ShortcutCreateActivity.class,
                new Intent(app, ShortcutCreateActivity.class).putExtra("LOC_WIZARD_TYPE", key)).setup().get();
        ((EditText) screen.findViewById(R.id.text)).setText(name);
        screen.findViewById(R.id.save).performClick();
        // The save click sends the install broadcast, so it is the last in the list; anything
        // broadcast before the click sits earlier.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void theShortcutScreenPutsTheTripOnTheHomeScreen() {
        Intent install = createShortcut("Rosebud Diner", 45.5122, -122.6301);

        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Rosebud Diner", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(BlankNavActivity.class.getName(), shortcut.getComponent().getClassName());
        assertTrue(shortcut.getBooleanExtra("one_touch", false));
        String trip = shortcut.getStringExtra("context");
        // Passing the trip as the message shows the whole string on failure; it must hold the N
        // command and end with the coordinates as given, lat first, so 45.5122 and -122.6301 end
        // it with "lat=45.5122&lon=-122.6301".
        assertTrue(trip, trip.contains("commands=N") && trip.endsWith("lat=45.5122&lon=-122.6301"));
    }

    @Test
    public void aStartOnlyForTheShortcutClosesTheMainScreenOnceUp() {
        // Both preferences are written before StartupScreen is created, so its create and cancel
        // run with them set.
        AppPreferences2.getInstance(app).setCarouselItems(new String[] {"CAROUSEL_VALUE_RSA"});
        AppPreferences2.getInstance(app).setLaunchCreateOtn(true);
        StartupScreen startup = Robolectric.buildActivity(StartupScreen.class).create().get();
        startup.cancel();

        // The activity that cancel() started is the main screen, and main_exit is the flag it gets
        // to close itself once up.
        Intent main = shadowOf(startup).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("main_exit", false));
        MainViewActivity mainView = Robolectric.buildActivity(MainViewActivity.class, main).setup().get();
        // The main screen reports finishing only after StartedApp.idle() has run the work queued
        // during its setup.
        StartedApp.idle();
        assertTrue(mainView.isFinishing());
    }
}
