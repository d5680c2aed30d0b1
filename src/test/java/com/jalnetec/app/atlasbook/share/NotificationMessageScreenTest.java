/*
 * Drives the new-message popup with the extras the notification path sets, taps its one button,
 * and checks what the tap starts and stores. The total, passed as a string, picks the button's
 * role: with "3" it stays a view button, and with "120", past the limit of 100, it becomes an
 * erase button.
 */
package com.jalnetec.app.atlasbook.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.core.AppPreferences2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The new-message popup, as the notification controller opens it: it shows the sender and the
 * time, and "view" opens the app at its messages; with more than 100 messages on the server it
 * offers to erase them, which clears the unread count and opens the app at the inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationMessageScreenTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    /** The popup as NotificationController.showNotificationMessage opens it. */
    private static NotificationMessageScreen open(String total) throws Exception {
        // The app must be running before the popup opens, and stopApp undoes this after each test.
        AppTestSupport.startApp();
        return AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), NotificationMessageScreen.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                .putExtra("notification_text", "5035550199")
                .putExtra("notification_data", "12:30 PM")
                .putExtra("notification_total_number", total)
                .putExtra("notification_action_type", 0));
    }

    @Test
    public void viewOpensTheAppAtTheNewMessages() throws Exception {
        NotificationMessageScreen popup = open("3");
        assertEquals("5035550199", ((TextView) popup.findViewById(R.id.message_text)).getText().toString());
        assertEquals("12:30 PM", ((TextView) popup.findViewById(R.id.msg_sms_data)).getText().toString());

        popup.findViewById(R.id.yes_btn).performClick();

        // The click starts the app's main screen, and the string total "3" arrives there as the
        // int 3.
        Intent app = AppTestSupport.nextStarted(2000);
        assertEquals("com.alvedor.SCHI535.SCHI535", app.getComponent().getClassName());
        assertTrue(app.getBooleanExtra("sms_start_startupscreen", false));
        assertEquals(3, app.getIntExtra("sms_count_startupscreen", 0));
        // After its click the popup closes itself.
        assertTrue(popup.isFinishing());
    }

    @Test
    public void aFullInboxIsErasedAndTheAppOpened() throws Exception {
        NotificationMessageScreen popup = open("120");
        assertEquals(popup.getString(R.string.IDS_ERASE_NOW), ((Button) popup.findViewById(R.id.yes_btn)).getText());
        // The unread counts are seeded first, so the later 0 shows that the erase cleared them,
        // not that they were never set.
        AppPreferences2.getInstance(popup).setUnreadSmsCounts(20, 120);

        popup.findViewById(R.id.yes_btn).performClick();

        assertEquals(0, AppPreferences2.getInstance(popup).getUnreadSmsCountTotal());
        assertTrue(AppTestSupport.nextStarted(2000).getBooleanExtra("view_now_click", false));
        assertTrue(popup.isFinishing());
    }
}
