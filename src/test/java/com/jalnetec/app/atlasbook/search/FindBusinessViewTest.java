package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.state.FuelState;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.ResultParams;

import com.jalnetec.app.atlasbook.commonui.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Finding a place by name around the phone: the business the search service knows under that
 * name opens in the details screen; a category picked on the board lists its places (job 4.2);
 * the home screen's fuel card opens the gas stations around the phone with their prices (job
 * 4.5); a saved category search is listed in my searches, typed ones not, and runs again from
 * there (job 4.11).
 */
@RunWith(RobolectricTestRunner.class)
public class FindBusinessViewTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    @Test
    public void aBusinessFoundByNameOpensItsDetails() throws Exception {
        AppTestSupport.startApp();
        FindBusinessView screen = Robolectric.buildActivity(FindBusinessView.class).setup().get();

        String shown = FindAddressViewTest.shownDetails(FindAddressViewTest.search(screen, "rosebud"));

        assertEquals("Rosebud Diner | Address: 3214 SE Hawthorne Blvd, Portland, OR", shown);
    }

    @Test
    public void onAPhoneWithoutMobileDataABusinessFoundOpensItsDetails() throws Exception {
        AppTestSupport.startApp();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // a Wi-Fi-only device: no mobile network at all
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        FindBusinessView screen = Robolectric.buildActivity(FindBusinessView.class).setup().get();

        String shown = FindAddressViewTest.shownDetails(FindAddressViewTest.search(screen, "rosebud"));

        assertEquals("Rosebud Diner | Address: 3214 SE Hawthorne Blvd, Portland, OR", shown);
    }

    @Test
    public void aNameNothingHasSaysNoResultsFound() throws Exception {
        AppTestSupport.startApp();
        FindBusinessView screen = Robolectric.buildActivity(FindBusinessView.class).setup().get();

        assertNull(FindAddressViewTest.search(screen, "Zanzibar Sushi"));
        assertEquals("No results found", FindAddressViewTest.shownMessage());
    }

    @Test
    public void aCategoryPickedOnTheBoardListsItsPlacesNearestFirst() throws Exception {
        AppTestSupport.startApp();
        AppTestSupport.openHome();
        ActivityController<FindMainView> find = Robolectric.buildActivity(FindMainView.class).setup();
        find.get().openBusiness();
        find.pause().stop();
        FindBusinessView screen = AppTestSupport.launch(AppTestSupport.nextStarted(2000));
        ListView board = (ListView) screen.categoryBoard.getChildAt(0);

        // the place categories, then Events (its types find their venues); no Movies row
        assertEquals("Events", ((CategoryNode) board.getItemAtPosition(board.getCount() - 1)).getName());
        // Restaurants opens its kinds, and Pizza is picked
        assertEquals("Restaurants", ((CategoryNode) board.getItemAtPosition(3)).getName());
        board.performItemClick(null, 3, 3);
        assertEquals("Pizza", ((CategoryNode) board.getItemAtPosition(1)).getName());
        board.performItemClick(null, 1, 1);
        Intent started = AppTestSupport.nextStartedWithFix();
        SingleSearchResultList found = AppTestSupport.launch(started);

        // the two pizza places, the nearer first
        ListView rows = ((CustomListView) found.findViewById(R.id.res_wh_list)).getListView();
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Northwest Pie Company", ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.search_res_item_text)).getText().toString());
    }

    @Test
    public void aListLeftWhileItsNextPageComesShowsThatPageOnItsReturn() throws Exception {
        AppTestSupport.startApp();
        AppTestSupport.openHome();
        FindBusinessView screen = Robolectric.buildActivity(FindBusinessView.class).setup().get();
        Intent started = FindAddressViewTest.search(screen, "restaurants");
        // the list opens with ten of the restaurants and asks for the next page; another screen
        // covers it before the page comes
        ActivityController<SingleSearchResultList> list = Robolectric
                .buildActivity(SingleSearchResultList.class, started).create().start().postCreate(null).resume();
        list.pause().stop();
        AppTestSupport.idle(1000);
        list.restart().resume().visible();

        // back on the list and scrolled to its last result: below it, the page that came
        ListView rows = ((CustomListView) list.get().findViewById(R.id.res_wh_list)).getListView();
        rows.setSelection(9);
        AppTestSupport.idle(300);
        TextView eleventh = (TextView) rows.getAdapter().getView(10, null, rows)
                .findViewById(R.id.search_res_item_text);
        assertEquals("Alberta Crumb Bakery", eleventh == null ? null : eleventh.getText().toString());
    }

    @Test
    public void theFuelCardOpensTheStationsWithTheirPrices() throws Exception {
        AppTestSupport.startApp();
        AppTestSupport.openHome();
        class FuelCard extends FuelState {
            FuelCard() {
                super(AppContext.getInstance().getLocationStateController(), "CAROUSEL_VALUE_FUEL");
            }
            boolean shown() {
                return cacheKey >= 0;
            }
        }
        FuelCard card = new FuelCard();
        Location here = new Location("gps");
        here.setLatitude(45.5152);
        here.setLongitude(-122.6784);
        card.update(here);
        assertTrue(StartedApp.await(card::shown));

        // picking the card
        card.execute(null, null);
        GasResultList list = AppTestSupport.launch(AppTestSupport.nextStarted(5000));
        AppTestSupport.idle(300);
        ListView rows = ((CustomListView) list.findViewById(R.id.gas_list)).getListView();
        // the nearest station first, with its regular price and distance
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Northwest Fuel Stop", ((TextView) first.findViewById(R.id.search_res_item_text))
                .getText().toString());
        assertEquals("r $4.02  0.8 mi", ((TextView) first.findViewById(R.id.search_res_item_length))
                .getText().toString());
        // the six stations around the phone, and their lowest and average regular prices
        assertEquals(6, rows.getAdapter().getCount());
        assertEquals("Lowest: $3.80, Average: $3.91",
                ((TextView) list.findViewById(R.id.gas_list_avg_price)).getText().toString());
    }

    @Test
    public void aSavedCategorySearchIsListedAndRunAgain() throws Exception {
        AppTestSupport.startApp();
        AppTestSupport.openHome();
        // a gas stations search, as my searches saves it, then a typed search (a film's name)
        ResultParams gas = new ResultParams(null);
        gas.add("ACC");
        gas.add("");
        gas.add("ACC");
        AddressFormatter.saveSearchHistory(RuntimeEnvironment.getApplication(), 8, gas.encode());
        Thread.sleep(10);
        AddressFormatter.saveSearchHistory(RuntimeEnvironment.getApplication(), 2, "Astoria");

        FindMySearchActivity screen = Robolectric.buildActivity(FindMySearchActivity.class).setup().get();
        ListView rows = screen.resultList;
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Category Gas Stations", ((TextView) row.findViewById(R.id.search_res_category_text))
                .getText().toString());
        rows.performItemClick(row, 0, 0);
        Intent started = AppTestSupport.nextStartedWithFix();
        // run again: the gas stations around the phone are listed
        assertEquals(SingleSearchResultList.class.getName(), started.getComponent().getClassName());
        assertEquals(6, AppContext.getInstance().getSearchCache()
                .getEntry(started.getIntExtra("KEY_OF_CACHE", -1)).getResults().size());
    }
}
