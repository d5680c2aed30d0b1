/*
 * Stand-in for the outside SDK: the forecast for one day: its date (GPS seconds) and high and low temperatures in degrees Celsius.
 */
package com.jalnetec.nb.data;

public class WeatherForecast {

    public long date;

    public int highTemperature;

    public int lowTemperature;
}
