/*
 * Walks a feedback report from the home screen's menu to the analytics log. The feedback screen is
 * built from the intent the menu started, and Send is then pressed three times: with no issue,
 * with the Other issue but no details, and with details. Each press is checked by the message of
 * the dialog it shows. The finished report is then looked for as text in a log file under the
 * system temp directory.
 */
package com.jalnetec.app.atlasbook.rac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.nb.analytics.AnalyticsManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Feedback about the place of the home screen: the issue is chosen, "Other" asks for details,
 * and the report goes to the analytics log with the thank-you message.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        // The home carousel is given a single item, and AnalyticsManager is cleared, before any
        // screen is built.
        AppPreferences2.getInstance(StartedApp.start()).setCarouselItems(new String[] {"CAROUSEL_VALUE_RSA"});
        AnalyticsManager.clear();
    }

    /**
     * Fails unless the latest dialog is showing, then returns its message text. Callers dismiss
     * that dialog so the next press shows a new one.
     */
    private static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    @Test
    public void reportAboutTheHomePlaceIsSent() throws Exception {
        MainViewActivity home = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        StartedApp.idle();
        // The feedback entry in the home menu only records an intent here; the feedback screen is
        // built from it on the next lines.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.give_feedback));
        Intent intent = shadowOf(home).getNextStartedActivity();
        RACActivity feedback = Robolectric.buildActivity(RACActivity.class, intent).setup().get();

        feedback.findViewById(R.id.send_msg_btn).performClick();
        assertEquals(feedback.getString(R.string.IDS_PLEASE_SELECT_A_SPECIFIC_ISSUE), latestMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // The issue picker is the first child of the spinner container, and clicking its own first
        // child opens the issue choices as a ManagedDialog.
        ViewGroup issues = (ViewGroup) ((ViewGroup) feedback.findViewById(R.id.fb_spinner_container)).getChildAt(0);
        issues.getChildAt(0).performClick();
        ListView list = ((ManagedDialog) ShadowDialog.getLatestDialog()).getListView();
        // Other is taken as the last item of the choices, and its label is checked before it is
        // clicked.
        int other = list.getCount() - 1;
        assertEquals(feedback.getString(R.string.IDS_OTHER), list.getItemAtPosition(other).toString());
        list.performItemClick(null, other, other);
        StartedApp.idle();

        feedback.findViewById(R.id.send_msg_btn).performClick();
        assertEquals(feedback.getString(R.string.IDS_PLEASE_ENTER_DETAILS), latestMessage());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) feedback.findViewById(R.id.message_text)).setText("The street was renamed");
        feedback.findViewById(R.id.send_msg_btn).performClick();
        assertEquals(feedback.getString(R.string.IDS_REPORT_SENT_THANK_YOU), latestMessage());
        // The log is read whole as UTF-8 and used as the failure message if any of the three words
        // is missing.
        String log = new String(Files.readAllBytes(
                new File(System.getProperty("java.io.tmpdir"), "nbstub-analytics.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("feedback") && log.contains("OTHER") && log.contains("home"));
    }
}
