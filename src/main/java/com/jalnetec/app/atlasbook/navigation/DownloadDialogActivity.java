/*
 * A dialog-themed navigation screen that runs a trip step chosen by its intent action:
 * fill_new_dest by default, or plan_trip or plan_trip_map. If navigation or guidance is running
 * and the session is not preparing, it first asks whether to start a new trip. Otherwise it sends
 * request 7015 when the session is not preparing, then runs the step at once. Each step records
 * the session in the nav history, clears its current trip, and hands a FillNewDestAction or
 * PlanTripAction to performAction. Dialogs come from a DownloadDialogController or are built here,
 * and the listener classes call back through package-level members.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

public class DownloadDialogActivity extends BaseNavActivity {
	private static final String TAG = "DDA";
	/**
	 * The four dialog ids are assigned in field order while the object is constructed: trip 0,
	 * plan 1, new trip 2, error 3.
	 */
	private int nextDialogId = 0;
	private final int REQUEST_TRIP_DIALOG = nextDialogId++;
	private final int REQUEST_PLAN_DIALOG = nextDialogId++;
	private final int REQUEST_NEW_TRIP_DIALOG = nextDialogId++;
	final int REQUEST_ERROR_DIALOG = nextDialogId++;
	/**
	 * createOkDialog turns this code into its message through TripUtils.getErrorMessage.
	 */
	short errorCode = 3000;

	/**
	 * onResume shows pendingDialogId when it is nonzero and pendingResume is set; paused follows
	 * onPause and onResume.
	 */
	int pendingDialogId;
	boolean pendingResume = false;
	boolean paused = false;
	String action = "fill_new_dest";
	boolean started;
	Handler handler = new Handler();
	/**
	 * Created in the constructor, before onCreate; finish sets its finished flag.
	 */
	DownloadDialogController dialogHelper;

	public DownloadDialogActivity() {
		super();
		dialogHelper = new DownloadDialogController(this);
	}

	@Override
	public void finish() {
		// Every finish, including the one in launchAndFinish, marks the controller finished before
		// the activity finishes.
		dialogHelper.finished = true;
		super.finish();
	}
	private void launchAndFinish(Intent intent) {
		// The session's origin is saved as a recent place before the next screen starts and this
		// one finishes.
		AppNavigator.saveRecentPlace(this, this.navSession.getOrigin());
		startActivity(intent);
		finish();
	}

	// static access to launchAndFinish for this screen's callback classes
	static void startAndFinish(DownloadDialogActivity activity, Intent intent) {
		activity.launchAndFinish(intent);
	}

	private void checkRouteAndStart(short routeMode) {
		Place origin = this.navSession.getOrigin();
		Place destination = this.navSession.getDestination();

		// The route check is needed when either end has location type 5; performAction receives
		// that flag together with the PlanTripAction.
		boolean checkRoute = origin.getLocation().getType() == 5
		|| destination.getLocation().getType() == 5;
		performAction(checkRoute, new PlanTripAction(this, routeMode));
	}

	final void startRequestedAction() {
		// The order is: history entry, clear the current trip, update the status, then the step
		// for the action. An action that matches none of the three runs only the first three
		// parts.
		AppContext.getInstance(this).getNavHistory().add(navSession);
		navSession.setCurrentTrip(null);
		updateNavigationStatus();
		if (action.equals("fill_new_dest")) {
			fillNewDestination();
		} else if (action.equals("plan_trip")) {
			startPlanTrip();
		}else if(action.equals("plan_trip_map")){
			startPlanTripMap();
		}
	}

	private void updateNavigationStatus() {
		// Only the two planning actions set navigation status 1 on LocWizardDropDownBtn.
		if (action.equals("plan_trip") || action.equals("plan_trip_map")) {
			LocWizardDropDownBtn.setNavigationStatus((byte) 1);
		}
	}

	private void fillNewDestination() {
		// Filling a new destination always passes true to performAction, while planning passes the
		// computed route-check flag.
		performAction(true, new FillNewDestAction(this));
	}

	private void startPlanTrip() {
		// plan_trip plans with route mode 5, and plan_trip_map with route mode 0.
		checkRouteAndStart((short) 5);
	}
	private void startPlanTripMap() {
		checkRouteAndStart((short) 0);
	}

	private Dialog createOkDialog() {
		Dialog dialog;
		// The dialog is not cancelable, so only the OK button's listener closes the error dialog.
		dialog = DialogFactory.createBuilder(this, true)
		.setMessage(TripUtils.getErrorMessage(this, errorCode))
		.setPositiveButton(getString(R.string.IDS_OK), new ErrorDialogOkListener(this)).setCancelable(false).create();

		return dialog;
	}

	private Dialog createNewTripDialog() {
		// Cancelable; yes, no and cancel each have their own listener class.
		return
			DialogFactory.createBuilder(this, true)
			.setTitle(R.string.IDS_CONFIRM)
			.setIconVisible(true)
			.setMessage(R.string.IDS_START_NEW_TRIP)
			.setPositiveButton(R.string.IDS_YES, new NewTripYesClickListener(this))
			.setNegativeButton(R.string.IDS_NO, new NewTripNoClickListener(this))
			.setCancelable(true).setOnCancelListener(new NewTripCancelListener(this)).create();
	}

	final void returnToMainView() {
		// Finishes the screens between this class and MainViewActivity.
		AppGlobalState.sharedHelper.finishBetween(getClass(), MainViewActivity.class);
	}

	final void finishStartedNavigation() {
		// When a navigation or route-view screen is open, the running session is stopped with
		// NOT_EXIT; otherwise request 7015 is sent. In both cases the other sessions are removed
		// afterwards.
		NavigationMainActivity nma = (NavigationMainActivity)AppGlobalState.sharedHelper.find(NavigationMainActivity.class);
		ViewRouteActivity vra = (ViewRouteActivity)AppGlobalState.sharedHelper.find(ViewRouteActivity.class);
		if(nma != null ||vra != null){
			Logger.debug(this, "GPSTracing: TripUtils.stopGPSListening in finishStartedNavigation");
			NavigationSessionManager.getInstance().stopRunningSession(this, ConfirmStopAction.NOT_EXIT);
		}else{
			AppContext.getInstance(this).sendRequest(7015, null, null);
		}
		NavigationSessionManager.getInstance().removeOtherSessions(this.navSession.getSessionId());
	}

	@Override
	public void showLocationDialog() {
		// On this screen, the location-required request shows REQUEST_TRIP_DIALOG.
		showDialog(REQUEST_TRIP_DIALOG);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before content is added, so this call comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.Theme_CustomDialog);

		Intent intent = getIntent();
		// Replaces the default "fill_new_dest" with the intent's action, when it has one.
		if (intent.getAction() != null) {
			action = intent.getAction();
		}

		// The screen stays on until onDestroy clears the flag.
		getWindow().getDecorView().setKeepScreenOn(true);

		started = false;

		// Running navigation or guidance leads to the new-trip question first. A preparing session
		// skips both the question and request 7015.
		if((NavigationSessionManager.getInstance().isNavigating() || NavigationSessionManager.getInstance().isGuiding()) && !this.navSession.isPreparing()){
			showDialog(REQUEST_NEW_TRIP_DIALOG);
		} else {	
			if(!this.navSession.isPreparing()){
				AppContext.getInstance(this).sendRequest(7015, null, null);
			}
			startRequestedAction();
		}
	}

	@Override
	public void initNavigation() {
	  
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// The fixed ids 3927450 to 3927453 are checked alongside the local ids 0 to 3; any id not
		// matched goes to the superclass.
		if (id == 3927453) {
			dialog = dialogHelper.createDownloadDialog();
			// Show listeners are attached only to the download and confirm dialogs.
			dialog.setOnShowListener(new DownloadDialogShowListener(this));
		}else if(id == 3927451){
			return dialogHelper.createRequiredDialog();
		} else if (id == REQUEST_PLAN_DIALOG) {
			dialog = dialogHelper.createRequiredDialog();
		} else if (id == 3927452) {
			dialog = dialogHelper.createConfirmDialog();
			dialog.setOnShowListener(new ConfirmDialogShowListener(this));
		} else if (id == 3927450) {
			dialog = UiUtils.buildExitDialog(this);
		} else if (id == REQUEST_TRIP_DIALOG) {
			DialogBuilder builder = DialogFactory.createBuilder(this);
			builder.setPositiveButton(R.string.IDS_YES, new LocationDialogSettingsListener(this))
			.setNegativeButton(R.string.IDS_NO, new LocationDialogDismissListener(this))
			.setOnCancelListener(new LocationDialogCancelListener(this));
			return builder.create();
		} else if (id == REQUEST_ERROR_DIALOG) {
			dialog = createOkDialog();
		} else if (id == REQUEST_NEW_TRIP_DIALOG) {
			return createNewTripDialog();
		} else {
			return super.onCreateDialog(id);
		}

		// Only dialogs that reach this point get DialogDismissListener; the 3927451, trip and
		// new-trip dialogs return earlier without it.
		if (dialog != null) {
			dialog.setOnDismissListener(new DialogDismissListener(this));
		}

		return dialog;
	}

	@Override
	protected void onDestroy()
	{
		getWindow().getDecorView().setKeepScreenOn(false);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// paused is set before super.onPause and cleared before super.onResume.
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		paused = false;
		// A pendingDialogId of zero means no dialog is pending.
		if (pendingDialogId != 0 && pendingResume) {
			showDialog(pendingDialogId);
		}
		super.onResume();
	}

}
