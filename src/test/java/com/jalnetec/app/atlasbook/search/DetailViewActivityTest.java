package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.nb.data.Place;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The details of a favorite picked from the favorites list: one screen per favorite, starting at
 * the one picked, with its lines labelled; deleting it there takes it out of the store.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailViewActivityTest {

    private AppContext app;

    @Before
    public void storeTwoFavorites() throws Exception {
        app = AppTestSupport.startApp();
        Place coffee = FavoriteDetailActivityTest.diner();
        coffee.setName("Little Ferry Coffee");
        app.getDataManager().getFavoritesStore().addFavorite(new FavoritePlace(coffee));
        app.getDataManager().getFavoritesStore()
                .addFavorite(new FavoritePlace(FavoriteDetailActivityTest.diner()));
    }

    /** Picks the favorite at the position of the favorites list (by name) and opens its details. */
    private static DetailViewActivity pickFavorite(int position) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                LocWizardChooseListActivity.class);
        intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", true);
        intent.putExtra("LOC_WIZARD_SELECTED_POSITION", 2);
        LocWizardChooseListActivity list = Robolectric
                .buildActivity(LocWizardChooseListActivity.class, intent).setup().visible().get();
        ListView rows = (ListView) list.findViewById(R.id.list_view);
        assertEquals(2, rows.getCount());
        rows.performItemClick(rows.getChildAt(position), position,
                rows.getItemIdAtPosition(position));
        return AppTestSupport.launch(AppTestSupport.nextStarted(2000));
    }

    @Test
    public void aPickedFavoriteShowsItsDetails() throws Exception {
        DetailViewActivity details = pickFavorite(1);

        assertEquals("2 of 2",
                ((TextView) details.findViewById(R.id.detail_header)).getText().toString());
        View page = details.screenView.getChildAt(1);
        assertEquals("Rosebud Diner", ((TextView) page.findViewWithTag("title")).getText());
        ListView lines = (ListView) page.findViewWithTag("lines");
        TextView address = (TextView) lines.getAdapter().getView(0, null, lines)
                .findViewById(R.id.det_value);
        assertEquals("Address: 3214 SE Hawthorne Blvd, Portland, OR", address.getText().toString());
        // the label before the colon is bold
        Spanned text = (Spanned) address.getText();
        assertEquals(7, text.getSpanEnd(text.getSpans(0, text.length(), StyleSpan.class)[0]));
    }

    @Test
    public void deletingTheFavoriteShownRemovesIt() throws Exception {
        DetailViewActivity details = pickFavorite(0);

        details.onOptionsItemSelected(new RoboMenuItem(5));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        AppTestSupport.idle(100);

        assertTrue(details.isFinishing());
        assertEquals(1, app.getDataManager().getFavoritesStore().getFavoriteCount());
        assertEquals("Rosebud Diner", ((Place) app.getDataManager().getFavoritesStore()
                .getSortedFavorites("favname", true).get(0)).getName());
    }
}
