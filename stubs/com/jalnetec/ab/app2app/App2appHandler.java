/*
 * Stand-in for the outside SDK: parses an app-to-app request and calls the listener, before
 * processCommand returns.
 *
 * The request grammar (the stand-in's own; the app builds it in ShortcutCreateActivity):
 *   request  = scheme ":app2app?" param *("&" param)
 *   param    = name "=" value          (value URL-encoded; "%26" is "&"; names are lower case)
 * Parameters:
 *   version, credential        accepted and not checked
 *   commands   one or more of N (navigate), M (map), L (local search), PM (place message),
 *              F (add favorite), R (add recent), FB (Facebook post), separated by commas;
 *              each calls its listener method, in order
 *   immediate  T or F (default F)
 *   the place: name, locname (area name), street, address (house number), xstreet, city, county,
 *              state, postal, country, airportcode, lat and lon (decimal degrees; -999 or absent
 *              for unknown). Its location type is 3 with an airport code, else 0 with address
 *              fields, else 4 with coordinates only; a place without any of these has no location.
 *   N: the place is the destination; the origin is the current position (a place without a
 *      location). navvehicletype car|truck|bicycle|pedestrian (0-3), navroutetype
 *      fastest|shortest|easiest (0-2), navavoid letters C T H F (1, 2, 4, 16 or-ed), navshow
 *      letters S J C P (1, 2, 4, 8 or-ed), navtraffic A|N|D (0-2); -1 for each one absent.
 *   L: searchwhat (the search text) and searchcatcode (a category code).
 *   PM: message (the text).   FB: cookie.   F and R: catcode and catname (the place's category).
 * Anything else (no "app2app?", no commands, an unknown command or option, a number that doesn't
 * parse) calls onException with an IllegalArgumentException and no other callback.
 */
package com.jalnetec.ab.app2app;

import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class App2appHandler {

    /** The coordinate of an unknown latitude or longitude. */
    public static final double UNKNOWN = -999D;

    private static final String MARK = ":app2app?";

    private final App2appListener listener;

    private App2appHandler(App2appListener listener) {
        this.listener = listener;
    }

    /**
     * @param context unused: the request is parsed on the caller's thread
     */
    public static App2appHandler getHandler(App2appListener listener, Object context) {
        return new App2appHandler(listener);
    }

    /**
     * Parses the request and calls the listener before it returns.
     */
    public void processCommand(String request) {
        Map<String, String> params;
        String[] commands;
        try {
            params = parse(request);
            String list = params.get("commands");
            if (list == null || list.trim().length() == 0) {
                throw new IllegalArgumentException("no commands in " + request);
            }
            commands = list.split(",");
            for (String command : commands) {
                if (!command.trim().matches("N|M|L|PM|F|R|FB")) {
                    throw new IllegalArgumentException("unknown command " + command);
                }
            }
            run(commands, params);
        } catch (IllegalArgumentException e) {
            listener.onException(e);
        }
    }

    private void run(String[] commands, Map<String, String> params) {
        boolean immediate = flag(params.get("immediate"));
        Place place = place(params);
        // every option is checked before the first callback
        int avoid = letters(params.get("navavoid"), "CTHF", new int[] { 1, 2, 4, 16 });
        int show = letters(params.get("navshow"), "SJCP", new int[] { 1, 2, 4, 8 });
        int vehicle = choice(params.get("navvehicletype"), "car", "truck", "bicycle", "pedestrian");
        int route = choice(params.get("navroutetype"), "fastest", "shortest", "easiest");
        int traffic = choice(params.get("navtraffic"), "A", "N", "D");
        for (String command : commands) {
            String c = command.trim();
            if (c.equals("N")) {
                Place origin = new Place();
                origin.setLocation(null);
                listener.onNavigationResult(immediate, origin, place, avoid, vehicle, route, show,
                        (short) traffic);
            } else if (c.equals("M")) {
                listener.onMapResult(immediate, place);
            } else if (c.equals("L")) {
                listener.onLocalSearchResult(immediate, place, value(params, "searchwhat"),
                        value(params, "searchcatcode"));
            } else if (c.equals("PM")) {
                listener.onPlaceMessageResult(immediate, place, value(params, "message"));
            } else if (c.equals("F")) {
                listener.onFavoriteResult(immediate, place, category(params));
            } else if (c.equals("R")) {
                listener.onRecentResult(immediate, place, category(params));
            } else {
                listener.onFacebookResult(immediate, place, value(params, "cookie"));
            }
        }
    }

    static Map<String, String> parse(String request) {
        int mark = request != null ? request.indexOf(MARK) : -1;
        if (mark <= 0) {
            throw new IllegalArgumentException("not an app-to-app request: " + request);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String param : request.substring(mark + MARK.length()).split("&")) {
            if (param.length() == 0) {
                continue;
            }
            int eq = param.indexOf('=');
            String name = (eq < 0 ? param : param.substring(0, eq)).toLowerCase(java.util.Locale.US);
            params.put(name, eq < 0 ? "" : decode(param.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException e) {
            return value.replace("%26", "&");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Place place(Map<String, String> params) {
        String name = value(params, "name");
        double lat = number(params.get("lat"));
        double lon = number(params.get("lon"));
        String airport = value(params, "airportcode");
        boolean hasAddress = false;
        for (String field : new String[] { "locname", "street", "address", "xstreet", "city", "county",
                "state", "postal", "country" }) {
            hasAddress |= value(params, field).length() > 0;
        }
        boolean hasCoordinates = lat != UNKNOWN && lon != UNKNOWN;
        if (!hasAddress && !hasCoordinates && airport.length() == 0) {
            Place place = new Place();
            if (name.length() > 0) {
                place.setName(name);
            }
            return place;
        }
        Location location = new Location();
        location.setType(airport.length() > 0 ? 3 : hasAddress ? 0 : 4);
        location.setLatLon(lat, lon);
        location.setAreaName(value(params, "locname"));
        location.setStreet(value(params, "street"));
        location.setAddress(value(params, "address"));
        location.setCrossStreet(value(params, "xstreet"));
        location.setCity(value(params, "city"));
        location.setCounty(value(params, "county"));
        location.setState(value(params, "state"));
        location.setPostal(value(params, "postal"));
        location.setCountry(value(params, "country"));
        location.setAirport(airport);
        return new Place(name, location);
    }

    private static Category category(Map<String, String> params) {
        String code = value(params, "catcode");
        return code.length() > 0 ? new Category(code, value(params, "catname")) : null;
    }

    private static String value(Map<String, String> params, String name) {
        String value = params.get(name);
        return value != null ? value : "";
    }

    private static boolean flag(String value) {
        if (value == null || value.length() == 0 || value.equalsIgnoreCase("F")) {
            return false;
        }
        if (value.equalsIgnoreCase("T")) {
            return true;
        }
        throw new IllegalArgumentException("immediate must be T or F: " + value);
    }

    private static double number(String value) {
        if (value == null || value.length() == 0) {
            return UNKNOWN;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + value);
        }
    }

    private static int letters(String value, String letters, int[] codes) {
        if (value == null) {
            return -1;
        }
        int result = 0;
        for (char c : value.toUpperCase(java.util.Locale.US).toCharArray()) {
            int i = letters.indexOf(c);
            if (i < 0) {
                throw new IllegalArgumentException("unknown option " + c + " in " + value);
            }
            result |= codes[i];
        }
        return result;
    }

    private static int choice(String value, String... choices) {
        if (value == null) {
            return -1;
        }
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        throw new IllegalArgumentException("unknown option " + value);
    }
}
