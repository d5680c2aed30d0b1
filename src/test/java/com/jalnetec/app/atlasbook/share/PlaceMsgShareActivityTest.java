/*
 * Exercises the share screen end to end against the app's running message sync. One test sends a
 * place message to this phone's own number, feeds the receiver the matching text, and follows the
 * notification into the inbox. Another test erases two received messages through the menu's
 * confirm dialog. A third test cancels a running sync from its listener and checks that nothing
 * reaches the inbox.
 */
package com.jalnetec.app.atlasbook.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.receiver.App2appReceiver;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The share screen: a place message texted to this phone is fetched by the sync its notification
 * starts and shown in the inbox, and the inbox is cleared from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceMsgShareActivityTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    @Test
    public void aPlaceMessageTextedToThisPhoneIsShownInTheInbox() throws Exception {
        AppContext app = AppTestSupport.startApp();
        String me = app.getProfile().getPhoneNumber();
        // Sending to this phone's own number makes the sent message the one the later sync fetches
        // back.
        PlaceMsgNewActivityTest.send("Rosebud Diner", me, "Meet here?");
        // This drains every start the send queued, so the next nextStarted sees only what the
        // received text starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }

        // The SMS body is built from this phone's number and the current time, in the form the
        // receiver parses.
        new App2appReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.nim.internal.sms_receiver").putExtra("smsbody",
                        "//VZWVNAV:PM|" + me + "|Me|" + System.currentTimeMillis() + "|1"));
        Intent popup = AppTestSupport.nextStarted(2000);
        assertEquals(NotificationMessageScreen.class.getName(), popup.getComponent().getClassName());
        // the notification's tap while the app runs
        Robolectric.buildActivity(PlaceMsgShareActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PlaceMsgShareActivity.class)
                .putExtra("sync_new_message", true)).setup();
        // The screen starts the sync itself, so the wait here is longer than for a plain screen
        // start.
        Intent inbox = AppTestSupport.nextStarted(10000);

        assertEquals(MsgBoxActivity.class.getName(), inbox.getComponent().getClassName());
        MsgBoxActivity box = AppTestSupport.launch(inbox);
        // The short idle lets the inbox fill its list before the rows are counted.
        AppTestSupport.idle(200);
        ListView list = (ListView) box.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Rosebud Diner - 3214 SE Hawthorne Blvd, Portland, OR",
                ((TextView) list.getChildAt(0).findViewById(R.id.address_text)).getText().toString());
    }

    @Test
    public void clearingTheInboxErasesItsMessages() throws Exception {
        AppContext app = AppTestSupport.startApp();
        MsgBoxActivityTest.receive("Rosebud Diner", "Little Ferry Coffee");
        PlaceMsgShareActivity share = Robolectric.buildActivity(PlaceMsgShareActivity.class)
                .setup().get();

        // The menu item only asks for confirmation; the positive button below is what erases.
        share.onOptionsItemSelected(new RoboMenuItem(R.id.clear_inbox));
        ((ManagedDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        // This lets the erase finish, so the count and the toast are checked after it.
        StartedApp.idle();

        assertEquals(0, app.getDataManager().getPlaceMessageStore().getInboxCount());
        assertEquals(share.getString(R.string.IDS_MESSAGES_ERASED), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnTheSyncDialogWhileTheMessagesDownloadCancelsTheSync() throws Exception {
        AppContext app = AppTestSupport.startApp();
        PlaceMsgNewActivityTest.send("Rosebud Diner", app.getProfile().getPhoneNumber(), "Meet here?");
        List<Integer> heard = new ArrayList<>();

        // the place message sync (20022) and, once its status is in and the messages are
        // downloading, Back on the sync dialog (20023)
        app.execute(20022, new Object[] {}, (id, status, data) -> {
            heard.add(status);
            // indexOf finds the first 1, so this holds only when the 1 just added is the first
            // one. With [0, 1] it is 1 == 1, so the cancel is sent; with [0, 1, 1] it is 1 != 2,
            // so the cancel is never sent twice.
            if (status == 1 && heard.indexOf(1) == heard.size() - 1) {
                app.execute(20023, null, null);
            }
        });
        AppTestSupport.idle(2000);

        // The sync must have reported status 0 and never status 6.
        assertTrue(heard.contains(0));
        assertFalse(heard.contains(6));
        assertEquals(0, app.getDataManager().getPlaceMessageStore().getInboxCount());
    }
}
