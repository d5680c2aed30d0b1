/*
 * Covers LocWizardChooseListActivity in three uses set by intent extras: the recent-places list,
 * the airport search, and a plain start that sets the current place's country. Recents come from
 * opening place details through AppNavigator before the list is built, airport results arrive as a
 * started AirportResultList caught with AppTestSupport.nextStarted, and the country comes from an
 * admin file written into the app's files directory before the screen is built. Each test starts
 * the app on a fresh database and the app is stopped afterwards.
 */
package com.jalnetec.app.atlasbook.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.search.AirportResultList;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The lists of the location wizard: the recent places, every place the user picks kept once and
 * the latest pick first (job 6.1); the airports, searched by the area typed, or none found there
 * (job 4.8).
 */
@RunWith(RobolectricTestRunner.class)
public class LocWizardChooseListActivityTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    /**
     * Both picks of Rosebud Diner share name, latitude and street, so the recents list is expected
     * to treat them as one place.
     */
    private static Place place(String name, double latitude) {
        Location location = new Location();
        location.setLatitude(latitude);
        location.setLongitude(-122.6289);
        location.setStreet("SE Hawthorne Blvd");
        location.setCity("Portland");
        return new Place(name, location);
    }

    /**
     * Reads a row's text from the list's child views, which exist only once the list is laid out,
     * hence visible() where it is used.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.search_res_item_text))
                .getText().toString();
    }

    @Test
    public void aPlacePickedAgainIsOneRecentAndComesFirst() throws Exception {
        AppTestSupport.startApp();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openPlaceDetail(caller, place("Rosebud Diner", 45.5122));
        // The sleeps keep the picks from sharing one millisecond clock value, so the latest pick
        // is well defined.
        Thread.sleep(5);
        AppNavigator.openPlaceDetail(caller, place("Little Ferry Coffee", 45.5130));
        Thread.sleep(5);
        AppNavigator.openPlaceDetail(caller, place("Rosebud Diner", 45.5122));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                LocWizardChooseListActivity.class);
        // These two extras open the screen on the recents list; the second picks the wizard entry
        // by position.
        intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", true);
        intent.putExtra("LOC_WIZARD_SELECTED_POSITION", 3);
        LocWizardChooseListActivity recents = Robolectric
                .buildActivity(LocWizardChooseListActivity.class, intent).setup().visible().get();

        ListView list = (ListView) recents.findViewById(R.id.list_view);
        // Three picks of two places give two rows, the repeated Rosebud Diner first as the latest.
        assertEquals(2, list.getCount());
        assertEquals("Rosebud Diner", row(list, 0));
        assertEquals("Little Ferry Coffee", row(list, 1));
    }

    /** Types the area in the screen's search box and presses Enter. */
    private static void searchArea(Activity airports, String area) {
        TextView box = (TextView) airports.findViewById(R.id.loc_wizard_list_text);
        box.setText(area);
        // Only the key-down Enter is sent, and the screen starts its search on that event.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void airportsSearchedByAreaAreListed() throws Exception {
        AppTestSupport.startApp();
        // openHome registers a screen with the app so it has somewhere to start the result list
        // from.
        AppTestSupport.openHome();
        // as the location wizard opens it for its airports entry
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                LocWizardChooseListActivity.class);
        intent.putExtra("LOC_WIZARD_SELECTED_POSITION", 6);
        intent.putExtra("LOC_WIZARD_TYPE", "airports");
        ActivityController<LocWizardChooseListActivity> screen = Robolectric
                .buildActivity(LocWizardChooseListActivity.class, intent).setup().visible();
        LocWizardChooseListActivity airports = screen.get();

        searchArea(airports, "Portland");
        // The result list is launched from the intent the app starts, waiting up to ten seconds
        // for it.
        AirportResultList found = AppTestSupport.launch(AppTestSupport.nextStarted(10000));
        // The chooser is paused and stopped as it would be under the result list, then restarted
        // and resumed below as after Back.
        screen.pause().stop();
        ListView list = ((CustomListView) found.findViewById(R.id.res_wh_list)).getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Rows hold code, name and city as the list formats them, in the order the search
        // returned.
        assertEquals("PDX - Portland International Airport , Portland", row(list, 0));
        assertEquals("TTD - Portland-Troutdale Airport , Troutdale", row(list, 1));

        // back, an area with no airport
        screen.restart().resume();
        searchArea(airports, "Atlantis");
        // A full second of looper time lets the search end; with no airports the screen starts no
        // list and shows the no-results dialog instead.
        AppTestSupport.idle(1000);
        assertNull(AppTestSupport.nextStarted(100));
        assertEquals(airports.getString(R.string.IDS_NO_RESULTS_FOUND), ((TextView) ShadowDialog
                .getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void theCurrentPlaceIsInTheDefaultCountryOfTheAdminFileset() throws Exception {
        android.location.Location here = new android.location.Location("gps");
        here.setLatitude(45.5152);
        here.setLongitude(-122.6784);
        // A downtown Portland position is set as the last location before the screen is built.
        AppTestSupport.startApp().getLocationManager().setLastLocation(here);
        // the admin fileset on the phone is one whose default country is Canada
        File admin = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "filesets/admin-en-US/admin");
        // The file is written before the screen starts, and the test expects the current place's
        // country to be the CAN default named in its country-config.
        Files.write(admin.toPath(), ("<admin>\n  <country-config default=\"CAN\">\n"
                + "    <country name=\"Canada\" code=\"CAN\"/>\n  </country-config>\n"
                + "  <rsa-phone-number default=\"18005551212\"/>\n  <bundle-mapping/>\n</admin>\n")
                .getBytes(StandardCharsets.UTF_8));

        Robolectric.buildActivity(LocWizardChooseListActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), LocWizardChooseListActivity.class)).setup();

        // currentLocation is static, so its country is read straight from the class once setup has
        // run.
        assertEquals("CAN", LocWizardChooseListActivity.currentLocation.getCountry());
    }
}
