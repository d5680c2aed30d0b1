/*
 * Stand-in for the outside SDK: the geocode request. Its local stand-in server (Gazetteer) finds
 * the addresses, streets, cities and airports of the local data that match the location, ranks
 * them by match and distance, and answers the asked slice of them.
 */
package com.jalnetec.nb.geocode;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.ResultSlice;
import com.jalnetec.nb.search.LocalData;

import java.util.ArrayList;
import java.util.List;

public class GeocodeHandler extends NBHandler {

    private GeocodeHandler(GeocodeListener listener, NBContext context) {
        super(listener, context);
    }

    public static GeocodeHandler getHandler(GeocodeListener listener, NBContext context) {
        return new GeocodeHandler(listener, context);
    }

    public void startRequest(GeocodeParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object request) {
        GeocodeParameters parameters = (GeocodeParameters) request;
        Location query = parameters.location;
        double lat = parameters.position != null ? parameters.position.getLatitude() : query.getLatitude();
        double lon = parameters.position != null ? parameters.position.getLongitude() : query.getLongitude();
        List<Location> all = Gazetteer.geocode(LocalData.get(getContext()), query, lat, lon);
        int start = parameters.resultSlice != null ? Math.max(0, parameters.resultSlice.getStart()) : 0;
        int end = parameters.resultSlice != null ? parameters.resultSlice.getEnd() : start + LocalData.PAGE_SIZE;
        start = Math.min(start, all.size());
        end = Math.max(start, Math.min(end, all.size()));
        ResultSlice slice = new ResultSlice();
        slice.setStart(start);
        slice.setEnd(end);
        slice.setTotal(all.size());
        final GeocodeInformation information = new GeocodeInformation(
                new ArrayList<Location>(all.subList(start, end)), slice);
        result(() -> ((GeocodeListener) getListener()).onGeocode(information, this));
    }
}
