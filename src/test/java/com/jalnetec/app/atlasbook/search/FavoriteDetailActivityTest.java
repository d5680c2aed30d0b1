/*
 * Tests the favorite editor under Robolectric, with the favorites store as the state the steps
 * share. Each test starts the app, opens FavoriteDetailActivity (through AppNavigator from a bare
 * caller activity, or from the find menu's home button), types a name and phone, and clicks save.
 * It then reads the outcome back from the store held by the app's data manager. A refusal is
 * checked through the text of the latest dialog, and stopApp runs after every test, whether it
 * passed or failed.
 */
package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.LocWizardActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.core.messages.PrimaryStore;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The favorite editor, opened by a screen's save button: a new place is stored under the typed
 * name and phone, a stored favorite is changed in place, and the store refuses a second favorite
 * of the same name and place, and any beyond 200.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteDetailActivityTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    private AppContext app;
    /**
     * A plain activity that is set up only to be the context AppNavigator starts the editor from;
     * its shadow records the intent that openEditor launches.
     */
    private Activity caller;

    @Before
    public void startApp() throws Exception {
        app = AppTestSupport.startApp();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a new Place on each call, so two calls give separate objects with the same name and
     * location, which the duplicate test needs. The latitude 45.5122 is the value the asserts
     * compare against.
     */
    static Place diner() {
        Location location = new Location();
        location.setLatitude(45.5122);
        location.setLongitude(-122.6289);
        location.setType(0);
        location.setAddress("3214");
        location.setStreet("SE Hawthorne Blvd");
        location.setCity("Portland");
        location.setState("OR");
        location.setCountry("USA");
        return new Place("Rosebud Diner", location);
    }

    private PrimaryStore favorites() {
        // Fetched through app on each call rather than kept in a field.
        return app.getDataManager().getFavoritesStore();
    }

    /** The editor that the save button opens for the place, as AppNavigator starts it. */
    private FavoriteDetailActivity openEditor(Place place) throws Exception {
        // Under Robolectric the start is only recorded on the caller's shadow, so launch turns
        // that recorded intent into a running editor.
        AppNavigator.openPlaceDetail(caller, place);
        return AppTestSupport.launch(shadowOf(caller).getNextStartedActivity());
    }

    private static void save(FavoriteDetailActivity editor, String name, String phone)
            throws Exception {
        ((EditText) editor.findViewById(R.id.name_edit)).setText(name);
        ((EditText) editor.findViewById(R.id.phone_edit)).setText(phone);
        editor.findViewById(R.id.save).performClick();
        // Lets the queued save work run before callers read the store, the editor's finishing
        // state or a dialog.
        AppTestSupport.idle(100);
    }

    private static String shownMessage() {
        // Assumes a dialog was shown; with none, the cast result is null and the next line fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /**
     * Job 6.3 with 6.2: "Set up home" in the find menu opens the editor on the location wizard,
     * where a typed address is geocoded; saving stores it as home, and the find menu's button then
 * reads "My Home".
     */
    @Test
    public void settingUpHomeStoresTheAddressTypedInTheWizard() throws Exception {
        // The controller is kept so that the find menu can be paused and resumed after the save,
        // which makes it redraw its home button.
        ActivityController<FindMainView> findScreen = Robolectric.buildActivity(FindMainView.class).setup();
        FindMainView find = findScreen.get();
        find.findViewById(R.id.btn_setup_my_home).performClick();
        FavoriteDetailActivity editor = AppTestSupport.launch(shadowOf(find).getNextStartedActivity());
        // Opening the editor from the home button starts the location wizard at once, so the
        // wizard is taken from the editor's shadow, not from the find menu's.
        LocWizardActivity wizard = AppTestSupport.launch(shadowOf(editor).getNextStartedActivity());
        ((TextView) wizard.findViewById(R.id.loc_wizard_text)).setText("3214 SE Hawthorne Blvd");
        wizard.findViewById(R.id.fb_text_more).performClick();
        // Waits until the wizard is finishing, by which time the geocoded address is expected back
        // in the editor.
        StartedApp.await(wizard::isFinishing);

        editor.findViewById(R.id.save).performClick();
        AppTestSupport.idle(100);

        assertTrue(editor.isFinishing());
        ArrayList stored = favorites().getSortedFavorites("favname", true);
        assertEquals(1, stored.size());
        FavoritePlace home = (FavoritePlace) stored.get(0);
        // kept as the home place (kind 1)
        assertEquals(1, home.getFavoriteType());
        assertEquals("SE Hawthorne Blvd", home.getLocation().getStreet());
        // The tolerance is 1e-3 because this coordinate comes from geocoding; a place copied from
        // diner is checked to 1e-6.
        assertEquals(45.5122, home.getLocation().getLatitude(), 1e-3);
        // back in the find menu, the button is the home's
        findScreen.pause().resume();
        assertEquals(find.getString(R.string.IDS_MY_HOME),
                ((TextView) find.findViewById(R.id.hometextview)).getText().toString());
    }

    @Test
    public void savingAPlaceStoresItAsAFavorite() throws Exception {
        FavoriteDetailActivity editor = openEditor(diner());
        assertEquals("Rosebud Diner",
                ((EditText) editor.findViewById(R.id.name_edit)).getText().toString());

        // The name is typed with a trailing space, "Lunch spot ", and the assert below expects
        // "Lunch spot", so the saved name is trimmed.
        save(editor, "Lunch spot ", "5035550101");

        assertTrue(editor.isFinishing());
        ArrayList stored = favorites().getSortedFavorites("favname", true);
        assertEquals(1, stored.size());
        FavoritePlace favorite = (FavoritePlace) stored.get(0);
        assertEquals("Lunch spot", favorite.getName());
        assertEquals("5035550101", favorite.getPhone());
        assertEquals(45.5122, favorite.getLocation().getLatitude(), 1e-6);
    }

    @Test
    public void editingAFavoriteChangesItInPlace() throws Exception {
        save(openEditor(diner()), "Lunch spot", "");
        // Reopening the editor on the object read from the store makes it edit that stored
        // favorite, not create a new one.
        Place stored = (Place) favorites().getSortedFavorites("favname", true).get(0);

        FavoriteDetailActivity editor = openEditor(stored);
        save(editor, "Friday lunch", "5035550102");

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        ArrayList after = favorites().getSortedFavorites("favname", true);
        // A count that is still 1 after the second save shows that the favorite was replaced
        // rather than added to.
        assertEquals(1, after.size());
        assertEquals("Friday lunch", ((Place) after.get(0)).getName());
    }

    @Test
    public void aSecondFavoriteOfTheSameNameAndPlaceIsRefused() throws Exception {
        save(openEditor(diner()), "Lunch spot", "");

        // diner() builds a second object with the same name and location as the first, and the
        // same name "Lunch spot" is typed again.
        FavoriteDetailActivity editor = openEditor(diner());
        save(editor, "Lunch spot", "");

        assertEquals(editor.getString(R.string.IDS_FAVORITE_EXISTS), shownMessage());
        // The refused editor stays open, so the user can change the name.
        assertFalse(editor.isFinishing());
        assertEquals(1, favorites().getFavoriteCount());
    }

    @Test
    public void noFavoriteIsStoredBeyondTwoHundred() throws Exception {
        // Fills the store directly with 200 favorites named "Favorite 0" to "Favorite 199". The
        // names differ, so none of them is refused as a duplicate, and the editor's save becomes
        // the 201st.
        for (int i = 0; i < 200; i++) {
            Place place = diner();
            place.setName("Favorite " + i);
            favorites().addFavorite(new FavoritePlace(place));
        }

        FavoriteDetailActivity editor = openEditor(diner());
        save(editor, "One more", "");

        assertEquals(editor.getString(R.string.IDS_FAVORITE_COULD_NOT_BE_SAVED), shownMessage());
        // The count is still 200, so the refused save stored nothing.
        assertEquals(200, favorites().getFavoriteCount());
    }
}
