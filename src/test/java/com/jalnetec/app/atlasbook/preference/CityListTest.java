/*
 * Exercises the city list activity and the download-failure path; the app is started before each
 * test and stopped after it. Each test polls the list's dataLoaded flag before reading its adapter
 * or rows, ticks rows by clicking their check boxes, and reads the saved set back from
 * AppPreferences2. Wherever a download may be chosen, external storage is mounted and given free
 * blocks through Robolectric shadows. The failure tests either call the broadcast receiver
 * directly, or reach the download listener through reflection and feed it progress and then an
 * error before inspecting the posted notification.
 */
package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.NotificationController;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.contentmgr.EnhancedDataDownloadStatusListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The city data list opened before any city was ever chosen (as the download-failure notice and
 * the paid 3D cities row open it): the cities of the server are listed; cities ticked are saved for
 * the content manager and come ticked when the list opens again; a download that fails shows so in
 * its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    @Before
    public void setUp() {
        StartedApp.start();
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    @Test
    public void theFirstOpeningListsTheServersCities() {
        CityListActivity list = Robolectric.buildActivity(CityListActivity.class).setup().get();

        assertTrue(StartedApp.await(() -> list.dataLoaded));
        // The adapter must show exactly the loaded data set, and the count must be above zero, so
        // an empty answer fails the test.
        assertEquals(list.cityDataSet.getCount(), list.cityList.getAdapter().getCount());
        assertTrue(list.cityList.getAdapter().getCount() > 0);
    }

    @Test
    public void citiesTickedForDownloadAreTickedWhenTheListOpensAgain() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers free and available blocks for the mounted storage directory, so the list sees
        // room for downloads.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        // visible() attaches the window, so the list lays out row views that getChildAt can reach.
        ActivityController<CityListActivity> first = Robolectric.buildActivity(CityListActivity.class).setup().visible();
        CityListActivity cities = first.get();
        assertTrue(StartedApp.await(() -> cities.dataLoaded));
        // new cities come ticked, with All; All clears them
        cities.findViewById(R.id.select_all_container).performClick();
        // After All has cleared every row, rows 1 and 4 are ticked again; the saved set below
        // shows they are Dallas and Seattle.
        cities.cityList.getChildAt(1).findViewById(R.id.city_checked_box).performClick();
        cities.cityList.getChildAt(4).findViewById(R.id.city_checked_box).performClick();
        cities.findViewById(R.id.city_list_done_button).performClick();
        assertTrue(cities.isFinishing());
        // The first instance is finished and destroyed before the saved set is read, so the later
        // instance can only learn the choice from the preferences.
        first.pause().stop().destroy();
        assertEquals(new HashSet<>(Arrays.asList("us-dal", "us-sea")),
                AppPreferences2.getInstance(cities).getSelectedCities());

        // A new instance reads the saved choice. Only rows laid out as children are walked, and
        // the label of each ticked box is joined with ";" in row order.
        CityListActivity again = Robolectric.buildActivity(CityListActivity.class).setup().visible().get();
        assertTrue(StartedApp.await(() -> again.dataLoaded));
        String ticked = "";
        for (int i = 0; i < again.cityList.getChildCount(); i++) {
            CheckBox box = again.cityList.getChildAt(i).findViewById(R.id.city_checked_box);
            ticked += box.isChecked() ? box.getText() + ";" : "";
        }
        assertEquals("Dallas;Seattle;", ticked);
    }

    @Test
    public void theDownloadFailureNoticeOpensTheListOverTheHomeScreenLeftOpen() {
        // The home screen is created first so the test can check afterwards that the notice did
        // not finish it.
        MainViewActivity home = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        StartedApp.idle();
        // The receiver is called directly with the failure action and a code. It has no activity,
        // so the intent it starts is read from the application.
        new NotificationController.NotificatonDownloadFailReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.nim.internal.notification_ecm_fail").putExtra("exception_code", 6502));
        Intent notice = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), notice.getComponent().getClassName());

        // Starting the city list from that intent must leave the home screen running.
        Robolectric.buildActivity(CityListActivity.class, notice).setup();

        assertFalse(home.isFinishing());
    }

    /** The download listener the app gave the content manager, as the SDK holds it. */
    private static EnhancedDataDownloadStatusListener downloadListener() throws Exception {
        // Follows a chain of private members: the controller's dataManager field, then its
        // download field, then the private getListener of NBHandler invoked on that object.
        Object controller = AppContext.getInstance().getEnhancedDataController();
        Field manager = controller.getClass().getDeclaredField("dataManager");
        manager.setAccessible(true);
        Field download = manager.getType().getDeclaredField("download");
        download.setAccessible(true);
        Method listener = NBHandler.class.getDeclaredMethod("getListener");
        listener.setAccessible(true);
        return (EnhancedDataDownloadStatusListener) listener.invoke(download.get(manager.get(controller)));
    }

    @Test
    public void aDownloadErrorWithRoomLeftShowsTheDownloadFailed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        // Seattle chosen, to download over any network
        AppPreferences2 prefs = AppPreferences2.getInstance(RuntimeEnvironment.getApplication());
        prefs.setEcmConnectionType(0);
        prefs.saveSelectedCities(new HashSet<>(Arrays.asList("us-sea")));
        // Fetched after the city and connection choices are saved, so the events fed below meet
        // the state a real download would have.
        EnhancedDataDownloadStatusListener download = downloadListener();

        // the city download is under way when the network fails
        download.onRequestProgress(40, null);
        // Error 2004 arrives after 40 progress with storage room left, so the failure notification
        // is expected.
        download.onRequestError(new NBException(2004), null);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under id 902 carries a content intent with the failure action
        // and the same code that the receiver test sends, so tapping it leads back into that path.
        Notification shown = Shadows.shadowOf(manager).getNotification(902);
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.nim.internal.notification_ecm_fail", tap.getAction());
        assertEquals(2004, tap.getIntExtra("exception_code", -1));
    }
}
