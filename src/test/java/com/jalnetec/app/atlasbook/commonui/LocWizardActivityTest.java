/*
 * Runs a whole location-wizard round trip from the business search screen, using AppTestSupport to
 * start the app on a fresh database and to launch each started intent as the system would. The
 * location drop-down opens the wizard, the typed address starts an address result list, the chosen
 * row finishes that list, its result is passed back to the wizard by hand, and once the wizard
 * finishes the drop-down picks up the new place when its window regains focus. The app is stopped
 * after the test.
 */
package com.jalnetec.app.atlasbook.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.search.AddressResultList;
import com.jalnetec.app.atlasbook.search.FindBusinessView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The location wizard (job 6.2) of a search screen: a typed address with several matches lists
 * them, and the one picked becomes the screen's location.
 */
@RunWith(RobolectricTestRunner.class)
public class LocWizardActivityTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    @Test
    public void theAddressPickedAmongSeveralMatchesBecomesTheLocation() throws Exception {
        AppTestSupport.startApp();
        FindBusinessView screen = Robolectric.buildActivity(FindBusinessView.class).setup().get();
        // The location drop-down is the first child of the spinner container on the search screen.
        LocWizardDropDownBtn where = (LocWizardDropDownBtn) ((ViewGroup) screen
                .findViewById(R.id.fb_spinner_container)).getChildAt(0);
        where.openWizard();
        LocWizardActivity wizard = AppTestSupport.launch(shadowOf(screen).getNextStartedActivity());
        ((TextView) wizard.findViewById(R.id.loc_wizard_text)).setText("Burnside");
        wizard.findViewById(R.id.fb_text_more).performClick();
        // Waits up to ten seconds for the address search to come back and start its result list.
        Intent listed = AppTestSupport.nextStarted(10000);
        AddressResultList matches = AppTestSupport.launch(listed);

        ListView rows = ((CustomListView) matches.findViewById(R.id.res_wh_list)).getListView();
        // the two streets of that name, East and West
        assertEquals(2, rows.getAdapter().getCount());
        // Row 1 is picked, the West street that the text checked below names.
        rows.performItemClick(null, 1, 1);
        assertTrue(matches.isFinishing());
        // The list's result is handed to the wizard by hand, with the intent that started the
        // list.
        shadowOf(wizard).receiveResult(listed, shadowOf(matches).getResultCode(), null);
        assertTrue(wizard.isFinishing());
        // the search screen has the window again
        where.onWindowFocusChanged(true);

        assertEquals("Near: W Burnside St Portland, OR 97209",
                where.getTextView().getText().toString());
        // A tolerance of 0.01 degrees lets the found point differ slightly from 45.523.
        assertEquals(45.523, where.resolvePlace().getLocation().getLatitude(), 1e-2);
    }
}
