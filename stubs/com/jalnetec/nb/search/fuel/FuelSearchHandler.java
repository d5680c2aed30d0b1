/*
 * Stand-in for the outside SDK: the fuel search. Its local stand-in server answers from the fuel
 * prices of places.tsv through PlaceQuery: the stations selling the fuel type around the point,
 * nearest first, a page at a time, and the cheapest of them.
 */
package com.jalnetec.nb.search.fuel;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.FuelProduct;
import com.jalnetec.nb.data.Price;
import com.jalnetec.nb.search.LocalData;
import com.jalnetec.nb.search.PlaceQuery;

import java.util.ArrayList;
import java.util.List;

public class FuelSearchHandler extends NBHandler {

    private FuelSearchHandler(FuelSearchListener listener, NBContext context) {
        super(listener, context);
    }

    public static FuelSearchHandler getHandler(FuelSearchListener listener, NBContext context) {
        return new FuelSearchHandler(listener, context);
    }

    public void startRequest(FuelSearchParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object request) {
        FuelSearchParameters parameters = (FuelSearchParameters) request;
        LocalData data = LocalData.get(getContext());
        List<PlaceQuery.Hit> hits = PlaceQuery.find(data, parameters, null, parameters.fuelType);
        String[] low = null;
        for (PlaceQuery.Hit hit : hits) {
            String[] fuel = hit.row.fuel(parameters.fuelType);
            if (low == null || LocalData.parse(fuel[1]) < LocalData.parse(low[1])) {
                low = fuel;
            }
        }
        int size = PlaceQuery.pageSize(parameters, LocalData.PAGE_SIZE);
        int first = PlaceQuery.first(parameters, size);
        List<FuelPOI> pois = new ArrayList<FuelPOI>();
        for (PlaceQuery.Hit hit : PlaceQuery.page(hits, first, size)) {
            pois.add(new FuelPOI(data.toPlace(hit.row), hit.distance));
        }
        final FuelSearchInformation information = new FuelSearchInformation(pois, first, hits.size(),
                low == null ? null : new FuelProduct(low[0], new Price(LocalData.parse(low[1]), low[2])));
        result(() -> ((FuelSearchListener) getListener()).onFuelSearch(information, this));
    }
}
