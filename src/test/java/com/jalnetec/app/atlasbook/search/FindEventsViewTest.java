package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The events screen, opened from the find menu: its wizard offers the event types of the
 * category data, "All Events" first, and a picked type is the one the search asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class FindEventsViewTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    @Test
    public void theWizardOffersTheEventTypesAndSearchesThePickedOne() throws Exception {
        AppTestSupport.startApp();
        FindMainView find = Robolectric.buildActivity(FindMainView.class).setup().get();
        find.openEvents();
        FindEventsView events = AppTestSupport.launch(AppTestSupport.nextStarted(2000));
        EventWizardList wizard = events.eventWizard;
        assertEquals("All Events", wizard.getSelectedTypeName());

        wizard.getListView().performItemClick(null, EventWizardList.TYPE_EVENT_TYPE, 0);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = types.getListView();
        ListAdapter offered = choices.getAdapter();
        List names = new ArrayList();
        for (int i = 0; i < offered.getCount(); i++) {
            names.add(offered.getItem(i).toString());
        }
        assertEquals("[All Events, Concerts, Sports, Theater & Arts, Family]", names.toString());
        choices.performItemClick(null, 1, 1);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartedApp.idle();

        assertEquals("Concerts", wizard.getSelectedTypeName());
        assertEquals("Concerts", wizard.getAdapter().getItem(EventWizardList.TYPE_EVENT_TYPE));
        assertEquals("EVCON", wizard.getSelectedTypeId());
    }
}
