/*
 * Runs business point-of-interest searches: handleSearch, nextPage, previousPage, the sort methods
 * and searchWithName wrap their input in a PoiLocationRequest whose radius value serves as a
 * command code, and handleCommand turns that code into a fresh search, a page step or a cancel.
 * One POISearchHandler is held at a time. The start methods skip a new request while it is busy,
 * and the completion, cancel, error and timeout callbacks drop it. Results arrive in
 * onLocalSearch, which stores them and hands them to the callback and request id saved by the
 * entry method.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.message.PoiLocationRequest;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.app.atlasbook.core.message.SponsoredPoiSearchRequest;
import com.jalnetec.app.atlasbook.search.BusinessResultList;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SpellingSuggestion;
import com.jalnetec.nb.search.poi.POISearchHandler;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.search.poi.POISearchListener;
import com.jalnetec.nb.search.poi.POISearchParameters;

public class BusinessSearchController extends BaseSearchController implements POISearchListener {
  /**
   * Record of the latest search; the sort and name methods rebuild their requests from it, and
   * PoiLocationCallback sets it once a position is known.
   */
  SearchRecord lastRequest;
  private POISearchHandler searchHandler; // the POI search object
  /**
   * Parameters of the latest fresh search, attached to every result in onLocalSearch.
   */
  private POISearchParameters searchParameters;
  /**
   * Copied from the record's isActionable flag in handleSearch and passed on with each result.
   */
  private boolean useCurrentLocation;


  BusinessSearchController(AppContext context) {
    super(context);
  }

  /**
   * The request's radius value selects the action: 0 starts an unsorted search, 1 and 2 step to
   * the next or previous page with the parameters and information the request carries, 3 and 5
   * start with sort string "d" (5 without a spelling suggestion), 4 starts with "r", and 6
   * cancels; any other value is only logged. The requestID and callback arguments are not used
   * here.
   */
  void handleCommand(int requestID, PoiLocationRequest request, ResultCallback2 callback) {
    switch (request.getRadius()) {
      case 0:
        prepareRequest(request);
        // An empty sort string leaves the sort preference unset in startRequest.
        startRequest(request.getRecord(), "", true);
        break;

      case 1:
        startNextIteration((POISearchParameters) request.getParameters(),
            (POISearchInformation) request.getInformation());
        break;

      case 2:
        startPreviousIteration((POISearchParameters) request.getParameters(),
            (POISearchInformation) request.getInformation());
        break;

      case 3:
        prepareRequest(request);
        startRequest(request.getRecord(), "d", true);
        break;

      case 4:
        prepareRequest(request);
        startRequest(request.getRecord(), "r", true);
        break;

      case 5:
        prepareRequest(request);
        startRequest(request.getRecord(), "d", false);
        break;

      case 6:
        cancel();
        break;

      default:
        Logger.error(this, "Unhandled CMD");
        break;
    }
  }

  private void startSearch(int requestID, Object[] args, ResultCallback2 callback, boolean sort) {
    SearchRecord r = (SearchRecord) args[0];
    final PoiLocationRequest request = new PoiLocationRequest(r.getLatitude(), r.getLongitude(), r);
    // With the sort flag, the search goes through command 3, the "d" sort path.
    if (sort) {
      request.setRadius(3);
    }
    handleCommand(requestID, request, callback);
  }

  private void startLocalSearch(int requestID, Object[] args, ResultCallback2 callback, boolean sort) {
    // The callback gets result code 4 with a zero byte before the location is requested; the
    // search itself resumes in PoiLocationCallback once a fix or an error arrives.
    callback.onResult(requestID, 4, new Object[]{(byte) 0});
    AppContext.getServices().getLocationService().requestLocation(this, "localsearch",
        new PoiLocationCallback(this, args, sort, requestID, callback));
  }

  @Override
  protected void handleRequest(int requestID, CommandEvent event, ResultCallback2 callback) {
    this.callback = callback;
    this.requestId = requestID;
    // An event routed here only stores the callback and request id and cancels the running search.
    cancel();
  }

  public void startRequest(SearchRecord record, String sortOrder, boolean needSpellingSuggestion) {
    // While a request is in progress the call is dropped silently; the handler is cleared by the
    // completion, cancel, error and timeout callbacks, which reopens this guard.
    if (searchHandler == null || !searchHandler.isRequestInProgress()) {
      this.newSearch = true;
      // Parameters already stored on the record are sent unchanged, so sortOrder,
      // needSpellingSuggestion and the record's name and boundary only shape freshly built
      // parameters.
      this.searchParameters = (POISearchParameters) record.getSearchParameters();

      if (this.searchParameters == null) {
        // Fresh parameters start at point 0,0 with the page size from preferences and a single
        // category, the record's search type.
        GPSPoint point = new GPSPoint(0.0, 0.0);

        this.searchParameters = new POISearchParameters(point,
            AppContext.getInstance().getPreferences().getResultSliceSize());
        this.searchParameters.clearSearchCategories();
        this.searchParameters.addSearchCategory(record.getSearchType());

        // Extended POI data is switched off entirely in the GLBL region; elsewhere the first two
        // options are enabled.
        if (AppContext.getInstance().getServerConfig().isRegion("GLBL")) {
          this.searchParameters.enableExtendedPOI(false, false, false);
          Logger.debug(this, " disable business Extended POI.");
        } else {
          this.searchParameters.enableExtendedPOI(true, true, false);
          Logger.debug(this, " enable business Extended POI.");
        }
        this.searchParameters.setWantExtendedDetails(true);
        this.searchParameters.setWantSpellingSuggestion(needSpellingSuggestion);

        if (sortOrder.length() > 0) {
          this.searchParameters.setSortPreference(sortOrder);
        }

        // A boundary is set only when both end points are present.
        if (record.getStartPoint() != null && record.getEndPoint() != null) {
          this.searchParameters.setBoundary(record.getStartPoint(), record.getEndPoint());
        }
        if (record.getName() != null) {
          this.searchParameters.setSearchName(record.getName());
        }
      }
      prepareSearch(this.searchParameters);
      searchHandler = POISearchHandler.getHandler(this, AppContext.getServices().getNBContext());
      searchHandler.startRequest(this.searchParameters);
    }
  }

  public void startNextIteration(POISearchParameters parameters, POISearchInformation info) {
    if (searchHandler == null || !searchHandler.isRequestInProgress()) {
      searchHandler = POISearchHandler.getHandler(this, AppContext.getServices().getNBContext());
      this.newSearch = false;
      // Iteration command 2 with the previous result information requests the following page, and
      // newSearch is false so the results count as a continuation.
      parameters.setIterationCommand((byte) 2, info);
      parameters.setWantSpellingSuggestion(false);
      searchHandler.startRequest(parameters);
    }
  }

  @Override
  protected byte getType() {
    return 0;
  }

  void handleSearch(int requestID, Object[] args, ResultCallback2 callback) {
    boolean sort = false;
    this.callback = callback;
    this.requestId = requestID;
    SearchRecord r = (SearchRecord) args[0];
    lastRequest = r;
    useCurrentLocation = r.isActionable();

    // Only a Boolean true in the second slot turns on sorting; a missing, null or other value
    // leaves it off.
    if (args.length >= 2 && args[1] != null && new Boolean(true).equals(args[1])) {
      sort = true;
    }

    // Records not marked actionable search at once with whatever coordinates they carry.
    if (useCurrentLocation) {
      // -999 marks a record without a known position
      if (r.getLatitude() != -999.0 && r.getLongitude() != -999.0) {
        startSearch(requestID, args, callback, sort);
      } else {
        startLocalSearch(requestID, args, callback, sort);
      }
    } else {
      startSearch(requestID, args, callback, sort);
    }
  }

  public void startPreviousIteration(POISearchParameters parameters, POISearchInformation info) {
    // Command 3 with the result information requests the earlier page; unlike startNextIteration
    // there is no in-progress check, and an existing handler is reused.
    parameters.setIterationCommand((byte) 3, info);

    parameters.setWantSpellingSuggestion(false);
    if (searchHandler == null) {
      searchHandler = POISearchHandler.getHandler(this, AppContext.getServices().getNBContext());
    }
    searchHandler.startRequest(parameters);
  }

  public void cancel() {
    Logger.debug(BusinessSearchController.this, "cancel");
    if (searchHandler != null) {
      searchHandler.cancelRequest();

    }
  }

  /**
   * Opens the business result list, which shows results from the cache.
   */
  void showResults(int requestID, Object[] args, ResultCallback2 callback) {
    // args[0] must be an Integer cache key; a missing or differently typed value throws here.
    int key = (Integer) args[0];
    Intent intent = new Intent(AppContext.getServices().getContext(), BusinessResultList.class);
    intent.putExtra("KEY_OF_CACHE", key);

    // The spelling suggestion in args[2] is read only when args[1] is Boolean true, and added only
    // when its name is not empty.
    if (args.length >= 2 && args[1] != null && new Boolean(true).equals(args[1])) {
      intent.putExtra("ENABLE_BY_BING", true);

      if (args.length >= 3 && args[2] != null) {
        SpellingSuggestion tempSpelling = (SpellingSuggestion) args[2];
        if (tempSpelling != null && tempSpelling.getSuggestionName().length() > 0) {
          intent.putExtra("SPELLING_SUGGESTION", tempSpelling.getSuggestionName());
        }
      }
    }

    // args[3] is cast to String, while args[4] and args[5] are added only when they are Booleans.
    if (args.length >= 4 && args[3] != null) {
      intent.putExtra("category_name", (String) args[3]);
    }

    if (args.length >= 5 && args[4] != null && (args[4] instanceof Boolean)) {
      intent.putExtra("SORTED_BY_DISTANCE", (Boolean) args[4]);
    }
    if (args.length >= 6 && args[5] != null && (args[5] instanceof Boolean)) {
      intent.putExtra("from_map", (Boolean) args[5]);
    }
    AppContext.getServices().getContext().startActivity(intent);
  }

  void nextPage(int requestID, Object[] args, ResultCallback2 callback) {
    this.callback = callback;
    this.requestId = requestID;
    final PoiLocationRequest request = new PoiLocationRequest();
    // When fillIterationRequest returns false, no command is issued.
    if (fillIterationRequest(requestID, args, request, callback)) {
      request.setRadius(1);
      handleCommand(requestID, request, callback);
    }
  }

  void previousPage(int requestID, Object[] args, ResultCallback2 callback) {
    this.callback = callback;
    this.requestId = requestID;
    final PoiLocationRequest request = new PoiLocationRequest();
    if (fillIterationRequest(requestID, args, request, callback)) {
      request.setRadius(2);
      handleCommand(requestID, request, callback);
    }
  }

  void sortByDistance(int requestID, Object[] args, ResultCallback2 callback) {
    this.callback = callback;
    this.requestId = requestID;
    this.newSearch = true;
    PoiLocationRequest request = null;
    // The sort reuses the last search's coordinates and record, so command 3 repeats that search
    // with sort string "d".
    if (lastRequest == null) {
      request = new PoiLocationRequest();
    } else {
      request = new PoiLocationRequest(lastRequest.getLatitude(), lastRequest.getLongitude(),
          lastRequest);
    }
    request.setRadius(3);
    handleCommand(requestID, request, callback);
  }

  void sortByRelevance(int requestID, Object[] args, ResultCallback2 callback) {
    this.callback = callback;
    this.requestId = requestID;
    this.newSearch = true;
    PoiLocationRequest request = null;
    if (lastRequest == null) {
      request = new PoiLocationRequest();
    } else {
      request = new PoiLocationRequest(lastRequest.getLatitude(), lastRequest.getLongitude(),
          lastRequest);
    }
    // Command 4 repeats the last search with sort string "r".
    request.setRadius(4);
    handleCommand(requestID, request, callback);
  }

  void searchWithName(int requestID, Object[] args, ResultCallback2 callback) {
    this.callback = callback;
    this.requestId = requestID;
    this.newSearch = true;
    if (args.length > 0) {
      String name = (String) args[0];
      if (lastRequest != null) {
        // The name is written into the shared last record, so later sorts keep it; with no
        // argument the old name stays.
        lastRequest.setName(name);
      }
    }
    PoiLocationRequest request = null;
    if (lastRequest == null) {
      request = new PoiLocationRequest();
    } else {
      request = new PoiLocationRequest(lastRequest.getLatitude(), lastRequest.getLongitude(),
          lastRequest);
    }

    // Command 5 restarts with sort string "d" and no spelling suggestion.
    request.setRadius(5);
    handleCommand(requestID, request, callback);
  }

  @Override
  public void onLocalSearch(POISearchInformation information, POISearchHandler searchHandler) {
    Logger.debug(this, "On LocalSearch");
    final SponsoredPoiSearchRequest request = new SponsoredPoiSearchRequest(information);
    request.setHasMoreResults(information.hasMoreResults());
    request.setParameters(searchParameters);
    request.setUseCurrentLocation(useCurrentLocation);
    storeResult(request);

    // A ResultCallback receives the result directly here and then again through the dispatcher,
    // since both branches run for it.
    if (callback instanceof ResultCallback) {
      ((ResultCallback) callback).onResult(request);
    }

    if (callback != null) {
      AppContext.getServices().getResultDispatcher().dispatch(requestId, callback, request);
    }
  }

  @Override
  public void onRequestCancelled(NBHandler handler) {
    super.onRequestCancelled(handler);
    // Dropping the handler on every ending lets the next start method pass its in-progress guard
    // and fetch a new handler.
    searchHandler = null;
  }

  @Override
  public void onRequestComplete(NBHandler handler) {
    super.onRequestComplete(handler);
    searchHandler = null;
  }

  @Override
  public void onRequestError(NBException exception, NBHandler handler) {
    super.onRequestError(exception, handler);
    searchHandler = null;
  }

  @Override
  public void onRequestTimedOut(NBHandler handler) {
    super.onRequestTimedOut(handler);
    searchHandler = null;
  }


  /** Forgets the route the searches ran along, so the next search runs around a point. */
  public void reset() {
    clearRoute();
  }
}
