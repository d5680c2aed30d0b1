/*
 * Drives the voice-search activity under Robolectric with a started app whose location manager
 * already holds a last position, then checks the dialogs and result it shows. Each test builds the
 * activity with the request type extra set to 1 and reads its listening dialog, error dialog and
 * last error code fields directly. The app is stopped after each test.
 */
package com.jalnetec.app.atlasbook.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.AppContext;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Voice search where the phone knows its place: the listening dialog opens at once, and a
 * microphone that hears only silence ends in "didn't get that".
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

    @Before
    public void setUp() {
        // The position is set before any test builds the activity, so recognition starts with a
        // known place; the third test clears it again to cover starting without one.
        Location here = new Location("gps");
        here.setLatitude(33.6405);
        here.setLongitude(-117.8443);
        // The started app's return value is handed to AppContext.getInstance, and the third test
        // later reaches this same location manager through the no-argument getInstance.
        AppContext.getInstance(StartedApp.start()).getLocationManager().setLastLocation(here);
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    @Test
    public void silenceGivesNoMatch() {
        // setup() runs create, start and resume, so the listening dialog is expected to be up as
        // soon as this returns, before any looper time passes.
        ASRActivity activity = Robolectric.buildActivity(ASRActivity.class,
                new Intent().putExtra("RequestType", 1)).setup().get();
        assertTrue(activity.listeningDialog.isShowing());
        // StartedApp.await polls the condition up to a limit of 40; the null check is needed
        // because the error dialog field is only set once recognition fails, which with silent
        // audio takes a while.
        assertTrue(StartedApp.await(40, () -> activity.errorDialog != null && activity.errorDialog.isShowing()));
        assertEquals(0x2afc, activity.lastErrorCode);
        // The text is compared with the string resource, so the check follows whatever wording the
        // resource holds.
        assertEquals(activity.getString(R.string.IDS_SORRY_I_DIDNT_GET),
                ((TextView) activity.errorDialog.findViewById(R.id.asr_error_text)).getText().toString());
    }

    @Test
    public void cancelWhileListeningEndsWithoutAResult() {
        ASRActivity activity = Robolectric.buildActivity(ASRActivity.class,
                new Intent().putExtra("RequestType", 1)).setup().get();
        // The negative button of the listening dialog is the user's cancel, and idle() lets the
        // work the click posted to the main looper run before the checks.
        activity.listeningDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartedApp.idle();
        assertTrue(activity.isFinishing());
        // A finishing activity with RESULT_CANCELED is how the caller learns that no recognition
        // result came back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(activity.listeningDialog.isShowing());
    }

    @Test
    public void beforeTheFirstFixListeningStartsAllTheSame() {
        // Clearing the positions set in setUp leaves the location manager with none, the case in
        // which listening must still start.
        AppContext.getInstance().getLocationManager().clearFixes();
        ASRActivity activity = Robolectric.buildActivity(ASRActivity.class,
                new Intent().putExtra("RequestType", 1)).setup().get();
        assertTrue(activity.listeningDialog.isShowing());
        // Cancelled: left listening, the recognition ends seconds after the test, and its working
        // and error dialogs show over a later test's screen.
        activity.listeningDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }
}
