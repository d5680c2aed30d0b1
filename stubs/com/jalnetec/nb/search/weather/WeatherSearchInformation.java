/*
 * Stand-in for the outside SDK: the weather at a point, the answer of a POI search for the
 * category code WTHR. The local stand-in computes it from climate.tsv for the point and the day:
 * the monthly means of the nearest city, moved by up to 3 degrees by a hash of the day and the
 * point, the temperature now from the hour, the condition from the month's share of wet days (snow
 * when the high is 1 degree or less), and a forecast for the next three days.
 */
package com.jalnetec.nb.search.weather;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.WeatherCondition;
import com.jalnetec.nb.data.WeatherForecast;
import com.jalnetec.nb.data.WeatherPOI;
import com.jalnetec.nb.data.WeatherPlace;
import com.jalnetec.nb.search.LocalData;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.util.DateTimeUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

public class WeatherSearchInformation extends POISearchInformation {

    /**
     * Condition codes of the answers, those of the shipped weather config (fileset weather-en-US),
     * which maps them to icons.
     */
    public static final int CLEAR = 1;

    public static final int CLOUDY = 2;

    public static final int RAIN = 3;

    public static final int SNOW = 4;

    /**
     * Farthest a point may lie from a city of climate.tsv, in metres.
     */
    private static final double COVERAGE = 100000;

    private WeatherSearchInformation(WeatherPOI poi) {
        super(Collections.singletonList(poi), 0, 1, null);
    }

    public WeatherPOI getWeatherPOI() {
        return (WeatherPOI) getPOI(0);
    }

    /**
     * The weather at the point at this time (Java milliseconds).
     */
    public static WeatherSearchInformation forPoint(LocalData data, GPSPoint point, long now) {
        if (!LocalData.isPoint(point)) {
            throw new NBException(2001, "weather needs a point", (String) null);
        }
        double lat = point.getLatitude();
        double lon = point.getLongitude();
        String[] city = null;
        double cityDistance = COVERAGE;
        for (String[] row : data.table("climate.tsv")) {
            double d = LocalData.distance(lat, lon, LocalData.parse(row[1]), LocalData.parse(row[2]));
            if (d <= cityDistance) {
                cityDistance = d;
                city = row;
            }
        }
        if (city == null) {
            throw new NBException(4277, "no weather for this region", (String) null);
        }
        TimeZone zone = TimeZone.getTimeZone(city[3]);
        Calendar day = Calendar.getInstance(zone);
        day.setTimeInMillis(now);
        int hour = day.get(Calendar.HOUR_OF_DAY);
        int[] today = dayTemperatures(data, city[0], day, lat, lon);

        WeatherCondition condition = new WeatherCondition();
        condition.maxTempIn24Hours = today[0];
        condition.minTempIn24Hours = today[1];
        // coolest at 5:00, warmest at 15:00
        double warmth = hour >= 5 && hour <= 15 ? (1 - Math.cos(Math.PI * (hour - 5) / 10)) / 2
                : (1 + Math.cos(Math.PI * ((hour + 9) % 24) / 14)) / 2;
        condition.temperature = (int) Math.round(today[1] + (today[0] - today[1]) * warmth);
        condition.conditionCode = today[2];
        condition.utcOffset = zone.getOffset(now) / 1000;

        Location location = new Location();
        location.setLatLon(lat, lon);
        location.setCity(city[0]);
        WeatherPlace place = new WeatherPlace(city[0], location, condition);
        for (int i = 1; i <= 3; i++) {
            Calendar next = (Calendar) day.clone();
            next.add(Calendar.DAY_OF_MONTH, i);
            next.set(Calendar.HOUR_OF_DAY, 0);
            next.set(Calendar.MINUTE, 0);
            next.set(Calendar.SECOND, 0);
            next.set(Calendar.MILLISECOND, 0);
            int[] temperatures = dayTemperatures(data, city[0], next, lat, lon);
            WeatherForecast forecast = new WeatherForecast();
            forecast.date = DateTimeUtil.getGpsServerTimeFromJavaTime(next.getTimeInMillis());
            forecast.highTemperature = temperatures[0];
            forecast.lowTemperature = temperatures[1];
            place.addWeatherForecast(forecast);
        }
        return new WeatherSearchInformation(new WeatherPOI(place, cityDistance));
    }

    /**
     * High, low and condition code of a day: the month's means, taken halfway to the next or
     * previous month's after mid-month or before, moved by the hash of day and point.
     */
    private static int[] dayTemperatures(LocalData data, String city, Calendar day, double lat, double lon) {
        int month = day.get(Calendar.MONTH) + 1;
        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        int other = dayOfMonth >= 15 ? month % 12 + 1 : (month + 10) % 12 + 1;
        double weight = Math.abs(dayOfMonth - 15) / 60.0;
        String[] mean = null;
        String[] near = null;
        for (String[] row : data.table("climate.tsv")) {
            if (row[0].equals(city) && Integer.parseInt(row[4]) == month) {
                mean = row;
            }
            if (row[0].equals(city) && Integer.parseInt(row[4]) == other) {
                near = row;
            }
        }
        long seed = day.get(Calendar.YEAR) * 1000L + day.get(Calendar.DAY_OF_YEAR);
        seed = seed * 31 + Math.round(lat * 100);
        seed = seed * 31 + Math.round(lon * 100);
        long hash = (seed * 0x9E3779B97F4A7C15L) >>> 33;
        int shift = (int) (hash % 7) - 3;
        double high = LocalData.parse(mean[5]) * (1 - weight) + LocalData.parse(near[5]) * weight + shift;
        double low = LocalData.parse(mean[6]) * (1 - weight) + LocalData.parse(near[6]) * weight + shift;
        int chance = (int) ((hash >>> 8) % 30);
        int code = chance < Integer.parseInt(mean[7]) ? (high <= 1 ? SNOW : RAIN)
                : chance < Integer.parseInt(mean[7]) + 6 ? CLOUDY : CLEAR;
        return new int[] {(int) Math.round(high), (int) Math.round(low), code};
    }
}
