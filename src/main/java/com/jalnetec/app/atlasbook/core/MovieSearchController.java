package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.message.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.app.atlasbook.core.message.TypedLocationRequest;
import com.jalnetec.app.atlasbook.search.MovieResultList;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.nb.search.event.EventSearchHandler;
import com.jalnetec.nb.search.event.EventSearchInformation;
import com.jalnetec.nb.search.event.EventSearchListener;
import com.jalnetec.nb.search.event.MovieSearchParameters;

/**
 * Runs movie event searches from a saved record or as iterations. Each completed, cancelled,
 * failed or timed-out request clears searchHandler so a new one can start.
 */
public class MovieSearchController extends BaseSearchController implements
		EventSearchListener {

	/** The search type of the record last searched; the next page is asked under it. */
	private int searchType;

	// EventSearch request handler
	private EventSearchHandler searchHandler;
	private MovieSearchParameters searchParameters;
	private boolean useCurrentLocation;
	/** Set while the search was started from a search record rather than a cached one. */
	private boolean locationSearch;

	MovieSearchController(AppContext context) {
		super(context);
	}

	void dispatchCommand(TypedLocationRequest request,
			ResultCallback2 callback) {

		if (request.getRecord() != null) {
			applyFlags(request.getRecord().getFlags());
		}

		// Result count selects the step: 0 replays the record's saved search, 1 (from
		// searchNearby) uses iteration command 2, 2 (from searchAlongRoute) uses command 3, 6
		// cancels.
		// Only case 0 starts a new search; the others page through the cached one.
		newSearch = request.getResultCount() == 0;
		switch (request.getResultCount()) {
		case 0:
			beginRequest(request);
			// Case 0 dereferences the record, so requests with result count 0 must carry one.
			SearchParameters params = request.getRecord().getSearchParameters();
			startSearch(request.getRecord().getName(), request.getRecord().getTimestamp(),
					params);
			break;
		case 1:
			startMovieSearch((MovieSearchParameters) request.getParameters(),
					(EventSearchInformation) request.getInformation());
			break;
		case 2:
			continueMovieSearch((MovieSearchParameters) request.getParameters(),
					(EventSearchInformation) request.getInformation());
			break;
		case 6:
			cancelSearch();
			break;
		default:
			Logger.error(this, "Unhandled CMD");
			break;
		}
	}

	public void handleSearch(int requestCode, Object[] params,
			ResultCallback2 callback) {
		this.locationSearch = true;
		this.callback = callback;
		this.requestId = requestCode;

		SearchRecord sr = (SearchRecord) params[0];

		int type = sr.getSearchType();

		this.useCurrentLocation = sr.isActionable();

		// If either coordinate is -999, the device location is requested first.
		if (useCurrentLocation) {
			if (sr.getLatitude() != -999 && sr.getLongitude() != -999) {
				latitude = sr.getLatitude();
				longitude = sr.getLongitude();
				this.searchType = sr.getSearchType();
				TypedLocationRequest tlr = new TypedLocationRequest(
						1009, sr.getLatitude(),
						sr.getLongitude(), sr);
				dispatchCommand(tlr, callback);
			} else {
				this.searchType = sr.getSearchType();
				searchLocal(params, callback);
			}
		} else {
			// Type 3 reuses the coordinates and search type of the previous search instead of the
			// record's own.
			if (type == 3) {
				TypedLocationRequest tlr = new TypedLocationRequest(
						1009, latitude, longitude,
						sr.setSearchType(searchType));
				dispatchCommand(tlr, callback);
			} else {
				latitude = sr.getLatitude();
				longitude = sr.getLongitude();
				this.searchType = sr.getSearchType();
				TypedLocationRequest tlr = new TypedLocationRequest(
						1009, sr.getLatitude(),
						sr.getLongitude(), sr);
				dispatchCommand(tlr, callback);
			}
		}
	}

	private void startMovieSearch(MovieSearchParameters params,
			EventSearchInformation info) {
		// While a request is in progress this does nothing and the new parameters are dropped.
		if (searchHandler == null || !searchHandler.isRequestInProgress()) {
			searchHandler = EventSearchHandler.getHandler(this,
					context.getNbContext());
			params.setIterationCommand((byte) 2,
					info);
			searchHandler.startRequest(params);
		}
	}

	private void startSearch(String name, long timestamp, SearchParameters sp) {

		if (searchHandler == null || !searchHandler.isRequestInProgress()) {

			// The position is 0,0 whether the parameters come from the record or are newly built.
			GPSPoint gpsPoint = new GPSPoint(0, 0);

			if (sp != null) {
				// A non-null sp must be a MovieSearchParameters, or the cast throws.
				searchParameters = (MovieSearchParameters) sp;
				sp.setPosition(gpsPoint);
			} else {

				searchParameters = null;
				searchParameters = new MovieSearchParameters(gpsPoint);
			}

			applyParameters(searchParameters);

			searchHandler = EventSearchHandler.getHandler(this,
					context.getNbContext());

			if (name != null) {
				searchParameters.setSearchName(name);
			}

			searchHandler.startRequest(searchParameters);
		}
	}

	private void searchLocal(Object[] params, ResultCallback2 callback) {
		// Reports result 4 with byte 0 before asking the location service; MovieLocationSearchCallback
		// continues the search.
		callback.onResult(requestId, 4,
				new Object[] { Byte.valueOf((byte) 0) });
		this.context.getLocationService().requestLocation(
				this,
				"localsearch",
				new MovieLocationSearchCallback(this, params, callback));
	}

	private void continueMovieSearch(MovieSearchParameters params,
			EventSearchInformation info) {
		params.setIterationCommand((byte) 3, info);
		// searchHandler is null after completion, cancel, error or timeout, so a new one is taken
		// then.
		if (searchHandler == null) {
			searchHandler = EventSearchHandler.getHandler(this,
					context.getNbContext());
		}
		searchHandler.startRequest(params);
	}

	private void cancelSearch() {
		if (searchHandler != null) {
			searchHandler.cancelRequest();
		}
	}

	@Override
	protected void handleRequest(int requestCode, CommandEvent command,
			ResultCallback2 callback) {
		this.callback = callback;
		this.requestId = requestCode;
		// Any command event arriving here cancels the running search.
		cancelSearch();
	}

	void showResults(int reqCode, Object[] params, ResultCallback2 callback) {
		int key = (Integer) params[0];
		boolean fromMap = false;
		// The optional second argument marks an opening from the map; anything but a Boolean
		// counts as false.
		if (params.length >= 2 && params[1] != null
				&& params[1] instanceof Boolean) {
			fromMap = (Boolean) params[1];
		}
		Intent i = new Intent(AppContext.getInstance().getContext(), MovieResultList.class);
		i.putExtra("KEY_OF_CACHE", key);
		i.putExtra("from_map", fromMap);

		context.getContext().startActivity(i);
	}

	void searchNearby(int reqCode, Object[] params, ResultCallback2 callback) {
		this.locationSearch = false;
		this.requestId = reqCode;
		this.callback = callback;
		TypedLocationRequest tlr = new TypedLocationRequest(
				1009);
		if (!prepareRequest(reqCode, params, tlr, callback)) {
			return;
		}
		tlr.setResultCount(1);
		this.dispatchCommand(tlr, callback);
	}

	void searchAlongRoute(int reqCode, Object[] params, ResultCallback2 callback) {
		this.locationSearch = false;
		this.requestId = reqCode;
		this.callback = callback;
		TypedLocationRequest tlr = new TypedLocationRequest(
				1009);
		if (!prepareRequest(reqCode, params, tlr, callback))
			return;
		tlr.setResultCount(2);
		this.dispatchCommand(tlr, callback);
	}

	/**
	 * Called as a call-back to notify search request results.
	 * <p>
	 * 
	 * Publishes the result and delivers it to the pending callback, if any.
	 * <p>
	 * 
	 * 
	 * @param info
	 *            EventSearch result information
	 * @param handler
	 *            EventSearch request handler which generated this call back.
	 */
	public void onEventSearch(EventSearchInformation info,
			EventSearchHandler handler) {
		Logger.info(this, "On EventSearch Result");
		EventSearchRequest result = new EventSearchRequest(info);
		result.setEventInformation(info);
		result.setMoreResults(info.hasMoreResults());

		// Only startSearch sets searchParameters, so iteration results carry the last saved-search
		// parameters, or null.
		result.setSearchParameters(searchParameters);
		result.setUseCurrentLocation(this.useCurrentLocation);

		this.publishResult(result);
		// Without a callback the result is only published.
		if (this.callback != null) {
			context.getResultHandler().deliverResult(requestId, callback, result);
		}
	}

	public void onRequestCancelled(NBHandler handler) {
		super.onRequestCancelled(handler);
		// Clearing the handler lets the next start create a new request.
		searchHandler = null;
	}

	public void onRequestComplete(NBHandler handler) {
		super.onRequestComplete(handler);
		searchHandler = null;
	}

	public void onRequestError(NBException exception, NBHandler handler) {
		super.onRequestError(exception, handler);
		searchHandler = null;
	}

	public void onRequestTimedOut(NBHandler handler) {
		super.onRequestTimedOut(handler);
		searchHandler = null;
	}

	/** Movies are cached as type 2, whose entries MovieResultList lists. */
	@Override
	protected byte getType() {
		return 2;
	}

	/** Bit 0x01 of the record's flags asks for the search around the current position. */
	private void applyFlags(byte flags) {
		this.useCurrentLocation = (flags & 0x01) != 0;
	}

	/** Keeps the reply as the controller's last result. */
	private void publishResult(EventSearchRequest result) {
		storeResult(result);
	}
}
