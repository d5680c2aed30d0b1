/*
 * Drives the licence flow end to end under Robolectric. Each test starts the app through
 * StartedApp, builds the account screen or the licence panel, acts on its views, and reads the
 * error dialog that ShadowDialog saw last. Refusals by the server arrive some time after the
 * click, so those tests poll with StartedApp.await. The malformed key needs only one idle pass. A
 * refusal must leave the stored licence key empty and the panel open.
 */
package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.LicensePanelActivity;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.nb.NBException;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * My account: its licence entry opens the licence panel, where a key of the right form goes to
 * the licence server, which refuses it; nothing is saved and the panel stays. A trial is refused
 * the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    private Application app;

    @Before
    public void setUp() {
        app = StartedApp.start();
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    @Test
    public void licenceKeyIsRefusedByTheServer() {
        // The account screen is fully set up and idled before its menu is used, so the options
        // item with id 1 acts on a ready screen.
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        StartedApp.idle();
        account.onOptionsItemSelected(new RoboMenuItem(1));
        // getNextStartedActivity takes the intent that the account screen started, and the panel
        // is built from that same intent, so it receives any extras the account screen attached.
        Intent panelIntent = shadowOf(account).getNextStartedActivity();
        assertEquals(LicensePanelActivity.class.getName(), panelIntent.getComponent().getClassName());

        LicensePanelActivity panel = Robolectric.buildActivity(LicensePanelActivity.class, panelIntent).setup().get();
        ((EditText) panel.findViewById(R.id.license_key)).setText("ABCD-1234-EFGH-5678");
        panel.findViewById(R.id.license_verify).performClick();
        // All three conditions must hold before the message text can be read: a dialog exists, it
        // has a message view, and it is showing.
        assertTrue(StartedApp.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog error = ShadowDialog.getLatestDialog();
        String text = ((TextView) error.findViewById(R.id.message)).getText().toString();
        // The expected text is whatever ErrorMessages maps this NBException code to, so the test
        // follows that mapping rather than a fixed string.
        assertEquals(ErrorMessages.getErrorMessage(new NBException(4299)), text);
        // An empty stored key shows that the refused key was not saved.
        assertEquals("", AppPreferences2.getInstance(app).getLicenseKey());
        assertFalse(panel.isFinishing());
    }

    @Test
    public void malformedKeyIsNotSentToTheServer() {
        LicensePanelActivity panel = Robolectric.buildActivity(LicensePanelActivity.class).setup().get();
        ((EditText) panel.findViewById(R.id.license_key)).setText("----");
        panel.findViewById(R.id.license_verify).performClick();
        // A single idle pass is enough here, with no await, so the invalid-key message comes up
        // without waiting on a server reply.
        StartedApp.idle();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(panel.getString(R.string.IDS_YOU_HAVE_ENTERED_AN_INVALID),
                ((TextView) error.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void trialIsRefusedByTheServer() {
        // No key is entered; the trial button alone triggers the request, and the server refuses
        // it with the same error as the key.
        LicensePanelActivity panel = Robolectric.buildActivity(LicensePanelActivity.class).setup().get();
        panel.findViewById(R.id.license_trial).performClick();
        assertTrue(StartedApp.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null));
        assertEquals(ErrorMessages.getErrorMessage(new NBException(4299)),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertFalse(panel.isFinishing());
    }
}
