/*
 * Hosts the app's home screen, which is either a map results page or a carousel, picked from the
 * "home" preference in onCreate and swapped in onResume when that preference changed. Lifecycle
 * calls, menu building, speech and activity results, and configuration changes are passed on to
 * currentPage. Dialogs go through the managed showDialog, onCreateDialog and onPrepareDialog path,
 * and ids this class does not know go to the page, then a DialogFactory, then the base class.
 * Shutdown and restart arrive as launch intent extras read in onResume, and shutdown can pass
 * through a QA log upload prompt first. Queued background tasks are rescheduled on create, new
 * intent, resume and focus gain.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.commonui.Refreshable;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.CategoryProvider;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.TimedStringsItem;
import com.jalnetec.app.atlasbook.core.privacy.PrivacyRequest;
import com.jalnetec.app.atlasbook.core.service.ScreenListenService;
import com.jalnetec.app.atlasbook.mainmenu.tasks.DelayedTask;
import com.jalnetec.app.atlasbook.preference.AppPreferences;
import com.jalnetec.app.atlasbook.preference.CityListActivity;
import com.jalnetec.app.atlasbook.search.RoadsideAssistanceActivity;
import com.jalnetec.app.atlasbook.share.MsgBoxActivity;
import com.jalnetec.app.atlasbook.share.PlaceMsgShareActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.data.cache.store.CacheManager;
import com.jalnetec.debug.QALogUploadListener;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MainViewActivity extends BaseActivity implements Refreshable {
    /**
     * Ids for showDialog. onCreateDialog builds each dialog once, and onPrepareDialog refreshes
     * the about, syncing and sync result texts before every later show.
     */
    private static final int DIALOG_ABOUT = 0;
    static final int DIALOG_SYNCING = 1000;
    static final int DIALOG_SYNC_RESULT = 1001;
    static final int DIALOG_CANCELABLE_REQUEST = 1002;
    static final int DIALOG_QA_UPLOAD_CONFIRM = 1003;
    static final int DIALOG_QA_UPLOADING = 1004;
    static final int DIALOG_TRAFFIC_WARNING = 1005;
    static final int DIALOG_CONFIRM_EXIT = 1006;
    static final int DIALOG_CHECKING_UPDATES = 1008;
    static final int DIALOG_UPDATE_AVAILABLE = 1009;
    static final int DIALOG_UP_TO_DATE = 1010;
    static final int DIALOG_REQUEST_FAILED = 1011;
    /**
     * The sync menu item sends the literal 100 to handler, which equals this value.
     */
    private static final int MSG_SYNC = 100;
    private static final int MSG_UNUSED_1 = 101;
    private static final int MSG_UNUSED_2 = 103;
    private static final int MSG_UNUSED_3 = 104;
    /**
     * Count texts placed at the start of the two lines that buildSyncMessage writes, used exactly
     * as stored.
     */
    String recentsCount;
    String favoritesCount;
    /**
     * Texts for the update-available dialog (id 1009). They must be set before that id is first
     * shown, because onCreateDialog reads them only when it builds the dialog, and onPrepareDialog
     * does not touch that id. The message is parsed as HTML.
     */
    private String updateTitle;
    private String updateMessage;
    private String updatePositive;
    private String updateNegative;
    /**
     * Created on first use by getCarouselController.
     */
    AppStartupController startupController;
    /**
     * The active home page. Most lifecycle forwards dereference it without a check, so it must
     * stay set from onCreate until onDestroy clears it.
     */
    MainViewPage currentPage;
    /**
     * Read from the launch extras in onResume. It is the only argument of event 4003 on every
     * shutdown path, and when true confirmShutdown skips the QA prompt.
     */
    boolean masterClearShutdown = false;
    /**
     * Read in onCreate and acted on at the first focus gain, then cleared, so the message screen
     * opens at most once per launch.
     */
    private boolean startFromSms = false;
    private boolean startFromGcm = false;
    /**
     * Makes the first-focus work in onWindowFocusChanged run once.
     */
    private boolean windowFocusHandled = false;
    /**
     * True while currentPage.resume has been called without a matching pause, so showCurrentPage,
     * onResume and onPause keep resume and pause paired.
     */
    private boolean pageShown = false;
    private boolean forceMapRefresh = false;
    /**
     * Integer result codes read by buildSyncMessage; only 0 and 1 change the text.
     */
    Set syncResults = new HashSet();
    String pendingText;
    /**
     * Both flags are set from the launch extras in onResume. shutdownRequested also goes to the
     * page's pause and stop, removes Cancel from the QA prompt, and makes isMainViewIdle false.
     */
    boolean shutdownRequested = false;
    boolean restartRequested = false;
    /**
     * Kept after onCreateDialog builds them, so onPrepareDialog and finishSetup can reach the same
     * instances later.
     */
    ThemedProgressDialog syncDialog = null;
    ThemedProgressDialog uploadDialog = null;
    private ManagedDialog resultDialog = null;
    /**
     * runPendingRunnable needs both flags true and a runnable set before anything runs.
     */
    boolean viewReady = false;
    boolean contentReady = false;
    Runnable pendingRunnable = null;
    /**
     * Set true in onResume and false in onPause; isFocusedAndVisible combines it with the focus
     * flag below.
     */
    boolean visible = false;
    private boolean hasWindowFocus = false;
    /**
     * Receives the sync message from the menu.
     */
    final Handler handler = new ActivityHandler(this);
    ResultCallback2 callback = new CoreResultCallback(this);
    /**
     * Gates showLocationDialog. It is set back to true in onPause and whenever the update-location
     * item is picked.
     */
    boolean autoUpdateEnabled = true;
    /**
     * Set by the back key on the sync progress dialog, so the sync callback can tell a cancel the
     * user asked for from one the server reported.
     */
    boolean cancelRequested = false;
    /**
     * Set once the user agreed to upload the QA log.
     */
    boolean privacyAccepted = false;
    boolean retryPending = false;
    /**
     * Cleared by performStartup before the startup services run.
     */
    boolean startPending = false;
    private String updateUrl;
    private boolean exitOnDecline = false;

    /**
     * Walks the task manager's list and stops at the first MenuController. onCreate uses the
     * answer to start the map page without a location when a main menu task already exists.
     */
    private boolean hasMainMenuHost() {
        List tasks = AppContext.from(getApplicationContext()).getTaskManager().getTasks();
        boolean hasMainMenuTask = false;
        Iterator iterator = tasks.iterator();

        while (iterator.hasNext()) {
            Task t = (Task) iterator.next();
            if (t instanceof MenuController) {
                hasMainMenuTask = true;
                break;
            }
        }

        return hasMainMenuTask;
    }

    final QALogUploadListener createQaUploadListener() {
        return new QaLogUploadProgressListener(this);
    }

    final DialogInterface.OnClickListener createExitListener() {
        return new ExitClickListener(this);
    }

    /**
     * Clears the QA log and sends the shutdown event. Unlike shutdownAfterQa, it does not release
     * resources or stop the screen service.
     */
    final void clearQaAndShutdown() {
        QALogger.clear();
        AppContext.from(this).sendEvent(4003, new Object[]{Boolean.valueOf(this.masterClearShutdown)}, null);
    }

    /**
     * Full shutdown in this order: release listeners, cache and page resources, clear feedback,
     * clear the QA log only when it is in use, send event 4003 with the master-clear flag, then
     * stop the screen listening service.
     */
    final void shutdownAfterQa() {
        this.releaseResources();
        AppContext.from(this).getFeedbackManager().clear();
        if (AppPreferences2.getInstance(this).isUsingQaLog()) {
            QALogger.clear();
        }

        AppContext.from(this).sendEvent(4003, new Object[]{Boolean.valueOf(this.masterClearShutdown)}, null);
        this.stopScreenService();
    }

    final void stopScreenService() {
        Intent i = new Intent(this, ScreenListenService.class);
        this.stopService(i);
    }

    /**
     * Sends event 4022 with this activity as its only argument. onResume calls it when a restart
     * is requested and then returns before the page resumes.
     */
    private void sendMasterClearEvent() {
        AppContext.from(this).sendEvent(4022, new Object[]{this}, null);
    }

    /**
     * Shared by both shutdown paths. It unregisters this activity, flushes the cache store,
     * releases the carousel only when that is the current page, and then releases the resource
     * manager.
     */
    final void releaseResources() {
        AppContext.getInstance().getListenerRegistry().unregister(this);
        CacheManager.getInstance(AppContext.getInstance().getContext().getApplicationContext()).flush();
        if (this.currentPage instanceof MainViewCarousel) {
            ((MainViewCarousel) this.currentPage).release();
        }

        AppContext.getInstance().getResourceManager().release();
    }

    /**
     * With favoritesCount "3" and recentsCount "5", the text is "3 " plus the lowercased favorites
     * label and ".", a newline, then "5 " plus the recents label and ".". The could-not-be-saved
     * line is put in front only when syncResults holds 1 and lacks 0. If both or neither are
     * present, there is no prefix.
     */
    private String buildSyncMessage() {
        String syncMsg = favoritesCount + " " + getString(R.string.IDS_FAVORITES_SYNCED_D).toLowerCase() + ".\n";

        syncMsg += recentsCount + " " + getString(R.string.IDS_RECENTS_SYNCED_D).toLowerCase() + ".";

        if (!this.syncResults.contains(Integer.valueOf(1)) || !this.syncResults.contains(Integer.valueOf(0))) {
            if (this.syncResults.contains(Integer.valueOf(1))) {
                syncMsg = getString(R.string.IDS_FAVORITE_COULD_NOT_BE_SAVED) + "\n" + syncMsg;
            } else if (this.syncResults.contains(Integer.valueOf(0))) {
            }
        }

        return syncMsg;
    }

    /**
     * The GPS label comes from the stored GPS file name. A match with the REAL_GPS string gives
     * the default label, the standalone literal gives the standalone label, and any other value
     * gives the simulated label. The result is lines for product name, version, device, server and
     * GPS, then a blank line and a credit line.
     */
    private String buildAboutText() {
        String gpsMode = AppPreferences2.getInstance(this).getGpsFileName();
        String gps;
        if (gpsMode.equals(this.getString(R.string.REAL_GPS))) {
            gps = this.getString(R.string.GPS_DEFAULT);
        } else if (gpsMode.equals("Standalone GPS (non-LK)")) {
            gps = this.getString(R.string.GPS_STANDALONE);
        } else {
            gps = this.getString(R.string.GPS_SIMULATED);
        }

        String server = AppPreferences2.getInstance(this).getServerSwitch();
        StringBuffer aboutText = new StringBuffer();
        if ("vnav_android".equalsIgnoreCase("abnav_android")) {
            aboutText.append(this.getText(R.string.IDS_PRODNAME_REGISTERED)).append("\n").append(this.getString(R.string.IDS_VERSION))
                    .append(" ").append("9.0.7.48").append("\n").append(this.getString(R.string.IDS_DEVICE_NAME)).append(" ")
                    .append(Build.MODEL).append("\n").append(this.getString(R.string.IDS_SERVER)).append(" ").append(server)
                    .append("\n").append(this.getString(R.string.IDS_GPS_CAPTION)).append(": ").append(gps).append("\n");
            aboutText.append("\n").append(this.getString(R.string.IDS_POWERED_BY_NETWORKS_IN_MOTION)).append("\n");
        } else {
            if (!"vnav_android".equalsIgnoreCase("vnav_android")) {
                throw new IllegalStateException("The product vnav_android does not exist!");
            }

            // This branch takes the device name from the app's device info rather than from
            // Build.MODEL.
            aboutText.append(this.getText(R.string.IDS_PRODNAME_REGISTERED)).append("\n").append(this.getString(R.string.IDS_VERSION))
                    .append(" ").append("9.0.7.48").append("\n").append(this.getString(R.string.IDS_DEVICE_NAME)).append(" ")
                    .append(AppContext.getInstance().getDeviceInfo().getDeviceName()).append("\n").append(this.getString(R.string.IDS_SERVER)).append(" ").append(server)
                    .append("\n").append(this.getString(R.string.IDS_GPS_CAPTION)).append(": ").append(gps).append("\n");
            aboutText.append("\n").append(this.getString(R.string.IDS_COPYRIGHT_WITH_MICROSOFT)).append("\n");
        }

        return aboutText.toString();
    }

    /**
     * Asks the server once for status and update text. A message with timestamp 0 is sent, and the
     * reply goes to ServerStatusListener.
     */
    private void sendRefreshEvent() {
        TimedStringsItem msg = new TimedStringsItem();
        msg.setTimestamp(0L);
        AppContext.from(this).sendEvent(5003, new Object[]{msg}, new ServerStatusListener(this));
    }

    /**
     * Runs only while an app-to-app exchange is active. The loop returns without completing if it
     * reaches the end of the task list, and it completes the exchange as soon as a matching main
     * menu task is found.
     */
    private void completeApp2AppEvent() {
        Logger.debug(this, "[completeRunningApp2AppEvent]");
        if (AppContext.from(this).getApp2AppManager().isRunning()) {
            Iterator iterator = AppContext.from(this.getApplicationContext()).getTaskManager().getTasks().iterator();

            // completes only once a main menu task has reached status 3 or 4
            Task t;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                t = (Task) iterator.next();
            } while (!(t instanceof MenuController) || t.getStatus() != Task.STATUS_RUNNING && t.getStatus() != Task.STATUS_PREPARED);

            Logger.debug(this, "[completeRunningApp2AppEvent]setStatus STATUS_COMPLETE");
            AppContext.getInstance().getApp2AppManager().complete();
        }

    }


    /**
     * Used by createPrivacyRequest for action 2.
     */
    private PrivacyRequest createRequestListener() {
        return new CancelableRequestTask(this, this);
    }

    /**
     * Copies every extra of the launch intent into the new intent. A count of 100 or more opens
     * the inbox with its title and type 0; for example, 100 goes to the inbox and 99 goes to the
     * share screen, with the given extra set to true. Both callers read the SMS count extra with
     * default 0, so a missing count opens the share screen.
     */
    private Intent createMessageIntent(String ext, int count) {
        Intent i = new Intent();
        i.putExtras(this.getIntent());
        if ((double) count >= 100.0D) {
            i.setClass(this, MsgBoxActivity.class);
            i.putExtra("box_title", this.getString(R.string.IDS_INBOX));
            i.putExtra("type", 0);
        } else {
            i.setClass(this, PlaceMsgShareActivity.class);
            i.putExtra(ext, true);
        }

        return i;
    }

    /**
     * Can be called from any thread, because the task runs on the UI thread.
     */
    public void runActivityTask() {
        this.runOnUiThread(new ActivityTaskRunnable(this));
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Focus comes from onWindowFocusChanged and visibility from onResume and onPause, so a dialog
     * over the screen can make this false while the screen is visible.
     */
    public boolean isFocusedAndVisible() {
        return this.hasWindowFocus && this.visible;
    }

    public AppStartupController getCarouselController() {
        if (this.startupController == null) {
            this.startupController = new AppStartupController(this);
        }

        return this.startupController;
    }

    /**
     * show runs on every call, but resume runs only if the page is not already resumed, so calling
     * this after onResume does not resume the page twice.
     */
    public void showCurrentPage() {
        this.currentPage.show();
        if (!this.pageShown) {
            this.currentPage.resume();
            this.pageShown = true;
        }

    }

    @Override
    protected void onSpeechResult(int resultCode, String resultValue) {
        super.onSpeechResult(resultCode, resultValue);
        if (this.currentPage != null) {
            this.currentPage.onSpeechResult(resultCode, resultValue);
        }

    }


    /**
     * The map page gets the tile map menu with update-location hidden, and the carousel gets its
     * own menu. Both then get the general grid menu with the sync and ASR items removed.
     */
    @Override
    public void populateMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        if (this.currentPage instanceof MapResultsController) {
            inflater.inflate(R.menu.tilemap_menu, menu);

            menu.findItem(R.id.map_update_location).setVisible(false);
        } else {
            inflater.inflate(R.menu.carousel_menu, menu);

        }

        inflater.inflate(R.menu.general_grid_menu, menu);
        menu.removeItem(R.id.grid_sync);
        menu.removeItem(R.id.grid_asr);
    }

    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    public void setUpdateInfo(String message, String positive, String negative) {
        this.updateMessage = message;
        this.updatePositive = positive;
        this.updateNegative = negative;
    }

    public void setForceMapRefresh(boolean yes) {
        this.forceMapRefresh = yes;
    }

    /**
     * Called through the stack listener registered in onCreate.
     */
    @Override
    public void refresh() {
        Logger.debug(this, "[onStackChange]");
        this.updateViews();
    }

    /**
     * A screen opened or closed elsewhere may change what the menu offers, so it is built again
     * before it next shows.
     */
    private void updateViews() {
        this.invalidateOptionsMenu();
    }

    /**
     * For the map page the menu is cleared and rebuilt on each prepare. The carousel only shows
     * its exit item, and other pages prepare the menu themselves. Home is hidden when the home
     * preference is "map". The privacy item is dropped when the stored policy URL equals the empty
     * string.
     */
    @Override
    public void prepareMenu(Menu menu) {
        if (menu != null && this.currentPage instanceof MapResultsController) {
            menu.clear();
            this.populateMenu(menu);
        }
        if (this.currentPage instanceof MainViewCarousel) {
            menu.findItem(R.id.map_menu_exit).setVisible(true);
        } else {
            this.currentPage.prepareMenu(menu);
        }

        if (menu.findItem(R.id.menu_home) != null) {
            menu.findItem(R.id.menu_home).setVisible(!AppPreferences2.getInstance(this).getHome().equals("map"));
        }

        if (AppPreferences2.getInstance(this).getPrivacyPolicyUrl().equals("")) {
            menu.removeItem(R.id.grid_privacy_policy);

        }

    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public void setAutoUpdateEnabled(boolean autoUpdateEnabled) {
        this.autoUpdateEnabled = autoUpdateEnabled;
    }

    /**
     * Sends event 20022 with no arguments, and the result goes to a StartupRequestCallback.
     */
    protected void cancel() {
        AppContext.from(this).sendEvent(20022, new Object[0], (ResultCallback2) (new StartupRequestCallback(this)));
    }

    /**
     * Action 2 uses this activity's own cancelable request task, actions 1 and 3 use the current
     * page's listener, and every other action uses the base class. For example, action 3 goes to
     * the page and action 5 goes to super.
     */
    @Override
    protected PrivacyRequest createPrivacyRequest(int action) {
        Logger.debug(this, "[createListener]");
        return action == 2 ? this.createRequestListener() : (action != 1 && action != 3 ? super.createPrivacyRequest(action) : this.currentPage.createRequestListener());
    }

    /**
     * Scans the whole task list for a MenuController. It asks the session manager to resume the
     * first navigation session only when none is found.
     */
    public void resumeFirstSessionIfIdle() {
        boolean hasPageTask = false;
        Iterator iterator = AppContext.getInstance().getTaskManager().getTasks().iterator();

        while (iterator.hasNext()) {
            Task t = (Task) iterator.next();
            if (t instanceof MenuController) {
                hasPageTask = true;
            }
        }

        if (!hasPageTask) {
            NavigationSessionManager.getInstance().resumeFirstSession(this);
        }

    }

    /**
     * Runs the queued runnable once and then drops it. If either ready flag is still false, the
     * runnable waits for a later call.
     */
    protected void runPendingRunnable() {
        if (this.viewReady && this.contentReady && this.pendingRunnable != null) {
            this.pendingRunnable.run();
            this.pendingRunnable = null;
        }

    }

    /**
     * The base hook runs first, then the page's hook, then any pending app-to-app exchange is
     * completed.
     */
    @Override
    protected void onPrivacyHook() {
        super.onPrivacyHook();
        if (this.currentPage != null) {
            this.currentPage.onPrivacyHook();
        }

        this.completeApp2AppEvent();
    }

    /**
     * Does nothing after the user has dismissed the prompt until onPause or the update-location
     * item sets the flag again. Otherwise the retry dialog is posted to the UI thread.
     */
    @Override
    public void showLocationDialog() {
        if (this.autoUpdateEnabled) {
            this.runOnUiThread(new ShowRetryDialogRunnable(this));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.currentPage != null) {
            this.currentPage.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * super is never called, so back does not finish this activity directly; a MainMenuBackTask
     * goes to the task manager instead. While an app-to-app exchange is running, back is ignored.
     */
    @Override
    public void onBackPressed() {
        if (!AppContext.getInstance().getApp2AppManager().isRunning()) {
            AppContext.getInstance().getTaskManager().execute(new MainMenuBackTask());
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.currentPage.onConfigurationChanged(newConfig);
    }

    /**
     * The page is built and initialized before the action bar is set up. The chrome mode is 5 for
     * the map page, and 4 for the carousel because the two literals compared at that branch are
     * equal.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int windowChromeMode = 0;
        Logger.debug(this, "[onCreate]");
        super.onCreate(savedInstanceState);
        registerStackListener(this);

        if (AppPreferences2.getInstance(this).getHome().equals("map")) {
            this.currentPage = new MapResultsController(this, R.layout.main_menu_map);
            windowChromeMode = 5;
        } else {
            this.currentPage = new MainViewCarousel(this, this.handler);
            if ("vnav_android".equalsIgnoreCase("vnav_android")) {
                windowChromeMode = 4;
            } else {
                windowChromeMode = 5;
            }
        }

        // A map page whose host task already exists starts without a location, while every other
        // page does a plain initialize.
        if (this.currentPage instanceof MapResultsController && this.hasMainMenuHost()) {
            ((MapResultsController) this.currentPage).initializeWithLocation(false);
        } else {
            this.currentPage.initialize();
        }

        ActionBarHelper.getInstance().setupActionBar(this, windowChromeMode, null);
        // The rest runs only for a normal launch. It makes this activity the data of the task
        // manager and the app context, records the SMS and GCM start flags, and reschedules any
        // queued tasks.
        if (!LaunchIntentHelper.isShutdownRequested(this) && !LaunchIntentHelper.isRestartRequested(this)) {
            AppContext.getInstance().getTaskManager().setData(this);
            AppContext.from(this).setContext(this);
            this.startFromSms = this.getIntent().getBooleanExtra("sms_start_startupscreen", false);
            this.startFromGcm = this.getIntent().getBooleanExtra("gcm_sync_new_message", false);
            if (AppContext.getInstance().getTaskManager().getTaskCount() != 0 || this.startFromSms || this.startFromGcm) {
                if (AppContext.getInstance().getTaskManager().getTaskCount() > 0) {
                    AppContext.getInstance().getTaskManager().schedule();
                }
            }

            // Unless the launch asks to exit, an ECM failure code other than the default -1 opens
            // the city list with that code and with the 3D sync flag set to false.
            if (!this.getIntent().getBooleanExtra("main_exit", false)) {
                if (AppPreferences2.getInstance(this).consumeSyncNotification()) ;

                if (this.getIntent().getIntExtra("ecm_notification_fail", -1) != -1) {
                    Intent intent = new Intent(this.getApplicationContext(), CityListActivity.class);
                    intent.putExtra("ecm_notification_fail", this.getIntent().getIntExtra("ecm_notification_fail", -1));
                    intent.putExtra("ecm_3d_need_sync", false);
                    this.startActivity(intent);
                }
            }
        }
    }

    /**
     * Called once per id until removeDialog. Texts that change between shows are refreshed in
     * onPrepareDialog, and the other texts are fixed at creation.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Logger.debug(this, "[onCreateDialog]");
        Dialog dialog = null;
        switch (id) {
            case DIALOG_ABOUT: {
                DialogBuilder builder = com.jalnetec.app.util.DialogFactory.createAlertBuilder(this, false);

                builder.setMessage(this.buildAboutText()).setCancelable(true);
                dialog = builder.create();
                break;
            }
            case DIALOG_SYNCING:
                // The key listener handles back on this dialog, which sets cancelRequested.
                this.syncDialog = com.jalnetec.app.util.DialogFactory.createProgressDialog(this, new CancelRequestKeyListener(this));
                this.syncDialog.setMessage(this.getResources().getString(R.string.IDS_SYNCING_WITH_WEB) + this.getResources().getString(R.string.IDS_ELLIPSIS));
                this.syncDialog.setIndeterminate(true);
                dialog = this.syncDialog.getDialog();
                break;
            case DIALOG_SYNC_RESULT: {
                DialogBuilder builder = com.jalnetec.app.util.DialogFactory.createAlertBuilder(this, false);

                builder.setMessage(this.buildSyncMessage()).setPositiveButton(R.string.IDS_OK, null);
                // Kept in a field so onPrepareDialog can rewrite its message on later shows.
                this.resultDialog = builder.create();
                this.resultDialog.setOnDismissListener(new EmptyDismissListener(this));
                dialog = this.resultDialog;
                break;
            }
            case DIALOG_CANCELABLE_REQUEST:
                dialog = ThemeManager.getInstance().createErrorDialog(this, new CancelClickListener(this), R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
                break;
            case DIALOG_QA_UPLOAD_CONFIRM: {
                DialogBuilder builder = com.jalnetec.app.util.DialogFactory.createAlertBuilder(this, true);

                builder.setMessage("QA log will be cleared. Do you want to upload QA log?")
                .setPositiveButton("OK", new ProceedClickListener(this))
                .setNegativeButton(R.string.IDS_NO, new QaUploadDeclineListener(this));

                // During shutdown the prompt cannot be dismissed and has no Cancel, so the user
                // must choose to upload or not.
                if (this.shutdownRequested) {
                    builder.setCancelable(false);
                } else {
                    builder.setCancelable(true);
                    builder.setNeutralButton(R.string.IDS_CANCEL, new QaUploadCancelListener(this));
                }
                dialog = builder.create();

                break;
            }
            case DIALOG_QA_UPLOADING:
                // Not cancelable, and it has no key listener; finishSetup removes it once the
                // upload has been handed off.
                this.uploadDialog = com.jalnetec.app.util.DialogFactory.createProgressDialog(this, null);
                this.uploadDialog.setMessage("Uploading QA log");
                this.uploadDialog.setCancelable(false);
                dialog = this.uploadDialog.getDialog();
                break;
            case DIALOG_TRAFFIC_WARNING: {
                DialogBuilder builder = com.jalnetec.app.util.DialogFactory.createAlertBuilder(this, true);

                builder.setMessage("Warning: Your traffic feedback info will be lost.  Do you want to upload QA log?")
                .setPositiveButton("OK", new ProceedWithDialogListener(this))
                .setNegativeButton(R.string.IDS_NO, new TrafficWarningDeclineListener(this))
                .setCancelable(false);

                dialog = builder.create();

                break;
            }
            case DIALOG_CONFIRM_EXIT: {
                DialogBuilder exitBuilder = com.jalnetec.app.util.DialogFactory.createConfirmBuilder(this);
                exitBuilder.setPositiveButton(R.string.IDS_YES, new ExitConfirmListener(this))
                        .setNegativeButton(R.string.IDS_NO, new DismissClickListener(this))
                        .setOnCancelListener(new ExitDialogCancelListener(this));
                dialog = exitBuilder.create();
                break;
            }
            case DIALOG_CHECKING_UPDATES: {
                ThemedProgressDialog checkDialog = com.jalnetec.app.util.DialogFactory.createProgressDialog(this, null);
                checkDialog.setMessage(this.getString(R.string.IDS_CHECKING_FOR_UPDATES) + this.getString(R.string.IDS_ELLIPSIS));
                checkDialog.setOnCancelListener(new UpdateCheckCancelListener(this));
                dialog = checkDialog.getDialog();
                break;
            }
            case DIALOG_UPDATE_AVAILABLE:
                // Built only from the update fields set earlier, with the HTML message and no
                // icon.
                dialog = com.jalnetec.app.util.DialogFactory.createAlertBuilder(this, true).setTitleVisible(true).setTitle(this.updateTitle).setIcon(0)
                        .setOnCancelListener(new UpdateDialogCancelListener(this))
                        .setPositiveButton(this.updatePositive, new UpdateAcceptListener(this))
                        .setNegativeButton(this.updateNegative, new UpdateDeclineListener(this))
                        .setMessage(Html.fromHtml(this.updateMessage)).create();
                break;
            case DIALOG_UP_TO_DATE:
                dialog = com.jalnetec.app.util.DialogFactory.createAlertBuilder(this, true).setMessage(this.getString(R.string.IDS_THIS_VERSION_OF_PRODNAME_IS_UP))
                        .setCancelable(false).setSingleButton(true).setOnCancelListener(new UpToDateDialogListener(this)).create();
                break;
            case DIALOG_REQUEST_FAILED:
                dialog = ThemeManager.getInstance().createErrorDialog(this, new DismissClickListener(this), R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
                break;
            // For an unknown id, the page is asked first, then a DialogFactory, and super is used
            // only when both return null.
            default:
                if (this.currentPage != null) {
                    dialog = this.currentPage.createDialog(id);
                }

                if (dialog != null) {
                    break;
                }

                DialogFactory dmf = new DialogFactory(this);
                dialog = dmf.createDialog(id);
                if (dialog == null) {
                    dialog = super.onCreateDialog(id);
                }
        }

        return dialog;
    }

    /**
     * The stack listener is removed before the page is destroyed and cleared. After this, any
     * forward to currentPage would hit null.
     */
    @Override
    protected void onDestroy() {
        Logger.debug(this, "[onDestroy]");
        unregisterStackListener(this);
        this.currentPage.destroy();
        this.currentPage = null;
        AppContext.getInstance().getImageCache().release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // swallows a long press on the menu key
        return keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress() && !event.isCanceled() ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Queued tasks are rescheduled before super. getIntent is not replaced here, so onResume still
     * reads the extras of the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (AppContext.getInstance().getTaskManager().getTaskCount() > 0) {
            AppContext.getInstance().getTaskManager().schedule();
        }

        super.onNewIntent(intent);
    }

    /**
     * isHandled starts true, and only the default case sets it false. The update-location item
     * first re-enables auto update, and then the page gets the first chance at every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        if (item.getItemId() == R.id.grid_update_location) {
            this.autoUpdateEnabled = true;
        }

        if (this.currentPage.onOptionsItemSelected(item)) {
            isHandled = true;
        } else {
            switch (item.getItemId()) {
                case R.id.grid_sync:
                    this.handler.sendEmptyMessage(100);
                    break;
                case R.id.grid_preference:
                    this.startActivity(new Intent(this, AppPreferences.class));
                    break;
                case R.id.grid_rsa:
                    Intent roadside = new Intent(this, RoadsideAssistanceActivity.class);
                    startActivity(roadside);
                    break;
                case R.id.give_feedback:
                    // Feedback receives a Place built from the last known location under key 8,
                    // tagged "home" for the carousel and "map" otherwise.
                    Hashtable params = new Hashtable();
                    Location location = AddressFormatter.getLastKnownLocation();
                    com.jalnetec.nb.data.Location loc = new com.jalnetec.nb.data.Location();
                    Place place = new Place();
                    loc.setLatLon(location.getLatitude(), location.getLongitude());
                    place.setLocation(loc);
                    params.put(Integer.valueOf(8), place);
                    if (this.currentPage instanceof MainViewCarousel) {
                        AppNavigator.openRacWithData(this, "home", params);
                    } else {
                        AppNavigator.openRacWithData(this, "map", params);
                    }

                break;
                case R.id.grid_update:
                    // Opens the app's store listing as a new task through a VIEW intent with a
                    // market URI.
                    Intent marketIntent = new Intent("android.intent.action.VIEW");
                    marketIntent.setData(Uri.parse("market://details?id=com.alvedor.SCHI535"));
                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                    break;
                case R.id.grid_about:
                    showDialog(DIALOG_ABOUT);
                    break;
                case R.id.grid_privacy_policy:
                    UiUtils.openUrl(this, AppPreferences2.getInstance(this).getPrivacyPolicyUrl());
                    break;
                default:
                    isHandled = false;
            }
        }

        return isHandled;
    }

    /**
     * The map page is always paused, and any other page is paused only if it was resumed. The
     * shutdown flag tells the page which kind of pause this is. Auto update is re-enabled for the
     * next visit.
     */
    @Override
    protected void onPause() {
        if (this.pageShown || this.currentPage instanceof MapResultsController) {
            this.pageShown = false;
            this.currentPage.pause(this.shutdownRequested);
        }

        super.onPause();
        this.autoUpdateEnabled = true;
        this.visible = false;

    }

    /**
     * Managed dialogs are cached after their first build, so texts that may have changed are set
     * again before each show. Id 1 gets both buttons made unfocusable.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog d) {

        Logger.debug(this, "[onPrepareDialog]id" + id);
        switch (id) {
            case DIALOG_ABOUT:
                ManagedDialog dialog = (ManagedDialog) d;
                dialog.setMessage(this.buildAboutText());
                break;
            case 1:
                ((ManagedDialog) d)
                        .getButton(DialogInterface.BUTTON_POSITIVE).setFocusable(false);
                ((ManagedDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).setFocusable(false);
                break;
            case DIALOG_SYNCING:
                this.syncDialog.setMessage(this.getResources().getString(R.string.IDS_SYNCING_WITH_WEB) + this.getResources().getString(R.string.IDS_ELLIPSIS));
                break;
            case DIALOG_SYNC_RESULT:
                this.resultDialog.setMessage(this.buildSyncMessage());
                break;
            default:
        }

        super.onPrepareDialog(id, d);
    }

    /**
     * Shutdown and restart extras are checked first, and either one returns before the page
     * resumes. Shutdown shows the QA prompt unless show_qa_dialog is false, in which case it shuts
     * down directly. Otherwise queued tasks are rescheduled, the page is swapped to match the home
     * preference, and the page resumes unless an app-to-app exchange is running.
     */
    @Override
    protected void onResume() {
        Logger.debug(this, "[onResume]");

        super.onResume();
        this.visible = true;
        if (this.getIntent().getExtras() != null) {
            this.shutdownRequested = LaunchIntentHelper.isShutdownRequested(this);
            this.restartRequested = LaunchIntentHelper.isRestartRequested(this);
            this.masterClearShutdown = this.getIntent().getExtras().getBoolean("SHUTDOWN_APP_FROM_MASTERCLEAR", Boolean.FALSE.booleanValue());
            if (this.shutdownRequested == Boolean.TRUE.booleanValue()) {
                if (this.getIntent().getExtras().getBoolean("show_qa_dialog", Boolean.TRUE.booleanValue())) {
                    this.confirmShutdown();
                } else {
                    this.shutdownAfterQa();
                }

                return;
            }

            if (this.restartRequested == Boolean.TRUE.booleanValue()) {
                this.sendMasterClearEvent();
                return;
            }
        }

        if (AppContext.getInstance().getTaskManager().getTaskCount() > 0) {
            AppContext.getInstance().getTaskManager().schedule();
        }

        // Switching to the map drops the stored keyword and sets feature type 0 before the new
        // page initializes.
        if (AppPreferences2.getInstance(this).getHome().equals("map")) {
            if (this.currentPage instanceof MainViewCarousel) {
                this.currentPage = new MapResultsController(this, R.layout.main_menu_map);
                this.getIntent().removeExtra("map_original_keyword");
                this.getIntent().putExtra("map_feature_type", 0);
                this.currentPage.initialize();
            }
        } else if (AppPreferences2.getInstance(this).getHome().equals("carousel")) {
            // The map page stops listening to stack changes and is stopped before the carousel
            // replaces it.
            if (this.currentPage instanceof MapResultsController) {
                unregisterStackListener((MapResultsController) this.currentPage);
                this.currentPage.stop(this.shutdownRequested);
                this.currentPage = new MainViewCarousel(this, this.handler);
                this.getIntent().removeExtra("map_original_keyword");
                this.currentPage.initialize();
            }
        } else if (AppPreferences2.getInstance(this).getHome().equals("map_auto")) {
            UiUtils.setMainViewThemeToMap();
            if (this.currentPage instanceof MainViewCarousel) {
                NBException e = new NBException(4299);
                AppContext.getInstance().getErrorHandler().handleError(this, e);
            }
        }

        if (!AppContext.getInstance().getApp2AppManager().isRunning()) {
            this.currentPage.resume();
            this.pageShown = true;
            this.resumeFirstSessionIfIdle();
        }
    }

    /**
     * The page gets the shutdown flag, so it can tell a final stop from a normal one.
     */
    @Override
    protected void onStop() {
        this.currentPage.stop(this.shutdownRequested);
        super.onStop();
    }

    /**
     * Each focus gain reschedules queued tasks, because background tasks wait for isMainViewIdle.
     * The ad flag is cleared when it is set, or when the network is connected and no navigation
     * session is active.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.debug(this, "[onWindowFocusChanged]hasFocus:" + hasFocus);
        this.hasWindowFocus = hasFocus;
        if (hasFocus && AppContext.getInstance().getTaskManager().getTaskCount() > 0) {
            AppContext.getInstance().getTaskManager().schedule();
        }

        if (AppGlobalState.flagAd || AppContext.getInstance().getNetworkMonitor().isConnected() && !NavigationSessionManager.getInstance().isActive()) {
            AppGlobalState.flagAd = false;
        }

        // Runs once per activity instance on the first focus gain: a delayed task, the server
        // refresh, and at most one message screen.
        if (!this.windowFocusHandled && hasFocus) {
            this.windowFocusHandled = true;
            DelayedTask rt = new DelayedTask();
            AppContext.getInstance().getTaskManager().execute(rt);
            // The server is asked once for an app update message; ServerStatusListener shows the
            // update dialogs.
            this.sendRefreshEvent();
            Logger.error(this, "mainviewactivity ");

            if (this.startFromSms) {
                this.startActivity(this.createMessageIntent("sync_new_message", this.getIntent().getIntExtra("sms_count_startupscreen", 0)));
                this.startFromSms = false;
            } else if (this.startFromGcm) {
                Logger.error(this, "start_gcm_sync_new ");
                this.startActivity(this.createMessageIntent("gcm_sync_new_message", this.getIntent().getIntExtra("sms_count_startupscreen", 0)));
                this.startFromGcm = false;
            }
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * With the QA log in use and no master clear, the prompt decides what happens next. Otherwise
     * shutdown runs at once; unlike shutdownAfterQa, this path leaves feedback and the QA log
     * alone.
     */
    public void confirmShutdown() {
        if (AppPreferences2.getInstance(this).isUsingQaLog() && !this.masterClearShutdown) {
            this.showDialog(DIALOG_QA_UPLOAD_CONFIRM);
        } else {
            this.shutdownRequested = true;
            this.releaseResources();
            AppContext.from(this).sendEvent(4003, new Object[]{Boolean.valueOf(this.masterClearShutdown)}, null);
            this.stopScreenService();
        }

    }

    public boolean isForceMapRefresh() {
        return this.forceMapRefresh;
    }

    /**
     * Only valid while the map page is current; with the carousel, the cast throws
     * ClassCastException. The same holds for the next two methods.
     */
    public void refreshMapView() {
        ((MapResultsController) this.currentPage).refreshMapView();
    }

    public double[] getMapCenter() {
        return ((MapResultsController) this.currentPage).getMapCenter();
    }

    public boolean isLocateMeActive() {
        return ((MapResultsController) this.currentPage).isLocateMeActive();
    }

    /**
     * Can be called from any thread; the runnable runs on the UI thread.
     */
    public void runOnResumeTask() {
        this.runOnUiThread(new OnResumeRunnable(this));
    }

    /**
     * True while this screen is up, focused and not shutting down. Background tasks wait for it
     * before they start, and the next focus gain schedules them again.
     */
    public boolean isMainViewIdle() {
        return this.isFocusedAndVisible() && !this.shutdownRequested;
    }

    /**
     * The category tree and settings that the screens share. The background sync reloads it after
     * start.
     */
    public CategoryProvider getSharedData() {
        return AppContext.getInstance().getCategoryProvider();
    }

    public void exitApp() {
        AppNavigator.exitApp(this);
    }

    /**
     * Stored here for others to read back through getServerUrl.
     */
    public void setServerUrl(String url) {
        this.updateUrl = url;
    }

    public String getServerUrl() {
        return this.updateUrl;
    }

    /**
     * Only stored and returned here.
     */
    public void setExitOnDecline(boolean exitOnDecline) {
        this.exitOnDecline = exitOnDecline;
    }

    public boolean isExitOnDecline() {
        return this.exitOnDecline;
    }

    /**
     * Starts the QA log upload: the prompt goes, the upload dialog shows, and the log is handed
     * to the upload with the listener that hears its end.
     */
    public void startSetup() {
        // The prompt is removed, not just dismissed, so it is built again with the current
        // shutdown flag the next time it is shown.
        this.removeDialog(DIALOG_QA_UPLOAD_CONFIRM);
        this.showDialog(DIALOG_QA_UPLOADING);
        LogHelper.Analytics.report(this, this.getAnalyticsData());
    }

    /**
     * Runs after each answer to the QA prompt. Once the log has been handed to the upload, the
     * upload dialog closes and the shutdown goes on; while the traffic warning is still open,
     * nothing happens yet.
     */
    public void finishSetup() {
        // Proceeds only if the upload dialog was built and is showing, so answers given before an
        // upload started do nothing here.
        if (this.uploadDialog != null && this.uploadDialog.getDialog().isShowing()) {
            this.removeDialog(DIALOG_QA_UPLOADING);
            this.shutdownAfterQa();
        }
    }

    public void recordAcceptance() {
        // Only logs the current value of privacyAccepted and changes no state.
        Logger.debug(this, "[recordAcceptance]QA log upload accepted:" + this.privacyAccepted);
    }

    public QALogUploadListener getAnalyticsData() {
        // Returns a new progress listener on each call.
        return this.createQaUploadListener();
    }

    /**
     * Runs the startup services that were left for the next resume.
     */
    public void performStartup() {
        // The pending flag is cleared before the services start, so a call made from inside the
        // startup does not see it still set.
        this.startPending = false;
        this.getCarouselController().startServices();
    }

}
