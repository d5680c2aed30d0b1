/*
 * Exercises the settings screens against the stored preferences. A test opens a screen with open
 * or openFrom, finds a row by its preference key with clickRow, and answers the dialog or child
 * screen the row brings up. It then reads the result back through AppPreferences2, AppContext or
 * the row summary. The helpers idle StartedApp after acting, so work posted by a click has run
 * before the asserts. The app is started before each test and stopped after it.
 */
package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Checkable;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screens: the root opens each one, and a choice made on a screen is what
 * AppPreferences2 reads back for the rest of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = StartedApp.start();
    }

    /**
     * Builds the screen through its full lifecycle and idles, so anything it posts while starting
     * has finished before rows are clicked.
     */
    private static <T extends PreferenceActivity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        StartedApp.idle();
        return activity;
    }

    /** Clicks the row of the setting with this key. */
    private static void clickRow(PreferenceActivity activity, String key) {
        // Walks the adapter's items rather than the visible child views, and casts each item to
        // Preference to compare its key with the one wanted.
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                // Both the position and the id are passed as the adapter index i.
                list.performItemClick(null, i, i);
                StartedApp.idle();
                return;
            }
        }
        // A missing key fails the test at once instead of silently clicking nothing.
        throw new AssertionError("no row " + key);
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    @Test
    public void rootRowsOpenTheirScreens() {
        AppPreferences root = open(AppPreferences.class);
        // Root rows are keyed by the class name of the screen they open, so the same name serves
        // as the row key and as the expected component.
        clickRow(root, DisplayPreferenceScreen.class.getName());
        assertEquals(DisplayPreferenceScreen.class.getName(),
                shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        clickRow(root, RegionalPreferenceScreen.class.getName());
        assertEquals(RegionalPreferenceScreen.class.getName(),
                shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks the row of this key on a settings screen and opens, over it, the screen the row starts.
     */
    private static <T extends Activity> T openFrom(Class<? extends PreferenceActivity> screen, String key, Class<T> next) {
        // The controller is kept so the settings screen can be paused and stopped before the next
        // screen is built, as happens to an activity once another is started over it.
        ActivityController<? extends PreferenceActivity> settings = Robolectric.buildActivity(screen).setup();
        clickRow(settings.get(), key);
        settings.pause().stop();
        // The child screen is built from the intent the click started, so it receives whatever
        // extras the row attached.
        return Robolectric.buildActivity(next, shadowOf(settings.get()).getNextStartedActivity()).setup().get();
    }

    /** Picks the language at this row of the language screen, opened from the regional settings. */
    private void pickLanguage(int row) {
        LanguageSetting language = openFrom(RegionalPreferenceScreen.class,
                app.getString(R.string.preference_language), LanguageSetting.class);
        language.getListView().performItemClick(null, row, row);
        // Picking a row closes the language screen, and the wait ends once it is finishing.
        assertTrue(StartedApp.await(language::isFinishing));
    }

    @Test
    public void languagePickedIsDownloadedAndSwitchedToAndBack() {
        // Row 1 gives es-US and row 0 gives en-US. The category checked after each pick shows the
        // provider now uses that language: code AA reads "Bancos y cajeros", then "Banks & ATMs".
        pickLanguage(1);
        assertEquals("es-US", AppPreferences2.getInstance(app).getLanguage());
        assertEquals("Bancos y cajeros", AppContext.getInstance(app).getCategoryProvider().getCategoryByCode("AA").getName());
        pickLanguage(0);
        assertEquals("en-US", AppPreferences2.getInstance(app).getLanguage());
        assertEquals("Banks & ATMs", AppContext.getInstance(app).getCategoryProvider().getCategoryByCode("AA").getName());
    }

    @Test
    public void dimmingChoiceIsStoredAndCancelKeepsIt() {
        DisplayPreferenceScreen display = open(DisplayPreferenceScreen.class);
        // Auto-dim starts at 0 after a fresh start.
        assertEquals(0, AppPreferences2.getInstance(app).getAutoDimSetting());
        clickRow(display, "autodim_settings");
        ManagedDialog choices = (ManagedDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the choice dialog closes the dialog, stores 2 and sets the row summary to
        // "Night".
        choices.getListView().performItemClick(null, 2, 2);
        StartedApp.idle();
        assertFalse(choices.isShowing());
        assertEquals(2, AppPreferences2.getInstance(app).getAutoDimSetting());
        assertEquals("Night", display.findPreference("autodim_settings").getSummary());

        clickRow(display, "autodim_settings");
        choices = (ManagedDialog) ShadowDialog.getLatestDialog();
        // Cancel must leave the earlier choice, 2, in place.
        choices.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartedApp.idle();
        assertEquals(2, AppPreferences2.getInstance(app).getAutoDimSetting());
    }

    @Test
    public void distanceUnitChosenInRegionalIsReadAsMetric() {
        RegionalPreferenceScreen regional = open(RegionalPreferenceScreen.class);
        // Distance starts non-metric, and item 1 of the units dialog turns it metric.
        assertFalse(AppPreferences2.getInstance(app).isDistanceMetric());
        clickRow(regional, "general_distance");
        AlertDialog units = (AlertDialog) ShadowDialog.getLatestDialog();
        units.getListView().performItemClick(null, 1, 1);
        StartedApp.idle();
        assertTrue(AppPreferences2.getInstance(app).isDistanceMetric());
    }

    @Test
    public void showItemTappedOnTheNavigationScreenIsTheDefaultRoutesShowFlag() {
        NavigationPreferenceScreen navigation = open(NavigationPreferenceScreen.class);
        clickRow(navigation, "nav_show");
        // The row starts ShowPreference, which is built from that intent and shows its choices as
        // a ManagedDialog.
        Robolectric.buildActivity(ShowPreference.class, shadowOf(navigation).getNextStartedActivity()).setup();
        StartedApp.idle();
        ManagedDialog dialog = (ManagedDialog) ShadowDialog.getLatestDialog();
        Checkable incidents = (Checkable) dialog.getListView().getChildAt(4);
        // item 4 (bit 8) is on by default
        assertTrue(incidents.isChecked());
        ((View) incidents).performClick();
        StartedApp.idle();
        assertFalse(((Checkable) dialog.getListView().getChildAt(4)).isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartedApp.idle();
        // Confirming writes the flags into the route options read here with argument -1. The
        // expected mask is 15 + 32 = 47 with bit 8, which belongs to item 4, cleared, giving 39.
        NavPreference route = AppContext.getInstance(app).getRouteOptionManager().getNavPreference(-1);
        assertEquals(15 - 8 + 32, route.getNavShow());
    }

    /** Picks the item at this position in the choice dialog shown last. */
    private static void choose(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        // Idling lets the dialog's click handler store the choice before the caller checks it.
        StartedApp.idle();
    }

    @Test
    public void routeChoiceOnTheNavigationScreenIsReadAsTheDefaultRouteType() {
        NavigationPreferenceScreen navigation = open(NavigationPreferenceScreen.class);
        // The default route type flag starts false, and item 0 of the route choice sets it.
        assertFalse(AppPreferences2.getInstance(app).isRouteTypeDefault());
        clickRow(navigation, "checkbox_routetype");
        choose(0);
        assertTrue(AppPreferences2.getInstance(app).isRouteTypeDefault());
    }

    @Test
    public void speedWarningLevelIsWhatNavigationWarnsAt() {
        SpeedLimitsPreferenceScreen limits = open(SpeedLimitsPreferenceScreen.class);
        clickRow(limits, "warning_level_mph");
        // Item 4 is 20 mph, as the summary confirms. The stored speed is read back in metres per
        // second: 20 × 1609.344 / 3600 ≈ 8.941.
        choose(4);
        assertEquals("20 mph", limits.findPreference("warning_level_mph").getSummary());
        assertEquals(20 * 1609.344 / 3600, AppPreferences2.getInstance(app).getWarningSpeedMps(), 0.001);
    }

    @Test
    public void roamingChoiceIsStoredAndTheScreenCloses() {
        // Built directly, not through a settings row. The list starts checked at 0, and a click at
        // position 2 both stores "2" and finishes the screen without any idle pass.
        RoamingSetting roaming = Robolectric.buildActivity(RoamingSetting.class).setup().get();
        ListView choices = (ListView) roaming.findViewById(R.id.roaming_list);
        assertEquals(0, choices.getCheckedItemPosition());
        choices.performItemClick(null, 2, 2);
        assertEquals("2", AppPreferences2.getInstance(app).getRoamingSetting());
        assertTrue(roaming.isFinishing());
    }

    @Test
    public void mapTrayShowsTheMapsCategoriesAndTheChoiceSavedIsTheMapsFirstButton() {
        // The tray is opened from the root screen, whose row for it is keyed by the tray's class
        // name.
        MapTraySetting tray = openFrom(AppPreferences.class, MapTraySetting.class.getName(), MapTraySetting.class);
        // The first spinner starts on category AE. After selecting position 2, its key is captured
        // whatever that category is, so the later checks do not depend on the list order.
        CategorySpinner first = tray.spinners[0];
        assertEquals("AE", ((CategoryItem) first.getSelectedItem()).getKey());
        first.setSelection(2);
        String chosen = ((CategoryItem) first.getSelectedItem()).getKey();
        // Done saves and closes the tray, and reopening it must show the saved key on the first
        // spinner.
        tray.findViewById(R.id.BTN_DONE).performClick();
        assertTrue(tray.isFinishing());
        tray = openFrom(AppPreferences.class, MapTraySetting.class.getName(), MapTraySetting.class);
        assertEquals(chosen, ((CategoryItem) tray.spinners[0].getSelectedItem()).getKey());

        // The map screen then carries the same key as the tag of its first category button, which
        // ties the tray setting to the map.
        TileMapFeatureActivity map = Robolectric.buildActivity(TileMapFeatureActivity.class).setup().get();
        StartedApp.idle();
        assertEquals(chosen, map.findViewById(R.id.poisearch_cate_1).getTag());
    }

    @Test
    public void countryChosenIsStoredWithItsDistanceUnit() {
        // metric chosen before, as in the regional settings
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("general_distance", "1").commit();
        // Reading metric back before choosing a country shows the seeded "1" counts as metric, so
        // the final false comes from the country choice.
        assertTrue(AppPreferences2.getInstance(app).isDistanceMetric());
        CountrySetting country = Robolectric.buildActivity(CountrySetting.class).setup().get();
        ListView list = country.getListView();
        assertEquals("United States", list.getItemAtPosition(0).toString());
        // Row 0 is United States. Choosing it stores "USA" under Country in the PREFERENCES file
        // and turns the distance unit back to non-metric.
        list.performItemClick(null, 0, 0);
        assertTrue(country.isFinishing());
        assertEquals("USA", app.getSharedPreferences("PREFERENCES", 0).getString("Country", null));
        assertFalse(AppPreferences2.getInstance(app).isDistanceMetric());
    }
}
