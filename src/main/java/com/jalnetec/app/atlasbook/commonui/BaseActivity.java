/*
 * Shared base for the app's screens. On create it prepares the window, records the activity in the
 * global history stack, trims that stack for map and purchase screens, and refreshes every
 * registered stack listener; on finish or destroy it removes the activity from the stack again. It
 * also runs the location-privacy flow: performPrivacyAction stores a pending action and either
 * runs it or starts the privacy dialog, which onCreateDialog builds through the privacy manager
 * and tracks by dialogId, and handlePrivacyResult reads the user's choice and hands it to the
 * privacy coordinator. Speech input is started with request code 5001 and its text is delivered to
 * onSpeechResult. A second start of the same component within one second is dropped, and the
 * follow-me or tracking status notification is hidden on resume and shown on stop, depending on
 * the foreground package.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.ShortcutCreateActivity;
import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.asr.ASRActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.location.LocationSupportChecker;
import com.jalnetec.app.atlasbook.core.location.PrivacyCoordinator;
import com.jalnetec.app.atlasbook.core.location.PrivacyUiController;
import com.jalnetec.app.atlasbook.core.privacy.PrivacyRequest;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.BundlePriceListActivity;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.Task;
import com.jalnetec.app.atlasbook.mainmenu.privacy.PrivacyManager;
import com.jalnetec.app.atlasbook.mainmenu.tasks.ErrorDialogTask;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseActivity extends BaseUIActivity
{

    static final int STATE_IDLE = 0;

    static final int STATE_ACTIVE = 1;

    static final int STATE_PENDING = 2;

    public static String sStatusMessage = null;



    /** The Constant NO_VALUE. */
    static final int NO_VALUE = -1;


    /** The pending action. */
    public Runnable pendingAction;

    /**
     * Dialog that onResume shows again if it is still showing; it is set through setCurrentDialog.
     */
    private Dialog currentDialog;

    private ResultCallback2 appState;

    /**
     * Stays null until getDialogController first runs; applyPrivacyState reads the field directly,
     * so it passes null before that call.
     */
    PrivacyUiController dialogController;

    protected PrivacyCoordinator privacyCoordinator;
    /** The privacy manager. */

    PrivacyManager privacyManager;

    /** The dialog id. */
    private int dialogId;

    private String logTag = "BaseActivity";

    protected final int defaultRequestCode = NO_VALUE;

    public int lastRequestCode = defaultRequestCode;

    protected NBException lastException;

    boolean pendingFlag = false;

    /** The use recognized text. */
    private boolean useRecognizedText = true;

    /**
     * Uptime in milliseconds of the last start that startActivity or startActivityForResult let
     * through.
     */
    private long lastStartTime = 0;

    /**
     * Window in milliseconds within which a repeated start of the same component is dropped; the
     * test uses <=, so a start exactly 1000 ms later is still dropped.
     */
    private final long minStartInterval = 1000L;

    protected com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog confirmDialog;

    protected com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog alertDialog;

    /**
     * Component of the last start let through; it becomes null after a start whose intent names no
     * component, and then the next start always goes through.
     */
    private ComponentName lastComponent;

    public BaseActivity()
    {
        lastComponent = this.getComponentName();
    }

    /**
     * Called from onResume. It acts only when the tracked dialog exists and is showing; below
     * Jelly Bean the dialog is dismissed first and then shown again, and on newer platforms show
     * is called on the showing dialog directly.
     */
    private void showPendingDialog()
    {
        if (currentDialog != null && currentDialog.isShowing())
        {
            Logger.debug(this, "showing dialog...");
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
            {
                currentDialog.dismiss();
            }
            currentDialog.show();
        }
    }

    /**
     * Gets the ePrivacy dialog controller.
     *
     * @return the ePrivacy dialog controller
     */
    PrivacyUiController getDialogController()
    {
        // The controller is created on first call and reused afterwards.
        if(dialogController == null)
        {
            dialogController = new GpsStateListener(this);
        }
        return dialogController;
    }

    void showPrivacyMessage()
    {
        Logger.debug(this, "[showMessage]");

        // The handler is bound to the main looper, so the dialogs are posted to the UI thread
        // whatever thread calls this.
        Handler uiHandler = new Handler(this.getMainLooper());

        // Matching is by substring, and "ask" is tested first, so a state containing both "ask"
        // and "deny" gets the error dialog; a null state, or one containing neither, posts
        // nothing. Either dialog is posted with a 50 ms delay. privacyManager must be non-null
        // here.
        if (privacyManager.getPrivacyState() != null
                && privacyManager.getPrivacyState().indexOf("ask") != -1)
        {
            uiHandler.postDelayed(new ShowErrorDialogRunnable(this), 50);
        }
        else if (privacyManager.getPrivacyState() != null
                && privacyManager.getPrivacyState().indexOf("deny") != -1)
        {

            uiHandler.postDelayed(new ShowUnavailableDialogRunnable(this), 50);
        }
    }

    /**
     * Prepare activity.
     */
    protected void prepareActivity()
    {
        com.jalnetec.app.util.AddressFormatter.prepareActivity(this);
    }

    /**
     * Override by implement speech recognition activity.
     *
     * @param resultCode
     *            the result code of StartActivityForResult
     * @param recognitionResult
     *            the recognition result
     */
    protected void onSpeechResult(int resultCode, String recognitionResult)
    {

    }

    /**
     * Perform privacy action.
     *
     * @param isPrivacy
     *            the privacy
     * @param pendingAction
     *            the pending action
     */
    public void performPrivacyAction(final int listenerNatureCode, final boolean isPrivacy,
        final Runnable pendingAction)
    {

        Logger.debug(this, "[performAction]privacyListenerType:"
                        + listenerNatureCode);

        // The action is stored before either runnable is posted; both runnables receive this
        // activity rather than the action itself.
        this.pendingAction = pendingAction;

        // Any earlier privacy request is cancelled first, which drops privacyManager to null and
        // completes at most one running privacy task.
        if (privacyManager != null)
        {
            cancelLocationRequest();
        }

        // listenerNatureCode is only logged and passed on to the refresh runnable; the path that
        // ignores privacy does not use it.
        if (!isPrivacy)
        {
            // Ignore the privacy
            runOnUiThread(new PendingActionRunnable(this));
        }
        else
        {
            // Display ePrivacy dialog
            runOnUiThread(new ActivityRefreshRunnable(this, listenerNatureCode));
        }
    }
    public void setCurrentDialog(Dialog dlg)
    {
        this.currentDialog = dlg;
    }

    @Override
    protected void populateMenu(Menu menu)
    {
    }

    public void registerStackListener(Refreshable listener)
    {
        // Each listener is kept once, and a repeated registration is ignored. The list is global,
        // so a listener is refreshed from onCreate of every screen derived from this class until
        // it is unregistered.
        if (!AppGlobalState.pendingList.contains(listener))
        {
            Logger.info(this.getClass().getName(), "registerStackChange");
            Logger.info(this.getClass().getName(), "register:" + listener);
            AppGlobalState.pendingList.add(listener);
        }
    }

    public void setAppState(ResultCallback2 appState)
    {
        this.appState = appState;
    }

    public void setLastException(NBException exception)
    {
        lastException = exception;
    }

    public void setPendingAction(Runnable action)
    {
        pendingAction = action;
    }

    public void performAction(final boolean privacyApplies,
            final Runnable runnable)
    {
        Logger.debug(this, "[performAction]");
        // Always uses listener code 0.
        performPrivacyAction(0, privacyApplies, runnable);
    }

    /**
     * Show dialog safely, the prerequisite is that this BaseActivity wrapped
     * all the showDialog into this method.
     *
     * @param id
     * @return return false if any error occurs
     */
    public boolean showDialogSafely(int id)
    {
        boolean shownSuccess = false;
        // A previously tracked privacy dialog is removed first, so showDialog builds a fresh
        // dialog instead of reusing the old one.
        if (dialogId != 0)
        {
            removeDialog(dialogId);
            dialogId = 0;
        }
        try
        {
            // showDialog throws BadTokenException when the window token is no longer valid; that
            // exception is caught and reported as a false return.
            showDialog(id);
            shownSuccess = true;
        }
        catch (WindowManager.BadTokenException bte)
        {
            Logger.error(this.getClass().getName(), "BadTokenException happened");
        }
        return shownSuccess;
    }

    public void startSpeechRecognition(int requestType)
    {
        // This flag makes onActivityResult read the text from the RecognizedText extra; 5001 is
        // the request code that onActivityResult matches.
        useRecognizedText = true;
        Intent asrIntent = new Intent(this, ASRActivity.class);
        asrIntent.putExtra("RequestType", requestType);
        // The call goes through the overridden startActivityForResult, so a second call within one
        // second is dropped.
        startActivityForResult(asrIntent, 5001);
    }

    @Override
    protected void prepareMenu(Menu menu)
    {
        if (menu.findItem(R.id.menu_home) != null)
        {
            // The home item is hidden when the home preference is exactly "map" and shown for any
            // other value.
            menu.findItem(R.id.menu_home).setVisible(!AppPreferences2.getInstance(this).getHome().equals("map"));
        }
    }

    public void unregisterStackListener(Refreshable listener)
    {
        if (AppGlobalState.pendingList.contains(listener))
        {
            Logger.info(this.getClass().getName(), "unregisterStackChange");
            Logger.info(this.getClass().getName(), "unregister:" + listener);
            AppGlobalState.pendingList.remove(listener);
        }
    }

    /**
     * Gets the ePrivacy manager.
     *
     * @param listener
     *            the listener
     *
     * @return the ePrivacy manager
     */
    protected PrivacyManager createPrivacyManager(int listener)
    {

        Logger.debug(this, "[getePrivacyManager]");

        // Subclasses change the request by overriding createPrivacyRequest; the listener value is
        // passed through to it unchanged.
        PrivacyRequest request = createPrivacyRequest(listener);
        return new PrivacyManager(this, request);
    }

    protected PrivacyRequest createPrivacyRequest(int listenerType)
    {
        Logger.debug(this, "[getePrivacyManager]");

        // The base request ignores listenerType and wraps this activity.
        return new BaseActivityTask(this, this);
    }

    public ResultCallback2 getAppState()
    {
        return appState;
    }

    @Override
    public void finish()
    {
        // Remove the instance from the history stack before return to last screen.
        AppGlobalState.sharedHelper.remove(this);
        // onDestroy performs the same removal, which covers activities destroyed without a call to
        // finish.
        Logger.debug(this.getClass().getName(), "mActHistory stack:"
                + AppGlobalState.sharedHelper);
        super.finish();
    }

    public void clearPendingAction()
    {
        pendingAction = null;
    }

    @Override
    public Resources getResources()
    {
        // Both refreshes run on every resource lookup, so locale and address settings changed
        // elsewhere apply to the next string or layout fetched through this activity.
        LocaleUtil.refreshLocale(getBaseContext());
        AddressFormatter.refreshConfiguration(getBaseContext());
        return super.getResources();
    }

    protected void manageActivityHistory()
    {
        // The history is cleared for the startup and main screens, and also when the launching
        // intent's flags equal FLAG_ACTIVITY_CLEAR_TOP exactly, among other flag tests.
        if (this instanceof StartupScreen
                || this instanceof MainViewActivity
                || getIntent().getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP
                || ~(getIntent().getFlags() ^ Intent.FLAG_ACTIVITY_CLEAR_TOP) == Intent.FLAG_ACTIVITY_CLEAR_TOP)
        {
            // Clear the history stack for the startup or main screen or a
            // clear-top launch.
            AppGlobalState.sharedHelper.removeAllElements();
            Logger.debug(this, "mActHistory stack clear");
        }

        // Put this activity into the history stack.
        AppGlobalState.sharedHelper.push(this);
        Logger.debug(this.getClass().getName(), "mActHistory add :" + this);

        // Clean up the stack when a navigation or another map activity is
        // already on it.
        if (this instanceof TileMapFeatureActivity)
        {
            // This activity is already pushed, so one TileMapFeatureActivity is subtracted from
            // the count. Example: the stack [main, map, search, this map] holds two maps, 2 - 1 =
            // 1 > 0, so finishBetweenExcept runs with this class and with the main, navigation and
            // shortcut classes as exceptions.
            if (AppGlobalState.sharedHelper
                    .countOf(NavigationMainActivity.class) > 0
                    || AppGlobalState.sharedHelper
                            .countOf(TileMapFeatureActivity.class) - 1 > 0)
            {
                AppGlobalState.sharedHelper.finishBetweenExcept(this.getClass(),
                        MainViewActivity.class, NavigationMainActivity.class,
                        ShortcutCreateActivity.class);
            }
        }
        // Finish duplicate purchase Activity if necessary
        else if (this instanceof BundleListActivity)
        {
            // This activity is already on the stack, so a count above one means another list
            // screen exists; only the instance that indexOf returns is finished. Any price list
            // screen is handled the same way, again finishing only the instance indexOf returns.
            if (AppGlobalState.sharedHelper.countOf(BundleListActivity.class) > 1)
            {
                int position = AppGlobalState.sharedHelper
                        .indexOf(BundleListActivity.class);
                ((BundleListActivity) AppGlobalState.sharedHelper
                        .get(position)).finish();
            }
            if (AppGlobalState.sharedHelper.countOf(BundlePriceListActivity.class) > 0)
            {
                int position = AppGlobalState.sharedHelper
                        .indexOf(BundlePriceListActivity.class);
                ((BundlePriceListActivity) AppGlobalState.sharedHelper
                        .get(position)).finish();
            }
            Logger.debug(this, "Finish duplicate purchase Activity if necessary.");
        }

    }

    protected void onRefreshRequested()
    {
        // Called when request 5000 returns; it re-applies the privacy state.
        applyPrivacyState();
    }

    public void initActionBar(View v)
    {
        ActionBarHelper.getInstance().setActionBarCustomView(this, v);
    }

    protected void onPrivacyHook()
    {

    }

    protected boolean isPrivacyAccepted()
    {
        return AppContext.getInstance().getPrivacySettings().isAccepted();
    }

    public void showLocationDialog()
    {
        // KitKat and later show a single message. Older platforms pick between two messages
        // depending on whether GPS is supported. Both paths use yes/no buttons and the same
        // listener type.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            DialogHelper.showDialog(this.getString(R.string.IDS_TO_OBTAIN_YOUR_CURRENT_POSITION_KITKAT),
                    R.string.IDS_YES, R.string.IDS_NO, new LocationSettingsDialogListener(this));
        }
        else
        {
            String msg = this.getString(R.string.IDS_TO_OBTAIN_YOUR_CURRENT_POSITION_REQUIRES_VZW_LOCATION);
            if (LocationSupportChecker.isGpsSupported())
            {
                msg = this.getString(R.string.IDS_TO_OBTAIN_YOUR_CURRENT_POSITION_REQUIRES_VZW_LOCATION_AND_GPS_SERVICES);
            }
            DialogHelper.showDialog(msg, R.string.IDS_YES, R.string.IDS_NO, new LocationSettingsDialogListener(
                    this));
        }
    }

    protected void disableLocationUpdates()
    {
        // The start throttle calls this in place of a dropped start.
        AppContext.with(this).getLocationState().setLocationUpdatesEnabled(false);
    }

    public void handlePrivacyResult()
    {
        Logger.debug(this, "[handlePrivacyResult]privacyManager:"
                        + privacyManager);

        // Any tracked privacy dialog is removed first, whatever the outcome. privacyManager must
        // be non-null when this runs.
        if (dialogId != 0)
        {
            removeDialog(dialogId);
            dialogId = 0;
        }

        // A cancelled request ends here with only a log entry, and pendingAction is left as it is.
        if (privacyManager.isCanceled())
        {
            Logger.debug(this, "[handlePrivacyResult]Privacycanceled");
        }
        else
        {
            // A choice counts only if the selection has values and the first value is not blank;
            // otherwise dialog 63110 reports an internal error.
            if (privacyManager.getSelection().getValues() != null
                    && privacyManager.getSelection().getValues()[0].trim().length() != 0)
            {
                // An allowed state is recorded in the location state before the coordinator
                // applies it; any other state is handed to DeferredUpdateRunnable on the UI
                // thread.
                if (isPrivacyAllowed())
                {
                    AppContext.getInstance().getLocationState().setPrivacyAllowed(true);
                    applyPrivacyState();
                }
                else
                {
                    runOnUiThread(new DeferredUpdateRunnable(this));
                }
            }
            else
            {
                // Popup an error dialog for internal error status
                showDialogSafely(63110);
            }
        }
    }

    public void clearDialog()
    {

        if (dialogId != 0)
        {
            removeDialog(dialogId);
            dialogId = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        // The two request codes are tested independently, and super.onActivityResult runs in every
        // case.
        if (requestCode == 5000)
        {
            onRefreshRequested();

        }
        if (requestCode == 5001)
        {
            // The text stays empty for RESULT_CANCELED and for any result code other than
            // RESULT_OK.
            String recognizedStr = "";
            if (resultCode == RESULT_OK)
            {
                if (useRecognizedText)
                {
                    recognizedStr = (String) data
                            .getCharSequenceExtra("RecognizedText");
                }
                else
                {
                    ArrayList<String> results = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (results.size() >= 1)
                    {
                        recognizedStr = results.get(0);
                    }
                }
            }
            else if (resultCode == RESULT_CANCELED)
            {
                recognizedStr = "";
            }
            onSpeechResult(resultCode, recognizedStr);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.debug(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        // The condition compares two different constant strings, so prepareActivity runs on every
        // create.
        if (!"11".equals("5"))
        {
            prepareActivity();
        }
        UiUtils.hideWindowTitle(this);
        setVolumeControlStream(AddressFormatter.getVolumeStream(this));
        // The history stack is updated before the listeners are refreshed, so each listener sees
        // this activity already pushed and any duplicate screens already finished.
        manageActivityHistory();
        Logger.debug(this, "mActHistory stack:" + AppGlobalState.sharedHelper);
        // Notify all registered listeners that the activity stack changed.
        for (Refreshable item : (List<Refreshable>) AppGlobalState.pendingList)
        {
            item.refresh();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        // The shortcut dialog id is not recorded in dialogId, so showDialogSafely, clearDialog and
        // handlePrivacyResult leave that dialog alone.
        if (id == 3927454)
        {
            dialog = UiUtils.buildShortcutDialog(BaseActivity.this);
        }
        else
        {
            // Other ids go to the privacy manager when one exists, and an id it builds is recorded
            // in dialogId for later removal. Unknown ids return null without calling
            // super.onCreateDialog.
            if (privacyManager != null)
            {
                dialog = privacyManager.createDialog(id);
            }

            if (dialog != null)
            {
                Logger.debug(this, "[onCreateDialog]privacyManager:" + privacyManager);
                dialogId = id;
                return dialog;
            }
        }
        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        Logger.debug(this, "[onDestroy]");
        // Any open privacy request is cancelled before the activity leaves the history stack.
        cancelLocationRequest();
        // Remove the destroyed instance from the history stack, so a rebuilt instance does not
        // leave it behind.
        AppGlobalState.sharedHelper.remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemSelected(int iconMenu, MenuItem item)
    {
        boolean ret = false;
        switch (item.getItemId())
        {

            // Up/home acts as back and consumes the event; other items fall through to the
            // superclass.
            case android.R.id.home:
                super.onBackPressed();
                ret = true;

                break;
            default:
                ret = super.onMenuItemSelected(iconMenu, item);
                break;
        }
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret = false;

        switch (item.getItemId())
        {
            // This applies the same home handling to the options menu callback.
            case android.R.id.home:
                super.onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    protected void onPause()
    {
        Logger.debug(this, "[onPause]");
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Recyle mechanism, we will rebuild an instance of this activity
        // The stale activity left the history stack in its onDestroy.
        Logger.debug(this.getClass().getName(), "mActHistory stack:"
                + AppGlobalState.sharedHelper);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        Logger.debug(logTag, "onResume");
        super.onResume();
        // Window settings are reapplied on each resume, so changes made while another screen was
        // in front take effect here.
        AppContext.getInstance().getWindowSettings().apply(getWindow());

        String theForgroundPac = UiUtils
                .getForegroundPackageName(AppContext.getInstance().getContext());
        // When UiUtils reports no foreground package, the follow-me notification is hidden, or
        // failing that the tracking one; onStop shows the same notification when a package is
        // reported.
        if (theForgroundPac == null)
        {
            if (AppContext.getInstance().getLocationState().isFollowMeMapActive())
            {
                AppContext.getInstance().getStatusNotifier().hide(AppContext.getInstance().getContext(), "followmemap");
            }
            else if (AppContext.getInstance().getLocationState().isTrackNavActive())
            {
                AppContext.getInstance().getStatusNotifier().hide(AppContext.getInstance().getContext(), "tracknav");
            }
        }

        // A tracked dialog that is still showing is shown again after resume.
        showPendingDialog();
        setVolumeControlStream(AddressFormatter.getVolumeStream(this));
    }

    @Override
    protected void onStop()
    {

        super.onStop();
        if (!useRecognizedText)
        {
            try
            {
                finishActivity(5001);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        String theForgroundPac = UiUtils
                .getForegroundPackageName(AppContext.getInstance().getContext());
        // Follow-me comes first: the tracking notification is shown only when follow-me is
        // inactive.
        if (theForgroundPac != null)
        {
            if (AppContext.getInstance().getLocationState().isFollowMeMapActive())
            {
                AppContext.getInstance().getStatusNotifier().show(AppContext.getInstance().getContext(), "followmemap");
            }
            else if (AppContext.getInstance().getLocationState().isTrackNavActive())
            {
                AppContext.getInstance().getStatusNotifier().show(AppContext.getInstance().getContext(), "tracknav");
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {

        // Location updates are switched off on any focus change, gained or lost, before the
        // superclass handles it.
        AppContext.with(this).getLocationState().setLocationUpdatesEnabled(false);
        super.onWindowFocusChanged(hasFocus);
    }

    public PrivacyManager getPrivacyManager()
    {
        return privacyManager;
    }

    protected void cancelLocationRequest()
    {
        Logger.debug(this, "[cancelLocationRequest]");

        // Nothing happens without a privacy manager. The manager is cancelled and dropped, so
        // hasPrivacyManager then returns false and a later privacy flow must create a new one.
        if (privacyManager != null)
        {
            Logger.debug(this, "[cancelLocationRequest]cancel");
            privacyManager.cancel();
            privacyManager = null;
            Iterator iterator = AppContext.with(getApplicationContext()).getTaskManager()
                    .getTasks().iterator();
            while (iterator.hasNext())
            {
                Task aTask = (Task) iterator.next();
                // Complete the first privacy task that is still running or prepared.
                if ((aTask instanceof ErrorDialogTask)
                        && ((aTask.getStatus() == Task.STATUS_RUNNING)
                                || (aTask.getStatus() == Task.STATUS_PREPARED)))
                {
                    Logger.debug(this, "[completeRunningPrivacyEvent]setStatus STATUS_COMPLETE");
                    // The task is paused through the shared task manager before it is marked
                    // complete. The loop stops at the first match, so any further running privacy
                    // tasks are left alone.
                    aTask.pause(AppContext.getInstance().getTaskManager());
                    aTask.setStatus(Task.STATUS_COMPLETE);
                    break;
                }
            }
        }
    }

    public boolean hasPrivacyManager()
    {
        return privacyManager != null;
    }

    public void applyPrivacyState()
    {
        // Fetched again on each call. dialogController stays null unless getDialogController() has run.
        privacyCoordinator = AppContext.getInstance().getPrivacyCoordinator();
        // privacyManager is passed as it is, which is null after cancelLocationRequest.
        privacyCoordinator.apply(privacyManager, dialogController);
    }

    // A repeated start of the same component within the minimum interval is
    // not started again.
    @Override
    public void startActivity(Intent intent)
    {
        // skip location update
        if ((lastComponent != null)
                && (intent.getComponent() != null)
                && (SystemClock.uptimeMillis() - lastStartTime <= minStartInterval)
                && (intent.getComponent().equals(lastComponent)))
        {
            // Example: a start at uptime 10000 ms followed by a start of the same component at
            // 10800 ms gives 800 <= 1000, so the second is dropped and location updates are
            // disabled instead; at 11001 ms it would be started.
            disableLocationUpdates();
        }
        else
        {
            super.startActivity(intent);
            // Only starts that go through reset the timing, so repeated dropped taps do not extend
            // the window.
            lastStartTime = SystemClock.uptimeMillis();
            lastComponent = intent.getComponent();
        }
    }

    // A repeated start of the same component within the minimum interval is
    // not started again.
    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        // skip location update
        if ((lastComponent != null)
                && (intent.getComponent() != null)
                && (SystemClock.uptimeMillis() - lastStartTime <= minStartInterval)
                && (intent.getComponent().equals(lastComponent)))
        {
            // This uses the same rule as startActivity; a dropped start never runs, so no
            // onActivityResult arrives for it.
            disableLocationUpdates();
        }
        else
        {
            super.startActivityForResult(intent, requestCode);
            lastStartTime = SystemClock.uptimeMillis();
            lastComponent = intent.getComponent();
        }
    }

    public boolean isPrivacyAllowed()
    {
        // This is a substring test: any state containing "allow" counts, and a null state does
        // not. privacyManager must be non-null.
        return (privacyManager.getPrivacyState() != null
                && privacyManager.getPrivacyState().indexOf("allow") != -1);
    }

    @Override
    public String toString()
    {
        // Log lines that print this activity show only its class name.
        return this.getClass().getName();
    }
}
