/*
 * Stand-in for the outside SDK: the POI (business) search. Its local stand-in server answers from
 * places.tsv and airports.tsv through PlaceQuery: matching places by distance, a page at a time,
 * with a spelling suggestion when a name finds nothing; the details of one POI; or, for the
 * category code WTHR, the weather computed for the point and the day.
 */
package com.jalnetec.nb.search.poi;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.LocalData;
import com.jalnetec.nb.search.LocalData.PlaceRow;
import com.jalnetec.nb.search.PlaceQuery;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class POISearchHandler extends NBHandler {

    /**
     * Category code that asks for the weather instead of places.
     */
    public static final String WEATHER_CATEGORY = "WTHR";

    private POISearchHandler(POISearchListener listener, NBContext context) {
        super(listener, context);
    }

    public static POISearchHandler getHandler(POISearchListener listener, NBContext context) {
        return new POISearchHandler(listener, context);
    }

    public void startRequest(POISearchParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object request) {
        POISearchParameters parameters = (POISearchParameters) request;
        LocalData data = LocalData.get(getContext());
        final POISearchInformation information;
        if (parameters.details != null) {
            information = details(data, parameters);
        } else if (PlaceQuery.categories(parameters).contains(WEATHER_CATEGORY)) {
            information = WeatherSearchInformation.forPoint(data, parameters.getPosition(), System.currentTimeMillis());
        } else {
            List<PlaceQuery.Hit> hits = PlaceQuery.find(data, parameters, parameters.sortPreference, null);
            int size = PlaceQuery.pageSize(parameters, parameters.sliceSize > 0 ? parameters.sliceSize
                    : LocalData.PAGE_SIZE);
            int first = PlaceQuery.first(parameters, size);
            List<POI> pois = new ArrayList<POI>();
            for (PlaceQuery.Hit hit : PlaceQuery.page(hits, first, size)) {
                pois.add(new POI(data.toPlace(hit.row), hit.distance));
            }
            information = new POISearchInformation(pois, first, hits.size(),
                    PlaceQuery.spelling(data, parameters, hits.size()));
        }
        result(() -> ((POISearchListener) getListener()).onLocalSearch(information, this));
    }

    /**
     * The POI again with everything the data holds on it: the place of the same name nearest to it
     * (within 200 m), else the POI as it was given.
     */
    private static POISearchInformation details(LocalData data, POISearchParameters parameters) {
        Place given = parameters.details.getPlace();
        double lat = given.getLocation().getLatitude();
        double lon = given.getLocation().getLongitude();
        Place place = given;
        double nearest = 200;
        for (PlaceRow row : data.places()) {
            double distance = LocalData.distance(lat, lon, row.lat, row.lon);
            if (distance <= nearest && LocalData.fold(row.name).equals(LocalData.fold(given.getName()))) {
                nearest = distance;
                place = data.toPlace(row);
            }
        }
        POI poi = new POI(place, PlaceQuery.distance(parameters, lat, lon));
        return new POISearchInformation(Collections.singletonList(poi), 0, 1, null);
    }
}
