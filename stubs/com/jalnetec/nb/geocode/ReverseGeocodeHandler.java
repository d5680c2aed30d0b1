/*
 * Stand-in for the outside SDK: the reverse geocode request. Its local stand-in server
 * (Gazetteer) answers the address on the street nearest the point, with the house number
 * interpolated along it; the city when no street is within 2 km; error 4277 outside the data.
 */
package com.jalnetec.nb.geocode;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.search.LocalData;

public class ReverseGeocodeHandler extends NBHandler {

    private ReverseGeocodeHandler(ReverseGeocodeListener listener, NBContext context) {
        super(listener, context);
    }

    public static ReverseGeocodeHandler getHandler(ReverseGeocodeListener listener, NBContext context) {
        return new ReverseGeocodeHandler(listener, context);
    }

    public void startRequest(ReverseGeocodeParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object request) {
        ReverseGeocodeParameters parameters = (ReverseGeocodeParameters) request;
        final ReverseGeocodeInformation information = new ReverseGeocodeInformation(Gazetteer.reverse(
                LocalData.get(getContext()), parameters.latitude, parameters.longitude, parameters.localRoadAvoidance));
        result(() -> ((ReverseGeocodeListener) getListener()).onReverseGeocode(information, this));
    }
}
