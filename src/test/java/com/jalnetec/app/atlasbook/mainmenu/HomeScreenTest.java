/*
 * Drives MainViewActivity under Robolectric from the state the start screen leaves it in. setUp
 * starts the app through StartedApp before each test and tearDown stops it, so every test gets a
 * freshly started app. Each test opens the screen through open, which builds it, shows it, gives
 * it window focus and runs the queued main-looper work. Tests then read views, the visible options
 * menu through menuIds, or carousel cards through card. Work that ends later, such as fixes, sync
 * answers, the update check and queued tasks, is polled with StartedApp.await rather than checked
 * once.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen as the start screen opens it: the carousel or the map page as the home setting
 * says, and its options menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Application app;

    @Before
    public void setUp() {
        app = StartedApp.start();
    }

    private MainViewActivity open() {
        return open(new Intent(app, MainViewActivity.class));
    }

    /** As the start screen leaves it: shown, with the window's focus. */
    private MainViewActivity open(Intent intent) {
        // Giving window focus is what starts the first-focus work, such as the update check that
        // theUpdateCheckAtTheFirstFocusTellsThatTheVersionIsUpToDate waits for.
        MainViewActivity activity = Robolectric.buildActivity(MainViewActivity.class, intent).setup().visible()
                .windowFocusChanged(true).get();
        // Runs what creation and focus posted to the main looper, so views are filled in before
        // the caller reads them.
        StartedApp.idle();
        return activity;
    }

    /**
     * Runs both create and prepare on a fresh menu, as Android does before showing one, and
     * returns the entry names of the visible items, each followed by a space, e.g.
     * "grid_preference map_menu_exit ".
     */
    private static String menuIds(MainViewActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                ids.append(activity.getResources().getResourceEntryName(menu.getItem(i).getItemId())).append(' ');
            }
        }
        return ids.toString();
    }

    /** The carousel's card for this item, or null. */
    private static View card(CustomViewFlipper flipper, String key) {
        // Cards are matched by their tag, an Object array whose first element is the card's key
        // such as CAROUSEL_VALUE_WEATHER; children with any other tag are skipped.
        for (int i = 0; i < flipper.getChildCount(); i++) {
            Object tag = flipper.getChildAt(i).getTag();
            if (tag instanceof Object[] && key.equals(((Object[]) tag)[0])) {
                return flipper.getChildAt(i);
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    @Test
    public void carouselHomeShowsTheChosenCardsAndTheLocationLine() {
        MainViewActivity activity = open();
        // No home setting is changed here, so this is the default home page.
        assertTrue(activity.currentPage instanceof MainViewCarousel);
        assertTrue(((TextView) activity.findViewById(R.id.mainview_address_street)).getText().toString()
                .startsWith(activity.getString(R.string.IDS_UPDATING_LOCATION)));
        CustomViewFlipper flipper = (CustomViewFlipper) activity.findViewById(R.id.flipper);
        assertTrue(flipper.getChildCount() >= 1);
        // the tips card, first of the default cards, shows the first product tip
        TextView tip = (TextView) flipper.getChildAt(0).findViewById(R.id.mainview_product_tips_content);
        assertEquals(activity.getResources().getStringArray(R.array.mainview_product_tips)[0], tip.getText().toString());
        String menu = menuIds(activity);
        // The menu text is the assertion's message, so a failure shows which items were visible;
        // sync is expected to be hidden on the carousel home.
        assertTrue(menu, menu.contains("grid_preference") && menu.contains("map_menu_exit") && !menu.contains("grid_sync"));
    }

    @Test
    public void aFixBringsTheWeatherAndFuelCardsOfThePosition() throws Exception {
        MainViewActivity activity = open();
        CustomViewFlipper flipper = (CustomViewFlipper) activity.findViewById(R.id.flipper);
        // The fix is given again on every poll until both cards exist, so passing does not hang on
        // one fix arriving at the right moment.
        assertTrue(StartedApp.await(() -> {
            AppTestSupport.giveFix(45.5152, -122.6784);
            return card(flipper, "CAROUSEL_VALUE_WEATHER") != null && card(flipper, "CAROUSEL_VALUE_FUEL") != null;
        }));
        // the weather answer the app keeps (search cache type 12) is the one the card shows
        CacheEntry weather = AppContext.getInstance().getSearchCache()
                .getEntry(AppContext.getInstance().getSearchCache().getKey((byte) 12));
        // The expected text is built from the answer the cache actually holds, run through
        // AddressFormatter, so no temperature is written into the test.
        double temperature = ((WeatherSearchInformation) weather.getResults().get(0)).getWeatherPOI()
                .getWeatherPlace().getWeatherCondition().temperature;
        assertEquals(AddressFormatter.formatTemperature(temperature, activity, "--"),
                ((TextView) card(flipper, "CAROUSEL_VALUE_WEATHER").findViewById(R.id.mainview_weather_temperature_now))
                        .getText().toString());
        TextView fuel = (TextView) card(flipper, "CAROUSEL_VALUE_FUEL").findViewById(R.id.mainview_gas_layout_title);
        assertTrue(fuel.getText().toString().startsWith(activity.getString(R.string.IDS_GAS_PRICES)));
    }

    @Test
    public void mapHomeShowsTheMapPageWithItsMenu() {
        // Set before open, because the page is picked when the screen is created; the map home
        // gives MapResultsController instead of the carousel.
        AppPreferences2.getInstance(app).setHome("map");
        MainViewActivity activity = open();
        assertTrue(activity.currentPage instanceof MapResultsController);
        assertNotNull(activity.findViewById(R.id.asr_btn));
        String menu = menuIds(activity);
        assertTrue(menu, menu.contains("menu_location_info") && menu.contains("grid_preference"));
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        MainViewActivity activity = open();
        // Each selection starts one activity, and getNextStartedActivity takes it off the shadow's
        // queue, so each check sees only the one just started.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.grid_preference));
        assertEquals(com.jalnetec.app.atlasbook.preference.AppPreferences.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.give_feedback));
        assertEquals(com.jalnetec.app.atlasbook.rac.RACActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Update opens the app's store page as a market URI rather than starting one of the app's
        // own activities.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.grid_update));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.alvedor.SCHI535", market.getDataString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.grid_about));
        // The about dialog is shown through the main looper, so it is idled before the latest
        // dialog is read.
        StartedApp.idle();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertTrue(((TextView) about.findViewById(R.id.message)).getText().toString().contains("9.0.7.48"));
    }

    @Test
    public void syncShowsWhatChangedWhenTheServerAnswers() {
        MainViewActivity activity = open();
        // The item is selected directly, so sync runs even though menuIds shows it hidden on the
        // carousel home.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.grid_sync));
        StartedApp.idle();
        // The progress dialog shows first; the result dialog takes its place as the latest one
        // once the server answers, which the await polls for.
        assertTrue(activity.syncDialog.isShowing());
        assertTrue(StartedApp.await(() -> ShadowDialog.getLatestDialog() != activity.syncDialog));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        String text = ((TextView) result.findViewById(R.id.message)).getText().toString();
        // The result text is expected to hold the synced message in lower case.
        assertTrue(text, text.contains(activity.getString(R.string.IDS_RECENTS_SYNCED_D).toLowerCase()));
    }

    @Test
    public void theUpdateCheckAtTheFirstFocusTellsThatTheVersionIsUpToDate() {
        MainViewActivity activity = open();
        // Polls until a dialog shows with a message view, since the update check answers only
        // after open has returned.
        assertTrue(StartedApp.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null));
        assertEquals(activity.getString(R.string.IDS_THIS_VERSION_OF_PRODNAME_IS_UP),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void restartGoesBackToTheStartScreen() {
        MainViewActivity activity = open();
        // restartApp starts the home screen again with the RESTART_APP extra; opening it with that
        // intent makes it start StartupScreen.
        AppNavigator.restartApp(activity);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("RESTART_APP", false));
        open(restart);
        // The start screen is started on the application rather than the activity, so it is read
        // from the application's shadow.
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(StartupScreen.class.getName(), start.getComponent().getClassName());
        // Starting an activity from an application context outside an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theCityDataSyncRunsAfterTheStartAndEmptiesTheQueue() {
        open();
        TaskManager tasks = AppContext.getInstance().getTaskManager();
        // Right after open, the city-data sync is already queued, so the count is above zero.
        assertTrue(tasks.getTaskCount() > 0);
        // the sync waits 5 s and 1.5 s on timers of its own, then runs in the main screen's queue
        assertTrue(StartedApp.await(15, () -> tasks.getTaskCount() == 0));
    }
}
