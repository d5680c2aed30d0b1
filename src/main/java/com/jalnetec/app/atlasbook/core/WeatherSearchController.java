package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.message.WeatherSearchRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.WeatherPlace;
import com.jalnetec.nb.search.poi.POISearchHandler;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.search.poi.POISearchListener;
import com.jalnetec.nb.search.poi.POISearchParameters;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;

/**
 * Asks for the weather at a point (a POI search in the weather category) and caches the answer
 * under result type 12; the callback gets the cache key with status 6. The carousel's weather
 * card is filled from the cached answer.
 */
public class WeatherSearchController extends BaseSearchController implements POISearchListener {

    /** The result type the weather answers are cached under. */
    static final byte RESULT_TYPE = 12;

    private POISearchHandler handler;

    WeatherSearchController(AppContext appContext) {
        super(appContext);
        setType(RESULT_TYPE);
    }

    /**
     * 8005: the weather at params[0], params[1] (latitude and longitude as Doubles); without them
     * at the last position known.
     */
    void startSearch(int requestId, Object[] params, ResultCallback2 callback) {
        this.requestId = requestId;
        this.callback = callback;
        double lat;
        double lon;
        if (params != null && params.length >= 2 && params[0] instanceof Double && params[1] instanceof Double) {
            lat = ((Double) params[0]).doubleValue();
            lon = ((Double) params[1]).doubleValue();
        } else {
            android.location.Location last = appContext.getDeviceInfo().getBestLocation();
            if (last == null) {
                last = appContext.getDeviceInfo().getFallbackLocation();
            }
            lat = last.getLatitude();
            lon = last.getLongitude();
        }
        POISearchParameters parameters = new POISearchParameters(new GPSPoint(lat, lon), 1);
        parameters.addSearchCategory(POISearchHandler.WEATHER_CATEGORY);
        lastParameters = parameters;
        cancelSearch();
        handler = POISearchHandler.getHandler(this, appContext.getNbContext());
        handler.startRequest(parameters);
    }

    /** 8041: the weather at the current position. */
    @Override
    protected void handleRequest(int requestId, CommandEvent event, ResultCallback2 callback) {
        startSearch(requestId, null, callback);
    }

    /**
     * 8031, 8038: shows the cached weather (params[0] its cache key) on the carousel card named by
     * params[1].
     */
    void showResults(int requestId, Object[] params, ResultCallback2 callback) {
        CacheEntry entry = appContext.getSearchCache().getEntry(((Integer) params[0]).intValue());
        WeatherPlace place = toWeatherPlace(entry);
        if (place == null) {
            Logger.info(this, "no weather in cache " + params[0]);
            return;
        }
        String key = params.length > 1 && params[1] != null ? (String) params[1] : "CAROUSEL_VALUE_WEATHER";
        LocationStateController carousel = appContext.getLocationStateController();
        carousel.putCarouselValue(key, place);
        ResultCallback2 listener = carousel.getListener();
        if (listener != null) {
            listener.onResult(4008, 6, new Object[] { key, place });
        }
    }

    /** The weather of a cached answer; null when there is none. */
    static WeatherPlace toWeatherPlace(CacheEntry entry) {
        if (entry == null || entry.getResults().isEmpty()) {
            return null;
        }
        Object info = entry.getResults().get(0);
        if (info instanceof WeatherSearchInformation && ((WeatherSearchInformation) info).getWeatherPOI() != null) {
            return ((WeatherSearchInformation) info).getWeatherPOI().getWeatherPlace();
        }
        return null;
    }

    void cancelSearch() {
        if (handler != null) {
            handler.cancelRequest();
            handler = null;
        }
    }

    public void onLocalSearch(POISearchInformation information, POISearchHandler searchHandler) {
        WeatherSearchRequest reply = new WeatherSearchRequest((WeatherSearchInformation) information);
        prepare(reply);
        reply.setSearchParameters(lastParameters);
        // Each answer replaces the last one.
        reply.setFlag((short) 1);
        storeResult(reply);
        appContext.getResultDispatcher().dispatch(requestId, callback, reply);
    }
}
