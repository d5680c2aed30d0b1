/*
 * Stand-in for the outside SDK: a place with its current weather and forecast days.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

public class WeatherPlace extends Place {

    private WeatherCondition weatherCondition;

    private final Vector<WeatherForecast> forecasts = new Vector<WeatherForecast>();

    public WeatherPlace(String name, Location location, WeatherCondition weatherCondition) {
        super(name, location);
        this.weatherCondition = weatherCondition;
    }

    public WeatherCondition getWeatherCondition() {
        return weatherCondition;
    }

    public void addWeatherForecast(WeatherForecast forecast) {
        forecasts.addElement(forecast);
    }

    public int getWeatherForecastCount() {
        return forecasts.size();
    }

    public WeatherForecast getWeatherForecastFor(int index) {
        return forecasts.elementAt(index);
    }
}
