/*
 * Drives the startup tasks under Robolectric and checks which tasks each start schedules, which
 * prompts they raise and how each prompt's buttons complete or cancel the task. Most tasks get a
 * QueueHost, which records every scheduled, completed and cancelled task. When built to run, it
 * also chains the queued tasks itself. Prompts are read through ShadowDialog and pressed with
 * click, which idles the main looper so the dialog's listener is heard before the next assertion.
 * Work that finishes off the main thread is waited for with StartedApp.await. Each test is
 * bracketed by StartedApp.start and stop.
 */
package com.jalnetec.app.atlasbook.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.StorageOptionDialogActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.alvedor.SCHI535.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The start screen and its task lists, the conditions the tasks check, the licence refusal (the
 * task after a refused licence check shows the error, and its OK ends startup), and the prompts
 * of the start: terms, privacy, shortcut, self-update, device notice, server chooser, storage
 * option, and the rating prompt after counted trips.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTasksTest {

    /**
     * Runs the scheduled tasks one at a time, each when the one before completes, as
     * StartupController does; or, built with run false, only records them.
     */
    static class QueueHost implements TaskHost {
        final Activity activity;
        final boolean run;
        /**
         * Tasks waiting to run, in schedule order; onFinished takes from the head, and fail puts a
         * task back at the head so it is the next one taken.
         */
        final LinkedList queue = new LinkedList();
        /**
         * Simple class names in schedule order, kept even after a task leaves the queue, so tests
         * can compare whole task lists by name.
         */
        final List scheduled = new ArrayList();
        /**
         * Tasks that reported completion; with run true each completion also starts the next
         * queued task.
         */
        final List completed = new ArrayList();
        /**
         * Tasks that ended startup; cancelling also empties the queue, so nothing queued after a
         * cancel ever runs.
         */
        final List cancelled = new ArrayList();

        QueueHost(Activity activity, boolean run) {
            this.activity = activity;
            this.run = run;
        }

        public Activity getActivity() {
            return activity;
        }

        /**
         * Does nothing, so a task that aborts leaves no trace in the recorded lists.
         */
        public void abort() {
        }

        public void schedule(StartupTask task) {
            queue.add(task);
            scheduled.add(task.getClass().getSimpleName());
        }

        /**
         * With run false only the record is kept, so a task's execute returns without starting the
         * next one.
         */
        public void complete(StartupTask task) {
            completed.add(task);
            if (run) {
                onFinished();
            }
        }

        /**
         * Re-queued at the head without running it; it runs again only when something next calls
         * onFinished.
         */
        public void fail(StartupTask task) {
            queue.addFirst(task);
        }

        public void cancel(StartupTask task) {
            cancelled.add(task);
            queue.clear();
        }

        /**
         * Polls the queue's head; on an empty queue it returns quietly, which ends the chain.
         */
        public void onFinished() {
            StartupTask next = (StartupTask) queue.poll();
            if (next != null) {
                next.execute();
            }
        }
    }

    private Activity activity;
    private AppPreferences2 prefs;

    @Before
    public void setUp() {
        // StartedApp.start runs before each test's activity is built, and tearDown stops it again.
        StartedApp.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = AppPreferences2.getInstance(activity);
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    /**
     * Returns a mutable list, so a test can append the optional fileset download when
     * DebugFlags.poiExtensionEnabled is set.
     */
    private static List names(String... names) {
        return new ArrayList(Arrays.asList(names));
    }

    @Test
    public void firstStartTakesTheFirstTimeListUntilFinishTaskHasRun() {
        QueueHost host = new QueueHost(activity, false);
        // With run false nothing is executed yet; both lists grow in the same order, so queue
        // index 1 is the task recorded second, the ReadyCheckTask in the expected list below.
        StartupTaskBuilder.addTasks(1, host);
        ((StartupTask) host.queue.get(1)).execute();
        List fileset = names("FilesetDownloadTask", "FilesetDownloadTask", "FilesetDownloadTask",
                "FilesetDownloadTask", "FilesetDownloadTask", "FilesetDownloadTask");
        // The extra fileset download is expected only when this debug flag is on, so the list is
        // right for both builds.
        if (DebugFlags.poiExtensionEnabled) {
            fileset.add("FilesetDownloadTask");
        }
        List first = names("InitTask", "ReadyCheckTask", "ApplicationSetupTask", "SettingsLoadTask",
                "ShortcutTask", "LocaleInitTask", "GuidRequestTask", "SupportLanguageTask",
                "PreferenceMigrationTask", "ConfigLoadTask", "PrivacySettingTask", "NetworkSettingTask",
                "ListFeatureTask", "ServerMsgDownloadTask", "ServerMessageTask", "OptinTask",
                "ServerStatusTask", "PrepareWaitTask", "PurchaseTask", "DeclinableStatusMessageTask",
                "ServerNoticeTask", "MotdTask", "ServiceTask", "NavigationSetupTask", "ContentInitTask",
                "LegacyMigrationTask");
        first.addAll(fileset);
        first.addAll(names("FontDownloadTask", "ToolTask", "FeatureStartupTask", "PrivacyTask",
                "FinishTask", "ApkInstallTask"));
        assertEquals(first, host.scheduled);

        // Finishing and then marking the filesets as finished makes the next ReadyCheckTask take
        // the shorter list of a later start.
        new FinishTask(host).execute();
        prefs.setFilesetNeedDownload(false);
        prefs.setFilesetFinished(true);
        QueueHost next = new QueueHost(activity, false);
        new ReadyCheckTask(next, 1).execute();
        // The later start's list has no InitTask, terms or fileset downloads, and it adds
        // ServerSetupTask and ConfigCheckTask.
        assertEquals(names("SettingsLoadTask", "ShortcutTask", "GuidRequestTask", "PrepareWaitTask",
                "ConfigLoadTask", "NetworkSettingTask", "ServerSetupTask", "ConfigCheckTask",
                "ListFeatureTask", "OptinTask", "PurchaseTask", "NavigationSetupTask", "ContentInitTask",
                "LegacyMigrationTask", "FontDownloadTask", "FeatureStartupTask", "FinishTask",
                "ApkInstallTask"), next.scheduled);
    }

    @Test
    public void normalStartDownloadsTheFilesetsAnEarlierStartLeftUnfinished() {
        // No download is asked for, but the filesets are not marked finished either, as an
        // interrupted earlier start would leave them.
        prefs.setFilesetNeedDownload(false);
        prefs.setFilesetFinished(false);
        QueueHost host = new QueueHost(activity, true);
        // Run is true, but nothing here calls onFinished, so the tasks are only recorded, not run.
        StartupTaskBuilder.buildTaskList(1, host);
        // Compared with a later start's list, a FilesetDownloadTask follows PrepareWaitTask and a
        // run of them follows LegacyMigrationTask.
        List expected = names("SettingsLoadTask", "ShortcutTask", "GuidRequestTask", "PrepareWaitTask",
                "FilesetDownloadTask", "ConfigLoadTask", "NetworkSettingTask", "ServerSetupTask",
                "ConfigCheckTask", "ListFeatureTask", "OptinTask", "PurchaseTask", "NavigationSetupTask",
                "ContentInitTask", "LegacyMigrationTask", "FilesetDownloadTask", "FilesetDownloadTask",
                "FilesetDownloadTask", "FilesetDownloadTask", "FilesetDownloadTask", "FilesetDownloadTask");
        if (DebugFlags.poiExtensionEnabled) {
            expected.add("FilesetDownloadTask");
        }
        expected.addAll(names("FontDownloadTask", "FeatureStartupTask", "FinishTask", "ApkInstallTask"));
        assertEquals(expected, host.scheduled);
    }

    @Test
    public void shortcutIsOfferedOnTheStartThatBringsTheCountToZeroAndItsButtonAddsIt() {
        QueueHost host = new QueueHost(activity, false);
        List offered = new ArrayList();
        // Ten consecutive starts, each a fresh ShortcutTask; the idle lets any prompt it posted
        // appear before it is checked.
        for (int start = 1; start <= 10; start++) {
            new ShortcutTask(host).execute();
            shadowOf(Looper.getMainLooper()).idle();
            // isShowing keeps the dialog from an earlier start from being counted again once its
            // button has been pressed.
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                offered.add(start);
                assertEquals("Add a shortcut to AtlasBook Navigator on the home screen?", message(ShadowDialog.getLatestDialog()));
                click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
            }
        }
        // Exactly one start may offer the shortcut, and its number must equal
        // DEFAULT_SHORTCUT_COUNTER, so this passes only while that default lies between 1 and 10.
        assertEquals(Arrays.asList(AppPreferences2.DEFAULT_SHORTCUT_COUNTER), offered);
        // Every start completes its task, whether or not it offered the shortcut.
        assertEquals(10, host.completed.size());
        // Pressing Yes sends the launcher's shortcut broadcast, which carries the intent that
        // starts the app's launch class.
        Intent shortcut = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("com.alvedor.SCHI535.SCHI535", launch.getComponent().getClassName());
    }

    @Test
    public void prepareWaitHoldsStartupUntilThePrepareCheckIsDone() {
        QueueHost host = new QueueHost(activity, true);
        // A wait with no prepare task set completes at once; because run is true, completing also
        // polls the queue, which is empty here.
        PrepareWaitTask empty = new PrepareWaitTask(host);
        empty.execute();
        assertEquals(Arrays.asList(empty), host.completed);

        PrepareWaitTask wait = new PrepareWaitTask(host);
        // The wait and the prepare check refer to each other, and a FilesetDownloadTask built
        // around the check is the download the check can mark.
        PrepareTask prepare = new PrepareTask(wait);
        wait.setPrepareTask(prepare);
        new FilesetDownloadTask(host, FilesetType.IMAGES, prepare);
        // The wait has completed by the time execute returns, so the check runs within execute.
        wait.execute();
        // Nothing is on the device yet: the wait completes once the check has marked the download.
        assertEquals(Arrays.asList(empty, wait), host.completed);
        assertTrue(prefs.needsFilesetDownload());
        assertFalse(prefs.isFilesetFinished());
    }

    /**
     * The start's download of one type of filesets, as past the licence step: what is missing
     * arrives, with its progress; a fileset the server lacks shows its error, whose OK ends startup.
     */
    @Test
    public void theFilesetsOfATypeArriveWithTheirProgressAndOneTheServerLacksEndsStartup() {
        // The fileset is removed first so that this start has something to fetch.
        AppContext.getInstance().getFilesetManager().deleteFileset("directions-en-US");
        QueueHost host = new QueueHost(activity, true);
        // Vector is a synchronized list, and the progress callbacks are read only after
        // StartedApp.await.
        final List progress = new java.util.Vector();
        host.schedule(new FilesetDownloadTask(host, FilesetType.DATA, null) {
            @Override
            public void onProgress(int percent, boolean done) {
                progress.add(percent);
            }
        });
        // Starts the chain from the queue's head; the download then finishes asynchronously, hence
        // the await below.
        host.onFinished();
        assertTrue(StartedApp.await(() -> host.completed.size() == 1));
        assertTrue(AppContext.getInstance().getFilesetManager().hasFileset(new FilesetProperty("directions-en-US")));
        // The six percentages step by a sixth of 100, cut to whole numbers: 100/6 gives 16, 200/6
        // gives 33, up to 600/6, which gives 100.
        assertEquals(Arrays.asList(16, 33, 50, 66, 83, 100), progress);

        // a language the server has no filesets for
        prefs.setLanguage("fr-CA");
        // The same task type now hits the server without filesets for fr-CA.
        FilesetDownloadTask data = new FilesetDownloadTask(host, FilesetType.DATA, null);
        host.schedule(data);
        host.onFinished();
        AlertDialog error = awaitDialog("Could not process your request");
        // The error's code is shown in parentheses at the end of its message.
        assertTrue(message(error).endsWith("(2010)"));
        click(error, DialogInterface.BUTTON_POSITIVE);
        // OK cancels the download task itself, so the host's queue is emptied.
        assertEquals(Arrays.asList(data), host.cancelled);
    }

    @Test
    public void optinWithoutALicenceShowsTheErrorAndItsOkEndsStartup() {
        QueueHost host = new QueueHost(activity, true);
        // With the secondary flag off, OptinTask has nothing to ask and completes on execute.
        FeatureState.setSecondaryFlag(false);
        OptinTask skipped = new OptinTask(host);
        skipped.execute();
        assertEquals(Arrays.asList(skipped), host.completed);

        OptinTask optin = new OptinTask(host);
        optin.selectedBundleName = "GBB";
        // Calls the licence request directly with a bundle name set, without going through
        // execute.
        optin.requestLicense();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refused licence's OK cancels the optin task.
        assertEquals(Arrays.asList(optin), host.cancelled);
    }

    @Test
    public void refusedLicenceCheckStopsStartupAtTheNextTask() throws Exception {
        final QueueHost host = new QueueHost(activity, true);
        ListFeatureTask licence = new ListFeatureTask(host);
        // The purchase task holds the licence task and, when it runs, acts on the error that the
        // licence task kept.
        final PurchaseTask purchase = new PurchaseTask(host, licence);
        host.schedule(licence);
        host.schedule(purchase);
        host.onFinished();
        // The licence check runs asynchronously, so the test waits until the error dialog is up.
        StartedApp.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The licence task keeps error 4299 and the dialog's message ends with the same code in
        // parentheses.
        assertEquals(4299, licence.getError().getErrorCode());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString()
                .endsWith("(4299)"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The licence task itself completes; only the purchase task after it is cancelled, which
        // is what stops startup.
        assertEquals(Arrays.asList(purchase), host.cancelled);
        assertEquals(Arrays.asList(licence), host.completed);
    }

    /** Waits for the dialog whose message starts so. */
    private static AlertDialog awaitDialog(String start) {
        StartedApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message(ShadowDialog.getLatestDialog()).startsWith(start));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the dialog; its listener hears of it through the main looper. */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks for the app's themed message view first, then the platform's alert message view; with
     * neither it gives an empty string, so a caller's assertion fails on the text instead of with
     * a null pointer.
     */
    private static String message(Dialog dialog) {
        TextView text = (TextView) dialog.findViewById(R.id.message);
        if (text == null) {
            text = (TextView) dialog.findViewById(android.R.id.message);
        }
        return text == null ? "" : text.getText().toString();
    }

    /** The splash runs the first start's tasks: the terms, then the refused licence ends startup. */
    @Test
    public void theStartScreenRunsTheTasksUntilTheRefusedLicenceEndsIt() {
        // The start screen is set up, made visible and given window focus before its tasks are
        // looked at.
        StartupScreen screen = Robolectric.buildActivity(StartupScreen.class).setup().visible()
                .windowFocusChanged(true).get();
        assertTrue(screen.findViewById(R.id.splash_logo).isShown());
        // The first prompt of a first start is the terms; accepting them lets startup go on to the
        // licence step.
        AlertDialog terms = awaitDialog("Use of this navigation application");
        assertTrue(terms.isShowing());
        click(terms, DialogInterface.BUTTON_POSITIVE);
        AlertDialog refused = awaitDialog("Error");
        assertTrue(message(refused).endsWith("(4299)"));
        click(refused, DialogInterface.BUTTON_POSITIVE);
        // The refused licence's OK finishes the start screen and starts no other activity.
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theUnsupportedDeviceNoticeIsOffAndWhenShownItsButtonEndsStartup() {
        QueueHost host = new QueueHost(activity, false);
        NetworkSettingTask check = new NetworkSettingTask(host);
        // With the notice off, execute completes the check without a dialog; run is false, so
        // nothing after it runs.
        check.execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(check), host.completed);
        // Drives the error path directly with code 0 and no detail, which shows the unsupported
        // device notice.
        check.onError(0, null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.IDS_PRODNAME_CAN_ONLY_BE_USED_ON), message(notice));
        click(notice, DialogInterface.BUTTON_POSITIVE);
        // The notice's button cancels the check that had already completed, so the same task is in
        // both lists.
        assertEquals(Arrays.asList(check), host.cancelled);
    }

    @Test
    public void aDeniedLocationPrivacyIsToldAtStartAndItsOkCompletesTheCheck() {
        // The denial is stored before the screen is built, so PrivacyTask finds it.
        prefs.savePrivacy(new String[] {"PRIVACY_VALUE_DENY"});
        StartupScreen screen = Robolectric.buildActivity(StartupScreen.class).setup().get();
        // PrivacyTask is given the start screen rather than a plain activity.
        QueueHost host = new QueueHost(screen, false);
        PrivacyTask privacy = new PrivacyTask(host, 1);
        privacy.execute();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE), message(notice));
        click(notice, DialogInterface.BUTTON_POSITIVE);
        // OK completes the task and marks privacy as checked in the app context.
        assertEquals(Arrays.asList(privacy), host.completed);
        assertTrue(AppContext.getInstance().isPrivacyChecked());
    }

    @Test
    public void declinedTermsFromTheServerEndStartup() {
        QueueHost host = new QueueHost(activity, true);
        ServerMsgDownloadTask download = new ServerMsgDownloadTask(host);
        // The terms task gets the download task and shows the terms text that the download
        // fetched.
        ServerStatusTask terms = new ServerStatusTask(host, download);
        host.schedule(download);
        host.schedule(terms);
        host.onFinished();
        AlertDialog dialog = awaitDialog("Use of this navigation application");
        assertTrue(message(dialog).contains("Obey traffic laws"));
        // Declining is the negative button; the cancel arrives asynchronously, hence the wait.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        StartedApp.await(() -> !host.cancelled.isEmpty());
        assertEquals(Arrays.asList(terms), host.cancelled);
    }

    @Test
    public void aDownloadedUpdateIsOfferedAndAcceptingItStartsTheInstaller() throws Exception {
        // A three-byte file whose stored size and path match the upgrade preferences, so the task
        // finds a complete download to offer.
        File apk = new File(activity.getFilesDir(), "AtlasBook_9.0.8.2.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        prefs.setUpgradeUrl("http://localhost/AtlasBook_9.0.8.2.apk");
        prefs.setUpgradeFilePath(apk.getPath());
        prefs.setUpgradeFileSize(3L);
        QueueHost host = new QueueHost(activity, false);
        new ApkInstallTask(host).execute();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.IDS_INSTALL_REQUEST_MESSAGE), message(offer));
        // the user allows apps from outside the store
        Settings.Secure.putInt(activity.getContentResolver(), "install_non_market_apps", 1);
        click(offer, DialogInterface.BUTTON_POSITIVE);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        // The installer's intent points at the downloaded file's path.
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void anUpgradeMigratesTheOldNavigationPreferences() {
        // Marks the install as an upgrade so the migration finds the old navigation preferences.
        prefs.setFreshInstall(false);
        activity.getSharedPreferences("com.alvedor.SCHI535.NAV_PREFER", Activity.MODE_PRIVATE).edit()
                .putBoolean("navigation_option_show_overhead_signs", true)
                .putBoolean("navigation_option_show_3d_freeways", false)
                .putBoolean("navigation_option_show_3d_cities", true)
                .putBoolean("nav_places", true).putBoolean("nav_cameras", true).commit();
        QueueHost host = new QueueHost(activity, false);
        new PreferenceMigrationTask(host).execute();
        SharedPreferences nav = activity.getSharedPreferences("com.alvedor.SCHI535.NAV_PREFER", Activity.MODE_PRIVATE);
        // The old boolean options are replaced by the single nav_show integer, which comes to 13
        // from the values stored above.
        assertEquals(13, nav.getInt("nav_show", 0));
        assertFalse(nav.contains("navigation_option_show_overhead_signs"));
        // The boolean nav_cameras is rewritten as the integer 1.
        assertEquals(1, nav.getInt("nav_cameras", 0));
        assertEquals(1, host.completed.size());
    }

    @Test
    public void theServerChooserOfTestModeShowsTheServerAndContinueGoesOn() {
        QueueHost host = new QueueHost(activity, false);
        // The chooser is built with false for its last argument; its prompt names the current
        // default server.
        ServerSwitcher chooser = new ServerSwitcher(activity, host, false);
        chooser.execute();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(prompt).startsWith("Current default server: prod"));
        // The negative button continues startup with the shown server, which completes the
        // chooser.
        click(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(chooser), host.completed);
    }

    @Test
    public void locationStillOffAfterTheSettingsScreenIsAskedForAgainWithItsQuestion() {
        // Both location providers are turned off so the check finds location unavailable.
        ShadowLocationManager location = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        QueueHost host = new QueueHost(activity, false);
        LocationCheckTask check = new LocationCheckTask(host);
        check.execute();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog gps = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.IDS_ENABLE_GPS_FOR_OPTIMAL_PERFORMANCE), message(gps));
        click((AlertDialog) gps, DialogInterface.BUTTON_POSITIVE);
        // back from the settings screen, location still off
        check.checkComplete();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        // A second, different dialog is showing, with the text asking for location again.
        assertTrue(settings != gps && settings.isShowing());
        assertEquals(activity.getString(R.string.IDS_TO_OBTAIN_YOUR_CURRENT_POSITION_KITKAT), message(settings));
    }

    @Test
    public void theStorageOptionOfCitiesRelaunchesTheAppToTheCitySelection() {
        StorageOptionDialogActivity options = Robolectric.buildActivity(StorageOptionDialogActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.share_traffic_list);
        // Row 1 of the storage options is the city selection entry.
        assertEquals(activity.getString(R.string.IDS_GO_TO_CITIES_SELECTIONS), list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        assertTrue(options.isFinishing());
        Intent relaunch = shadowOf(options.getApplication()).getNextStartedActivity();
        // The relaunch targets the app's launch class and carries 1 under ecm_notification_fail.
        assertEquals("com.alvedor.SCHI535.SCHI535", relaunch.getComponent().getClassName());
        assertEquals(1, relaunch.getIntExtra("ecm_notification_fail", -1));
    }

    @Test
    public void anArrivalAfterTheCountedTripsAsksForARatingAndRateOpensTheMarket() {
        // the trips before have counted both down
        activity.getSharedPreferences("com.alvedor.SCHI535_preferences", Activity.MODE_PRIVATE).edit()
                .putInt("AppRateStartNavCount", 0).putInt("AppRateArrivalCount", 0).commit();
        // the helper reads only the screen's resources and preferences (its navigation type only
        // while a count is above zero)
        NavigationMainActivity navigation = Robolectric.buildActivity(NavigationMainActivity.class).get();
        // Counting an arrival while both counts are already at zero raises the rating prompt.
        new AppRateHelper(navigation).countEvent("AppRateArrivalCount");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(navigation.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.alvedor.SCHI535", market.getDataString());
        // Rating moves the start count to -1.
        assertEquals(-1, prefs.getCounter("AppRateStartNavCount"));
    }
}
