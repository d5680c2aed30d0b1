/*
 * Drives searches from the search box of the find screens under Robolectric. search types the
 * text, fires the keyboard's search action, and polls for a started screen while feeding a
 * location fix on each round; it stops when a screen starts or the "No results found" dialog
 * appears. shownMessage and shownDetails read the outcome back. They are static so that the other
 * find screen tests reuse them.
 */
package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.commonui.SearchAutoCompleteTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Searching from the search box of the find screens: one match opens its details, several are
 * listed, and a text that matches nothing says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FindAddressViewTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    @Before
    public void startApp() throws Exception {
        AppTestSupport.startApp();
    }

    /** Types the text in the screen's search box, presses search, and waits for a new screen. */
    static Intent search(BaseActivity screen, String text) throws Exception {
        // The fb_text view must be a SearchAutoCompleteTextView, or this cast fails.
        SearchAutoCompleteTextView box = (SearchAutoCompleteTextView) screen
                .findViewById(R.id.fb_text);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = null;
        // Runs at most 50 rounds, each waiting up to 100 for a started intent. If the loop ends on
        // the no-results message, or after the last round, started is still null and null is
        // returned.
        for (int i = 0; i < 50 && started == null && !"No results found".equals(shownMessage()); i++) {
            // A fix is given on each round in case the search waits for the phone's position
            // before it runs.
            AppTestSupport.giveFix(45.5152, -122.6784);
            started = AppTestSupport.nextStarted(100);
        }
        return started;
    }

    /** The message of the dialog shown last, or null. */
    public static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or it has no message view, so the polling loop's
        // equals check is simply false before any dialog shows.
        View message = dialog == null ? null : dialog.findViewById(R.id.message);
        return message == null ? null : ((TextView) message).getText().toString();
    }

    /** The title and the first line of the details screen shown. */
    public static String shownDetails(Intent intent) throws Exception {
        DetailViewActivity details = AppTestSupport.launch(intent);
        // The details screen's first child holds the views tagged "title" and "lines".
        TextView title = (TextView) details.screenView.getChildAt(0).findViewWithTag("title");
        ListView lines = (ListView) details.screenView.getChildAt(0).findViewWithTag("lines");
        TextView first = (TextView) lines.getAdapter().getView(0, null, lines)
                .findViewById(R.id.det_value);
        // Joins the title and the first line with " | ", for example "Rosebud Diner | Address:
        // 3214 SE Hawthorne Blvd, Portland, OR".
        return title.getText() + " | " + first.getText();
    }

    @Test
    public void anAddressWithOneMatchOpensItsDetails() throws Exception {
        FindAddressView screen = Robolectric.buildActivity(FindAddressView.class).setup().get();

        Intent details = search(screen, "3214 SE Hawthorne Blvd");

        assertEquals("3214 SE Hawthorne Blvd, Portland, OR | "
                + "Address: 3214 SE Hawthorne Blvd, Portland, OR", shownDetails(details));
    }

    @Test
    public void anAddressThatMatchesNothingSaysSo() throws Exception {
        FindAddressView screen = Robolectric.buildActivity(FindAddressView.class).setup().get();

        Intent details = search(screen, "Qwerty Lane");

        // Null means the polling loop ended on the no-results message rather than on a started
        // screen.
        assertNull(details);
        assertEquals("No results found", shownMessage());
    }

    @Test
    public void aTextWithSeveralMatchesListsThem() throws Exception {
        AppTestSupport.openHome();
        FindAddressView screen = Robolectric.buildActivity(FindAddressView.class).setup().get();

        SingleSearchResultList found = AppTestSupport.launch(search(screen, "Burnside"));

        ListView rows = ((CustomListView) found.findViewById(R.id.res_wh_list)).getListView();
        // Each of the four rows shows its name and its address in two separate text views.
        assertEquals(4, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Burnside Drug", ((TextView) first.findViewById(R.id.search_res_item_text))
                .getText().toString());
        assertEquals("945 W Burnside St, Portland, OR", ((TextView) first
                .findViewById(R.id.search_res_item_add_text)).getText().toString());
    }
}
