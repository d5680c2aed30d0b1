/*
 * Runs single searches through the search handler and hands replies to the search cache for the
 * caller. doSingleSearch records the callback, request id and SearchOptions. It then starts at
 * once when coordinates are known, waits for a fresh fix through SingleSearchLocationListener, or
 * uses a cached or default location. startSearch builds the parameters and sends them.
 * doSingleSearchNext reuses the parameters stored in a cache entry to fetch the next page.
 * onSingleSearch wraps each reply with the parameters and options in effect. While a request is in
 * progress, new searches are logged and not sent.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.message.PoiSearchRequest;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.jalnetec.app.atlasbook.search.SingleSearchResultList;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.SpellingSuggestion;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.search.singlesearch.SingleSearchHandler;
import com.jalnetec.nb.search.singlesearch.SingleSearchListener;
import com.jalnetec.nb.search.singlesearch.SingleSearchParameters;
import com.jalnetec.pal.gps.GPSPosition;

/**
 * Runs single searches and next-page requests. Results and errors go to the callback and requestId
 * stored by the most recent command.
 */
public class SingleSearchController extends BaseSearchController implements SingleSearchListener {

	static final String IMAGE_FORMAT = "png";
	static final int IMAGE_SIZE = 64;
	private SingleSearchHandler searchHandler;
	/**
	 * Options of the latest doSingleSearch; the location listener writes coordinates into it and
	 * startSearch reads it.
	 */
	SearchOptions searchCondition;
	/**
	 * Copied from the options so each reply can say whether it answered a nearby search.
	 */
	private boolean nearbySearch = true;
	private SingleSearchParameters searchParameters;

	SingleSearchController(AppContext appContext) {
		super(appContext);
	}
	

	// Maps location error codes to NBException codes
	void handleLocationError(int errorCode) {
		// Code 1 sends status 0 with no payload. Codes 2 to 5 go through onRequestError, with 4
		// and 5 using the same exception code. Other codes produce nothing.
		if (errorCode == 1) {
			if (callback != null) {
				callback.onResult(requestId, 0, null);
			}
		} else if (errorCode == 2) {
			onRequestError(new NBException(1001), null);
		} else if (errorCode == 3) {
			onRequestError(new NBException(1012), null);
		} else if (errorCode == 4) {
			onRequestError(new NBException(1002), null);
		} else if (errorCode == 5) {
			onRequestError(new NBException(1002), null);
		}
	}

	private void requestGpsLocation(NBHandler handler) {
			Logger.debug(this, "On Req Gps");
			// Status 4 with a byte 0 payload tells the caller the request has begun while the
			// location is still pending.
			if (callback != null) {
				callback.onResult(requestId, 4, new Object[] {(byte)0});
			}
		}

	void setGpsPointFromLocation(Location location) {
		super.gpsPoint = new GPSPoint(location.getLatitude(), location.getLongitude());
	}

	void setGpsPointFromPosition(GPSPosition position) {
		super.gpsPoint = new GPSPoint(position.getLatitude(), position.getLongitude());
	}

	void setRouteInfo(byte[] routeID, int manueverID) {
		super.routeId = routeID;
		super.maneuverNumber = manueverID;
		super.hasRoute = true;
	}

	/**
	 * Compares case-insensitively against each pair value; a filter with no pairs gives false.
	 */
	private boolean filterContainsValue(SearchFilter filter, String value) {
		boolean contains = false;
		for (int i=0; i < filter.getFilterCount(); i++) {
			if (filter.getSearchPair(i).getValue().equalsIgnoreCase(value)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	private SingleSearchParameters buildSearchParameters(SearchOptions options) {

		SearchFilter filter = options.getFilter();
		requestSearchLocation(options);
		// The GPS point is sent only when the options ask for it; otherwise the parameters get
		// null.
		GPSPoint gp = options.getNeedSendGPS() ? gpsPoint : null;
		SingleSearchParameters parameters;
		if (filter != null) {
			parameters = new SingleSearchParameters(gp, "tcs-single-search", filter);
			if (options.getCategory() != null && !options.getCategory().equals("")) {
				// A category already among the filter values is not added again. For example,
				// category "COFFEE" with filter value "coffee" adds nothing.
				if (!filterContainsValue(filter, options.getCategory())) {
					parameters.addSearchCategory(options.getCategory());
				}
			}
		} else {
			// Route information is attached only in this filterless branch, so a filtered search
			// never carries it even when hasRoute is set.
			if (options.getSingleSearchType() != 0) {
				parameters = new SingleSearchParameters(gp, "tcs-single-search", options.getSingleSearchType());
			} else {
				// No explicit search type: search by name
				parameters = new SingleSearchParameters(gp, "tcs-single-search", 1);
				parameters.setSearchName(options.getSearchName());
			}
			if (options.getCategory() != null && !options.getCategory().equals("")) {
				parameters.addSearchCategory(options.getCategory());
			}
			if (hasRoute) {
				parameters.setRouteID(routeId);
				parameters.setManeuverNumber(maneuverNumber);
			}
		}

		// Both branches end with the same result options; images are requested as 64 by 64 PNG.
		parameters.setSearchSource(options.getSearchSource());
		parameters.enableExtendedPOI(true,false,false); 
		parameters.enableEnhancedImageResults(IMAGE_FORMAT, IMAGE_SIZE, IMAGE_SIZE);
		parameters.setWantSpellingSuggestion(false);
		parameters.setWantMixedResult(true);

		return parameters;
	}
	private void updateLocationFromCache() {
		android.location.Location loc = AppContext.getInstance().getLocationCache().getLastLocation();

		// With no cached fix, the default location is used and stored back into the cache, so
		// later calls start from the same point.
		if (loc == null) {
			loc = AddressFormatter.getDefaultLocation();
			AppContext.getInstance().getLocationCache().setLastLocation(loc);
		}
		Logger.info(this, "[SingleSearchController][updateLocationUsingCache]lat:" + loc.getLatitude()
				+ ",lon:" + loc.getLongitude());

		searchCondition.setLatitude(loc.getLatitude());
		searchCondition.setLongitude(loc.getLongitude());
	}
	
	final void startSearch() {
		// The handler is created on first use and kept for later searches and next-page requests.
		if (searchHandler == null) {
			searchHandler = SingleSearchHandler.getHandler(SingleSearchController.this,
					appContext.getNBContext());
		}
		// A running request is left alone, and no result is sent for this call.
		if (searchHandler.isRequestInProgress()) {
			Logger.debug(this, "[SingleSearchController][startupSingleSearch]An request is running.");
		} else {
			Logger.debug(this,
					"[SingleSearchController][startupSingleSearch]Send single search request to JCC");
			// Marks the coming reply as a fresh search; doSingleSearchNext clears it for next
			// pages.
			newSearch = true;

			searchParameters = buildSearchParameters(searchCondition);

			searchHandler.startRequest(searchParameters);
		}
	}
	
	final void resetRouteInfo() {
		// buildSearchParameters checks only hasRoute, so clearing the flag is what removes
		// route info.
		routeId = null;
		maneuverNumber = -1;
		hasRoute = false;
	}
	
	private void handleMyLocationSearch(int callerCmdId, Object[] args, ResultCallback2 callback) {
		Logger.debug(this, "[SingleSearchController][handleMyLocationSearch]start");
		requestGpsLocation(null);

		// The controller is the requester key, and the listener starts the search once a fix
		// arrives.
		appContext.getLocationRequester().requestLocation(this, "localsearch", new SingleSearchLocationListener(this));
	}

	@Override
	protected void handleRequest(int callerCmdId, CommandEvent event, ResultCallback2 callback) {
		// Stores the callback and id, so the handler's reaction to the cancel reaches this caller.
		Logger.debug(this, "[SingleSearchController][cancelRequest]start");
		this.callback = callback;
		requestId = callerCmdId;
		if (searchHandler != null) {
			searchHandler.cancelRequest();
		}
	}
			
	protected void requestSearchLocation(SearchOptions searchOptions) {		
		appContext.handleCommand(7017,  null, new RouteStatusHandler(this, searchOptions));
	}

	public void doSingleSearch(int callerCmdId, Object[] args, ResultCallback2 callback) {
		Logger.debug(this, "[SingleSearchController][doSingleSearch]start");
		this.callback = callback;
		requestId = callerCmdId;
		
		searchCondition = (SearchOptions)args[0];
		nearbySearch = searchCondition.isNearbySearch();
		// The on-screen title follows these options from here on, whether or not the search is
		// sent.
		AppContext.getInstance().getPlaceTitle().setTypeAndCondition(SearchType.SINGLE_SEARCH, searchCondition);
		LogHelper.log(this, "[SingleSearchController][doSingleSearch]Condition:" + searchCondition);
		
		// -999 marks a missing coordinate
		if (!searchCondition.isNearbySearch() 
				|| (searchCondition.getLatitude() != -999 && searchCondition.getLongitude() != -999)) {
			// A non-nearby search starts now, as does one with real coordinates such as latitude
			// 40.0 and longitude -74.0. A nearby search with -999 in either coordinate waits for a
			// fix when the location service is on, and otherwise uses the cached or default point.
			startSearch();
		} else if (AppContext.getInstance().getLocationCache().isLocationServiceEnabled()) {
			handleMyLocationSearch(callerCmdId, args, callback);
		} else {
			updateLocationFromCache();
			startSearch();
		}
	}

	public void doSingleSearchNext(int callerCmdId, Object[] args, ResultCallback2 callback) {
		Logger.debug(this, "[SingleSearchController][doSingleSearchNext]start");
		this.callback = callback;
		requestId = callerCmdId;

		if (searchHandler == null) {
			searchHandler = SingleSearchHandler.getHandler(SingleSearchController.this,
					appContext.getNBContext());
		}
		if (searchHandler.isRequestInProgress()) {
			Logger.debug(this, "[SingleSearchController][doSingleSearchNext]An request is running.");
		} else {
			// Slot 0 is the search cache key of the page already shown.
			int entryID = (Integer)args[0];

			CacheEntry entry = AppContext.getInstance().getSearchCache().getEntry(entryID);
			if (entry == null) {
				Logger.error(this,
						"[SingleSearchController][doSingleSearchNext]No found SearchInformation");

				// A missing entry is reported as an error with exception code 2, and no request is
				// sent.
				onRequestError(new NBException(2), null);
			} else {
				Logger.debug(this,
						"[SingleSearchController][doSingleSearchNext]Send single search next request to JCC");
				newSearch = false;

				// The stored parameters get the iteration command set on them and become
				// searchParameters, so the reply is tagged with them.
				SingleSearchParameters parameters = (SingleSearchParameters)entry.getParameters();
				// Iteration command for the next page of results
				byte iterationCommand = 2;
				parameters.setIterationCommand(iterationCommand, entry.getInformation());
				searchParameters = parameters;
				searchHandler.startRequest(parameters);
			}
		}
	}
	
	void showSearchResults(int callerCmdId, Object[] args, ResultCallback2 callback) {
		// Slot 0 is the cache key. Slots 1 to 6 are optional, and each is read only when present
		// and non-null.
		int cacheKey = (Integer)args[0];
		Intent i = new Intent(appContext.getContext(), SingleSearchResultList.class);
		i.putExtra("KEY_OF_CACHE", cacheKey);
		// A spelling suggestion in slot 2 is considered only when slot 1 is TRUE, and an empty
		// suggestion name adds nothing.
		if (args.length >= 2 && args[1] != null && Boolean.TRUE.equals(args[1])) {
			i.putExtra("ENABLE_BY_BING", true);
			if (args.length >= 3 && args[2] != null) {
				SpellingSuggestion suggestion = (SpellingSuggestion)args[2];
				if (suggestion != null) {
					String name = suggestion.getSuggestionName();
					if (name.length() > 0) {
						i.putExtra("SPELLING_SUGGESTION", name);
					}
				}
				
			}
		}
		if (args.length >= 4 && args[3] != null) {
			i.putExtra("category_name", (String)args[3]);
		}
		if (args.length >= 5 && args[4] != null && (args[4] instanceof Boolean)) {
			i.putExtra("SORTED_BY_DISTANCE", (Boolean)args[4]);
		}
		
		if (args.length >= 6 && args[5] != null && (args[5] instanceof Boolean)) {
			i.putExtra("from_map", ((Boolean)args[5]).booleanValue());
		}
		
		if (args.length >= 7 && args[6] != null && (args[6] instanceof String)) {
			i.putExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY", (String)args[6]);
		}
		
		appContext.getContext().startActivity(i);

	}

	@Override
	public void onSingleSearch(POISearchInformation searchInfo, NBHandler handler) {
		Logger.debug(this, "[SingleSearchController][onSingleSearch]start");

		PoiSearchRequest searchRequest = new PoiSearchRequest(); 
		searchRequest.setPoiInformation(searchInfo);
		// searchParameters is whichever request was sent last, first page or next page.
		searchRequest.setParameters(searchParameters);
		searchRequest.setHasMoreResults(searchInfo.hasMoreResults());
		searchRequest.setNearbySearch(nearbySearch);
		searchRequest.setRequestType((byte) 34);
		// A new search replaces the cached results; a further page is held back in the entry.
		searchRequest.setFlag(newSearch ? (short) 1 : (short) 0);
		searchRequest.setRequestInfo(getRequestInfo());
		// With no callback, the reply is dropped and nothing reaches the search cache.
		if (callback != null) {
			appContext.getSearchCache().deliverResult(requestId, callback, searchRequest);
		}

	}

	/** The options of the search under way, handed on with its reply. */
	private SearchOptions getRequestInfo() {
		return searchCondition;
	}
}
