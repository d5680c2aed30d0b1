/*
 * Fills the weather card from a position: request sends the latitude and longitude as boxed
 * doubles. The reply shows or skips the card depending on whether the first result holds a weather
 * place.
 */
package com.jalnetec.app.atlasbook.core.state;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.LocationStateController;
import com.jalnetec.nb.data.WeatherPlace;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;

/**
 * The weather card: the weather at the position (8005), shown from its cache entry; skipped
 * without a WeatherPlace.
 */
public class WeatherState extends CarouselState {

    public WeatherState(LocationStateController controller, String key) {
        super(controller, key);
    }

    @Override
    protected void request(Location location) {
        AppContext.getInstance().sendRequest(8005, new Object[] { Double.valueOf(location.getLatitude()),
                Double.valueOf(location.getLongitude()) }, new SearchReply() {
            protected void onResults(CacheEntry entry) {
                // The result map is looked up under key 0, the first index; an absent entry gives
                // null.
                Object info = entry.getResults().get(0);
                // A null result, a result of another type, or one without a weather POI each give
                // a null place, so each of these ends in skip.
                WeatherPlace place = info instanceof WeatherSearchInformation
                        && ((WeatherSearchInformation) info).getWeatherPOI() != null
                        ? ((WeatherSearchInformation) info).getWeatherPOI().getWeatherPlace() : null;
                if (place == null) {
                    skip();
                } else {
                    publish(entry);
                }
            }
        });
    }
}
