/*
 * Tests the inbox and sent box by driving the real share and box screens under Robolectric.
 * receive sends places to this phone's own number, then triggers the share screen's inbox sync and
 * waits until the store holds that many received messages. open builds a box of a given type,
 * makes it visible and idles so its rows are laid out. rows and choose read the list and select
 * context menu items on a row. Each test starts the app itself, and stopApp ends it after. The
 * sent-box tests open the box straight after sending, with no sync.
 */
package com.jalnetec.app.atlasbook.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.nb.data.PhoneNumber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The inbox and sent box: messages sent to this phone arrive with a sync from the share screen,
 * typing in the box's filter keeps the messages that match, a reply goes to the sender, a
 * message sent is listed among the sent ones, and call offers the numbers of the message chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgBoxActivityTest {

    @After
    public void stopApp() {
        // Runs after every test, so each test's own startApp is matched by a stop.
        AppTestSupport.stopApp();
    }

    /** Sends each place to this phone and fetches them into the inbox with the share screen's sync. */
    static void receive(String... places) throws Exception {
        AppContext app = AppContext.getInstance();
        for (String place : places) {
            // Sending to the profile's own number makes each message come back to this phone as a
            // received one.
            PlaceMsgNewActivityTest.send(place, app.getProfile().getPhoneNumber(), "Meet here?");
        }
        PlaceMsgShareActivity share = Robolectric.buildActivity(PlaceMsgShareActivity.class)
                .setup().get();
        share.onOptionsItemSelected(new RoboMenuItem(R.id.sync_inbox));
        // The sync runs in the background; await's result is asserted, so the inbox count must
        // reach places.length (2 for two places) before receive returns.
        assertTrue(StartedApp.await(() ->
                app.getDataManager().getPlaceMessageStore().getInboxCount() == places.length));
    }

    /** The inbox as the share screen opens it. */
    static MsgBoxActivity openInbox() throws Exception {
        return open(0);
    }

    /** The box of that type (inbox 0, sent 1). */
    static MsgBoxActivity open(int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgBoxActivity.class);
        intent.putExtra("type", type);
        // visible() attaches the window so the ListView lays out child views, which getChildAt in
        // the tests relies on; the 200 ms idle lets the box load its rows.
        MsgBoxActivity box = Robolectric.buildActivity(MsgBoxActivity.class, intent).setup()
                .visible().get();
        AppTestSupport.idle(200);
        return box;
    }

    private static int rows(MsgBoxActivity box) {
        // Counts the adapter's rows, including any not laid out, whereas getChildAt sees only
        // laid-out views.
        return ((ListView) box.findViewById(R.id.list_view)).getAdapter().getCount();
    }

    @Test
    public void syncedMessagesAreListedAndFilteredByTheirText() throws Exception {
        AppTestSupport.startApp();
        receive("Rosebud Diner", "Little Ferry Coffee");

        MsgBoxActivity box = openInbox();
        // Both synced messages are listed before any filter text is typed.
        assertEquals(2, rows(box));

        ((EditText) box.findViewById(R.id.loc_wizard_list_text)).setText("coffee");
        // The filter takes effect only after idling; "coffee" in lowercase still matches Little
        // Ferry Coffee, leaving one row.
        AppTestSupport.idle(200);

        assertEquals(1, rows(box));
        ListView list = (ListView) box.findViewById(R.id.list_view);
        assertEquals("Little Ferry Coffee - 3214 SE Hawthorne Blvd, Portland, OR",
                ((TextView) list.getChildAt(0).findViewById(R.id.address_text)).getText().toString());
    }

    @Test
    public void aSentMessageIsListedAmongTheSentOnes() throws Exception {
        AppTestSupport.startApp();
        PlaceMsgNewActivityTest.send("Rosebud Diner", "5035550199", "Lunch here?");

        // The sent box is opened with no sync, so the message is listed from sending alone.
        MsgBoxActivity box = open(MsgBoxActivity.TYPE_RECIPIENT);

        ListView list = (ListView) box.findViewById(R.id.list_view);
        assertEquals(1, rows(box));
        assertEquals("Rosebud Diner - 3214 SE Hawthorne Blvd, Portland, OR",
                ((TextView) list.getChildAt(0).findViewById(R.id.address_text)).getText().toString());
    }

    @Test
    public void aReplyIsAddressedToTheSender() throws Exception {
        AppContext app = AppTestSupport.startApp();
        receive("Rosebud Diner");
        MsgBoxActivity box = openInbox();

        // Item id 0 on row 0 is the context action that starts the new-message screen, as the
        // assertions below show.
        choose(box, 0, 0);

        Intent reply = shadowOf(box).getNextStartedActivity();
        assertEquals(PlaceMsgNewActivity.class.getName(), reply.getComponent().getClassName());
        // receive sent the message from this phone's own number, so the reply goes back to that
        // same number.
        assertEquals(app.getProfile().getPhoneNumber(), reply.getStringExtra("phone_number"));
    }

    /** Chooses the context menu's item on the row at the position, as a long press offers it. */
    private static void choose(MsgBoxActivity box, int position, int itemId) {
        ListView list = (ListView) box.findViewById(R.id.list_view);
        View row = list.getChildAt(position);
        // The anonymous item supplies an AdapterContextMenuInfo for the row, which is how
        // onContextItemSelected learns which message was chosen.
        box.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, position, list.getAdapter().getItemId(position));
            }
        });
    }

    @Test
    public void callOffersTheNumbersOfTheMessageChosen() throws Exception {
        AppTestSupport.startApp();
        PlaceMsgNewActivityTest.send("Rosebud Diner", "5035550199", "Lunch here?");
        String key = PlaceMsgNewActivityTest.placeEntry(2, "Cascade Slice Pizza");
        // A phone number is added to the cached pizza place before it is sent, so only that
        // message's place has a number.
        LocationCacheManager.getInstance(RuntimeEnvironment.getApplication()).getPlace(key)
                .addPhoneNumber(new PhoneNumber(0, "1", "503", "5550102"));
        // The new-message screen finishing shows that the send went through.
        assertTrue(PlaceMsgNewActivityTest.send(PlaceMsgNewActivityTest.openWithEntry(key), "5035550199",
                "Pizza here?").isFinishing());

        MsgBoxActivity box = open(MsgBoxActivity.TYPE_RECIPIENT);
        ListView list = (ListView) box.findViewById(R.id.list_view);
        // The test does not rely on the sent box's order, so the row holding the pizza place is
        // found by its address text: 0 if it comes first, else 1.
        int withPhone = ((TextView) list.getChildAt(0).findViewById(R.id.address_text)).getText()
                .toString().startsWith("Cascade") ? 0 : 1;

        // Choosing item 2 on the other row first opens a dialog, which is dismissed so the dialog
        // read next is the one for the row with the number.
        choose(box, 1 - withPhone, 2);
        ShadowDialog.getLatestDialog().dismiss();
        choose(box, withPhone, 2);

        ManagedDialog dialog = (ManagedDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The list dialog for the message with the added number offers 3 entries.
        assertEquals(3, dialog.getListView().getAdapter().getCount());
    }
}
