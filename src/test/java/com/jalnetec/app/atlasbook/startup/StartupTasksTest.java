package com.jalnetec.app.atlasbook.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.alvedor.SCHI535.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The startup task lists, the conditions the tasks check, and the licence refusal: the task
 * after a refused licence check shows the error, and its OK ends startup.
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
        final LinkedList queue = new LinkedList();
        final List scheduled = new ArrayList();
        final List completed = new ArrayList();
        final List cancelled = new ArrayList();

        QueueHost(Activity activity, boolean run) {
            this.activity = activity;
            this.run = run;
        }

        public Activity getActivity() {
            return activity;
        }

        public void abort() {
        }

        public void schedule(StartupTask task) {
            queue.add(task);
            scheduled.add(task.getClass().getSimpleName());
        }

        public void complete(StartupTask task) {
            completed.add(task);
            if (run) {
                onFinished();
            }
        }

        public void fail(StartupTask task) {
            queue.addFirst(task);
        }

        public void cancel(StartupTask task) {
            cancelled.add(task);
            queue.clear();
        }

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
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance(activity);
        prefs = AppPreferences2.getInstance(activity);
    }

    /** The SDK's platform layer and the stored preferences are the process's; they go with the test. */
    @After
    public void tearDown() {
        AppContext.getInstance().getPlatform().destroy();
        AppContext.getInstance().reset();
        AppPreferences2.clearInstance();
    }

    /** Lets the SDK's worker and the main looper run until the condition holds (or 5 s pass). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static List names(String... names) {
        return new ArrayList(Arrays.asList(names));
    }

    @Test
    public void firstStartTakesTheFirstTimeListUntilFinishTaskHasRun() {
        QueueHost host = new QueueHost(activity, false);
        StartupTaskBuilder.addTasks(1, host);
        ((StartupTask) host.queue.get(1)).execute();
        List fileset = names("FilesetDownloadTask", "FilesetDownloadTask", "FilesetDownloadTask",
                "FilesetDownloadTask", "FilesetDownloadTask", "FilesetDownloadTask");
        if (DebugFlags.nightThemeFlag) {
            fileset.add("FilesetDownloadTask");
        }
        List first = names("InitTask", "ReadyCheckTask", "ApplicationSetupTask", "SettingsLoadTask",
                "ShortcutTask", "LocaleInitTask", "GuidRequestTask", "SupportLanguageTask",
                "PreferenceMigrationTask", "ConfigLoadTask", "PrivacySettingTask", "NetworkSettingTask",
                "ListFeatureTask", "ServerMsgDownloadTask", "ServerMessageTask", "OptinTask",
                "ServerStatusTask", "PrepareWaitTask", "PurchaseTask", "ServerMessageTask2",
                "ServerNoticeTask", "MotdTask", "ServiceTask", "NavigationSetupTask", "ContentInitTask",
                "LegacyMigrationTask");
        first.addAll(fileset);
        first.addAll(names("FontDownloadTask", "ToolTask", "FeatureStartupTask", "PrivacyTask",
                "FinishTask", "ApkInstallTask"));
        assertEquals(first, host.scheduled);

        new FinishTask(host).execute();
        prefs.setFilesetNeedDownload(false);
        prefs.setFilesetFinished(true);
        QueueHost next = new QueueHost(activity, false);
        new ReadyCheckTask(next, 1).execute();
        assertEquals(names("SettingsLoadTask", "ShortcutTask", "GuidRequestTask", "PrepareWaitTask",
                "ConfigLoadTask", "NetworkSettingTask", "ServerSetupTask", "ConfigCheckTask",
                "ListFeatureTask", "OptinTask", "PurchaseTask", "NavigationSetupTask", "ContentInitTask",
                "LegacyMigrationTask", "FontDownloadTask", "FeatureStartupTask", "FinishTask",
                "ApkInstallTask"), next.scheduled);
    }

    @Test
    public void normalStartDownloadsTheFilesetsAnEarlierStartLeftUnfinished() {
        prefs.setFilesetNeedDownload(false);
        prefs.setFilesetFinished(false);
        QueueHost host = new QueueHost(activity, true);
        StartupTaskBuilder.buildTaskList(1, host);
        List expected = names("SettingsLoadTask", "ShortcutTask", "GuidRequestTask", "PrepareWaitTask",
                "FilesetDownloadTask", "ConfigLoadTask", "NetworkSettingTask", "ServerSetupTask",
                "ConfigCheckTask", "ListFeatureTask", "OptinTask", "PurchaseTask", "NavigationSetupTask",
                "ContentInitTask", "LegacyMigrationTask", "FilesetDownloadTask", "FilesetDownloadTask",
                "FilesetDownloadTask", "FilesetDownloadTask", "FilesetDownloadTask", "FilesetDownloadTask");
        if (DebugFlags.nightThemeFlag) {
            expected.add("FilesetDownloadTask");
        }
        expected.addAll(names("FontDownloadTask", "FeatureStartupTask", "FinishTask", "ApkInstallTask"));
        assertEquals(expected, host.scheduled);
    }

    @Test
    public void shortcutIsOfferedOnlyOnTheStartThatBringsTheCountToZero() {
        ShortcutCondition condition = new ShortcutCondition(new QueueHost(activity, false));
        List offered = new ArrayList();
        for (int start = 1; start <= 10; start++) {
            if (condition.isSatisfied()) {
                offered.add(start);
            }
        }
        assertEquals(Arrays.asList(AppPreferences2.DEFAULT_SHORTCUT_COUNTER), offered);
    }

    @Test
    public void prepareWaitHoldsStartupUntilThePrepareCheckIsDone() {
        QueueHost host = new QueueHost(activity, true);
        PrepareWaitTask empty = new PrepareWaitTask(host);
        empty.execute();
        assertEquals(Arrays.asList(empty), host.completed);

        PrepareWaitTask wait = new PrepareWaitTask(host);
        PrepareTask prepare = new PrepareTask(wait);
        wait.setPrepareTask(prepare);
        new FilesetDownloadTask(host, FilesetType.IMAGES, prepare);
        wait.execute();
        // Nothing is on the device yet: the wait completes once the check has marked the download.
        assertEquals(Arrays.asList(empty, wait), host.completed);
        assertTrue(prefs.needsFilesetDownload());
        assertFalse(prefs.isFilesetFinished());
    }

    @Test
    public void optinWithoutALicenceShowsTheErrorAndItsOkEndsStartup() {
        QueueHost host = new QueueHost(activity, true);
        FeatureState.setSecondaryFlag(false);
        OptinTask skipped = new OptinTask(host);
        skipped.execute();
        assertEquals(Arrays.asList(skipped), host.completed);

        OptinTask optin = new OptinTask(host);
        optin.selectedBundleName = "GBB";
        optin.requestLicense();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(optin), host.cancelled);
    }

    @Test
    public void refusedLicenceCheckStopsStartupAtTheNextTask() throws Exception {
        final QueueHost host = new QueueHost(activity, true);
        ListFeatureTask licence = new ListFeatureTask(host);
        final PurchaseTask purchase = new PurchaseTask(host, licence);
        host.schedule(licence);
        host.schedule(purchase);
        host.onFinished();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4299, licence.getError().getErrorCode());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString()
                .endsWith("(4299)"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(purchase), host.cancelled);
        assertEquals(Arrays.asList(licence), host.completed);
    }
}
