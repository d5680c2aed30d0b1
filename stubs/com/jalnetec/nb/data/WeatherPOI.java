/*
 * Stand-in for the outside SDK: a place with weather found by a search, with its distance in metres.
 */
package com.jalnetec.nb.data;

public class WeatherPOI extends POI {

    public WeatherPOI(WeatherPlace place, double distance) {
        super(place, distance);
    }

    public WeatherPlace getWeatherPlace() {
        return (WeatherPlace) getPlace();
    }
}
