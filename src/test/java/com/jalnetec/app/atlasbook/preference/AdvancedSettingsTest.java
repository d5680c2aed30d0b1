package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The advanced settings and the screens they open (licence text, privacy, sharing, account): each
 * choice is stored where the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    private Application app;

    private AdvancedPreferenceScreen advanced;

    @Before
    public void setUp() {
        app = StartedApp.start();
        advanced = Robolectric.buildActivity(AdvancedPreferenceScreen.class).setup().get();
        StartedApp.idle();
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    /** Clicks the row of the setting with this key and returns the screen it starts. */
    private Intent clickRow(String key) {
        ListView list = advanced.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
                StartedApp.idle();
                return shadowOf(advanced).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void licenceAgreementRowShowsTheServersText() {
        clickRow("button_eula");
        assertTrue(StartedApp.await(() -> advanced.licenseHtml != null));
        assertTrue(advanced.licenseHtml, advanced.licenseHtml.contains("terms of use"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void privacyModeChosenIsSentAndStored() {
        Intent intent = clickRow(app.getString(R.string.privacy_type));
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, intent).setup().get();
        // the options show once the server has told the current mode
        assertTrue(StartedApp.await(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 2, 2);
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StartedApp.await(privacy::isFinishing));
        assertEquals("Deny", AppPreferences2.getInstance(app).getPrivacyTypeValue());
    }

    @Test
    public void shareChoicesUntickedAreStoredOnBack() {
        Intent intent = clickRow(app.getString(R.string.share_traffic));
        ShareTrafficSetting share = Robolectric.buildActivity(ShareTrafficSetting.class, intent).setup().get();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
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
        assertEquals(View.INVISIBLE, account.findViewById(R.id.subscriberList).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.Button01).getVisibility());
    }
}
