/*
 * The tests send broadcasts to the started app as the system or a notification would, then read
 * the activity a receiver started or the notifications it left. The message-tap, push and
 * another-app broadcasts each start the launcher class, the package name plus ".SCHI535", with
 * their extras. Boot leaves only the unread-message notification, a push is counted into that
 * notification, a deleted-messages event adds nothing to the count, a place-message SMS opens
 * NotificationMessageScreen, and the city-data failure tap starts the app with its flag.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.share.NotificationMessageScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The broadcasts the manifest's receivers take, sent as the system and the app's notifications
 * send them: a tap on a message notification opens the app on the messages (another app's call
 * without a request opens it as it is), the boot puts the
 * unread-message notification back, a GCM push and a place-message SMS are told to the user, and
 * a tap on the city-data failure notice opens the app on the city list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private Application app;

    @Before
    public void setUp() {
        app = StartedApp.start();
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    /**
     * StartedApp.idle() is called before reading, so the receiver has run and any activity it
     * started is recorded; the result is the next one not yet read.
     */
    private Intent broadcast(Intent intent) {
        app.sendBroadcast(intent);
        StartedApp.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aMessageNotificationTapOrAnotherAppsCallStartsTheApp() {
        // The count of 3 passes through unchanged, and the start flag is added by the receiver.
        Intent sms = broadcast(new Intent("com.nim.navbuilder.internal.sms")
                .putExtra("sms_count_startupscreen", 3));
        assertEquals(app.getPackageName() + ".SCHI535", sms.getComponent().getClassName());
        assertTrue(sms.getBooleanExtra("sms_start_startupscreen", false));
        assertEquals(3, sms.getIntExtra("sms_count_startupscreen", 0));

        Intent gcm = broadcast(new Intent("com.nim.navbuilder.internal.gcm"));
        assertEquals(app.getPackageName() + ".SCHI535", gcm.getComponent().getClassName());
        assertTrue(gcm.getBooleanExtra("gcm_sync_new_message", false));

        // Another app's call reaches the started activity with its sender extra as it came.
        Intent app2app = broadcast(new Intent("com.nim.AlveDor.app2app").putExtra("sender", "x"));
        assertEquals(app.getPackageName() + ".SCHI535", app2app.getComponent().getClassName());
        assertEquals("x", app2app.getStringExtra("sender"));
    }

    @Test
    public void afterTheBootOnlyTheUnreadMessageNotificationIsBack() {
        // A notification without ticker text is posted before boot; after boot one remains and its
        // ticker names 2, so the earlier one is gone and the unread one is back with the total
        // from setUnreadSmsCounts.
        notifications().notify(1234, new Notification());
        AppPreferences2.getInstance(app).setUnreadSmsCounts(2, 2);

        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        // Boot leaves the stored total as it was.
        assertEquals(2, AppPreferences2.getInstance(app).getUnreadSmsCountTotal());
        assertTrue(shadowOf(notifications()).getAllNotifications().get(0).tickerText.toString().contains("2"));
    }

    @Test
    public void aGcmPushIsListedInTheMessageNotification() {
        // The single unread push shows as 1 in the notification text, and its short_msg is kept in
        // the stored unread message.
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("short_msg", "Lunch at noon").putExtra("payload", "x"));

        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertTrue(shadowOf(shown).getContentText().toString().contains("1"));
        assertTrue(AppPreferences2.getInstance(app).getUnreadGcmMessage().contains("Lunch at noon"));
    }

    @Test
    public void aDeletedMessagesEventLeavesTheNextPushShown() {
        // The deleted-messages event comes first; one notification counting 1 afterwards shows it
        // neither posts one of its own nor adds to the count.
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("short_msg", "Lunch at noon").putExtra("payload", "x"));

        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertTrue(shadowOf(shown).getContentText().toString().contains("1"));
    }

    @Test
    public void aPlaceMessageSmsOpensItsNotice() {
        // Of the pipe-separated fields after the prefix, the first goes to notification_text and
        // the last to notification_total_number.
        Intent notice = broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("parameters", "//VZWVNAV:PM|5035550199|Ann|1700000000000|420"));

        assertEquals(NotificationMessageScreen.class.getName(), notice.getComponent().getClassName());
        assertEquals("5035550199", notice.getStringExtra("notification_text"));
        assertEquals("420", notice.getStringExtra("notification_total_number"));
    }

    @Test
    public void aTapOnTheCityDataFailureStartsTheAppForTheCityList() {
        // setPackage limits delivery to this app's receivers; the default of -1 in the read below
        // tells a missing extra from the 0 expected.
        Intent started = broadcast(new Intent("com.nim.internal.notification_ecm_fail")
                .setPackage(app.getPackageName()).putExtra("exception_code", 6502));

        assertEquals(app.getPackageName() + ".SCHI535", started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("ecm_notification_fail", -1));
    }
}
