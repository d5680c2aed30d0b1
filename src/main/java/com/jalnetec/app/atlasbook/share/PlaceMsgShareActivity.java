/*
 * Screen behind message sharing: it triggers message syncs through its PlaceMsgShareHandler,
 * drives Facebook login, the permission check and logout through a FacebookSession, and offers
 * clearing the inbox, the sent box or both behind confirmation dialogs. Intent extras act as
 * one-shot commands, and each flag is removed before it is acted on so that it fires only once.
 * Dialogs are managed by integer id, built once in onCreateDialog and refreshed in
 * onPrepareDialog. notifyResult turns a delete result into handler message 5.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.app.atlasbook.FacebookKeys;
import com.jalnetec.app.atlasbook.FacebookPermissions;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.facebook.FacebookRunner;
import com.jalnetec.app.util.facebook.FacebookSession;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceMsgShareActivity extends BaseActivity {

    /**
     * Created in onCreate; onNewIntent and the sync menu item post to it, so both depend on
     * onCreate having run.
     */
    Handler handler = null;

    /**
     * The box-type values double as dialog ids: 0 is the download progress dialog and 1 is the
     * clear-sent confirmation in onCreateDialog.
     */
    private final int BOX_TYPE_INBOX = 0;

    private final int BOX_TYPE_SENTBOX = 1;

    private final int DIALOG_DELETE_INBOX = 2;

    private final int DIALOG_ERROR = 3;

    private final int DIALOG_DELETE_ALL = 4;

    private final int DIALOG_WARNING = 5;

    private final int DIALOG_LOGOUT_FACEBOOK = 6;

    private final int DIALOG_PROMPT = 7;

    private final int DIALOG_LOADING = 8;

    private final int ACTION_VIEW_INBOX = 0;

    private final int ACTION_VIEW_SENTBOX = 1;

    private final int ACTION_CLEAR_INBOX = 2;

    private final int ACTION_DELETE_ITEM = 4;

    private final int ACTION_CLEAR_SENTBOX = 5;

    private final int ACTION_CLEAR_ALL = 6;

    private final int ACTION_SYNC = 7;

    private final int ACTION_LOGOUT = 8;

    private final int ACTION_CONTACT = 9;

    /**
     * While true, a sync extra that arrives through onNewIntent posts no new sync message.
     */
    boolean syncing = false;

    boolean initialized = false;

    // for place msg delete
    String resultKey = "PLURAL_DELETED";

    /**
     * Shared by dialogs 0, 6 and 8; each creation replaces it, so it holds the most recently built
     * progress dialog.
     */
    ThemedProgressDialog progressDialog;

    /**
     * Count shown in the warning dialog; it is read when the dialog is built and again each time
     * it is prepared.
     */
    int failedCount;

    /**
     * Text of the prompt dialog (id 7); onPrepareDialog reapplies it before every show.
     */
    String errorMessage;

    boolean loginPending = false;

    Context context;

    /**
     * Id of the dialog that onCreateDialog was last asked to build, including ids for which it
     * returns null.
     */
    int lastDialogId;

    /**
     * When null, the error dialog falls back to the generic could-not-process message.
     */
    NBException exception;

    private static final int REQUEST_CODE = 100;

    FacebookSession facebookSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        facebookSession = FacebookSessionHolder.getSession("YOUR_FACEBOOK_APP_ID");
        handler = new PlaceMsgShareHandler(this);

        // Either sync extra schedules message 9 to run 50 ms later, instead of running it inside
        // onCreate.
        if (getIntent().getBooleanExtra("sync_new_message", false)
                || getIntent().getBooleanExtra("gcm_sync_new_message", false)) {
            handler.sendEmptyMessageDelayed(9, 50);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Unlike onCreate, only the plain sync extra counts here, and only while no sync is under
        // way.
        if (intent.getBooleanExtra("sync_new_message", false) && !syncing) {
            handler.sendEmptyMessageDelayed(9, 50);
        }

        // facebook:
        if (intent.getBooleanExtra("fb_logout_flag", false)) {
            // The flags are removed before setIntent so that onResume, which reads getIntent(),
            // does not run the same logout again.
            intent.removeExtra("fb_logout_flag");
            facebookLogout(false);
        }
        if (intent.getBooleanExtra("fb_restart_flag", false)) {
            intent.removeExtra("fb_restart_flag");
            facebookLogout(true);
        }

        // Replaces the stored intent so that later getIntent() calls, such as those in onResume,
        // see this one.
        setIntent(intent);
        super.onNewIntent(intent);

    }

    @Override
    protected void onResume() {
        // At most one Facebook action runs per resume, in the order login, then logout, then
        // restart. Each flag is cleared before its action so a later resume skips it.
        if (getIntent().getBooleanExtra("fb_login_flag", false)
                || getIntent().getBooleanExtra(FacebookKeys.startFacebookKey, false)) {
            // facebook login; the share dialog's Facebook choice starts it too
            getIntent().removeExtra("fb_login_flag");
            getIntent().removeExtra(FacebookKeys.startFacebookKey);
            connectFacebook();
        } else if (getIntent().getBooleanExtra("fb_logout_flag", false)) {
            getIntent().removeExtra("fb_logout_flag");
            facebookLogout(false);
        } else if (getIntent().getBooleanExtra("fb_restart_flag", false)) {
            getIntent().removeExtra("fb_restart_flag");
            facebookLogout(true);
        }
        super.onResume();
    }

    void storeMessages(ServerMessageInformation information) {
        // Only the messages returned by filter(8) are stored, and the notifier runs once after the
        // loop, and only if at least one was kept.
        ServerMessageInformation filtered = information.filter(8);
        if (filtered.size() != 0) {
            for (int i = 0; i < filtered.size(); i++) {
                // A failed add is printed and skipped, so the remaining messages are still stored
                // and the notifier still runs.
                try {
                    ServerMessage message = filtered.getMessage(i);
                    AppContext.getInstance().getMessageEngine().getMessageStore().addMessage(message);
                } catch (AppException e) {
                    e.printStackTrace();
                }
            }
            AppContext.getInstance().getNotifier().notifyMessages(AppContext.getInstance().getContext());
        }
    }

    /**
     * Finishes this screen and opens MsgBoxActivity on the inbox (type 0), titled Notifications.
     * CLEAR_TOP combined with SINGLE_TOP reuses an existing instance instead of stacking a new
     * one.
     */
    final void showPendingDialog() {
        finish();

        Intent intent = new Intent();
        intent.setClass(context, MsgBoxActivity.class);
        intent.putExtra("box_title", context.getResources().getString(R.string.IDS_NOTIFICATIONS));
        intent.putExtra("type", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
    }

    /**
     * Returns true only when the first entry of the response's data array has a non-zero value for
     * every publish permission. For example, {"data":[{"a":1,"b":0}]} with permissions a and b
     * finds 0 for b, breaks, and the negation returns false. Malformed JSON, a missing data array
     * or an empty data array returns false, and an empty permission list returns true.
     */
    static boolean hasAllPermissions(String response) {
        boolean b = false;
        try {
            JSONObject permissions = new JSONObject(response).getJSONArray("data")
                    .getJSONObject(0);
            for (String permission : FacebookPermissions.publishStreamPermission) {
                // optInt returns 0 for a missing key, so an absent permission counts the same as a
                // zero value.
                b = (permissions.optInt(permission) == 0);
                if (b)
                    break;
            }
            b = !b;
        } catch (JSONException e) {
            b = false;
        }

        return b;
    }

    final void loginToFacebook() {
        // Requests the publish permissions; the login outcome is delivered to
        // FacebookShareListener.
        String[] permissions = FacebookPermissions.publishStreamPermission;
        facebookSession.login(this, permissions, new FacebookShareListener(this));
    }

    private void connectFacebook() {
        // An existing session skips login and goes straight to the permission query, with
        // isRestart set to true.
        if (facebookSession.isLoggedIn()) {
            requestFacebookPermissions(facebookSession, true);
        } else {
            loginToFacebook();
        }
    }

    @Override
    public void prepareMenu(Menu menu) {
        // The logout item is visible only while the session is logged in.
        if (!facebookSession.isLoggedIn()) {
            menu.findItem(R.id.fb_logout).setVisible(false);
        } else {
            menu.findItem(R.id.fb_logout).setVisible(true);
        }
        // The counts are read fresh on every prepare. For example, an inbox count of 0 with a sent
        // count of 2 disables clear inbox but enables clear sent and clear all.
        final int sent = AppContext.getInstance(this).getMessageEngine().getMessageStore().getSentCount();

        if (sent > 0) {
            menu.findItem(R.id.clear_sentbox).setEnabled(true);
        } else {
            menu.findItem(R.id.clear_sentbox).setEnabled(false);
        }

        final int inbox = AppContext.getInstance(this).getMessageEngine().getMessageStore().getInboxCount();

        if (inbox > 0) {
            menu.findItem(R.id.clear_inbox).setEnabled(true);
        } else {
            menu.findItem(R.id.clear_inbox).setEnabled(false);
        }

        if (inbox > 0 || sent > 0) {
            menu.findItem(R.id.clear_all).setEnabled(true);
        } else {
            menu.findItem(R.id.clear_all).setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the Facebook session receives results that come back through an activity
        // result.
        facebookSession.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is ignored, and true is returned for every item, including items
        // passed to handleOptionsItem.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
        case R.id.menu_home:
            AppNavigator.exitNavigationOrHome(this);
            break;
        case R.id.menu_exit:
            UiUtils.runIfConnected(this, new ShareDoneRunnable(this));
            break;
        case R.id.fb_logout:
            facebookLogout(false);
            break;
        case R.id.clear_inbox:
            showDialogSafely(DIALOG_DELETE_INBOX);
            break;
        case R.id.clear_sentbox:
            // Dialog id 1 here is the clear-sent confirmation, which shares its value with
            // BOX_TYPE_SENTBOX.
            showDialogSafely(BOX_TYPE_SENTBOX);
            break;
        case R.id.clear_all:
            showDialogSafely(DIALOG_DELETE_ALL);
            break;
        case R.id.sync_inbox:
            // Sets the sync state before posting message 9, the same message that the sync extras
            // post.
            AppPreferences2.getInstance(context).setSyncState(true);
            handler.sendEmptyMessage(9);

            break;
        default:
            UiUtils.handleOptionsItem(this);
            break;
        }

        return true;
    }

    @Override
    public void populateMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_place_msg_menu, menu);
        // Clear sent and clear all are hidden here, although prepareMenu still enables or disables
        // them by count.
        menu.findItem(R.id.clear_sentbox).setVisible(false);
        menu.findItem(R.id.clear_all).setVisible(false);
        // A test extra equal to 1 also hides the home and exit items.
        if (this.getIntent().getIntExtra("test", -1) == 1) {
            menu.findItem(R.id.menu_home).setVisible(false);
            menu.findItem(R.id.menu_exit).setVisible(false);
        }
    }

    public void requestFacebookPermissions(FacebookSession session, boolean isRestart) {
        // Clears the pending-login flag, shows a dialog on the UI thread, then queries
        // me/permissions; FacebookCallback receives the response together with isRestart.
        loginPending = false;
        runOnUiThread(new ShowDialogRunnable(this));
        new FacebookRunner(session).request("me/permissions",
                new FacebookCallback(this, isRestart));
    }

    private void facebookLogout(boolean isRestart) {
        // The logout progress is shown through runOnUiThread, and FacebookRequestListener receives
        // the logout result together with isRestart.
        runOnUiThread(new ShowLogoutDialogRunnable(this));
        new FacebookRunner(facebookSession).logout(context, new FacebookRequestListener(this,
                isRestart));
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Managed dialogs are built once per id, so any text that can change between showings is
        // reset here before each show.
        if (id == BOX_TYPE_INBOX) {
            ThemedProgressDialog progress = (ThemedProgressDialog) dialog;
            progress.setMessage(this.getResources().getString(
                    R.string.IDS_DOWNLOADING_MESSAGES)
                    + this.getResources().getString(R.string.IDS_ELLIPSIS));
        } else if (id == DIALOG_WARNING) {
            ManagedDialog ad = (ManagedDialog) dialog;
            ad.setMessage(failedCount + " "
                    + getString(R.string.IDS_MESSAGES_COULD_NOT_BE_DOWNLOADED));
        } else if (id == DIALOG_PROMPT) {
            ManagedDialog alert = (ManagedDialog) dialog;
            alert.setMessage(errorMessage);
        } else if (id == DIALOG_LOGOUT_FACEBOOK) {
            ThemedProgressDialog progress = (ThemedProgressDialog) dialog;
            progress.setMessage(getString(R.string.IDS_LOGGING_OUT_FACEBOOK));
        } else if (id == DIALOG_LOADING) {
            ThemedProgressDialog progress = (ThemedProgressDialog) dialog;
            progress.setMessage(getString(R.string.IDS_LOADING));
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        lastDialogId = id;
        switch (id) {
        case BOX_TYPE_INBOX:
            progressDialog = DialogFactory.createProgressDialog(this, new CancelRequestKeyListener(this));
            progressDialog.setMessage(this.getResources().getString(
                    R.string.IDS_DOWNLOADING_MESSAGES)
                    + this.getResources().getString(R.string.IDS_ELLIPSIS));
            progressDialog.setIndeterminate(true);
            return progressDialog.getDialog();
        case BOX_TYPE_SENTBOX:
            return DialogFactory
                    .createAlertBuilder(this, false)
                    .setMessage(R.string.IDS_DELETE_ALL_SENT_MESSAGES)
                    .setPositiveButton(R.string.IDS_YES,
                            new DeleteSentboxClickListener(this))
                    .setNegativeButton(R.string.IDS_NO, new DismissClickListener(this)).create();
        case DIALOG_ERROR:
            ThemeManager dialog = ThemeManager.getInstance();
            // Falls back to the generic message when no exception is stored; otherwise
            // ErrorMessages turns the exception into text.
            final String errorMsg = exception == null ? context.getString(
                    R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST) : ErrorMessages
                    .getErrorMessage(exception);
            return dialog.createErrorDialog(context, new DismissDialogClickListener(this), errorMsg);
        case DIALOG_DELETE_INBOX:
            return DialogFactory.createAlertBuilder(this, false).setMessage(R.string.IDS_DELETE_ALL_MESSAGES_IN_INBOX)
                    .setPositiveButton(R.string.IDS_YES, new DeleteInboxClickListener(this))
                    .setNegativeButton(R.string.IDS_NO, new NoopShareClickListener(this)).create();
        case DIALOG_DELETE_ALL:
            return DialogFactory.createAlertBuilder(this, false).setMessage(R.string.IDS_DELETE_ALL_MESSAGES)
                    .setPositiveButton(R.string.IDS_YES, new DeleteAllInboxClickListener(this))
                    .setNegativeButton(R.string.IDS_NO, new NoopShareClickListener(this)).create();
        case DIALOG_WARNING:
            // OK goes to ViewNowClickListener; on later shows, onPrepareDialog rewrites the count
            // text.
            return DialogFactory.createAlertBuilder(this, true).setTitle(R.string.IDS_WARNING)
                    .setMessage(failedCount + " " + getString(R.string.IDS_MESSAGES_COULD_NOT_BE_DOWNLOADED))
                    .setPositiveButton(R.string.IDS_OK, new ViewNowClickListener(this)).create();
        case DIALOG_LOGOUT_FACEBOOK:
            progressDialog = DialogFactory.createProgressDialog(this, null);
            progressDialog.setMessage(getString(R.string.IDS_LOGGING_OUT_FACEBOOK));
            progressDialog.setIndeterminate(true);
            return progressDialog.getDialog();
        case DIALOG_PROMPT:
            // Not cancelable, so the back key does not close it.
            return DialogFactory.createAlertBuilder(this, true)
                    .setCancelable(false)
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.IDS_OK, new NoopShareDialogClickListener(this))
                    .create();
        case DIALOG_LOADING:
            progressDialog = DialogFactory.createProgressDialog(this, new ShareBackKeyListener(this));
            progressDialog.setMessage(getString(R.string.IDS_LOADING));
            progressDialog.setIndeterminate(true);
            return progressDialog.getDialog();
        case 3927450:
            return UiUtils.buildExitDialog(this);
        // Unknown ids produce no dialog.
        default:
            return null;
        }
    }

    /**
     * Reads the first element as an Integer count and reports whether it exceeds 1. For example,
     * data {3} posts true and {1} posts false, while null, empty or non-Integer data logs an error
     * and posts false. The flag is stored under resultKey in message 5 sent to the handler.
     */
    void notifyResult(Object[] data) {

        boolean pluralSucceeded = false;

        if (data != null && data.length > 0 && null != data[0]
                && Integer.class == data[0].getClass()) {

            pluralSucceeded = (1 < Integer.valueOf(data[0].toString()));

        } else {

            LogHelper.Logger
                    .e(new IllegalStateException("Unexcpected Logic Branch!"),
                            "should not get here!");
        }

        Message msg = new Message();
        msg.getData().putBoolean(resultKey, pluralSucceeded);
        msg.what = 5;
        handler.sendMessage(msg);
    }
}
