/*
 * Drives the display of one ServerMessage. load copies the message's texts, flags and URL into
 * fields, then chooses a path by type, and dispatchAction posts the matching runnable to a handler
 * on the activity's main looper. Handler codes read by ControllerHandler start ConfirmTask on a
 * worker thread, and its result returns through postConfirmResult to the same handler. Code 1000
 * ends the message by closing the progress dialog and calling the DealEndListener. Type 9 messages
 * are not shown; they are saved as an auto-upgrade request instead.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.StartupController;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerMessageController {
    ThemedProgressDialog dialogView;
    Activity activity;
    /**
     * load sets these only when there is no center text, so otherwise they stay null;
     * sendAutoUpgradeRequest writes null texts as empty strings.
     */
    String acceptText;
    String declineText;
    String messageText;
    String title;
    ServerMessage message;
    boolean confirmationRequired;
    boolean exitOnDecline;
    DealEndListener listener;
    /**
     * Handler on the activity's main looper; every display runnable and every confirm result is
     * posted here.
     */
    Handler handler;
    String url = "";
    private final int ACTION_PRIMARY = 1;
    private final int ACTION_SECONDARY = 2;
    private final int ACTION_TERTIARY = 3;
    private final int ACTION_QUATERNARY = 4;
    private final int ACTION_DENY = 5;
    /**
     * Handler codes read by ControllerHandler; the same value is passed to ConfirmTask and comes
     * back as the action code.
     */
    public final int MSG_CONFIRM_ACCEPT = 2000;
    public final int MSG_CONFIRM_DECLINE = 3000;
    public final int MSG_CONFIRM_DECLINE_ALT = 4000;
    private final int MSG_DEAL_END = 1000;
    BaseTask task;
    /**
     * getAlertDialog returns it so that ServerMessageDisplayTask.pause can dismiss it while it is
     * showing.
     */
    AlertDialog alertDialog = null;
    String centerText;
    boolean hasCenterText = false;

    public ServerMessageController(final Activity activity, BaseTask task, ServerMessage message) {
        this.activity = activity;
        this.task = task;
        this.message = message;
        this.listener = new DefaultDealEndListener(this);
        // This constructor uses the default listener.
        this.handler = new ControllerHandler(this, activity.getMainLooper());
    }

    public ServerMessageController(final Activity activity, BaseTask task, ServerMessage message, DealEndListener listener) {
        this.activity = activity;
        this.task = task;
        this.message = message;
        this.listener = listener;
        this.handler = new ControllerHandler(this, activity.getMainLooper());
    }

    /**
     * Posts the work instead of running it, so it can be called from a worker thread; a null
     * activity or a code outside 1 to 5 does nothing.
     */
    void dispatchAction(int action) {
        if (this.activity != null && (this.activity instanceof Activity)) {
            switch (action) {
                case ACTION_PRIMARY:
                    this.handler.post(new ShowStatusMessageRunnable(this));
                    return;
                case ACTION_SECONDARY:
                    this.handler.post(new ShowEulaMessageRunnable(this));
                    return;
                case ACTION_TERTIARY:
                    this.handler.post(new ShowType2MessageRunnable(this));
                    return;
                case ACTION_QUATERNARY:
                    this.handler.post(new ShowType6MessageRunnable(this));
                    return;
                case ACTION_DENY:
                    this.handler.post(new DenyActionRunnable(this));
                    return;
            }
        }
    }

    /**
     * A null or empty URL gives false; otherwise the result is true only when at least one
     * installed activity answers an ACTION_VIEW intent for the parsed URL.
     */
    boolean canOpenUrl(String url) {
        if (StringUtil.stringEmpty(url)) {
            return false;
        }
        return AppContext.getInstance().getContext().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0).size() > 0;
    }

    private void sendAutoUpgradeRequest() {
        AppPreferences2.getInstance(AppContext.getInstance().getContext()).setUpgradeUrl(this.url);
        AppPreferences2.getInstance(AppContext.getInstance().getContext()).setUpgradeFileSize(-1L);
        LogHelper.Logger.debug("Info", "Auto Upgrade Request");
        // Under a StartupController no install task is scheduled here; otherwise an ApkInstallTask
        // is scheduled on the activity's background controller and runAll starts it.
        if (!(this.task.getController() instanceof StartupController)) {
            AppContext.getInstance().getBackgroundTaskController(this.activity).schedule(new ApkInstallTask(AppContext.getInstance().getBackgroundTaskController(this.activity)));
            AppContext.getInstance().getBackgroundTaskController(this.activity).runAll();
        }
        // Null texts become empty strings so all four keys exist, for example "MessageTitle":""
        // for a missing title; a put failure is only logged and the partial JSON is still saved.
        JSONObject msg = new JSONObject();
        try {
            msg.put("MessageTitle", this.title == null ? "" : this.title);
            msg.put("MessageText", this.messageText == null ? "" : this.messageText);
            msg.put("MessagePos", this.acceptText == null ? "" : this.acceptText);
            msg.put("MessageDec", this.declineText == null ? "" : this.declineText);
        } catch (JSONException e) {
            LogHelper.Logger.debug("Info", "Error building Auto Upgrade Request json");
        }
        AppPreferences2.getInstance(AppContext.getInstance().getContext()).setAutoUpgradeJsonMsg(msg.toString());
        // MSG_DEAL_END ends this message after 50 ms, so the flow continues with the next one.
        this.handler.sendEmptyMessageDelayed(MSG_DEAL_END, 50L);
    }

    /**
     * Posts the deny runnable, then sends request 50001 with "deny"; DenyResultListener handles
     * the reply.
     */
    final void denyMessage() {
        dispatchAction(ACTION_DENY);
        AppContext.getInstance().sendRequest(50001, new Object[]{"deny"}, new DenyResultListener(this));
    }

    final void dismissDialog() {
        if (this.dialogView != null && this.dialogView.isShowing()) {
            this.dialogView.dismiss();
        }
    }

    public AlertDialog getAlertDialog() {
        return this.alertDialog;
    }

    /**
     * Each call starts a new, untracked thread, so the confirm request stays off the main thread.
     */
    void confirmInBackground(boolean accept, int actionCode) {
        new Thread(new ConfirmTask(this, accept, actionCode)).start();
    }

    /**
     * After reading the message, routes it by type. Type 1 ends after 50 ms if its ID matches the
     * saved EULA version. Types 2, 3 and 6 dispatch display actions, type 9 becomes an upgrade
     * request, and other types dispatch nothing.
     */
    public void load() {
        this.centerText = this.message.getCenterText();
        if (this.centerText == null || this.centerText.length() <= 0) {
            this.hasCenterText = false;
            // An empty text from the message falls back to the localized default label.
            this.acceptText = this.message.getAcceptText().equals("") ? this.activity.getString(R.string.IDS_ACCEPT) : this.message.getAcceptText();
            this.declineText = this.message.getDeclineText().equals("") ? this.activity.getString(R.string.IDS_DECLINE) : this.message.getDeclineText();
        } else {
            this.hasCenterText = true;
        }
        this.title = this.message.getTitle();
        // Each non-null formatted text is followed by "<br>", so the texts "A", null, "B" give
        // "A<br>B<br>".
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < this.message.getFormattedTextBlock().getFormattedTextCount(); i++) {
            if (this.message.getFormattedTextBlock().getFormattedText(i).getText() != null) {
                sb.append(this.message.getFormattedTextBlock().getFormattedText(i).getText()).append("<br>");
            }
        }
        this.messageText = sb.toString();
        this.exitOnDecline = this.message.isExitOnDecine();
        this.confirmationRequired = this.message.isConfirmationRequired();
        this.url = this.message.getUrl();
        switch (this.message.getType()) {
            case 1:
                // ConfirmTask stores this ID when a type 1 message is accepted, so an accepted
                // message is not shown again.
                if (AppPreferences2.getInstance(AppContext.getInstance().getContext()).isEulaVersionMatch(this.message.getID())) {
                    this.handler.sendEmptyMessageDelayed(MSG_DEAL_END, 50L);
                    return;
                } else {
                    dispatchAction(ACTION_SECONDARY);
                    return;
                }
            case 2:
                dispatchAction(ACTION_TERTIARY);
                return;
            case 3:
                dispatchAction(ACTION_PRIMARY);
                return;
            case 6:
                dispatchAction(ACTION_QUATERNARY);
                return;
            case 9:
                sendAutoUpgradeRequest();
                return;
            default:
                return;
        }
    }

    /**
     * Called from the ConfirmTask thread; posting moves the result handling to the main looper.
     */
    void postConfirmResult(boolean succeeded, int actionCode) {
        this.handler.post(new ConfirmResultRunnable(this, actionCode, succeeded));
    }
}
