/*
 * Decides what purchase UI to show after ListFeatureTask finishes. execute shows the list task's
 * error if there is one; otherwise it sends the user to bundle selection when FeatureState's
 * primary flag is set, and otherwise it completes at once. Dialogs are posted to a handler on the
 * activity's main looper through onError action codes. dialogShown tells checkComplete whether a
 * dialog is waiting on the user.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;

class PurchaseTask extends BaseTask {

	String priceType;

	/**
	 * Action codes for onError: 0 posts the error dialog, 1 the payment options and 2 the progress
	 * dialog; any other value does nothing.
	 */
	private final int actionError = 0, actionPayment = 1, actionProgress = 2;

	ListFeatureTask listTask;

	Activity activity;

	private Handler handler;

	ThemedProgressDialog progressDialog;

	String bundleName;

	boolean dialogShown = false;

	PurchaseTask(TaskHost host, ListFeatureTask task) {
		super(new PurchaseCondition(), host);
		listTask = task;
		activity = host.getActivity();
		// The host activity must be non-null here, and every runnable this task posts runs on that
		// activity's main thread.
		handler = new Handler(activity.getMainLooper());
	}

	private void showBundleSelection() {

		// With the secondary flag set, the payment options dialog is shown in place of the bundle
		// list screen.
		if (FeatureState.isSecondaryFlag()) {
			onError(actionPayment, null);
		} else {
			Intent intent = new Intent(activity, BundleListActivity.class);
			intent.putExtra("filter_featureId",
					(String) null);
			activity.startActivity(intent);
		}
	}

	final void dismissProgress() {
		handler.post(new DismissProgressRunnable(this));
	}

	final void requestLicense() {
		// Sends the bundleName and priceType picked in the payment dialog; LicenseCallback handles
		// the result.
		AppContext
				.from(activity)
				.request(70003,
						new Object[] { bundleName, priceType, null },
						new LicenseCallback(this));
	}

	@Override
	public void onError(int action, NBException exception) {
		switch (action) {
		case actionError:
			handler.post(new ErrorDialogRunnable(this));
			break;
		case actionPayment:
			handler.post(new PaymentOptionsRunnable(this));
			break;
		case actionProgress:
			handler.post(new ShowProgressRunnable(this));
			break;
		}

	}

	@Override
	public void checkComplete() {
		// With the tertiary flag set the task completes; otherwise it is cancelled, unless a
		// dialog was shown and still awaits the user.
		if (FeatureState.isTertiaryFlag()) {
			Logger.debug("startup", "GBBCheckTask is complete");
			getHost().complete(this);
		} else if (!dialogShown) {
			getHost().cancel(this);
		}
	}

	@Override
	public void execute() {
		if (checkCondition()) {
			Logger.debug("startup", "GBBCheckTask is executed "
					+ listTask.getError());
			// Reset on each run so that a dialog from an earlier run does not stop checkComplete
			// from cancelling.
			dialogShown = false;
			if (listTask.getError() != null) {
				showError(activity, listTask.getError());
				dialogShown = true;
			} else if (FeatureState.isPrimaryFlag()) {
				AppPreferences2.getInstance(
						AppContext.getInstance().getContext()).setHome("");
				showBundleSelection();
			} else {
				getHost().complete(this);
			}
		} else {
			Logger.debug("startup", "GBBCheckTask is ignored");
			getHost().complete(this);
		}
	}

}
