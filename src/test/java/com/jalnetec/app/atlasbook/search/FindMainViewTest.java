/*
 * Tests the find menu under Robolectric by building the real menu screen, clicking its buttons
 * through click and checking the intent each click started. A fresh app is started before each
 * test and stopped after it. The first test opens the menu as the map does and checks each
 * button's target screen and the extras passed on. The second reaches the menu through
 * AppNavigator.openPlaceNearby, as the app does, then launches the place search from the menu's
 * intent and checks which place it looks near.
 */
package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchActivity;
import com.jalnetec.app.util.AppNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The find menu (job 4.1): each button opens its search screen with what the menu was given;
 * opened for the places near a place (job 4.12), the place search looks near that place.
 */
@RunWith(RobolectricTestRunner.class)
public class FindMainViewTest {

    /**
     * Pairs with startApp, so each test runs between its own start and stop of the app.
     */
    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    @Before
    public void startApp() throws Exception {
        AppTestSupport.startApp();
    }

    /**
     * Returns the next intent the screen recorded as started, consuming it, so successive clicks
     * read their intents in order; Robolectric gives null if the click started nothing, and the
     * caller's getComponent would then throw.
     */
    private static Intent click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theButtonsOfTheMapsFindMenuOpenTheirScreens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindMainView.class);
        // The tests check that the address and place buttons pass this flag on to the screens they
        // open.
        intent.putExtra("from_map", true);
        FindMainView find = Robolectric.buildActivity(FindMainView.class, intent).setup().get();

        Intent address = click(find, R.id.btn_enter_an_address);
        assertEquals(SingleSearchActivity.class.getName(), address.getComponent().getClassName());
        // The 0 default makes this fail when the extra is missing rather than passing by chance.
        assertEquals(3, address.getIntExtra("ssb_source_type", 0));
        assertTrue(address.getBooleanExtra("from_map", false));
        Intent place = click(find, R.id.btn_find_a_place);
        assertEquals(FindBusinessView.class.getName(), place.getComponent().getClassName());
        assertTrue(place.getBooleanExtra("from_map", false));
        Intent recents = click(find, R.id.btn_recents);
        assertEquals(LocWizardChooseListActivity.class.getName(),
                recents.getComponent().getClassName());
        // As with the address search, the 0 default means a missing extra fails the check.
        assertEquals(3, recents.getIntExtra("LOC_WIZARD_SELECTED_POSITION", 0));
    }

    @Test
    public void findingNearAPlaceLooksNearIt() throws Exception {
        // A plain Activity acts as the caller, so the intent the navigator starts can be read back
        // from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openPlaceNearby(caller, FavoriteDetailActivityTest.diner(), false);
        // The intent openPlaceNearby started is launched as a real find menu, which then holds the
        // diner it was given.
        FindMainView find = AppTestSupport.launch(shadowOf(caller).getNextStartedActivity());

        FindBusinessView business = AppTestSupport.launch(click(find, R.id.btn_find_a_place));

        assertEquals("Near: Rosebud Diner", business.locWizard.getTextView().getText().toString());
        // The latitude is a double, so it is compared within 1e-6; it must be the diner's
        // location, which the menu passed on to the place search.
        assertEquals(45.5122, business.locWizard.resolvePlace().getLocation().getLatitude(), 1e-6);
    }
}
