/*
 * The tests run against a started app whose licence server refuses each request with error 4299.
 * BundleListActivity keeps the failure in lastError, shows it in a dialog with the text
 * ErrorMessages builds for it, and finishes when OK is clicked. A saved feature list that lists
 * MOV as a kind-1 feature makes FeatureManager ask for the offers and start a screen whose
 * dialog_message is that same refusal, without applying the handler. GalleryActivity is opened at
 * screenshot 1 and, when finished, returns RESULT_OK with that position.
 */
package com.jalnetec.app.atlasbook.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.nb.NBException;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bundles to buy, as the licence server that refuses everything answers them: no list, its
 * error, and OK leaves the screen; a feature that must be bought asks for them and shows the same
 * refusal; the product screenshots open where the price list left them.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleListTest {

    @Before
    public void setUp() {
        StartedApp.start();
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    @Test
    public void refusedListShowsTheServersErrorAndOkCloses() {
        BundleListActivity activity = Robolectric.buildActivity(BundleListActivity.class).setup().get();
        // The refusal comes after setup returns, so the test waits for lastError before reading
        // the dialog.
        assertTrue(StartedApp.await(() -> activity.lastError != null));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(4299, activity.lastError.getErrorCode());
        assertEquals(ErrorMessages.getErrorMessage(activity.lastError),
                ((TextView) error.findViewById(R.id.message)).getText().toString());

        ((ManagedDialog) error).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is only visible after StartedApp.idle() runs the queued work.
        StartedApp.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void featureToBuyAsksForTheOffersAndShowsTheRefusal() {
        Application app = RuntimeEnvironment.getApplication();
        // an earlier licence listed movies as a feature to buy (kind 1)
        AppPreferences2.getInstance(app).setGbbFeatureList("MOV,null,true,MOV,0,US#,1&");
        // Reloads the list just written, so the controller knows MOV before showFeature is called.
        AppContext.getInstance().getFeatureController().loadFeatureList();
        boolean[] opened = new boolean[1];
        // Sets opened only if applied; the check at the end shows the refusal kept the feature
        // closed.
        FeatureHandler movies = new FeatureHandler() {
            public void apply() {
                opened[0] = true;
            }
        };
        // as the movie search asks
        FeatureManager.getInstance().showFeature(0, "MOV", movies, true, movies, "US");
        // a "validating subscription" progress may come first
        String refusal = ErrorMessages.getErrorMessage(new NBException(4299));
        assertTrue(StartedApp.await(() -> {
            // Each poll drains every activity started so far and skips those without the refusal,
            // such as a progress screen.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
                if (refusal.equals(next.getStringExtra("dialog_message"))) {
                    return true;
                }
            }
            return false;
        }));
        assertFalse(opened[0]);
    }

    @Test
    public void galleryOpensAtTheGivenScreenshotAndGivesBackWhereItWas() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent().putExtra("purchase_screenshot_pos", 1)).setup().get();
        // The full-screen view's first child holds one child per caption, so its count equals the
        // caption array's length.
        ViewGroup screens = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.gallery_full_screen)).getChildAt(0);
        assertEquals(gallery.getResources().getStringArray(R.array.purchase_gallery_captions).length, screens.getChildCount());
        // Finishing with no swipe gives back the position the gallery was opened at, 1, with
        // RESULT_OK.
        gallery.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(1, shadowOf(gallery).getResultIntent().getIntExtra("purchase_screenshot_pos", -1));
    }
}
