/*
 * Runs the route-planning screen of a navigation trip, showing the plan, summary and map screens
 * through a SimpleNavController. createControllers builds that controller and the
 * NavigationDialogs navController, and onCreate sets the trip mode to 1 and then acts on the
 * intent's action string. Route option changes from a picker come back through onActivityResult
 * and are re-requested with reloadRouteOption, while the NAVITRF feature flow goes through
 * FeatureManager with listeners chosen by whether the trip is active. The menu, key and dialog
 * overrides hand most screen-specific work to the controller; timeout, tripState and finishing
 * come from the parent class.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.core.location.provider.GpsFileProvider;
import com.jalnetec.app.atlasbook.core.message.NavigationRequest;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.navigation.dialog.AbstractNavController;
import com.jalnetec.app.atlasbook.navigation.dialog.NavigationDialogs;
import com.jalnetec.app.atlasbook.navigation.dialog.SimpleNavController;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;
import com.jalnetec.app.atlasbook.navigation.state.NavigationMode;
import com.jalnetec.app.atlasbook.navigation.session.NavigationSession;
import com.jalnetec.app.atlasbook.navigation.session.RouteNavigationSession;
import com.jalnetec.app.atlasbook.navigation.util.NavigationHelper;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.preference.InternalFileManager;
import com.jalnetec.app.atlasbook.preference.NavPreference;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.atlasbook.widget.TopDialog;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.FileDumper;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

public class ViewRouteActivity extends AbsNavActivity {

	// helper for dialog creation
	public TripDialogFactory dialogFactory;

	// Handler for navigation screen display
	private SimpleNavController navHandler;

	/**
	 * Created on construction, so it is bound to the thread that builds the activity.
	 */
	Handler handler = new Handler();

	//***************************** Constructors *****************************//

	public ViewRouteActivity() {

		dialogFactory = new TripDialogFactory(this);

	}

	//***************************** Private methods *****************************//

	final void planTrip() {
		// navHandler is assigned only in createControllers and is used here and elsewhere without
		// a null check, so createControllers must have run first.
		navHandler.startPlanTrip();
	}

	private void handleAction() {
		// Get action

		String action = null;
		// A null intent or null action does nothing; an unknown action is only logged.
		if (getIntent() != null)
			action = getIntent().getAction();

		// Process

		if (action == null)
			return;
		else if (action.equals("resume_if_any"))
			resumeTripIfAny();
		else if (action.equals("finish"))
			exitNavigation();
		else if (action.equals("plan_trip")) {
			planTrip();
		} else if (action.equals("plan_trip_map")) {
			showTripMap();
		}else
			Logger.e(this, "Invalid action:" + action);

	}

	private void resumeTripIfAny() {

		// Status code 1 opens the plan map and 6 restarts planning; any other code is logged and
		// nothing is shown.
		switch (tripStatus.getStatusCode()) {
		case 1:
			showTripMap();
			break;
		case 6:
			planTrip();
			break;
		default:
			Logger.e("PlanTripActionHandler", "Wrong Case .");
			break;
		}

	}

	final String getFeatureName() {

		// The two literals never match, so this always returns "NAVITRF".
		return "11".equals("5")?"NAV":"NAVITRF";
	}

	private FeatureHandler createFeatureListener(String actionFeatureId,
			String[] needUpgradeFeatureId) {

		return new FeatureListener(this, actionFeatureId, needUpgradeFeatureId);
	}

	/**
	 * In launchFeature, we launch the feature show dialog.
	 * 
	 * @param featureListener
	 */
	void launchFeature(FeatureHandler featureListener) {

		String s = getFeatureName();

		// With the same always-false comparison, bundleFeature is always a NAVITRF listener with
		// no upgrade ids, passed as both bundle arguments.
		FeatureHandler bundleFeature =
				("11".equals("5")) ? null
						: createFeatureListener("NAVITRF", null);

		FeatureManager.getInstance().showFeature(s, featureListener,
				bundleFeature, bundleFeature, true, featureListener, null);
	}

	private void runFeatureAfterCheck(FeatureHandler featureHandler,
			boolean createDialogInNewThread) {

		// The flag comes from launchFeatureFlow and is true only while the trip is active.
		performAction(createDialogInNewThread, new FeatureRunnable(this,
				featureHandler));
	}

	final void openBundleList(String featureId, String[] countryCodes) {
		Intent intent = new Intent(this, BundleListActivity.class);
		intent.putExtra("filter_featureId", featureId);
		intent.putExtra("filter_countrycode", countryCodes);
		// Started from the shared context's current activity, which need not be this one.
		AppContext.getShared().getCurrentActivity().startActivity(intent);
	}

	//***************************** Public methods *****************************//



	@Override
	public void resetTrip() {

		// Clears the navigation status, sets the timeout later read by the state error dialog (id
		// 104), sends command 7015 and drops the trip.
		LocWizardDropDownBtn.setNavigationStatus((byte) 0);

		timeout = 3000;

		AppContext.getInstance(this).sendCommand(7015, null, null);

		tripState.setTrip(null);

	}

	/**
	 * Show the plan trip map.
	 */
	public void showTripMap() {
		navHandler.showPlanTripMap();
	}

	/**
	 * Show trip summary
	 */
	public void showTripSummary() {
		navHandler.showScreenType(2);
	}

	public void showRouteDetails() {
		NavigationHelper.openRouteDetails(this, tripState.getRouteId(), false, tripState.isRerouteAllowed());
	}

	/**
	 * Recalculate the route of the current session
	 */
	public void reloadRouteOption() {
		// Does nothing when the session is missing or is not a RouteNavigationSession.
		NavigationSession session =  NavigationSessionManager.getInstance().getSessionById(tripState.getSessionId());
		if(session != null && session instanceof RouteNavigationSession){
		NavigationRequest reroute ;
		// A rerouted session asks again from its destination id, a detour from its origin id, and
		// any other session for the full origin-to-destination route; all three use the same short
		// value 5.
		if(((RouteNavigationSession) session).isRerouted()) // Rerouted
			reroute = new NavigationRequest(tripState.getDestinationId(),
					0, (short) 5);
		else if(((RouteNavigationSession) session).isDetour())
			// Detour.
			reroute = new NavigationRequest(tripState.getOriginId(),
					1, (short) 5);
		else
			// Route Option
			reroute = new NavigationRequest(tripState.getOriginId(), tripState.getDestinationId(),
					(short) 5);

		// dialogFactory goes along with the command as its third argument.
		AppContext
				.getInstance(this)
				.sendCommand(7034,
						new Object[] { reroute }, dialogFactory);
	}
	}

	/**
	 * Stop navigation and exit activity
	 */
	public void handleErrorState() {
		Logger.e(this, "handleErrorState");
		exitNavigation();
	}

	/**
	 * Check if the trip is paused
	 */
	public boolean isTripPaused() {
		return tripState.getStatus() == 3;
	}

	/**
	 * Check if the trip is active mode
	 * 
	 * @return
	 */
	public boolean isTripActive() {
		return tripState.getStatus() == 4;
	}

	/**
	 * Check if NAVITRF is installed
	 * 
	 * @return true if the feature is already installed
	 */
	public boolean isFeatureAvailable() {
		return AppContext
				.getInstance(getApplicationContext()).getFeatureManager().isInstalled("NAVITRF");

	}

	/**
	 * Use featureManager to install a new feature.
	 */
	public void launchFeatureFlow() {

		FeatureHandler featureListener;
		boolean isActive;

		// An active trip uses ActiveTripFeature and asks for the dialog to be created on a new
		// thread; an inactive trip uses InactiveTripFeature without it.
		if (isTripActive()) {
			featureListener = new ActiveTripFeature(this);
			isActive = true;
		} else {
			featureListener = new InactiveTripFeature(this);
			isActive = false;
		}
		runFeatureAfterCheck(featureListener, isActive);
	}

	//***************************** Overrides *****************************//

	
	@Override
	public void prepareMenu(Menu menu) {

		// Rebuilt each time: the controller's items first, test-mode items only when test mode is
		// enabled, then feedback and the basic menu.
		menu.clear();

		navHandler.updateMenu(menu);

		if (DebugFlags.isTestModeEnabled()) {
			menu.add(0, MENU_DUMP_MEMORY, 1, "Dump Memory")
					.setIcon(R.drawable.menu_clear);
			menu.add(0, MENU_GPS_SWITCH, 1, "GPS Switch");
			menu.add(0, MENU_DUMP_FILES, 1, "Dump Files");
			menu.add(0, MENU_INTERNAL_FILES, 1, "Internal File Manager");
		}

		// Item 43 is handled in onOptionsItemSelected by openInputWithDestination.
		menu.add(0, 43, 1,
				getString(R.string.IDS_GIVE_FEEDBACK)).setIcon(
				R.drawable.report_error);

		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.basic_option_menu, menu);

	}

	@Override
	protected void createControllers() {

		navHandler = new SimpleNavController(this);

		navController = new NavigationDialogs(this);

	}

	@Override
	public int getLayoutResId() {
		return 0;
	}

	@Override
	public void finish() {

		// Set before super.finish, so the flag is already true while the parent class finishes.
		finishing = true;
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Check for route option
		if (requestCode == 3 &&
				resultCode == RESULT_OK) {
			// Expects data with the nav_route_option_key extra when the result is OK; -1 is the
			// fallback index.
			int i = data.getIntExtra("nav_route_option_key", -1);
			NavPreference selectedRouteOption = AppContext
					.getInstance(this)
					.getRouteOptionManager()
					.getRouteOption(i);
			// The id from addRouteOption, not the picked index, is stored on the trip before the
			// route is reloaded.
			int id = AppContext
					.getInstance(this)
					.getRouteOptionManager()
					.addRouteOption(selectedRouteOption, false);
			// Reload route
			tripState.setRouteOption(id);
			reloadRouteOption();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The mode is set before handleAction, so actions run with the trip already in mode 1.
		tripState.setMode(1);

		handleAction();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog d;

		switch (id) {
		case 3927450:
			d = UiUtils.buildExitDialog(this);
			break;

		case 3927451:
			d = dialogFactory.createDialog();
			break;

		case 104:
			// Built once per id with the timeout at that moment; onPrepareDialog refreshes its
			// message with the current timeout before each show.
			d = navController.createStateErrorDialog(this, timeout);
			break;

		case 107:
		case 115:
			// 107 and 115 share one kind of top dialog; onPrepareDialog sets its mode by id before
			// each show.
			d = NavigationDialogs.createTopDialog(this);
			break;

		default:
			d = super.onCreateDialog(id);
			break;
		}

		return d;
	}

	@Override
	protected void onDestroy() {

		Logger.i("TRIP STATUS", this.toString() + "  onDestroy ");

		finishing = true;

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Long-pressing menu is consumed so it has no effect.
		if ((keyCode == KeyEvent.KEYCODE_MENU) && event.isLongPress()
				&& !event.isCanceled())
			return true;

		// Repeated back key events are consumed
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() != 0)
			return true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The controller gets the back key first; the default handling runs only when it
			// returns false.
			return navHandler.handleBackKey() || super.onKeyDown(keyCode,
					event);
		}

		// Other keys are ignored in this state unless a trip is being planned
		if (TripUtils.isTruckVehicle(getActiveTrip())
				&& tripState.getMode() != NavigationMode.Plan_trip) {
			return false;
		}

		// Left sends DIRECTION_FORWARD and right sends DIRECTION_BACKWARD to the controller, each
		// for its current screen type.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			navHandler.onNavAction(TripStepAction.ofTurnDirection(
					TripStepAction.DIRECTION_FORWARD, navHandler.getCurrentScreenType(), this));
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			navHandler.onNavAction(TripStepAction.ofTurnDirection(
					TripStepAction.DIRECTION_BACKWARD, navHandler.getCurrentScreenType(), this));
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every case breaks rather than returning, so the base result is always returned, even for
		// handled items.
		switch (item.getItemId()) {

		case R.id.menu_home:
			handleBackAction();
			break;

		case R.id.menu_exit:
			UiUtils.runIfConnected(this, new ExitConfirmRunnable(this));
			break;

		// Only reachable from the test-mode items prepareMenu adds; it switches the emulated GPS
		// source and resets GPS so the new one is used.
		case MENU_GPS_SWITCH:
			// Toggle the emulated GPS.
			GpsFileProvider.toggle();
			AddressFormatter.showToast(this, "Active Emulated GPS: "
					+ GpsFileProvider.getActiveName());

			// Reset the GPS.
			AppContext.getShared().getLocationManager()
					.resetGps();
			break;

		case MENU_DUMP_MEMORY:
			TripUtils.dumpMemoryHeap(111);
			break;

		case MENU_DUMP_FILES:
			FileDumper.dumpFiles(this, this.getFilesDir().getAbsolutePath());
		
			break;

		case MENU_INTERNAL_FILES:
			Intent fileManagerIntent = new Intent(this,InternalFileManager.class);
			startActivity(fileManagerIntent);
		
			break;

		case 33:
			callDestinationPhone();
			break;

		case 47:
			launchFeatureFlow();
			break;

		case 26:
			navHandler.initViews();
			break;
		case 31:
			navHandler.selectRouteSummaryItem(1);
			break;
		case 8:
			showRouteInfo();
			break;
		case 43:
			openInputWithDestination();
			break;

		case 14:
			NavigationHelper.uploadGpsData(this);
			break;

		case 45:
			NavigationHelper.confirmStopNavigation(this);
			break;

		case 29:
			showDialog(112);
			break;

		default:
			Logger.e(this, "Wrong Case .");
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {

		case 104:
			((ManagedDialog)dialog).setMessage(TripUtils.getErrorMessage(this, timeout));
			break;
		case 107:
		case 115:
			TopDialog topDlg = (TopDialog) dialog;
			// 107 sets mode 1 and 115 mode 0 on the shared top dialog.
			if ((id == 107))
				topDlg.setMode(1);
			else
				topDlg.setMode(0);
			break;
		}
	}

	@Override
	public void onResume() {

		Logger.i(this, "onResume");

		super.onResume();

		// The preview list is refreshed after the base resume, on every return to this screen.
		navHandler.refreshPreviewList();

	}

	@Override
	public void showRouteInfo() {
		NavigationHelper.openRouteInfo(this,getActiveTrip());
	}

	@Override
	public AbstractNavController getNavController() {
		return navHandler;
	}

}
