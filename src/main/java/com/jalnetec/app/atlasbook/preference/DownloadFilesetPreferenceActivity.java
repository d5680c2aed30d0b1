/*
 * Base activity for screens that download filesets behind a progress dialog. Subclasses supply the
 * fileset properties, the completion test, cleanup and the dialog title. startDownload shows the
 * progress dialog on the UI thread, starts a sync through the download controller and requests the
 * filesets with requestListener; only after that is requestStarted set. The cancelled, destroyed,
 * stopped and requestStarted flags are volatile, so writes are visible to other threads, such as
 * the one started in cancelRequest. onCreateDialog creates the progress, error and waiting dialogs
 * by id.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.config.FilesetDownloadListener;
import com.jalnetec.app.atlasbook.commonui.Refreshable;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.atlasbook.theme.dialog.ConfirmDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

import java.util.List;

public abstract class DownloadFilesetPreferenceActivity extends ListActivity {
	protected final static int DIALOG_PROGRESS = 1;

	protected final static int DIALOG_ERROR = 2;
	
	protected final static int DIALOG_WAITING = 3;
	
	/**
	 * Upper bound of the horizontal progress bar; updateProgress expects values from 0 to this.
	 */
	protected final static int MAX_PROGRESS = 100;
	protected static final int KEYCODE_BACK = KeyEvent.KEYCODE_BACK;

	protected ThemedProgressDialog progressDialog;

	/**
	 * Set by back, by cancelRequest and by onDestroy; startDownload resets it to false.
	 */
	volatile boolean cancelled = false;

	volatile boolean destroyed = false;

	volatile boolean stopped = false;

	/**
	 * Set only after the request has been issued; onDestroy calls cancelAll only when it is true.
	 */
	protected volatile boolean requestStarted = false;

	protected FilesetDownloadListener requestListener = new RequestListener(
			DownloadFilesetPreferenceActivity.this);

	protected ThemedProgressDialog waitDialog;

	/**
	 * Last download error; buildErrorDialog turns it into the message text, so it must be set
	 * before the error dialog is shown.
	 */
	NBException error;

	private ConfirmDialog errorDialog;

	/**
	 * Marks the request cancelled and runs the subclass cleanup before the toast, then hands the
	 * remaining cancel work to CancelRunnable on a new thread, so that work runs off the UI
	 * thread.
	 */
	private void cancelRequest() {
		cancelled = true;
		cleanup();
		AddressFormatter.showToast(DownloadFilesetPreferenceActivity.this,
				getString(R.string.IDS_REQUEST_CANCELED));

		new Thread(new CancelRunnable(DownloadFilesetPreferenceActivity.this))
				.start();
	}

	private ConfirmDialog buildErrorDialog() {
		errorDialog = null;
		if (errorDialog == null) {
			errorDialog = ThemeManager.getInstance().createErrorDialog(this,
					new ErrorDialogListener(
							DownloadFilesetPreferenceActivity.this),
							R.string.IDS_ERROR_DOWNLOADING_RESULTS);
		}
		String message = ErrorMessages.getErrorMessage(error);
		errorDialog.setMessage(message);
		return errorDialog;

	}

	/**
	 * Does nothing once the activity is finishing or while the progress dialog is missing or
	 * hidden, so progress that arrives after dismissal is dropped.
	 */
	protected void updateProgress(int progress) {
		if (!isFinishing() && progressDialog != null
				&& progressDialog.isShowing() == true) {
			progressDialog.setMessage(getString(getTitleResId()));
			progressDialog.setProgress(progress);
		}
	}

	protected void requestFileset(String id) {
		AppContext.getInstance().getFilesetController().requestFileset(id);
	}

	protected void requestFilesets(FilesetProperty[] fps) {
		AppContext.getInstance().getFilesetController().requestFilesets(fps);
	}

	protected abstract FilesetProperty[] getFilesetProperties();

	protected abstract boolean isRequestComplete();

	protected abstract void cleanup();

	protected abstract int getTitleResId();

	protected void showProgressDialog() {
		if (!isFinishing()) {
			showDialog(DIALOG_PROGRESS);
		}
	}

	/**
	 * Resets cancelled before showing the dialog, which goes through runOnUiThread so this can be
	 * called from any thread. If the request call throws, requestStarted stays false.
	 */
	protected void startDownload() {
		cancelled = false;
		runOnUiThread(new ShowProgressRunnable(this));
		AppContext.getAppState(getApplicationContext())
				.getDownloadController().startSync(true, false);
		AppContext.getInstance().getFilesetController().requestFilesets(
				getFilesetProperties(), requestListener);
		requestStarted = true;
	}

	public void finish() {
		AppGlobalState.sharedHelper.remove(this);
		Logger.debug(getClass().getName(), "mActHistory stack:"
				+ AppGlobalState.sharedHelper);
		super.finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		UiUtils.hideWindowTitle(this);
		super.onCreate(savedInstanceState);
		if (!"11".equals("5")) {
			AddressFormatter.updateLocale(this);
		}
		AppGlobalState.sharedHelper.push(this);
		for (Refreshable ref : (List<Refreshable>) AppGlobalState.pendingList) {
			ref.refresh();
		}
	}

	protected Dialog onCreateDialog(int id) {
		Dialog d = null;
		switch (id) {
		case DIALOG_PROGRESS:
			progressDialog = ThemeManager.getInstance().createProgressDialog(this);
			progressDialog.setProgress(0);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(getString(getTitleResId()));
			progressDialog.setMax(MAX_PROGRESS);
			progressDialog.setOnCancelListener(new ProgressCancelListener(
					DownloadFilesetPreferenceActivity.this));
			// The themed wrapper is kept in progressDialog for later updates, and the platform
			// Dialog is returned to the framework.
			d = progressDialog.getDialog();
			break;
		case DIALOG_ERROR:
			d = buildErrorDialog();
			break;
		case DIALOG_WAITING:
			waitDialog = DialogFactory.createWaitDialog(this, null);
			waitDialog.setMessage(getString(getTitleResId()) + getString(R.string.IDS_ELLIPSIS));
			waitDialog.setIndeterminate(true);
			waitDialog.setOnCancelListener(new WaitCancelListener(this));
			d = waitDialog.getDialog();
			break;
		}
		return d;
	}

	/**
	 * Sets destroyed and cancelled before cancelling requests, so callbacks that run afterwards
	 * can tell the activity is going away.
	 */
	protected void onDestroy() {
		Logger.debug(this, "onDestroy is called");
		destroyed = true;
		cancelled = true;
		if (requestStarted) {
			AppContext.getInstance().getFilesetController().cancelAll();
		}
		cleanup();
		super.onDestroy();
	}

	/**
	 * Back marks the download cancelled and removes whichever dialog is showing; the key event
	 * still goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KEYCODE_BACK) {
			cancelled = true;
			if (progressDialog != null && progressDialog.isShowing() == true) {
				removeDialog(DIALOG_PROGRESS);
			}
			if (waitDialog != null && waitDialog.isShowing() == true) {
				removeDialog(DIALOG_WAITING);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			ret = true;
			break;
		default:
			ret = super.onMenuItemSelected(featureId, item);
		}

		return ret;
	}

	/**
	 * Runs each time a dialog is about to show; after a cancellation it repeats the cancelled
	 * toast.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (cancelled) {
			AddressFormatter.showToast(DownloadFilesetPreferenceActivity.this,
					getString(R.string.IDS_REQUEST_CANCELED));
		}
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		AppGlobalState.sharedHelper.remove(this);
		Logger.debug(getClass().getName(), "mActHistory stack:"
				+ AppGlobalState.sharedHelper);
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void onResume() {
		Logger.debug(this, "onResume");
		super.onResume();
		AppContext.getInstance().getThemeHelper().applyTheme(getWindow());
	}

}
