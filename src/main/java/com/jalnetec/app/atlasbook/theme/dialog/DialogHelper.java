package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.alvedor.SCHI535.R;

/**
 * Shows a dialog from code that has no activity at hand, such as controllers and request
 * callbacks. The dialog lives in an AlertDialogActivity started over the current screen; only one
 * is up at a time, and dismiss() closes it.
 */
public class DialogHelper {

	static final String EXTRA_MESSAGE = "dialog_message";
	static final String EXTRA_POSITIVE = "dialog_positive";
	static final String EXTRA_NEGATIVE = "dialog_negative";
	static final String EXTRA_PROGRESS = "dialog_progress";

	private DialogHelper() {
	}

	/**
	 * A message with up to two buttons; a button id of 0 leaves that button out.
	 */
	public static void showDialog(String message, int positiveId, int negativeId, DialogCallback callback) {
		start(message, positiveId, negativeId, false, callback);
	}

	/**
	 * An indeterminate progress with a Cancel button that reports as onPositive.
	 */
	public static void showProgress(String message, DialogCallback callback) {
		start(message, R.string.IDS_CANCEL, 0, true, callback);
	}

	/**
	 * A message with an OK button. An id of 0 shows nothing.
	 */
	public static void showMessage(int messageId, DialogCallback callback) {
		if (messageId != 0) {
			showDialog(context().getString(messageId), R.string.IDS_OK, 0, callback);
		}
	}

	/**
	 * A message with an OK button; onClosed runs once the dialog is gone, however it went.
	 */
	public static void show(String message, final Runnable onClosed) {
		showDialog(message, R.string.IDS_OK, 0, new DialogCallback() {
			public void onPositive() {
				dismiss();
				onClosed.run();
			}

			public void onNegative() {
				onPositive();
			}

			public void onCancel() {
				onClosed.run();
			}
		});
	}

	/**
	 * Closes the dialog that is up, if any.
	 */
	public static void dismiss() {
		BaseDialogActivity activity = AppGlobalState.dialogActivity;
		AppGlobalState.dialogActivity = null;
		AppGlobalState.dialogHolder = null;
		if (activity != null) {
			activity.finish();
		}
	}

	private static void start(String message, int positiveId, int negativeId, boolean progress,
			DialogCallback callback) {
		dismiss();
		AppGlobalState.dialogHolder = callback;
		Context context = context();
		Intent intent = new Intent(context, AlertDialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_POSITIVE, positiveId);
		intent.putExtra(EXTRA_NEGATIVE, negativeId);
		intent.putExtra(EXTRA_PROGRESS, progress);
		// from the application: the app's screens drop a second start of a screen within a second,
		// and a result dialog often follows its progress dialog sooner
		context.getApplicationContext().startActivity(intent);
	}

	private static Context context() {
		return AppContext.getInstance().getContext();
	}
}
