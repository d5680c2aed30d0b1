/*
 * Drives a request's progress dialog and its error and unavailable dialogs, and routes request
 * results back through a Handler. Subclasses supply onResult, onStateChanged, onStateFinished and
 * doCancel. Callers change state through onProgressStart, onTimeout or showError, and each of
 * these goes through setState, so the old state is finished before onStateChanged sees the new
 * one. Result callbacks are reposted with handler.post, so subclass handling runs on the handler's
 * thread. The progress dialog's key and dismiss listeners call back into cancelRequest and
 * onDismissed and share cancelState with this class.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.atlasbook.theme.dialog.ConfirmDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

/**
 * Base for network requests shown with a progress dialog. The state goes from 0 (none) to
 * PROGRESS, TIMEOUT or ERROR. cancelState is -1 when cancelling is not possible, 0 when it is
 * allowed and 1 after a cancel.
 */
public abstract class AsyncRequestHandler implements ResultCallback2 {

    /**
     * State codes passed to onStateChanged and onStateFinished; a state of 0 means none has been
     * set yet.
     */
    public static final int STATE_PROGRESS = 3927451;
    public static final int STATE_TIMEOUT = 3927452;
    public static final int STATE_ERROR = 3927453;
    /**
     * Values of cancelState. ProgressCancelKeyListener compares against the literals 0 and 1, so
     * these values must not change.
     */
    private static final byte CANCEL_NONE = -1;
    private static final byte CANCEL_NOT_REQUESTED = 0;
    private static final byte CANCEL_REQUESTED = 1;
    /**
     * Stays 0 until the first setState, which lets that call skip onStateFinished.
     */
    private int state;
    private Handler handler;
    /**
     * Built once by showUnavailableDialog and reused; only its message changes between calls.
     */
    private ManagedDialog okDialog;
    private ConfirmDialog errorDialog;
    String name;
    /**
     * Package-visible so ProgressCancelKeyListener can read it and set it.
     */
    byte cancelState;
    protected Context context;
    /**
     * Last exception passed to showError; getErrorMessage and showErrorDialog read it.
     */
    protected NBException error;
    protected String progressText;
    protected ThemedProgressDialog dialog;

    /**
     * Starts with no state and with cancelling off; name stays empty here and is only used in the
     * timeout log.
     */
    public AsyncRequestHandler(Context context, Handler handler) {
        state = 0;
        name = "";
        cancelState = CANCEL_NONE;
        this.context = context;
        this.handler = handler;
    }

    public AsyncRequestHandler(Context context, Handler handler, String name) {
        state = 0;
        this.name = "";
        cancelState = CANCEL_NONE;
        this.context = context;
        this.handler = handler;
        this.name = name;
    }

    public Dialog showProgress() {
        return showProgress(context);
    }

    /**
     * Builds a fresh progress dialog on every call and keeps it in dialog, so updateProgress,
     * cancelRequest and isProgressShowing act on the latest one.
     */
    public Dialog showProgress(Context context) {
        dialog = null;
        if (dialog == null) {
            // the key listener lets the back key cancel the running request
            dialog = DialogFactory.createProgressDialog(context, new ProgressCancelKeyListener(this));
            dialog.setIndeterminate(true);
            // A non-cancelable dialog is not dismissed by the back key, so the back key only
            // cancels the request through the key listener.
            dialog.setCancelable(false);
            // Dismissal goes to onDismissed, which does nothing unless a subclass overrides it.
            dialog.setOnDismissListener(new ProgressDismissListener(this));
        }
        Logger.debug(this, (new StringBuilder()).append("progress text : ").append(progressText).toString());
        dialog.setMessage(progressText);
        return dialog.getDialog();
    }

    /**
     * A start callback only finishes the progress state and does not enter a new one.
     */
    protected void onStart(int i) {
        complete();
    }

    /**
     * The text is only refreshed while a dialog exists; with no dialog the new percentage is
     * dropped and progressText keeps its old value.
     */
    protected void updateProgress(int i, int percent) {
        if (dialog != null) {
            progressText = buildProgressText(i, percent);
            dialog.setMessage(progressText);
        }
    }

    /**
     * Called from the request side; the work is reposted so subclass handling runs on the thread
     * of the handler given to the constructor.
     */
    @Override
    public void onResult(int id, int state, Object data[]) {
        handler.post(new DownloadCallbackTask(this, state, data, id));
    }

    public void postResult(int id, CallbackResult result) {
        handler.post(new ResultCallbackTask(this, id, result));
    }

    /**
     * A response that carries no exception changes nothing, because showError ignores null.
     */
    protected void handleResponse(ErrorRequest request) {
        NBException ne = request.getException();
        showError(ne);
    }

    /**
     * Null is ignored, so a missing exception never moves the handler into the error state.
     */
    public void showError(NBException e) {
        if (e != null) {
            Logger.debug("BC", (new StringBuilder()).append("show Error").append(e.getErrorCode()).toString());
            error = e;
            setState(STATE_ERROR);
        }
    }

    /**
     * Builds a new error dialog on every call, fills it with the text for the current error and
     * reports that error through AddressFormatter before returning it.
     */
    public ConfirmDialog showErrorDialog() {
        errorDialog = null;
        if (errorDialog == null)
            errorDialog = ThemeManager.getInstance().createErrorDialog(context, (DialogInterface.OnClickListener) null, R.string.IDS_ERROR_DOWNLOADING_RESULTS);
        errorDialog.setMessage(getErrorMessage());
        AddressFormatter.reportError(context, error);
        return errorDialog;
    }

    /**
     * Ignores i. With percent <= 0 no percentage is shown; with percent = 45 it ends in "...45%".
     */
    protected String buildProgressText(int i, int percent) {
        String s = null;
        if (percent <= 0)
            s = (new StringBuilder()).append(context.getString(R.string.IDS_DOWNLOADING_RESULTS)).append(context.getString(R.string.IDS_ELLIPSIS)).toString();
        else
            s = (new StringBuilder()).append(context.getString(R.string.IDS_DOWNLOADING_RESULTS)).append(context.getString(R.string.IDS_ELLIPSIS)).append(percent).append("%").toString();
        return s;
    }

    /**
     * Resets the text to the plain downloading message with no percentage, then enters PROGRESS,
     * which also allows cancelling.
     */
    protected void onProgressStart(int i) {
        progressText = buildProgressText(i, 0);
        if (dialog != null)
            dialog.setMessage(progressText);
        setState(STATE_PROGRESS);
    }

    protected abstract void onResult(int requestId, CallbackResult result);

    public String getErrorMessage() {
        return ErrorMessages.getErrorMessage(error);
    }

    /**
     * If PROGRESS was the current state, it is finished and cancelling is turned off before
     * TIMEOUT starts.
     */
    protected void onTimeout(int requestId) {
        Logger.debug(this, (new StringBuilder()).append(name).append(" time out , + processing").append(requestId).toString());
        setState(STATE_TIMEOUT);
    }

    /**
     * The message defaults to the ErrorMessages text for a fixed NBException; on carrier builds
     * running one of the listed device models, a dedicated string replaces it.
     */
    public Dialog showUnavailableDialog() {
        String msg = ErrorMessages.getErrorMessage(new NBException(2002));
        if (AddressFormatter.isCarrierBuild() && AddressFormatter.isDeviceModel("VS410PP, VS840PP, ADR6330VW, SCHI500, ADR6300, ADR6325, ADR6350, C771"))
            msg = context.getString(R.string.IDS_SERVICE_IS_NOT_AVAILABLE_DURING_A);
        if (okDialog == null)
            okDialog = DialogFactory.createAlertBuilder(context, false).setPositiveButton(context.getString(R.string.IDS_OK), new EmptyClickListener(this)).create();
        okDialog.setMessage(msg);
        return okDialog;
    }

    /**
     * The previous state is finished before the new one starts. Leaving PROGRESS turns cancelling
     * off. Entering PROGRESS turns it on after onStateChanged, so only that state can be
     * cancelled.
     */
    protected void setState(int stateCode) {
        // Trace from PROGRESS to ERROR: onStateFinished(PROGRESS) runs, cancelState becomes -1,
        // ERROR is stored and onStateChanged(ERROR) runs, and cancelState stays -1.
        if (state != 0) {
            onStateFinished(state);
            if (state == STATE_PROGRESS)
                cancelState = CANCEL_NONE;
        }
        state = stateCode;
        onStateChanged(state);
        if (state == STATE_PROGRESS)
            cancelState = CANCEL_NOT_REQUESTED;
    }

    protected abstract void onStateChanged(int state);

    /**
     * Acts only while the progress dialog is showing: it switches the text to the cancelling
     * message and calls doCancel. It returns true in every case, so the key listener marks a
     * cancel as requested even when the dialog was not showing.
     */
    protected boolean cancelRequest() {
        if (dialog != null && dialog.isShowing()) {
            progressText = (new StringBuilder()).append(context.getString(R.string.IDS_CANCELING_REQUEST)).append(context.getString(R.string.IDS_ELLIPSIS)).toString();
            dialog.setMessage(progressText);
            Logger.debug("BC", "Cancel Request!");
            doCancel();
        }
        return true;
    }

    /**
     * Finishes PROGRESS even if it is not the current state. The state value itself is not
     * changed.
     */
    protected void complete() {
        onStateFinished(STATE_PROGRESS);
        if (state == STATE_PROGRESS)
            cancelState = CANCEL_NONE;
    }

    protected abstract void onStateFinished(int state);

    protected void showCanceled() {
        String cancel = context.getString(R.string.IDS_REQUEST_CANCELED);
        AddressFormatter.showToast(context, cancel);
    }

    protected abstract void doCancel();

    protected void onDismissed() {
    }

    /**
     * False when no dialog has been built yet.
     */
    protected boolean isProgressShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    /**
     * Like onStart, this only finishes the progress state.
     */
    protected void restart() {
        complete();
    }
}
