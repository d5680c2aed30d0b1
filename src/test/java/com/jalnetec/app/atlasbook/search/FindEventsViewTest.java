package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.navigation.NavTestSupport;

import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.ui.tilemap.android.GeoPoint;
import com.jalnetec.ui.tilemap.android.MapOverlayItem;
import com.jalnetec.ui.tilemap.android.TileMapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Events (job 4.7), opened from the find menu: the wizard offers the event types of the category
 * data, "All Events" first, and a search for the picked type lists its events around the phone;
 * a day picked lists that day's venues, with their distance from the fix, and a venue its event.
 */
@RunWith(RobolectricTestRunner.class)
public class FindEventsViewTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    /** Midnight starting next Monday: a search start whose week of showings is always the same. */
    static long nextMonday() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        return day.getTimeInMillis();
    }

    /** The day headers and the rows of the day lists of the event summaries shown. */
    private static void collectRows(View view, List rows) {
        if (view.getId() == R.id.event_summary_list_title) {
            rows.add(((TextView) view).getText());
        } else if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) != null) {
                    rows.add(adapter.getItem(i).toString());
                } else {
                    collectRows(adapter.getView(i, null, (ListView) view), rows);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    @Test
    public void theEventsOfAPickedTypeAreListed() throws Exception {
        AppTestSupport.startApp();
        AppTestSupport.openHome();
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

        assertEquals("Concerts", wizard.getAdapter().getItem(EventWizardList.TYPE_EVENT_TYPE));
        // the start the date row offers to change
        wizard.getStartCalendar().setTimeInMillis(nextMonday());

        events.findViewById(R.id.fb_text_more).performClick();
        Intent started = AppTestSupport.nextStartedWithFix();
        ActivityController<EventSummaryResultList> summaries = Robolectric
                .buildActivity(EventSummaryResultList.class, started).setup();
        EventSummaryResultList found = summaries.get();
        AppTestSupport.idle(500);

        // the concerts of that week (Thursday, Friday, Saturday), a list under each day's date
        List rows = new ArrayList();
        collectRows(found.getWindow().getDecorView(), rows);
        long thursday = nextMonday() + 3 * 86400000L + 43200000L;
        assertEquals("[" + AddressFormatter.formatDate(thursday) + ", Concerts, "
                + AddressFormatter.formatDate(thursday + 86400000L) + ", Concerts, "
                + AddressFormatter.formatDate(thursday + 2 * 86400000L) + ", Concerts]", rows.toString());

        // Thursday's concerts: its venue, and the venue's event
        ListView thursdayRows = (ListView) ((ViewGroup) found.findViewById(R.id.list_parent)).getChildAt(0)
                .findViewById(R.id.event_summary_list_view);
        thursdayRows.performItemClick(null, 1, 1);
        EventPOIResultList venues = AppTestSupport.launch(AppTestSupport.nextStarted(5000));
        summaries.pause().stop();
        ListView venueRows = ((CustomListView) venues.findViewById(R.id.res_wh_list)).getListView();
        assertEquals(1, venueRows.getAdapter().getCount());
        View venue = venueRows.getAdapter().getView(0, null, venueRows);
        assertEquals("Williams Ave Music Hall", ((TextView) venue.findViewById(R.id.search_res_item_text))
                .getText().toString());
        // its distance from the fix, which the search was made around
        assertEquals("2.4 mi", ((TextView) venue.findViewById(R.id.search_res_item_length)).getText().toString());
        venueRows.performItemClick(venue, 0, 0);
        assertEquals("Mississippi Delta Blues Night | Address: 3510 N Williams Ave, Portland, OR",
                FindAddressViewTest.shownDetails(AppTestSupport.nextStarted(2000)));
    }

    /**
     * From the map: a day's sports venue opens the map with its pin, and a tap on the pin's bubble
     * opens the venue's details with its event, as the venue's row in the list does.
     */
    @Test
    public void theBubbleOfAVenuesPinOpensItsDetails() throws Exception {
        AppTestSupport.startApp();
        AppTestSupport.openHome();
        FindMainView find = Robolectric.buildActivity(FindMainView.class, new Intent(
                RuntimeEnvironment.getApplication(), FindMainView.class).putExtra("from_map", true))
                .setup().get();
        find.openEvents();
        FindEventsView events = AppTestSupport.launch(AppTestSupport.nextStarted(2000));
        events.eventWizard.getStartCalendar().setTimeInMillis(nextMonday());
        events.findViewById(R.id.fb_text_more).performClick();
        Intent started = AppTestSupport.nextStartedWithFix();
        ActivityController<EventSummaryResultList> summaries = Robolectric
                .buildActivity(EventSummaryResultList.class, started).setup();
        AppTestSupport.idle(500);
        // Tuesday's sports, the first day list
        ((ListView) ((ViewGroup) summaries.get().findViewById(R.id.list_parent)).getChildAt(0)
                .findViewById(R.id.event_summary_list_view)).performItemClick(null, 1, 1);
        Intent opened = AppTestSupport.nextStarted(5000);
        summaries.pause().stop();
        TileMapFeatureActivity map = Robolectric.buildActivity(TileMapFeatureActivity.class, opened)
                .setup().visible().get();
        TileMapView mapView = NavTestSupport.find(map.getWindow().getDecorView(), TileMapView.class);
        MapOverlayItem pin = (MapOverlayItem) mapView.getMapControl().getPins().get(0);
        assertEquals("Rose Quarter Arena", pin.getPlace().getName());

        Point point = mapView.getProjection().toPixels(new GeoPoint(pin.getPlace().getLocation()), null);
        tap(mapView, point.x, point.y - 5);
        View bubble = mapView.getChildAt(0);
        tap(mapView, (bubble.getLeft() + bubble.getRight()) / 2, (bubble.getTop() + bubble.getBottom()) / 2);
        assertEquals("Portland Pines vs. Seattle Surge | Address: 1 NE Broadway, Portland, OR",
                FindAddressViewTest.shownDetails(AppTestSupport.nextStarted(2000)));
    }

    /** A tap at a point of the map's drawing (the coordinates its pins and bubble use). */
    public static void tap(View mapView, int x, int y) {
        float screenX = x - mapView.getScrollX() + mapView.getWidth() / 2;
        float screenY = y - mapView.getScrollY() + mapView.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screenX, screenY, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screenX, screenY, 0));
        StartedApp.idle();
    }
}
