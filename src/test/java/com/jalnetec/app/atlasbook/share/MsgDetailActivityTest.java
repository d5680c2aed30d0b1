/*
 * Tests the message detail screen by receiving messages through MsgBoxActivityTest.receive,
 * tapping an inbox row and launching the intent the tap started. Each test goes through
 * openReceived. shareWith builds on it: it first registers an app for sending text with the
 * package manager, then taps share and picks that app. Read counts and deletions are checked
 * against the place message store that AppContext holds, not only against the screen.
 */
package com.jalnetec.app.atlasbook.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.messages.MessageItem;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * A received message, opened by a tap on its row in the inbox: its place and text are shown, it
 * counts as read, and its place can be shared through the phone's apps.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgDetailActivityTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    /** Receives the places and taps the inbox row, as the user opens a message. */
    static MsgDetailActivity openReceived(int row, String... places) throws Exception {
        // The app is started here rather than in a @Before, so each test must call openReceived
        // before it uses AppContext.
        AppTestSupport.startApp();
        MsgBoxActivityTest.receive(places);
        MsgBoxActivity box = MsgBoxActivityTest.openInbox();
        // the main screen, which starts the app's screens, lies below the inbox
        AppContext.getInstance().setContext(box);
        // Drains every intent started so far, such as by the sync, so the next one read is the one
        // started by the tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        ListView list = (ListView) box.findViewById(R.id.list_view);
        // The row's view, position and adapter id are passed the way a real tap delivers them.
        list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
        Intent started = AppTestSupport.nextStarted(2000);
        // Checking the class first makes a wrong start fail here rather than inside launch.
        assertEquals(MsgDetailActivity.class.getName(), started.getComponent().getClassName());
        return AppTestSupport.launch(started);
    }

    @Test
    public void aTappedMessageShowsItsPlaceAndText() throws Exception {
        MsgDetailActivity detail = openReceived(0, "Rosebud Diner");

        assertEquals("Rosebud Diner",
                ((TextView) detail.findViewById(R.id.msg_detail_place_name)).getText().toString());
        assertEquals("Meet here?",
                ((TextView) detail.findViewById(R.id.msg_detail_msg_content)).getText().toString());
        // Opening the only received message marks it read, so the store's unread count drops to
        // zero.
        assertEquals(0, AppContext.getInstance().getDataManager().getPlaceMessageStore().getUnreadCount());
    }

    @Test
    public void aMessageFromAPhoneNumberShowsTheCallIcon() throws Exception {
        MsgDetailActivity detail = openReceived(0, "Rosebud Diner");

        // The message was sent from this phone's own number, so the call icon is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.msg_detail_img_call).getVisibility());
    }

    @Test
    public void theArrowsGoToTheNextMessageAndBack() throws Exception {
        MsgDetailActivity detail = openReceived(0, "Rosebud Diner", "Little Ferry Coffee");
        TextView place = (TextView) detail.findViewById(R.id.msg_detail_place_name);
        String first = place.getText().toString();

        detail.findViewById(R.id.nb_right).performClick();
        place = (TextView) detail.findViewById(R.id.msg_detail_place_name);
        String second = place.getText().toString();
        detail.findViewById(R.id.nb_left).performClick();

        // The test does not rely on the inbox's order, so the second place expected is whichever
        // of the two the first one was not.
        assertEquals(first.equals("Rosebud Diner") ? "Little Ferry Coffee" : "Rosebud Diner", second);
        assertEquals(first, ((TextView) detail.findViewById(R.id.msg_detail_place_name)).getText().toString());
        // Showing both messages through the arrows marks both of them read.
        assertEquals(0, AppContext.getInstance().getDataManager().getPlaceMessageStore().getUnreadCount());
    }

    @Test
    public void aDeletedMessageLeavesTheInbox() throws Exception {
        MsgDetailActivity detail = openReceived(0, "Rosebud Diner", "Little Ferry Coffee");
        String shown = ((TextView) detail.findViewById(R.id.msg_detail_place_name)).getText().toString();

        // Menu item 6 opens a confirmation dialog; its positive button deletes the message, and
        // the idle lets the deletion finish.
        detail.onOptionsItemSelected(new RoboMenuItem(6));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartedApp.idle();

        assertTrue(detail.isFinishing());
        ArrayList left = AppContext.getInstance().getDataManager().getPlaceMessageStore().getInboxMessages();
        assertEquals(1, left.size());
        // The one message left must be the other place, which shows the deleted message was the
        // one on screen.
        assertNotEquals(shown, ((MessageItem) left.get(0)).getPlaceMessage().getPlace().getName());
    }

    /** Offers an app of the name among those that send text, taps share and picks the app. */
    private static MsgDetailActivity shareWith(String app, String... places) throws Exception {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example";
        info.activityInfo.name = app;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        // Registers the app under package org.example as a handler for text/plain ACTION_SEND, so
        // the share chooser offers it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        // The app is registered before the detail screen exists, so it is already there when share
        // is tapped.
        MsgDetailActivity detail = openReceived(0, places);

        // Button 0 of the bar opens the chooser dialog, and row 0, the first app offered, is
        // picked.
        detail.buttonBar.getButton(0).performClick();
        ListView apps = ((ManagedDialog) ShadowDialog.getLatestDialog()).getListView();
        apps.performItemClick(null, 0, 0);
        return detail;
    }

    @Test
    public void theSharedPlaceGoesToTheAppPicked() throws Exception {
        MsgDetailActivity detail = shareWith("org.example.notes.NewNote", "Rosebud Diner");

        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.notes.NewNote", sent.getComponent().getClassName());
        // The shared text is the place name and address, each set off by spaces, then a new line
        // and the app's sent-via string.
        assertEquals(" Rosebud Diner 3214 SE Hawthorne Blvd, Portland, OR \n"
                + detail.getString(R.string.IDS_SENT_VIA), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pickingFacebookSignsInAndOpensTheUpdateWithThePlace() throws Exception {
        MsgDetailActivity detail = shareWith("org.example.facebook.Composer", "Rosebud Diner");
        // Marking Facebook activated before the share screen starts sends it straight to the
        // update screen instead of the activation screen.
        AppPreferences2.getInstance(detail).markFacebookActivated();
        PlaceMsgShareActivity share = AppTestSupport.launch(shadowOf(detail).getNextStartedActivity());

        Intent update = FacebookTest.awaitStarted(FacebookUpdateActivity.class);
        // The update screen carries the place as a location wizard key, which the cache resolves
        // to the place's label.
        assertEquals("Rosebud Diner", LocationCacheManager
                .getInstance(share).getLabel(update.getStringExtra("LOC_WIZARD_TYPE")));
    }
}
