package com.jalnetec.app.atlasbook.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bundles to buy, as the licence server that refuses everything answers them: no list, its
 * error, and OK leaves the screen.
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
        assertTrue(StartedApp.await(() -> activity.lastError != null));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(4299, activity.lastError.getErrorCode());
        assertEquals(ErrorMessages.getErrorMessage(activity.lastError),
                ((TextView) error.findViewById(R.id.message)).getText().toString());

        ((ManagedDialog) error).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartedApp.idle();
        assertTrue(activity.isFinishing());
    }
}
