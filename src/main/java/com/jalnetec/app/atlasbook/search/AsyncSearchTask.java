package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

/**
 * Base for a search request sent with this task as its callback, with the progress, error and
 * retry dialogs of the screen that started it. The request's answers (4 started, 2 progress, 6
 * result, 1 complete, 0 cancelled, 3 error, 5 timed out) are handled on the screen's handler.
 * The dialogs use the ids 3927451 (progress), 3927452 (error) and 3927453 (retry after a time
 * out); the screen's onCreateDialog builds them through createProgressDialog, createErrorDialog
 * and createRetryDialog.
 */
public abstract class AsyncSearchTask implements ResultCallback2 {
	public static final int DIALOG_PROGRESS = 3927451;
	public static final int DIALOG_ERROR = 3927452;
	public static final int DIALOG_RETRY = 3927453;

	protected final BaseActivity activity;
	protected final Context context;
	protected final Handler handler;
	protected ThemedProgressDialog progressDialog;
	protected String message;
	protected NBException error;
	/**
	 * True from the start of a request (search() or its first answer, status 4) until its last
	 * answer, a cancel or setActive(false). Other answers that arrive while it is false are
	 * dropped.
	 */
	private volatile boolean active;

	public AsyncSearchTask(BaseActivity activity, Handler handler) {
		this.activity = activity;
		this.context = activity;
		this.handler = handler;
	}

	/**
	 * Sends the request with this task as its callback. The retry button sends it again.
	 */
	protected void startSearch() {
	}

	/**
	 * Asks the controller to stop the running request. Nothing is sent by default.
	 */
	protected void cancelRequest() {
	}

	/**
	 * Receives the result of a request; for a search it is the CacheEvent with the cache key, or
	 * -999 when nothing was found. By default nothing found goes to onEmpty, and anything else
	 * finishes the task, the screen reading the results from the cache.
	 */
	protected void handleResult(int requestId, CallbackResult result) {
		if (((CacheEvent) result).getKey() == -999) {
			onEmpty();
		} else {
			finishTask();
		}
	}

	protected void finishTask() {
		onTaskFinished();
	}

	protected void onTaskFinished() {
	}

	protected void onEmpty() {
		UiUtils.showConfirmDialog(activity, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
	}

	protected void showDialog(int dialogId) {
		activity.showDialog(dialogId);
	}

	protected void removeDialog(int dialogId) {
		activity.removeDialog(dialogId);
	}

	/**
	 * Marks the task as running and starts the request.
	 */
	public void search() {
		active = true;
		error = null;
		startSearch();
	}

	/**
	 * Stops the running request: its remaining answers are dropped and the progress dialog goes.
	 */
	public void cancel() {
		if (active) {
			active = false;
			cancelRequest();
		}
		removeDialog(DIALOG_PROGRESS);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Status 0 is sent while the location is looked up, any other value while the search runs.
	 */
	protected String getStatusText(byte status) {
		return context.getString(status == 0 ? R.string.IDS_FINDING_YOUR_LOCATION
				: R.string.IDS_DOWNLOADING_RESULTS);
	}

	protected void showLoading(byte status) {
		message = getStatusText(status) + context.getString(R.string.IDS_ELLIPSIS);
		if (progressDialog != null) {
			progressDialog.setMessage(message);
		}
		showProgress(DIALOG_PROGRESS);
	}

	/**
	 * A percent of zero or less shows the status text alone; 40 ends the text in "40%".
	 */
	protected void updateLoading(int percent, byte status) {
		message = getStatusText(status) + context.getString(R.string.IDS_ELLIPSIS)
				+ (percent > 0 ? percent + "%" : "");
		if (progressDialog != null) {
			progressDialog.setMessage(message);
		}
	}

	/**
	 * Shows a dialog of this task while it is active.
	 */
	protected void showProgress(int dialogId) {
		if (active) {
			showDialog(dialogId);
		}
	}

	/**
	 * Shows the error dialog. Screens that show errors their own way override it.
	 */
	protected void onError() {
		showDialog(DIALOG_ERROR);
	}

	protected void onTimeout() {
		showDialog(DIALOG_RETRY);
	}

	private void finishRequest() {
		active = false;
		removeDialog(DIALOG_PROGRESS);
	}

	/**
	 * Every answer is handled on the screen's handler.
	 */
	public void onResult(final int requestId, final int status, final Object[] data) {
		handler.post(new Runnable() {
			public void run() {
				handleStatus(requestId, status, data);
			}
		});
	}

	void handleStatus(int requestId, int status, Object[] data) {
		if (status == 4) {
			active = true;
		} else if (!active) {
			Logger.debug(this, "answer " + status + " dropped");
			return;
		}
		switch (status) {
		case 4:
			showLoading(data != null && data.length > 0 && data[0] instanceof Byte
					? ((Byte) data[0]).byteValue() : 1);
			break;
		case 2:
			if (data != null && data.length > 0 && data[0] instanceof Integer) {
				updateLoading(((Integer) data[0]).intValue(), data.length > 1
						&& data[1] instanceof Byte ? ((Byte) data[1]).byteValue() : 1);
			}
			break;
		case 6:
			finishRequest();
			handleResult(requestId, (CallbackResult) data[1]);
			break;
		case 1:
		case 0:
			finishRequest();
			break;
		case 3:
			finishRequest();
			error = ((ErrorRequest) data[1]).getException();
			onError();
			break;
		case 5:
			finishRequest();
			onTimeout();
			break;
		default:
			Logger.warn(this, "Undefined status " + status);
		}
	}

	/**
	 * Back cancels the request.
	 */
	public ThemedProgressDialog createProgressDialog() {
		progressDialog = DialogFactory.createProgressDialog(context, null);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				cancel();
			}
		});
		progressDialog.setMessage(message != null ? message
				: context.getString(R.string.IDS_PLEASE_WAIT));
		return progressDialog;
	}

	public Dialog createErrorDialog() {
		String text = error != null ? ErrorMessages.getErrorMessage(error)
				: context.getString(R.string.IDS_ERROR_DOWNLOADING_RESULTS);
		return DialogFactory.createAlertBuilder(context, false).setMessage(text)
				.setPositiveButton(R.string.IDS_OK, null).create();
	}

	public Dialog createEmptyDialog() {
		return DialogFactory.createAlertBuilder(context, false)
				.setMessage(R.string.IDS_NO_RESULTS_FOUND)
				.setPositiveButton(R.string.IDS_OK, null).create();
	}

	/**
	 * Retry sends the request again.
	 */
	public Dialog createRetryDialog() {
		return DialogFactory.createAlertBuilder(context, false)
				.setMessage(R.string.IDS_REQUEST_TIMED_OUT_WHILE_TRYING_TO)
				.setPositiveButton(R.string.IDS_RETRY, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						search();
					}
				}).setNegativeButton(R.string.IDS_CANCEL, null).create();
	}
}
