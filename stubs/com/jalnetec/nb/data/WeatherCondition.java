/*
 * Stand-in for the outside SDK: the weather now at a place: temperatures in degrees Celsius, a condition code and the UTC offset of the place in seconds.
 */
package com.jalnetec.nb.data;

public class WeatherCondition {

    public int temperature;

    public int maxTempIn24Hours;

    public int minTempIn24Hours;

    public int conditionCode;

    public int utcOffset;
}
