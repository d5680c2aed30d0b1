/*
 * Stand-in for the outside SDK: not an SDK type, but the local geocoding server behind
 * GeocodeHandler, ReverseGeocodeHandler and the address part of single search. It works on the
 * street segments of gazetteer.tsv (house numbers interpolated along each segment) and the
 * airports of airports.tsv. Result locations have type 0 (address, street or city) or 3
 * (airport).
 */
package com.jalnetec.nb.geocode;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.search.LocalData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Gazetteer {

    /**
     * Farthest a point may lie from the nearest street, in metres, before it is outside coverage
     * (error 4277).
     */
    private static final double COVERAGE = 50000;

    /**
     * Farthest a street may lie from a point to give it an address; beyond it, the city.
     */
    private static final double STREET_REACH = 2000;

    private Gazetteer() {
    }

    /**
     * The locations that match the query, best first: by how much of it they match (postal code,
     * airport code, city, street words, house number, airport name), then by distance from the reference point (lat, lon; none when
     * not a valid point). Every query word has to start a word of the street, city, state or
     * country; a 5-digit number is a postal code, a shorter one the house number. A query with no
     * text gives the streets nearest the point. An airport query (type 3) gives airports only.
     */
    public static List<Location> geocode(LocalData data, Location query, final double lat, final double lon) {
        final boolean hasPoint = Math.abs(lat) <= 90 && Math.abs(lon) <= 180 && (lat != 0 || lon != 0);
        String text = query.getFreeform().length() > 0 ? query.getFreeform()
                : join(query.getAddress(), query.getStreet(), query.getCity(), query.getState(), query.getPostalCode(),
                        query.getAirport(), query.getAreaName());
        List<String> words = new ArrayList<String>();
        String house = null;
        String postal = query.getPostalCode().length() > 0 ? query.getPostalCode() : null;
        for (String word : LocalData.words(text)) {
            if (word.matches("\\d{5}")) {
                postal = word;
            } else if (word.matches("\\d{1,4}") && house == null) {
                house = word;
            } else {
                words.add(word);
            }
        }
        final Map<String, Object[]> found = new LinkedHashMap<String, Object[]>();
        if (words.isEmpty() && house == null && postal == null) {
            if (!hasPoint) {
                return new ArrayList<Location>();
            }
            for (String[] row : data.table("gazetteer.tsv")) {
                if (!row[12].equals("highway")) {
                    Location location = onSegment(row, project(row, lat, lon));
                    found.put(location.getAddress() + " " + row[5] + " " + row[4], new Object[] {location, 0});
                }
            }
        }
        String[] query2 = words.toArray(new String[0]);
        for (String[] row : data.table("gazetteer.tsv")) {
            String all = row[5] + " " + row[3] + " " + row[1] + " " + row[2] + " " + row[0];
            if ((words.isEmpty() && postal == null) || !LocalData.matchesAll(query2, all)
                    || (postal != null && !postal.equals(row[4]))) {
                continue;
            }
            boolean cityOnly = !words.isEmpty()
                    && LocalData.matchesAll(query2, row[3] + " " + row[1] + " " + row[2] + " " + row[0]);
            int score = (postal != null ? 8 : 0) + (cityOnly ? 3 : 2);
            Location location;
            if (cityOnly) {
                location = city(data, row[3]);
            } else if (house != null) {
                int number = Integer.parseInt(house);
                int from = Integer.parseInt(row[6]);
                int to = Integer.parseInt(row[7]);
                if (number < Math.min(from, to) || number > Math.max(from, to)) {
                    continue;
                }
                location = onSegment(row, from == to ? 0.5 : (number - from) / (double) (to - from));
                location.setAddress(house);
                score += 1;
            } else {
                location = onSegment(row, 0.5);
                location.setAddress("");
            }
            String key = location.getAddress() + " " + location.getStreet() + " " + location.getCity();
            if (!found.containsKey(key)) {
                found.put(key, new Object[] {location, score});
            }
        }
        for (LocalData.PlaceRow row : data.places()) {
            boolean byCode = row.id.equalsIgnoreCase(query.getAirport())
                    || (query2.length == 1 && row.id.equalsIgnoreCase(query2[0]));
            if (row.codes[0].equals("AIRPORTS") && !words.isEmpty()
                    && (byCode || LocalData.matchesAll(query2, row.name + " " + row.id))) {
                Location location = row.location();
                location.setAirport(row.id);
                location.setAreaName(row.name);
                location.setType(Location.TYPE_AIRPORT);
                found.put(row.id, new Object[] {location, byCode ? 5 : 1});
            }
        }
        List<Object[]> ranked = new ArrayList<Object[]>(found.values());
        Collections.sort(ranked, new Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) {
                int byScore = (Integer) b[1] - (Integer) a[1];
                if (byScore != 0 || !hasPoint) {
                    return byScore;
                }
                Location la = (Location) a[0];
                Location lb = (Location) b[0];
                return Double.compare(LocalData.distance(lat, lon, la.getLatitude(), la.getLongitude()),
                        LocalData.distance(lat, lon, lb.getLatitude(), lb.getLongitude()));
            }
        });
        List<Location> locations = new ArrayList<Location>();
        for (Object[] entry : ranked) {
            Location location = (Location) entry[0];
            // an airport query (type 3, by code or area name) gives airports only
            if (query.getType() == Location.TYPE_AIRPORT && location.getType() != Location.TYPE_AIRPORT) {
                continue;
            }
            if (!hasPoint || LocalData.distance(lat, lon, location.getLatitude(), location.getLongitude())
                    <= LocalData.SEARCH_RADIUS || !words.isEmpty()) {
                locations.add(location);
            }
        }
        return locations;
    }

    /**
     * The address nearest to the point: on the nearest street (skipping local streets when
     * avoidLocal), with the house number interpolated; the city when no street lies within 2 km.
     */
    public static Location reverse(LocalData data, double lat, double lon, boolean avoidLocal) {
        String[] nearest = null;
        double nearestDistance = COVERAGE;
        double at = 0;
        for (String[] row : data.table("gazetteer.tsv")) {
            if (avoidLocal && row[12].equals("local")) {
                continue;
            }
            double t = project(row, lat, lon);
            Location point = onSegment(row, t);
            double distance = LocalData.distance(lat, lon, point.getLatitude(), point.getLongitude());
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = row;
                at = t;
            }
        }
        if (nearest == null) {
            throw new NBException(4277, "outside the covered region", (String) null);
        }
        return nearestDistance <= STREET_REACH ? onSegment(nearest, at) : city(data, nearest[3]);
    }

    /**
     * Position (0 to 1) along the segment of the point nearest to (lat, lon), in a local flat
     * projection.
     */
    private static double project(String[] row, double lat, double lon) {
        double scale = Math.cos(Math.toRadians(lat));
        double ax = LocalData.parse(row[9]) * scale;
        double ay = LocalData.parse(row[8]);
        double dx = LocalData.parse(row[11]) * scale - ax;
        double dy = LocalData.parse(row[10]) - ay;
        double length = dx * dx + dy * dy;
        if (length == 0) {
            return 0;
        }
        double t = ((lon * scale - ax) * dx + (lat - ay) * dy) / length;
        return Math.max(0, Math.min(1, t));
    }

    /**
     * The address at position t along the segment, with its interpolated house number (none on a
     * road without numbers).
     */
    private static Location onSegment(String[] row, double t) {
        Location location = new Location();
        location.setLatLon(LocalData.parse(row[8]) + (LocalData.parse(row[10]) - LocalData.parse(row[8])) * t,
                LocalData.parse(row[9]) + (LocalData.parse(row[11]) - LocalData.parse(row[9])) * t);
        int from = Integer.parseInt(row[6]);
        int to = Integer.parseInt(row[7]);
        location.setAddress(from == 0 && to == 0 ? "" : String.valueOf(Math.round(from + (to - from) * t)));
        location.setStreet(row[5]);
        location.setCity(row[3]);
        location.setCounty(row[2]);
        location.setState(row[1]);
        location.setPostal(row[4]);
        location.setCountry(row[0]);
        location.setType(Location.TYPE_ADDRESS);
        return location;
    }

    /**
     * The city: the centre of its street segments.
     */
    private static Location city(LocalData data, String name) {
        double lat = 0;
        double lon = 0;
        int count = 0;
        String[] any = null;
        for (String[] row : data.table("gazetteer.tsv")) {
            if (row[3].equals(name)) {
                lat += LocalData.parse(row[8]) + LocalData.parse(row[10]);
                lon += LocalData.parse(row[9]) + LocalData.parse(row[11]);
                count += 2;
                any = row;
            }
        }
        Location location = new Location();
        location.setLatLon(lat / count, lon / count);
        location.setCity(name);
        location.setCounty(any[2]);
        location.setState(any[1]);
        location.setCountry(any[0]);
        location.setType(Location.TYPE_ADDRESS);
        return location;
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && part.length() > 0) {
                text.append(text.length() > 0 ? ", " : "").append(part);
            }
        }
        return text.toString();
    }
}
