/*
 * Drives the advanced settings screen in Robolectric; the app is started before each test and
 * stopped after it. Rows are found by preference key and clicked, and the intent the screen then
 * starts is built into the next activity by hand. Steps that wait on the server are polled with
 * StartedApp.await. Each choice is then checked in AppPreferences2 or in the views it leaves
 * visible.
 */
package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.AppPreferences2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The advanced settings and the screens they open (licence text, privacy, sharing, account): each
 * choice is stored where the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    private Application app;

    /**
     * Kept as a controller so the privacy helper can move this screen through pause, stop, restart
     * and resume around the screen it opens.
     */
    private ActivityController<AdvancedPreferenceScreen> screen;

    private AdvancedPreferenceScreen advanced;

    @Before
    public void setUp() {
        // The returned application is used to look up resource strings that serve as row keys.
        app = StartedApp.start();
        screen = Robolectric.buildActivity(AdvancedPreferenceScreen.class).setup();
        advanced = screen.get();
        // Lets posted start-up work run before a test reads the preference list.
        StartedApp.idle();
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    /** Clicks the row of the setting with this key and returns the screen it starts. */
    private Intent clickRow(String key) {
        // Rows are searched in adapter order by preference key. performItemClick acts like a tap,
        // and idling lets the click's work finish before the started intent is read.
        ListView list = advanced.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
                StartedApp.idle();
                return shadowOf(advanced).getNextStartedActivity();
            }
        }
        // A missing key fails the test instead of returning null.
        throw new AssertionError("no row " + key);
    }

    @Test
    public void licenceAgreementRowShowsTheServersText() {
        clickRow("button_eula");
        // The licence text arrives asynchronously, so the test polls until licenseHtml is set
        // before checking its content and the dialog.
        assertTrue(StartedApp.await(() -> advanced.licenseHtml != null));
        assertTrue(advanced.licenseHtml, advanced.licenseHtml.contains("terms of use"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opens the privacy screen from its row, over this screen, checks that the option at the
     * position shown is selected and sends the option at this position.
     */
    private void choosePrivacy(int shown, int position) {
        Intent intent = clickRow(app.getString(R.string.privacy_type));
        // The settings screen is paused and stopped first, as it would be under the privacy
        // screen.
        screen.pause().stop();
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, intent).setup().get();
        // the options show once the server has told the current mode
        assertTrue(StartedApp.await(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test checks the preselected position, taps the new one and confirms with the
        // positive button. The privacy screen then finishes by itself, which the await waits for.
        assertEquals(shown, options.getListView().getCheckedItemPosition());
        options.getListView().performItemClick(null, position, position);
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StartedApp.await(privacy::isFinishing));
        // Brings the settings screen back to the front so the next call can click its row again.
        screen.restart().resume();
    }

    @Test
    public void privacyModeChosenIsSentStoredAndShownSelectedTheNextTime() {
        // never set, the mode is Ask
        choosePrivacy(1, 2);
        assertEquals("Deny", AppPreferences2.getInstance(app).getPrivacyTypeValue());
        // a while later (the store's batched writes, the server's among them, are committed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The Deny chosen before now shows checked at position 2, and position 0 stores Allow.
        choosePrivacy(2, 0);
        assertEquals("Allow", AppPreferences2.getInstance(app).getPrivacyTypeValue());
    }

    @Test
    public void shareChoicesUntickedAreStoredOnBack() {
        Intent intent = clickRow(app.getString(R.string.share_traffic));
        ShareTrafficSetting share = Robolectric.buildActivity(ShareTrafficSetting.class, intent).setup().get();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 starts ticked. Clicking rows 0 and 1 toggles both, and cancelling the dialog
        // stores the choice: "1" for sharing and Wi-Fi collection off. The activity also finishes.
        assertTrue(choices.getListView().isItemChecked(0));
        choices.getListView().performItemClick(null, 0, 0);
        choices.getListView().performItemClick(null, 1, 1);
        choices.cancel();
        StartedApp.idle();
        assertEquals("1", AppPreferences2.getInstance(app).getShareTrafficSetting());
        assertFalse(AppPreferences2.getInstance(app).isWifiCollectEnabled());
        assertTrue(share.isFinishing());
    }

    @Test
    public void accountWithoutSubscriptionsOffersNoUnsubscribe() {
        Intent intent = clickRow(app.getString(R.string.IDS_MY_ACCOUNT));
        MyAccountActivityForGBB account = Robolectric.buildActivity(MyAccountActivityForGBB.class, intent).setup().get();
        StartedApp.idle();
        // With no subscriptions, the list is hidden but keeps its space (INVISIBLE), and the
        // button is removed from the layout (GONE).
        assertEquals(View.INVISIBLE, account.findViewById(R.id.subscriberList).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.Button01).getVisibility());
    }
}
