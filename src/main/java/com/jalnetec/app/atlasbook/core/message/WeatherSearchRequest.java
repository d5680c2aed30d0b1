/*
 * Carries a WeatherSearchInformation as a FuelSearchTask with type code 1004, keeping it in its
 * own field rather than in the base class's search information slot. The constructor stores it and
 * setWeatherInformation replaces it, so no cast is needed on read.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.app.atlasbook.core.base.FuelSearchTask;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;

public class WeatherSearchRequest extends FuelSearchTask {

    private WeatherSearchInformation weatherInformation;
    private static final int TYPE = 1004;

    public WeatherSearchRequest(WeatherSearchInformation weatherInformation) {
        super();
        this.weatherInformation = weatherInformation;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public void setWeatherInformation(WeatherSearchInformation weatherInformation) {
        this.weatherInformation = weatherInformation;
    }

    public WeatherSearchInformation getWeatherInformation() {
        return this.weatherInformation;
    }

}
