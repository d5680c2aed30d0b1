/*
 * Drives the single search screen the way a user does: by typing, by the keyboard's search key, by
 * voice and by tapping a suggestion. Each test then reads what the screen lists or which screen it
 * starts. Answers that depend on the phone's place only come after a location fix, so every wait
 * loop feeds a fix at the same downtown point and idles, up to 100 rounds of 100 ms. Most tests
 * open the screen from the home screen's search box and pause and stop it after each start, as the
 * system would when a new screen covers it.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.asr.ASRActivity;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.SearchType;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.search.FindAddressViewTest;
import com.jalnetec.app.atlasbook.search.SingleSearchResultList;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The single search box: as the user types, the screen lists what matches, the user's own
 * favorites and the search service's places and categories around the phone. Opened from the
 * home screen's search box, the screen searches by voice, by the keyboard and by a tapped
 * suggestion, paused and stopped under the screens it opens (job 5.1).
 */
@RunWith(RobolectricTestRunner.class)
public class SingleSearchActivityTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    private AppContext app;

    @Before
    public void startApp() throws Exception {
        // Each test starts its own app, and stopApp tears it down after the test.
        app = AppTestSupport.startApp();
    }

    /**
     * This opens the screen directly, with source type 3, rather than from home; setting the text
     * is what starts the suggestion lookup.
     */
    private static SingleSearchActivity type(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleSearchActivity.class);
        intent.putExtra("ssb_source_type", 3);
        SingleSearchActivity screen = Robolectric.buildActivity(SingleSearchActivity.class, intent)
                .setup().get();
        ((TextView) screen.findViewById(R.id.ssb_text)).setText(text);
        return screen;
    }

    /** Types the words in the screen's box and presses the keyboard's search key. */
    private static void search(SingleSearchActivity screen, String words) {
        TextView text = (TextView) screen.findViewById(R.id.ssb_text);
        text.setText(words);
        // This sends the same editor action the keyboard's search key sends.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The suggestions listed, as "type title". */
    private static List suggestions(SingleSearchActivity screen) {
        // Each suggestion row is flattened to "type title", for example "4 Cascade Slice Pizza",
        // so a whole list compares as one string.
        ListAdapter adapter = ((CustomListView) screen.findViewById(R.id.suggestion_list))
                .getAdapter();
        List shown = new ArrayList();
        for (int i = 0; i < adapter.getCount(); i++) {
            SuggestionItem item = (SuggestionItem) adapter.getItem(i);
            shown.add(item.getType() + " " + item.getTitle());
        }
        return shown;
    }

    @Test
    public void typingListsFavoritesAndTheServicesPlacesAndCategoriesNearby() throws Exception {
        Location location = new Location();
        location.setLatitude(45.5122);
        location.setLongitude(-122.6289);
        location.setStreet("SE Hawthorne Blvd");
        // The favorite goes in before the screen opens, so it can match the typed "pizza".
        app.getDataManager().getFavoritesStore()
                .addFavorite(new FavoritePlace(new Place("Pizza night", location)));

        SingleSearchActivity screen = type("pizza");
        // the favorite comes at once, the service's answers after it
        for (int i = 0; i < 100 && suggestions(screen).size() < 3; i++) {
            AppTestSupport.giveFix(45.5152, -122.6784);
            AppTestSupport.idle(100);
        }

        // a favorite (2), the service's place (4) and category (10)
        assertEquals("[2 Pizza night, 4 Cascade Slice Pizza, 10 Pizza]",
                suggestions(screen).toString());
    }

    /**
     * Job 5.2: the search is let through for the country of the phone's fix, and the one place
     * found opens in the details screen.
     */
    @Test
    public void aSearchWithOneMatchOpensItsDetails() throws Exception {
        SingleSearchActivity screen = type("rosebud diner");
        ((TextView) screen.findViewById(R.id.ssb_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent details = null;
        for (int i = 0; i < 100 && details == null; i++) {
            AppTestSupport.giveFix(45.5152, -122.6784);
            details = AppTestSupport.nextStarted(100);
        }

        // 12 is the detail type the screen sends when the search finds one place.
        assertEquals(12, details.getIntExtra("SEARCH_DETAIL_TYPE", 0));
        assertEquals("Rosebud Diner | Address: 3214 SE Hawthorne Blvd, Portland, OR",
                FindAddressViewTest.shownDetails(details));
    }

    /**
     * The home controller is kept in a field for the rest of the test.
     */
    private ActivityController<MainViewActivity> home;

    /** The screen as a tap on the home screen's search box opens it, the home screen paused and stopped below. */
    private ActivityController<SingleSearchActivity> openFromHome() throws Exception {
        // The home screen must be visible for the touch events on its box to be handled.
        home = Robolectric.buildActivity(MainViewActivity.class).setup().visible();
        View box = home.get().findViewById(R.id.fb_text);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap on the box.
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // The intent the tap started is built into the search screen under test.
        ActivityController<SingleSearchActivity> screen = Robolectric.buildActivity(SingleSearchActivity.class,
                AppTestSupport.nextStarted(1000)).setup();
        home.pause().stop();
        return screen;
    }

    /** The next screen opened, the search answered around a fix downtown. */
    private static Intent opened() throws Exception {
        Intent next = null;
        // This returns null if nothing starts within the 100 rounds.
        for (int i = 0; i < 100 && next == null; i++) {
            AppTestSupport.giveFix(45.5152, -122.6784);
            next = AppTestSupport.nextStarted(100);
        }
        return next;
    }

    /** The names the result list shows. */
    private static String listed(Intent results) throws Exception {
        // The results intent is launched as its own screen, so its list can be read.
        SingleSearchResultList list = AppTestSupport.launch(results);
        ListView rows = ((CustomListView) list.findViewById(R.id.res_wh_list)).getListView();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // getView with a null view builds each row fresh, so rows outside the visible area are
            // counted too; each name ends with ';', as in "A;B;".
            names.append(((TextView) rows.getAdapter().getView(i, null, rows)
                    .findViewById(R.id.search_res_item_text)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void aVoiceSearchOpensItsDetails() throws Exception {
        ActivityController<SingleSearchActivity> screen = openFromHome();
        screen.get().findViewById(R.id.asr_transparency_btn).performClick();
        // The voice button opens the speech screen rather than searching at once.
        Intent listening = AppTestSupport.nextStarted(1000);
        assertEquals(ASRActivity.class.getName(), listening.getComponent().getClassName());
        // The search screen is stopped and restarted, as if the speech screen had covered it and
        // then closed.
        screen.pause().stop().restart();
        // The recognized words come back as the result of the speech screen's start, under the
        // extra key "RecognizedText".
        shadowOf(screen.get()).receiveResult(listening, Activity.RESULT_OK,
                new Intent().putExtra("RecognizedText", "rosebud diner"));
        screen.resume();
        Intent details = opened();
        screen.pause().stop();

        assertEquals("Rosebud Diner | Address: 3214 SE Hawthorne Blvd, Portland, OR",
                FindAddressViewTest.shownDetails(details));
    }

    @Test
    public void aTypedSearchListsItsPlaces() throws Exception {
        ActivityController<SingleSearchActivity> screen = openFromHome();
        search(screen.get(), "coffee");
        Intent results = opened();
        screen.pause().stop();

        assertEquals("Steel Bridge Espresso;Little Ferry Coffee;Clinton Street Cafe;", listed(results));
    }

    @Test
    public void aSearchAfterOneThatFoundNothingListsItsPlaces() throws Exception {
        ActivityController<SingleSearchActivity> screen = openFromHome();
        search(screen.get(), "Zanzibar Sushi");
        // This waits until the no-results message is shown, or 100 rounds have passed.
        for (int i = 0; i < 100 && !"No results found".equals(FindAddressViewTest.shownMessage()); i++) {
            AppTestSupport.giveFix(45.5152, -122.6784);
            AppTestSupport.idle(100);
        }
        assertEquals("No results found", FindAddressViewTest.shownMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The second search must still work after the negative button has closed the no-results
        // dialog.
        search(screen.get(), "coffee");
        Intent results = opened();
        screen.pause().stop();
        assertEquals("Steel Bridge Espresso;Little Ferry Coffee;Clinton Street Cafe;", listed(results));
    }

    @Test
    public void theHomeBoxReopensTheScreenWithTheLastSearch() throws Exception {
        // The recorded search is what the screen should put back in its box when opened.
        app.getSearchHistory().record(SearchType.SINGLE_SEARCH, "coffee");
        ActivityController<SingleSearchActivity> screen = openFromHome();
        assertEquals("coffee", ((TextView) screen.get().findViewById(R.id.ssb_text)).getText().toString());
        // The saved text must also start a new lookup, whose place suggestion arrives later.
        assertTrue(StartedApp.await(() -> suggestions(screen.get()).contains("4 Little Ferry Coffee")));
    }

    @Test
    public void aTappedSuggestionOpensThePlaceOrTheCategorysPlaces() throws Exception {
        ActivityController<SingleSearchActivity> screen = openFromHome();
        ((TextView) screen.get().findViewById(R.id.ssb_text)).setText("pizza");
        // The same list view is used after the restart, since the screen is the same activity
        // instance.
        ListView rows = ((CustomListView) screen.get().findViewById(R.id.suggestion_list)).getListView();
        for (int i = 0; i < 100 && rows.getAdapter().getCount() < 2; i++) {
            AppTestSupport.giveFix(45.5152, -122.6784);
            AppTestSupport.idle(100);
        }
        // No favorite was added, so only the service's place (type 4) and category (type 10) are
        // listed.
        assertEquals("[4 Cascade Slice Pizza, 10 Pizza]", suggestions(screen.get()).toString());

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent details = opened();
        screen.pause().stop();
        assertEquals("Cascade Slice Pizza | Address: 2127 SE Division St, Portland, OR",
                FindAddressViewTest.shownDetails(details));

        // Coming back to the search screen lets the test tap the second suggestion on the same
        // list.
        screen.restart().resume();
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        Intent results = opened();
        screen.pause().stop();
        // A tapped category starts a search, and the listed names are its places.
        assertEquals("Northwest Pie Company;Cascade Slice Pizza;", listed(results));
        // the tapped suggestion is the last search
        assertEquals("Pizza", app.getSearchHistory().getLastText());
    }
}
