package com.jalnetec.app.atlasbook.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.theme.dialog.AlertDialogActivity;
import com.jalnetec.app.util.facebook.FacebookSession;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Facebook: an activation key activates it and opens the update screen with the message, a blank
 * one is refused; signing in from the share screen opens the update screen with the place, whose
 * post is confirmed; logging out from the share screen's menu ends the session.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    @Before
    public void startApp() throws Exception {
        AppTestSupport.startApp();
        // The screen below, from which the app starts its screens and dialogs. A plain one: the
        // app's own screens drop a second start of the same screen within a second, and so the
        // confirmation dialog that follows the progress dialog at once (DialogHelper).
        AppContext.getInstance().setContext(Robolectric.buildActivity(Activity.class).setup().get());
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

    @Test
    public void anActivationKeyActivatesFacebookAndOpensTheUpdate() throws Exception {
        FacebookActivateActivity activate = AppTestSupport.launch(new Intent(
                RuntimeEnvironment.getApplication(), FacebookActivateActivity.class)
                .putExtra("clean_wizard", true).putExtra("msg_content", "Lunch here?"));

        ((EditText) activate.findViewById(R.id.facebook_activate_code)).setText("K7Q2XZ");
        activate.findViewById(R.id.facebook_activate_submit).performClick();

        assertEquals("Lunch here?", awaitStarted(FacebookUpdateActivity.class).getStringExtra("msg_content"));
        assertTrue(activate.isFinishing());
        assertTrue(AppPreferences2.getInstance(activate).isFacebookActivated());
    }

    @Test
    public void aPlacePostedAfterSigningInIsConfirmed() throws Exception {
        Location location = new Location();
        location.setLatitude(45.5122);
        location.setLongitude(-122.6289);
        location.setAddress("3214");
        location.setStreet("SE Hawthorne Blvd");
        location.setCity("Portland");
        location.setState("OR");
        LocationCacheManager cache = LocationCacheManager.getInstance(RuntimeEnvironment.getApplication());
        String key = cache.createEntry(5);
        cache.updateLabel(key, "Rosebud Diner").updatePlace(key, new Place("Rosebud Diner", location))
                .updateSortOrder(key, 1);
        // as an outside app's request to post a place opens it while nobody is signed in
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
    public void aBlankActivationKeyIsRefused() throws Exception {
        FacebookActivateActivity activate = AppTestSupport.launch(new Intent(
                RuntimeEnvironment.getApplication(), FacebookActivateActivity.class));

        ((EditText) activate.findViewById(R.id.facebook_activate_code)).setText("  ");
        activate.findViewById(R.id.facebook_activate_submit).performClick();
        StartedApp.idle();

        assertEquals(ErrorMessages.getErrorMessage(new NBException(7002)), activate.message);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activate.isFinishing());
        assertFalse(AppPreferences2.getInstance(activate).isFacebookActivated());
    }

    @Test
    public void loggingOutFromTheShareMenuSignsOut() throws Exception {
        PlaceMsgShareActivity share = AppTestSupport.launch(new Intent(
                RuntimeEnvironment.getApplication(), PlaceMsgShareActivity.class).putExtra("fb_login_flag", true));
        awaitStarted(FacebookUpdateActivity.class);
        assertTrue(FacebookSessionHolder.getSession("").isLoggedIn());

        share.onOptionsItemSelected(new RoboMenuItem(R.id.fb_logout));

        assertTrue(StartedApp.await(() -> !FacebookSessionHolder.getSession("").isLoggedIn()));
        assertFalse("after a restart", new FacebookSession("").isLoggedIn());
    }
}
