package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.message.TimedStringsItem;
import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.service.ScreenListenService;
import com.jalnetec.app.atlasbook.core.state.CarouselState;
import com.jalnetec.app.atlasbook.core.state.EventState;
import com.jalnetec.app.atlasbook.core.state.FuelState;
import com.jalnetec.app.atlasbook.core.state.MovieState;
import com.jalnetec.app.atlasbook.core.state.RsaState;
import com.jalnetec.app.atlasbook.core.state.TipsState;
import com.jalnetec.app.atlasbook.core.state.WeatherState;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.preference.AdvancedPreferenceScreen;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.CleanupUtil;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.util.Spatial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Provides the business logic for performing all location based searches
 * such as events, flags and weather. This is more traditionally thought of
 * as the state engine for the application.
 */
public class LocationStateController implements LocationCallback {
	// 20 Minute delay between automatically refreshing the state engine
	private static final long TIMER_PERIOD_MS = 1000 * 60 * 20;
	// 5 miles in meters to allow for evaluating distances between
	// locations.
	private static final double MAX_DISTANCE_METERS = 8046.72;

	// State the engine can be in 
	private static final int STATE_NONE = 0;
	/**
	 * The state goes to GPS_PENDING when a location is requested and LOCATED once an accurate fix
	 * arrives. It is STATES_RUNNING while a carousel state runs and returns to NONE on cancel or
	 * when all states are done.
	 */
	private static final int STATE_GPS_PENDING = 1;
	private static final int STATE_LOCATED = 2;
	private static final int STATE_STATES_RUNNING = 3;
	/**
	 * A single worker thread, so start and reset tasks run in the order they were posted and never
	 * overlap.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	private LocationUpdateRequest currentRequest;
	
	ResultCallback2 listener, positionListener;

	Location currentLocation;

	// Last known location, saved when the state is reset
	Location anchorLocation;
	
	
	/**
	 * Index of the carousel state to update next. It is volatile because timer and worker threads
	 * touch it as well as callbacks.
	 */
	private volatile int stateIndex = 0;
	// States to execute 
	private ArrayList states = new ArrayList();
	
	// Key/Value pairs used to display the data on the carousel
	HashMap carouselValues = new HashMap();;

	private Timer refreshTimer = null;

	AppContext context;

	volatile boolean canceled = false;

	/**
	 * needsReset makes the next timer tick restart from the first state. needsRefresh makes the
	 * next carousel refresh filter the states again.
	 */
	volatile boolean needsReset = true;
	private volatile boolean needsRefresh = true;

	volatile int state = 0;
	/**
	 * Key used to look up the accuracy threshold in isAccurateEnough.
	 */
	private String sourceKey = "initialnav";
	int zoomLevel = -1;
	
	/**
	 * Constructor
	 * @param context The app context
	 */
	LocationStateController(AppContext context) {
		this.context = context;
	}

	
		
	/*****************************************************************************
	 ******						Utility methods							   ******
	 *****************************************************************************/

	/**
	 * Notify our result listener if it is not null.
	 * @param requestId Current request id
	 * @param status Status code
	 * @param arguments Return values
	 */
	synchronized final void notifyListener(int requestId, int status,
										   String[] arguments, boolean needReset) {
		// The reset tasks can clear the listener, so the null check and the call run under the
		// same lock.
		if (listener != null) {
			listener.onResult(requestId, status, new Object[] { arguments, new Boolean(needReset) });
		}
	}
	
	
	/**
	 * Update the state and start a new request for the location.
	 */
	private void sendLocationUpdate(Location location, boolean force) {
		// force becomes the request's sync flag. It is true for platform updates and false for
		// fallback locations.

		// Update the state of the controller
		synchronized (this) {
			// An inaccurate fix leaves the state unchanged, so a pending GPS request stays
			// pending.
			state = isAccurateEnough(location) ? STATE_LOCATED : state;
		}
		
		// Start a new request.
		AppContext.getInstance().execute(8001,
				new Object[] {
						new Double(location.getLatitude()),
						new Double(location.getLongitude()),
						Boolean.TRUE }, createRequest(location, force));
	}
	
	
	/**
	 * Build the list of states to request information for.
	 * @param list
	 * @param selectedCarouselItems
	 */
	private void buildStates(ArrayList list, String[] selectedCarouselItems) {
		// Get the country code. Used for country specific features
		list.clear();
		String country = context.getRegionController().getCountryCode();
		// This list is shared by every item. The contains() check after each showFeature only sees
		// the flag if apply ran during that call.
		final ArrayList enabledFeatures = new ArrayList();

		// Fill the states
		for (int i = 0; i < selectedCarouselItems.length; i++) {
			// Weather
			if (selectedCarouselItems[i].toLowerCase().indexOf("weather") != -1) {
				// Items are matched by case-insensitive substring, in this order. An item matching
				// none of these names is treated as events.
				list
						.add(new WeatherState(
								this,
								selectedCarouselItems[i]));
				// Fuel, check if the feature is enabled first
			} else if (selectedCarouselItems[i].toLowerCase().indexOf("fuel") != -1) {
				FeatureManager.getInstance().showFeature("LOCSRCH",
						new FuelFlagTask(this, enabledFeatures), country);
				if (enabledFeatures.contains("flag_fuel")) {
					list
							.add(new FuelState(
									this,
									selectedCarouselItems[i]));
				}
				// Movie, check if the feature is enabled first
			} else if (selectedCarouselItems[i].toLowerCase().indexOf("movie") != -1) {
				FeatureManager.getInstance().showFeature("MOV",
						new MovieFlagTask(this, enabledFeatures), country);
				if (enabledFeatures.contains("flag_movie")) {
					list
					.add(new MovieState(this, selectedCarouselItems[i]));
				}				
			} else if (selectedCarouselItems[i].toLowerCase().indexOf("tips") != -1) {
					list
							.add(new TipsState(
									this, selectedCarouselItems[i]));
			} else if (selectedCarouselItems[i].toLowerCase().indexOf("rsa") != -1){
				list.add(new RsaState(this,selectedCarouselItems[i]));				
			} else {
				// Events, check if the feature is enabled first
				FeatureManager.getInstance().showFeature("EVT",
				new EventFlagTask(this, enabledFeatures), country);
				if (enabledFeatures.contains("flag_events")) {
					list.add(new EventState(this,
							selectedCarouselItems[i]));
					
				}
			}
		}
	}

	
	/**
	 * Resets the state.
	 */
	private void resetState(boolean exitFinally) {
		// Keep a reference to our current location.
		anchorLocation = context.getLocationController().getLastLocation();
		// Save the user's current location and the country
		if (!exitFinally && anchorLocation != null) {
			// Saved only on a non-final exit with a known location.
			AppPreferences2.getInstance(context.getContext()).saveLocation(anchorLocation);
			AppPreferences2.getInstance(context.getContext()).setCountryCode(context.getRegionController().getCountryCode());
		}

		// Clear the listeners, cancel running state commands,
		// and stop the refresh timer
		listener = null;
		positionListener = null;
		// Passes a null listener, so no one is notified of this cancel.
		cancelCurrentState(null);
		stopTimer();
		states.clear();

		// Reset the state engine so we start at the beginning if
		// state is restarted.
		stateIndex = 0;
		state = 0;
		needsRefresh = true;
		carouselValues.clear();
		needsReset = true;
		canceled = false;
		// Cleared after saving, so isFarFromAnchor returns true until the anchor is set again.
		anchorLocation = null;
	}
	
	/**
	 * Creates request
	 * @param aLocation Location to use for the request
	 * @param syncData Whether we want to sync the data
	 * @return The created request
	 */
	private LocationUpdateRequest createRequest(Location aLocation, boolean syncData) {
		
		currentRequest  = new LocationUpdateRequest(this, aLocation, syncData);
		return currentRequest;
	}
	
	
	/**
	 * Cancels what is currently running.
	 */
	boolean cancelCurrentState(ResultCallback2 aListener) {
		Logger.debug(this, "cancel state = " + state);
		// Cancel if a carousel state is running
		synchronized(this) {
			// A repeated cancel does nothing unless a location request is pending or located,
			// because that request still needs cancelling.
			if(canceled && STATE_GPS_PENDING != state && STATE_LOCATED != state) {
				state = STATE_NONE;
				Logger.debug(this, "hasCanceled before, no need to cancel once more");
				return false;
			}
			canceled = true;
		}
		switch (state) {
			case STATE_GPS_PENDING : Logger.debug(this, "Canceling GPS and geocode...");
					// Stop listening to the location module
					context.getLocationController().removeListener(this);
					context.execute(8037, null, currentRequest);
				
				break;
			case STATE_LOCATED : context.execute(8037, null, currentRequest);
				break;
			case STATE_STATES_RUNNING :
				Logger.debug(this, "searchStateIndex:" + stateIndex
					+ ",stateList.size()" + states.size());

				// Cancels only when the index points at an existing state; past the end, nothing
				// is running.
				if (stateIndex < states.size()) {

					((CarouselState) states.get(stateIndex)).cancel(aListener);
					Logger.debug(this, "Index:" + stateIndex
							+ "is cancelling...");
					state = STATE_NONE;
					// Returns true only when a carousel state was actually cancelled.
					return true;
				} 
				break;

			default : 
				break;
		}
		state = STATE_NONE;
		return false;
	}

	
	/**
	 * Uses the given location after the location request failed.
	 * @param location
	 */
	private void onLocationChanged(Location location) {
		
		// Restarting the timer makes the 20-minute refresh count from this location.
		stopTimer();
		startTimer();
		currentLocation = location;
		notifyPositionListener();
		sendLocationUpdate(currentLocation, false);
	}
	 

	private void updateCurrentState(Location location) {
		// After a cancel, locations do not advance the states until onTimerTick clears the flag.
		if (!canceled) {
			
			if (stateIndex >= states.size()) {
				// With all states done, an accurate fix returns the engine to NONE.
				state = isAccurateEnough(location) ? STATE_NONE : state;
			} else {
				Logger.debug(this, "updateCurrentStateData");
				state = isAccurateEnough(location) ? STATE_STATES_RUNNING : state;
				((CarouselState) states.get(stateIndex)).update(location);	
			}
		}
	}
	
	/**
	 * Returns whether the distance between the anchor location and the given
	 * location is greater than five miles.
	 * 
	 * @param location
	 * @return Whether the current location is far from the threshold location
	 */
	final boolean isFarFromAnchor(Location location) {
		// With no anchor, every location counts as far. The limit is 5 × 1609.344 = 8046.72 m.
		if (anchorLocation == null) {
			return true;
		}

		return Spatial.losDistance(anchorLocation.getLatitude(),
				anchorLocation.getLongitude(), location.getLatitude(), location
						.getLongitude(), null) > MAX_DISTANCE_METERS;
	}
	
	
	
	private void saveAndExit() {
		context.getLocationController().stopUpdates();
		com.jalnetec.nb.data.Location currentLocation = context.getMapController().getCenter();
		// The map center and zoom are saved only when the map has a center.
		if (currentLocation != null) {
			Logger.debug(this, "Save:" + currentLocation.getLatitude() + ","
					+ currentLocation.getLongitude()
					+ " Zoom:" + currentLocation.getTz());
			AppPreferences2.getInstance(null).saveMapCenterAndZoom(
					currentLocation.getLatitude(), currentLocation.getLongitude(),
					currentLocation.getTz());
		}
		//clear the cached values
		AddressFormatter.clearCache();
		AppContext.getInstance().getCarouselCache().clear();
		AppContext.getInstance().getMapSpotController(null).reset();
		AppContext.getInstance().getMapController().setRouteViewOpen(false);
		AppContext.getInstance().getMapController().setRouteListOpen(false);
		AppContext.getInstance().getMapController().setRouteDetailOpen(false);
		
		context.getLocationController().release();
		context.getResultDispatcher().clear();
		context.getDataController().shutdown();
		context.getServiceController().stop();
		// Send an intent to stop the screen listener service.
		AppContext.getInstance().getContext().stopService(
				new Intent(AppContext.getInstance().getContext(),
						ScreenListenService.class));
		
		context.execute(30036, null, null);
		//destroy controllers
		AppContext.getInstance().destroyControllers();
		CleanupUtil.cleanUp();
	}
	
	
	/**
	 * Stop the timer service
	 */
	final void stopTimer() {
		cancelTimer();
	}
	
	
	private void cancelTimer() {
		// Errors while cancelling are only logged, so teardown continues.
		try {
			if (refreshTimer != null) {
				refreshTimer.cancel();
				// Nulled so that calling this twice does nothing. A cancelled java.util.Timer
				// cannot be scheduled again, which is why startTimer creates a new one.
				refreshTimer = null;
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Continue the current state with the anchor location while a listener
	 * is set.
	 */
	final void onTimerTick() {
		Location anchor;
		synchronized (LocationStateController.this) {
			anchor = anchorLocation;
			// Does nothing while no carousel listener is attached or no anchor is known.
			if (listener == null || anchor == null) {
				return;
			}
			canceled = false;
			// Set by RefreshTask, so the tick after a refresh starts again from the first state.
			if (needsReset) {
				stateIndex = 0;
				needsReset = false;
			}
		}
		updateCurrentState(anchor);
	}

	/**
	 * Returns whether the accuracy of the location is within the threshold
	 * set for the location source.
	 * 
	 * @param loc The location to check against
	 * 
	 * @return True if the location is accurate enough
	 */
	final boolean isAccurateEnough(Location loc) {
		Logger.debug(this, "accuracy " + loc.getAccuracy() + " - "
				+ AppContext.getInstance().getLocationController().getAccuracyThreshold(sourceKey));
		// Lower values are more accurate, and a value equal to the threshold passes. Example: with
		// a threshold of 50, accuracy 50 passes and 51 fails.
		return loc.getAccuracy() <= AppContext.getInstance().getLocationController().getAccuracyThreshold(sourceKey);
	}


	/*****************************************************************************
	 ******						Event Callbacks							   ******
	 *****************************************************************************/

	final void refreshCarousel() {
		
		// The tips value is refreshed only if it is already shown.
		if (carouselValues.containsKey("CAROUSEL_VALUE_TIPS")) {
			carouselValues.put("CAROUSEL_VALUE_TIPS", AppContext.getInstance().getTipList());
		}		
		// Start over with only the address and roaming entries
		if (AddressFormatter.shouldResetCarousel()) {
			// Reset path: the carousel shows only address and roaming, then the states rebuild
			// after a new GPS fix.
			carouselValues.clear();
			states.clear();
			stateIndex = STATE_NONE;
			state = 0;
			needsRefresh = true;
			needsReset = true;
			canceled = false;
			// add roaming information to temp carouselValues
			HashMap tempValues = new HashMap();
			ArrayList tempOrder = new ArrayList();
			tempOrder.add("ADDRESS");
			String[] roamingValues = context.getDeviceInfo().getStatusValues();
			if (roamingValues != null) {
				// The status values must hold at least six entries.
				tempValues.put("ROAMING", roamingValues[5]);
				tempOrder.add("ROAMING");
			}

			synchronized(this) {
				if (listener != null) {
					listener.onResult(4005,
							6, new Object[] { tempValues, tempOrder });
				}
			}
			requestGps();
		} else {			
			// Filtering runs once; allowRefresh turns it back on.
			if (needsRefresh) { //filter states if needed 
				filterStates();
			} 
			// Build a new hashmap that's a copy of the current carouselValues object
			// so that it's safe to pass to synchronized method
			HashMap copiedData = new HashMap(carouselValues);
			synchronized(this) {
				if (listener != null) {
					listener.onResult(4005,
							6, new Object[] {copiedData});
				}	
			}

			requestGps();
		}
	}

	
	/**
	 * Requests a GPS data to commit an update to current location.
	 */
	private void requestGps() {
		Logger.debug(this, "getGPS");
		startTimer();
		
		requestUpdateLocation();
	}


	/**
	 * Process a user request to update the current location.
	 */
	final void requestUpdateLocation() {
		Logger.debug(this, "requestUpdateLocation");
		synchronized(this) {
			if (listener != null) {
				listener.onResult(4024,
						6, null);
			}
		}
		
		Context context = AppContext.getInstance().getContext();
		// The state becomes GPS_PENDING and a location is requested only when the app context is a
		// BaseActivity.
		if (context instanceof BaseActivity) {
			// Must be set before the privacy action runs, because LocationRetryTask requests a
			// location only in this state.
			state = STATE_GPS_PENDING;
			((BaseActivity) context).performPrivacyAction(
					3, true, new LocationRetryTask(this));
		}
	}


	private void filterStates() {
		// Remove the states the user has turned off, or has become ineligible
		// to do (e.g. if the country has changed).
		final ArrayList keptStates = new ArrayList();
		final ArrayList addedStates = new ArrayList();
		
		final ArrayList newStateList = new ArrayList();
		// Counts kept states so that stateIndex lands on the first added state and kept states are
		// not run again. Example: three items, two of them matched, give [k1, k2, n1] with index
		// 2.
		int stateCounter = 0;
		
		buildStates(newStateList, AppPreferences2
				.getInstance(context.getContext()).getCarouselItems(
						new Boolean[] { Boolean.TRUE }));
		

		for (Iterator iter = newStateList.iterator(); iter.hasNext();) {
			
			CarouselState state = (CarouselState) iter.next();

			// For each new state, keep the matching existing state if there
			// is one, otherwise add the new state.
			boolean isExistingState = false;
			for (Iterator statesIter = states.iterator(); statesIter.hasNext();) {
				CarouselState aExistState = (CarouselState) statesIter.next();
				// A matched state keeps its existing object and data; the newly built one is
				// dropped.
				if (aExistState.matches(state)) {
					isExistingState = true;
					keptStates.add(aExistState);
					stateCounter++;
					break;
				}
			}

			if (!isExistingState) {
				addedStates.add(state);
			}
		
		}
	
		// Kept states come first, followed by the new ones
		states.clear();
		states.addAll(keptStates);
		states.addAll(addedStates);
		stateIndex = stateCounter;
		// Keep only the address and the values of kept states
		HashMap tempCarouselValues = new HashMap(); 
		for (Iterator vIter = carouselValues.keySet().iterator(); vIter.hasNext();) {
			String aValueKey = (String) vIter.next();
			
			// ADDRESS is always kept and matched case-insensitively; other keys must equal a kept
			// state's key exactly.
			if (aValueKey.equalsIgnoreCase("ADDRESS")) {
				tempCarouselValues.put(aValueKey, carouselValues.get(aValueKey));
			} else {
				for (Iterator sIter = keptStates.iterator(); sIter.hasNext();) {
					if (aValueKey.equals(((CarouselState) sIter.next()).getKey())) {
						tempCarouselValues.put(aValueKey, carouselValues.get(aValueKey));
						break;
					}
				}
			}
		}
		carouselValues.clear();
		carouselValues.putAll(tempCarouselValues);
		needsRefresh = false;
	}
	
	private void startTimer() {
		cancelTimer();
		refreshTimer = new Timer();
		// First run after 20 minutes, then every 1,200,000 ms.
		refreshTimer.schedule(new RefreshTask(this), TIMER_PERIOD_MS, TIMER_PERIOD_MS);
	}


	/**
	 * Resets the state of the engine to none.
	 */
	private synchronized void clearState() {
		state = 0;

	}


	/**
	 * Notify the location listener that a new location is available
	 */
	private void notifyPositionListener() {
		Logger.debug(this, "positionListener: " + positionListener);
		if (positionListener != null) {
			
			// Inaccurate fixes go out as GPSPositionData and accurate ones as the platform
			// Location, so the listener must handle both types.
			if (!isAccurateEnough(currentLocation)) {
				GPSPositionData pos = AddressFormatter.toPositionData(currentLocation);
				positionListener.onResult(4104, 6, new Object[]{pos});
			} else {
				positionListener.onResult(4104, 6, new Object[]{currentLocation});
			}
		}
	}

	
	/**
	 * Sets the needsRefresh attribute to true so the states are filtered
	 * again.
	 */
	public void allowRefresh() {
		needsRefresh = true;
	}


	/** 
	 * The location manager was unable to resolve the user's location so clean up
	 * and prepare for the next update.
	 * 
	 * @param errorCode The location manager error code
	 * @see LocationCallback#onLocationError(int)
	 */
	@Override
	public void onLocationError(int errorCode) {
		state = 0;
		Logger.info(this, "Location request Error is: " + errorCode);

		// Error code 1 only resets the state. Any other code reports the error and continues with
		// the fallback location.
		if (errorCode != 1) {
			if (positionListener != null) {
				positionListener.onResult(4104,
						3, null);
			}
			onLocationChanged(AppContext.getInstance().getDeviceInfo().getFallbackLocation());
		}
	}


	/**
	 * Notification from the activity saying we are ready and waiting for 
	 * content.
	 */
	public void onViewStarted(int operation, ResultCallback2 aListener) {	
		Logger.debug(this, "MainView Controller is starting...");
		if (AppPreferences2.getInstance(context.getContext())
				.getRoamingSetting().equals("0")) {
			context.getDataController().showRoamingWarning();
		}
	}

	/** 
	 * Closed this tab, perform clean up.
	 */
	public void onClose(int operation, Object[] params,
			ResultCallback2 aListener) {
		// Read before resetState and saveAndExit, which shut down the data controller.
		boolean dataDownloading = AppContext.getInstance().getDataController().getDownloadStates()[0];
		boolean exitFinally = (Boolean)params[0];
		resetState(exitFinally);
		saveAndExit();
		//when it's finally,exit force
		if (exitFinally) {
			AppContext.getInstance().getTracker().stop();
			UiUtils.exitApp();
		} else {
			// Exits unless the ECM download is running, or is paused while data is downloading.
			if (!AppContext.getInstance().getEcmDownloader().isDownloading() &&
					(!AppPreferences2.getInstance(context.getContext()).isEcmPaused()
							|| !dataDownloading)) {
				Logger.info(this, "ecm download is not start,exit app force");
				UiUtils.exitApp();
			} else {
				Logger.info(this, "ecm download is progressing or pausing");
				AppContext.getInstance().getEcmDownloader().setStatusListener(new ExitAfterDownloadListener());
				AppGlobalState.reset();
			}
		}
	}
	
	/**
	 * start the TileMapActivity to show map
	 * @param activity
	 */
	void openTileMap(Activity activity) {
		// Open the tileMap feature with the current location as center.
		Intent intent = new Intent();
		intent.setClass(activity, TileMapFeatureActivity.class);
		Location location = context.getDeviceInfo().getBestLocation();
		// Without a best location, the map opens with no extras.
		if (location != null) {
			// Only latitude and longitude are copied into the extra.
			Location l = new Location("temp");
			l.setLatitude(location.getLatitude());
			l.setLongitude(location.getLongitude());
			intent.putExtra("location_intent", l);
			intent.putExtra("map_display_zoom_level", zoomLevel);
			intent.putExtra("map_feature_type", 0);
		}
		activity.startActivity(intent);	
	}
	
	/*****************************************************************************
	 ******						Observer Object	Lifecycle 			 	   ******
	 *****************************************************************************/
	
	/** 
	 * The location manager has returned a new platform location.
	 * @param location 
	 */
	@Override
	public void onLocation(Location location) {	
		stopTimer();
		startTimer();
		currentLocation = location;
		notifyPositionListener();
		// Platform updates always request a data sync.
		sendLocationUpdate(currentLocation, true);
	}


	/** 
	 * Post a new listener to the worker thread.
	 * @param aListener
	 */
	void postStateListener(ResultCallback2 aListener) {
		// Dropped without notice once the executor is shut down.
		if(!executor.isShutdown()) {
			executor.execute(new StateStartTask(this, aListener));
		}
	}
	

	public void openPreferences(AdvancedPreferenceScreen preferencesActivity) {
		TimedStringsItem request = new TimedStringsItem();
		request.setTimestamp(0L);
		context.execute(5003,
				new Object[] { request }, new MessageStatusHandler(this ,preferencesActivity));
	}


	public synchronized void putCarouselValue(String aField, Object aValue) {
		carouselValues.put(aField, aValue);
	}

	public void restartLocationSearch() {
		// Cancelling first keeps a running state or pending request from overlapping the new
		// location request.
		cancelCurrentState(null);
		requestUpdateLocation();
	}

	public void onCancelRequest(int operation, ResultCallback2 aListener) {
		cancelCurrentState(aListener);
		
	}


	// State selected from the carousel, execute the state
	void onStateSelected(int operation, Object[] params, ResultCallback2 aListener) {
		String fieldText = (String) params[0];	
		Iterator i = states.iterator();
		while (i.hasNext()) {
			CarouselState state = (CarouselState) i.next();
			// Only the first state with a matching key runs.
			if (fieldText.equals(state.getKey())) {
				state.execute(aListener,
						AppContext.getInstance().getRegionController().getRegion());
				break;
			}
		}
	}


	public void onStateAdvanced(Location location) {
		// Past the last state, the engine returns to NONE.
		stateIndex++;
		if(stateIndex >= states.size()) {
			clearState();
		} else {
			updateCurrentState(location);
		}
	}


	/**
	 * The carousel state that runs now or runs next; null while no state is set up.
	 */
	CarouselState getCurrentState() {
		int index = stateIndex;
		if (index < 0 || index >= states.size()) {
			return null;
		}
		return (CarouselState) states.get(index);
	}

	/**
	 * Called after a carousel-type search (address or events) was started outside the state
	 * engine, so the states are filtered again at the next refresh.
	 */
	public void onCommandDone() {
		allowRefresh();
	}

	public synchronized ResultCallback2 getListener() {
		return listener;
	}
	

	public void onPositionListenerChanged(int operation, Object[] params, ResultCallback2 aListener) {
		Logger.debug(this, "positionListener change: " + positionListener + " to " + aListener);
		this.positionListener = aListener;
		// Restarts the search so the new listener receives a fresh fix.
		restartLocationSearch();
	}
	
	
	/**
	 * Reset the carousel state object on the worker thread.
	 */
	void scheduleStateReset() {
		if(!executor.isShutdown()) {
			executor.execute(new StateResetTask(this));
		}
	}
	
	
	public void onRestartApp(int operation, Object[] params, ResultCallback2 aListener) {
		saveAndExit();
		// Clear the global state and restart the application
		AppGlobalState.reset();
		Context c = (Context) params[0];
		Intent i = new Intent();
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that may not be
		// an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(c, StartupScreen.class);

		c.startActivity(i);
	}
	
	
	public void showStartup() {
		context.execute(5004,
				null, null);
	}


	/** Forgets the carousel's values and states, so the next fix builds them again. */
	public void clear() {
		cancelCurrentState(null);
		synchronized (this) {
			carouselValues.clear();
			states.clear();
			stateIndex = 0;
			needsRefresh = true;
			needsReset = true;
			canceled = false;
		}
	}

	/** Builds the carousel again from a fresh position. */
	public void refresh() {
		allowRefresh();
		restartLocationSearch();
	}

	/**
	 * Runs the cards when the position is new or a refresh is due: the cards are filtered again
	 * first when asked, and onTimerTick starts from the first card when a reset is due (from the
	 * first added card otherwise). Else the cards of this position are done or under way.
	 */
	final void startStates(Location location) {
		if (!needsReset && !needsRefresh) {
			return;
		}
		if (needsRefresh) {
			filterStates();
		}
		onTimerTick();
	}
}
