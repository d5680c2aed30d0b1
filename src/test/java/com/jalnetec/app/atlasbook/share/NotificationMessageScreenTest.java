package com.jalnetec.app.atlasbook.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The new-message popup, as the notification controller opens it: it shows the sender and the
 * time, and "view" opens the app at its messages.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationMessageScreenTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    @Test
    public void viewOpensTheAppAtTheNewMessages() throws Exception {
        AppTestSupport.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationMessageScreen.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                .putExtra("notification_text", "5035550199")
                .putExtra("notification_data", "12:30 PM")
                .putExtra("notification_total_number", "3")
                .putExtra("notification_action_type", 0);
        NotificationMessageScreen popup = AppTestSupport.launch(intent);
        assertEquals("5035550199", ((TextView) popup.findViewById(R.id.message_text)).getText().toString());
        assertEquals("12:30 PM", ((TextView) popup.findViewById(R.id.msg_sms_data)).getText().toString());

        popup.findViewById(R.id.yes_btn).performClick();

        Intent app = AppTestSupport.nextStarted(2000);
        assertEquals("com.alvedor.SCHI535.SCHI535", app.getComponent().getClassName());
        assertTrue(app.getBooleanExtra("sms_start_startupscreen", false));
        assertEquals(3, app.getIntExtra("sms_count_startupscreen", 0));
        assertTrue(popup.isFinishing());
    }
}
