/*
 * Runs fuel-station searches through FuelSearchHandler and hands the results back to the caller.
 * The entry points handleSearch, startNewSearch and startNextSearch record the callback and
 * request id in shared fields, build a FuelLocationRequest and route it through dispatchCommand,
 * whose fuel-type code picks a location search, a new search, a next search or a cancel. When the
 * search point must be found first, locateThenSearch asks the location controller, and
 * LocationSearchCallback re-enters dispatchCommand. Results arrive in onFuelSearch, which stores
 * and dispatches them, and each terminal request callback drops the handler so that the next
 * search takes a fresh one.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.base.LocationMessage;
import com.jalnetec.app.atlasbook.core.message.FuelLocationRequest;
import com.jalnetec.app.atlasbook.core.message.FuelSearchRequest;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.app.atlasbook.search.GasResultList;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.fuel.FuelSearchHandler;
import com.jalnetec.nb.search.fuel.FuelSearchInformation;
import com.jalnetec.nb.search.fuel.FuelSearchListener;
import com.jalnetec.nb.search.fuel.FuelSearchParameters;

/**
 * Main class to handle Fuel Search result.
 *
 */
public class FuelSearchController extends BaseSearchController implements FuelSearchListener {

    /**
     * Handler of the current or last request; null when none is kept, which lets the start methods
     * take a new one.
     */
    private FuelSearchHandler fuelHandler;

    /**
     * Set from the record's actionable flag in handleSearch and copied into every result by
     * onFuelSearch.
     */
    private boolean withLocation;

    /**
     * Set only by startFuelRequest; startSearch and continueSearch take their own parameters and
     * leave this field unchanged.
     */
    private FuelSearchParameters fuelParameters;

    FuelSearchController(AppContext appContext) {
        super(appContext);
    }

    /**
     * A record's provider is stored before the switch, so getProvider reflects it whichever
     * command follows.
     */
    void dispatchCommand(int requestId, FuelLocationRequest fuelRequest, ResultCallback2 resultCallback) {
        if (fuelRequest.getSearchRecord() != null) {
            setProvider(fuelRequest.getSearchRecord().getProvider());
        }

        // Fuel type 0 searches around the request's coordinates, 1 starts and 2 continues with the
        // parameters and information carried by the request, 6 cancels; any other value is only
        // logged.
        switch (fuelRequest.getFuelType()) {
            case 0:
                // make a fuel search around the request's location
                setLocationMessage(fuelRequest);
                startFuelRequest(fuelRequest);
                break;
            case 1:
                // make a new search
                startSearch((FuelSearchParameters) fuelRequest.getSearchParameters(), (FuelSearchInformation) fuelRequest.getSearchInformation());
                break;
            case 2:
                // make next search
                continueSearch((FuelSearchParameters) fuelRequest.getSearchParameters(), (FuelSearchInformation) fuelRequest.getSearchInformation());
                break;
            case 6:
                // cancel search
                cancelSearch();
                break;
            default:
                Logger.error(this, "Unhandled CMD");
                break;
        }
    }

    /**
     *  We have all search parameter now, start search
     */
    private void startSearch(FuelSearchParameters fuelParameters, FuelSearchInformation fuelInfo) {
        // While the kept handler still has a request in progress, the new search is dropped, not
        // queued.
        if (fuelHandler == null || !fuelHandler.isRequestInProgress()) {
            fuelHandler = FuelSearchHandler.getHandler(this, appServices.getNbContext());
            newSearch = false;
            // Iteration command 2 starts from the given information, while continueSearch uses 3
            // for the next search.
            fuelParameters.setIterationCommand((byte) 2, fuelInfo);
            fuelHandler.startRequest(fuelParameters);
        }
    }

    /**
     * Start search for fuel around the location of the message.
     * @param msg the location message
     */
    private void startFuelRequest(LocationMessage msg) {
        if (fuelHandler == null || !fuelHandler.isRequestInProgress()) {
            newSearch = true;
            // The 0,0 center is used only when new parameters are built below; saved parameters
            // keep their own.
            GPSPoint centerPoint = new GPSPoint(0.0, 0.0);
            // The message must carry a search record; parameters saved in it are reused as they
            // are, so the defaults below apply only when there are none.
            fuelParameters = (FuelSearchParameters) msg.getSearchRecord().getSavedParameters();
            if (fuelParameters == null) {
                // Construct the search parameters.
                String currentKey = AppContext.getInstance().getSettings().getCurrentKey();
                fuelParameters = new FuelSearchParameters(centerPoint, currentKey);
                fuelParameters.setFuelType("a");
                fuelParameters.setSearchName(msg.getSearchRecord().getName());
                fuelParameters.addSearchCategory(msg.getSearchRecord().getCategory());

                // With the GLBL feature, only the third extended POI flag is enabled; without it
                // all three are.
                if (AppContext.getInstance().getCapabilities().hasFeature("GLBL")) {
                    Logger.info(this, "disable fuel Extended POI.");
                    fuelParameters.enableExtendedPOI(false, false, true);
                }
                else {
                    Logger.info(this, "enable fuel Extended POI");
                    fuelParameters.enableExtendedPOI(true, true, true);
                }
            }
            // This runs after either branch, so saved and new parameters both pass through it, and
            // the mode 21 overrides below also replace values in saved parameters, capping the
            // result count at 5.
            prepareParameters(fuelParameters);
            // search mode 21 requests a short suggestion list
            if (getSearchMode() == 21) {
                fuelParameters.setSearchSource((byte) 1);
                fuelParameters.getSearchFilter().addSearchPair(new Pair("proxmatch", "1"));
                fuelParameters.getSearchFilter().setResultStyle("carousel-lite");
                fuelParameters.getSearchFilter().setSearchSource((byte) 1);
                fuelParameters.setDesiredResultCount(5);
            }

            // A fresh handler is taken each time, replacing a finished one that may still be kept
            // in the field.
            fuelHandler = FuelSearchHandler.getHandler(this, appServices.getNbContext());
            fuelHandler.startRequest(fuelParameters);
        }
    }

    /**
     * Takes a new handler when none is kept. It has no in-progress guard, unlike startSearch.
     */
    private void continueSearch(FuelSearchParameters fuelParameters, FuelSearchInformation fuelInfo) {
        // A handler kept from an earlier search is reused; a new one is taken only after a
        // terminal callback has cleared the field.
        if (fuelHandler == null) {
            fuelHandler = FuelSearchHandler.getHandler(this, appServices.getNbContext());
        }
        fuelParameters.setIterationCommand((byte) 3, fuelInfo);
        fuelHandler.startRequest(fuelParameters);
    }

    /**
     * With no handler kept this does nothing, so it may be called before any search has started.
     */
    private void cancelSearch() {
        if (fuelHandler != null)
            fuelHandler.cancelRequest();
    }

    // Searches at the coordinates stored in the search record
    private void searchAtLocation(int requestId, Object[] params, ResultCallback2 resultCallback) {
        // params[0] must be a SearchRecord; its stored latitude and longitude become the search
        // point.
        SearchRecord record = (SearchRecord) params[0];
        FuelLocationRequest fuelRequest = new FuelLocationRequest(record.getLatitude(), record.getLongitude(), record);
        dispatchCommand(requestId, fuelRequest, resultCallback);
    }

    // Fetches a Location from the appropriate Location Provider and
    // executes a search from that location
    private void locateThenSearch(int requestId, Object[] params, ResultCallback2 resultCallback) {
        // Result code 4 with a byte 0 goes to the caller first; the search itself starts only when
        // LocationSearchCallback receives a location.
        resultCallback.onResult(requestId, 4, new Object[]{(byte) 0});
        appServices.getLocationController().requestLocation(this, "localsearch", new LocationSearchCallback(this, params, requestId, resultCallback));
    }


    @Override
    protected void handleRequest(int type, CommandEvent cmd, ResultCallback2 resultCallback) {
        // The callback and id are replaced before cancelling, so onFuelSearch would now dispatch
        // to this caller.
        callback = resultCallback;
        requestId = type;
        // Cancel Fuel query
        cancelSearch();
    }

    /**
     * Starts a fuel search at the record's coordinates, or at the current
     * location when the record has none.
     *
     * @param type Correspond type
     * @param params Search parameters; the first element is the search record
     * @param resultCallback Search callback.
     */
    void handleSearch(int type, Object[] params, ResultCallback2 resultCallback) {
        callback = resultCallback;
        requestId = type;
        SearchRecord sr = (SearchRecord) params[0];
        // The actionable flag decides whether coordinates may have to be found first, and is kept
        // for the results.
        withLocation = sr.isActionable();

        if (withLocation) {
            // -999.0 in either coordinate marks an unset position; for example, a record at 48.1,
            // -999.0 goes to locateThenSearch.
            if (sr.getLatitude() != -999.0 && sr.getLongitude() != -999.0) {
                // LatLon was selected.
                searchAtLocation(type, params, resultCallback);
            }
            else {
                locateThenSearch(type, params, resultCallback);
            }
        }
        else {
            // A record that is not actionable is searched at its stored coordinates even when they
            // hold -999.0.
            searchAtLocation(type, params, resultCallback);
        }
    }

    void openResultList(int requestId, Object[] params, ResultCallback2 resultCallback) {
        // params[0] must be an Integer search id, passed to the result list as its cache key
        // extra.
        int searchId = (Integer)params[0];

        Intent i = new Intent(appServices.getContext(), GasResultList.class);
        i.putExtra("KEY_OF_CACHE", searchId);

        // Add additional data if needed
        if (params.length >= 2 && params[1] != null && params[1] instanceof Boolean) {
            // An optional Boolean in params[1] is forwarded as from_map; a missing, null or
            // non-Boolean value adds no extra.
            i.putExtra("from_map", (Boolean) params[1]);
        }


        appServices.getContext().startActivity(i);
    }

    void startNewSearch(int requestId, Object[] params, ResultCallback2 resultCallback) {
        callback = resultCallback;
        this.requestId = requestId;

        FuelLocationRequest fuelLocationRequest = new FuelLocationRequest();
        // When fillRequest returns false, nothing is dispatched; type 1 then sends the request to
        // startSearch.
        if(fillRequest(requestId, params, fuelLocationRequest, resultCallback)) {
            fuelLocationRequest.setFuelType(1);
            dispatchCommand(requestId, fuelLocationRequest, resultCallback);
        }
    }

    void startNextSearch(int requestId, Object[] params, ResultCallback2 resultCallback) {
        callback = resultCallback;
        this.requestId = requestId;

        FuelLocationRequest fuelLocationRequest = new FuelLocationRequest();
        if (fillRequest(requestId, params, fuelLocationRequest, resultCallback)) {
            // Type 2 sends the request to continueSearch.
            fuelLocationRequest.setFuelType(2);
            dispatchCommand(requestId, fuelLocationRequest, resultCallback);
        }
    }

    /** Fuel replies are cached as type 1, the fuel stations (as the map's fuel search names them). */
    @Override
    protected byte getType() {
        return 1;
    }

    @Override
    public void onFuelSearch(FuelSearchInformation fuelInfo, FuelSearchHandler handler) {
        Logger.info(this, "On Fuel search result");
        FuelSearchRequest sr = new FuelSearchRequest(fuelInfo);
        // The field's parameters are attached, those of the last startFuelRequest, not the ones a
        // new or next search passed in.
        sr.setParameters(fuelParameters);
        sr.setHasMoreResults(fuelInfo.hasMoreResults());
        sr.setWithLocation(withLocation);

        // The result is stored even when no callback is set, so it stays available to later
        // readers of the stored results.
        storeResult(sr);
        if (callback != null) {
            appServices.getResultDispatcher().dispatch(requestId, callback, sr);
        }
    }

    @Override
    public void onRequestCancelled(NBHandler nbhandler) {
        super.onRequestCancelled(nbhandler);
        // Clearing the handler after each terminal callback lets the next start pass its null
        // check and take a new handler.
        fuelHandler = null;
    }

    @Override
    public void onRequestComplete(NBHandler nbhandler) {
        super.onRequestComplete(nbhandler);
        fuelHandler = null;
    }

    @Override
    public void onRequestError(NBException exception, NBHandler nbhandler) {
        super.onRequestError(exception, nbhandler);
        fuelHandler = null;
    }

    @Override
    public void onRequestTimedOut(NBHandler nbhandler) {
        super.onRequestTimedOut(nbhandler);
        fuelHandler = null;
    }



    /** The fuel price provider the last record named; null for the default. */
    private String provider;

    void setProvider(String provider) {
        this.provider = provider;
    }

    String getProvider() {
        return provider;
    }
}
