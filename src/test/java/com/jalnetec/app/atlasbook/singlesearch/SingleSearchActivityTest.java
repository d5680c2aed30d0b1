package com.jalnetec.app.atlasbook.singlesearch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.search.FindAddressViewTest;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The single search box: as the user types, the screen lists what matches, the user's own
 * favorites and the search service's places and categories around the phone.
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
        app = AppTestSupport.startApp();
    }

    private static SingleSearchActivity type(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleSearchActivity.class);
        intent.putExtra("ssb_source_type", 3);
        SingleSearchActivity screen = Robolectric.buildActivity(SingleSearchActivity.class, intent)
                .setup().get();
        ((TextView) screen.findViewById(R.id.ssb_text)).setText(text);
        return screen;
    }

    /** The suggestions listed, as "type title". */
    private static List suggestions(SingleSearchActivity screen) {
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

        assertEquals(12, details.getIntExtra("SEARCH_DETAIL_TYPE", 0));
        assertEquals("Rosebud Diner | Address: 3214 SE Hawthorne Blvd, Portland, OR",
                FindAddressViewTest.shownDetails(details));
    }
}
