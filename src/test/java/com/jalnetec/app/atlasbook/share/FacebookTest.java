package com.jalnetec.app.atlasbook.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.ab.internal.Ids;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.theme.dialog.AlertDialogActivity;
import com.jalnetec.app.util.facebook.FacebookSession;
import com.jalnetec.nb.NBException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Facebook: the first sign-in from the share screen asks for the activation key ("get key" opens
 * the key page), a blank one or one not issued to the user is refused, the issued one activates it
 * and opens the update screen with the message and the place, the progress dialogs closed, and
 * later posts go straight there; once activated, signing in opens the update screen with the place,
 * whose post is confirmed; logging out from the share screen's menu ends the session.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    @Before
    public void startApp() throws Exception {
        AppTestSupport.startApp();
        // The screen below, which the main screen is when it registers: the app starts its screens
        // and dialogs from it.
        AppContext.getInstance().setContext(Robolectric.buildActivity(BaseActivity.class).setup().get());
    }

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    /** Runs the app until it starts a screen of the class, passing over others; its intent. */
    static Intent awaitStarted(Class<?> screen) {
        Intent[] found = new Intent[1];
        StartedApp.await(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity()) != null;) {
                if (next.getComponent() != null
                        && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(screen.getSimpleName() + " started", found[0]);
        return found[0];
    }

    /** Opens the share screen as the share dialog's Facebook choice does; it signs in. */
    private static ActivityController<PlaceMsgShareActivity> shareOnFacebook() {
        return Robolectric.buildActivity(PlaceMsgShareActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), PlaceMsgShareActivity.class).putExtra("start_fb", true)
                .putExtra("msg_content", "Lunch here?").putExtra("LOC_WIZARD_TYPE", rosebud())).setup();
    }

    /** The location wizard's entry of the place shared, Rosebud Diner; its key. */
    private static String rosebud() {
        return PlaceMsgNewActivityTest.placeEntry(5, "Rosebud Diner");
    }

    /** The activation code the profile service issues to this phone, worked out as the README says. */
    private static String issuedCode() {
        StringBuilder clientId = new StringBuilder();
        for (byte b : AppContext.getInstance().getNbContext().getIden().getGuid()) {
            clientId.append(String.format("%02x", b));
        }
        return Ids.sha1Hex("fb:activation-code", clientId.toString()).substring(0, 8);
    }

    @Test
    public void theFirstPostAsksForTheActivationKeyAndLaterOnesGoStraightToTheUpdate() throws Exception {
        ActivityController<PlaceMsgShareActivity> share = shareOnFacebook();
        ActivityController<FacebookActivateActivity> screen = Robolectric.buildActivity(
                FacebookActivateActivity.class, awaitStarted(FacebookActivateActivity.class)).setup();
        share.pause().stop();
        FacebookActivateActivity activate = screen.get();
        TextView getKey = (TextView) activate.findViewById(R.id.facebook_get_key);
        ((Spanned) getKey.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(getKey);
        Thread.sleep(200); // the stand-in server is quick: it has its answer before the start is heard
        Intent browser = AppTestSupport.nextStarted(5000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://keys.example.com/facebook/activation", browser.getDataString());
        StartedApp.idle();
        assertNull("Get key... closed", shadowOf(activate).getDialogById(1));
        screen.pause().stop().restart().resume();

        activate.findViewById(R.id.facebook_activate_submit).performClick();
        StartedApp.idle();
        assertEquals(ErrorMessages.getErrorMessage(new NBException(7002)), activate.message);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) activate.findViewById(R.id.facebook_activate_code)).setText(issuedCode());
        activate.findViewById(R.id.facebook_activate_submit).performClick();
        Thread.sleep(200);
        FacebookUpdateActivity update = AppTestSupport.launch(awaitStarted(FacebookUpdateActivity.class));
        assertEquals("Lunch here?", ((EditText) update.findViewById(R.id.facebook_message_text)).getText().toString());
        assertEquals("Rosebud Diner", ((LocWizardDropDownBtn) update.findViewById(R.id.drop_down_button))
                .getTextView().getText().toString());
        assertTrue(activate.isFinishing());
        StartedApp.idle();
        assertNull("Requesting activation... closed", shadowOf(activate).getDialogById(0));
        assertTrue(AppPreferences2.getInstance(activate).isFacebookActivated());

        SystemClock.sleep(2000);
        shareOnFacebook();
        awaitStarted(FacebookUpdateActivity.class);
    }

    @Test
    public void aPlacePostedAfterSigningInIsConfirmed() throws Exception {
        String key = rosebud();
        // as an outside app's request to post a place opens it while nobody is signed in, Facebook
        // activated before
        AppPreferences2.getInstance(RuntimeEnvironment.getApplication()).markFacebookActivated();
        AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), PlaceMsgShareActivity.class)
                .putExtra("fb_login_flag", true).putExtra("clean_wizard", false)
                .putExtra("msg_content", "Lunch here?").putExtra("LOC_WIZARD_TYPE", key));

        FacebookUpdateActivity update = AppTestSupport.launch(awaitStarted(FacebookUpdateActivity.class));
        assertEquals("Lunch here?", ((EditText) update.findViewById(R.id.facebook_message_text)).getText().toString());
        update.findViewById(R.id.facebook_post).performClick();

        String posted = update.getString(R.string.IDS_LOCATION_POSTED_TO_FACEBOOK);
        while (!posted.equals(awaitStarted(AlertDialogActivity.class).getStringExtra("dialog_message"))) {
        }
    }

    @Test
    public void aKeyNotIssuedToTheUserIsRefused() throws Exception {
        FacebookActivateActivity activate = AppTestSupport.launch(new Intent(
                RuntimeEnvironment.getApplication(), FacebookActivateActivity.class));

        ((EditText) activate.findViewById(R.id.facebook_activate_code)).setText("0000");
        activate.findViewById(R.id.facebook_activate_submit).performClick();

        assertTrue(StartedApp.await(() -> ErrorMessages.getErrorMessage(new NBException(7002)).equals(activate.message)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activate.isFinishing());
        assertFalse(AppPreferences2.getInstance(activate).isFacebookActivated());
    }

    @Test
    public void loggingOutFromTheShareMenuSignsOut() throws Exception {
        PlaceMsgShareActivity share = AppTestSupport.launch(new Intent(
                RuntimeEnvironment.getApplication(), PlaceMsgShareActivity.class).putExtra("fb_login_flag", true));
        awaitStarted(FacebookActivateActivity.class);
        assertTrue(FacebookSessionHolder.getSession("").isLoggedIn());

        share.onOptionsItemSelected(new RoboMenuItem(R.id.fb_logout));

        assertTrue(StartedApp.await(() -> !FacebookSessionHolder.getSession("").isLoggedIn()));
        assertTrue("after a restart", StartedApp.await(() -> !new FacebookSession("").isLoggedIn()));
    }
}
