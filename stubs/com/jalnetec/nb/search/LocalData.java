/*
 * Stand-in for the outside SDK: not an SDK type, but the data of the local stand-in servers behind
 * search, geocode and network location. It reads the tab-separated files of stubs/nbstub/ (through
 * NBContext.openData, so a file in the context's data folder replaces the shipped one), keeps their
 * rows per context, and holds the text matching and paging that the search handlers share.
 */
package com.jalnetec.nb.search;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.FuelProduct;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.Price;
import com.jalnetec.util.Spatial;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

public final class LocalData {

    /**
     * Radius in metres of a search that has a centre but no boundary.
     */
    public static final double SEARCH_RADIUS = 40000;

    /**
     * Page size when the request names none.
     */
    public static final int PAGE_SIZE = 10;

    private static final Map<NBContext, LocalData> BY_CONTEXT = new WeakHashMap<NBContext, LocalData>();

    private static LocalData shipped;

    private final NBContext context;

    private final Map<String, List<String[]>> tables = new HashMap<String, List<String[]>>();

    private List<PlaceRow> places;

    private Map<String, String> categoryNames;

    private LocalData(NBContext context) {
        this.context = context;
    }

    /**
     * The data of this context; with no context, the files shipped on the class path.
     */
    public static synchronized LocalData get(NBContext context) {
        if (context == null) {
            if (shipped == null) {
                shipped = new LocalData(null);
            }
            return shipped;
        }
        LocalData data = BY_CONTEXT.get(context);
        if (data == null) {
            data = new LocalData(context);
            BY_CONTEXT.put(context, data);
        }
        return data;
    }

    /**
     * The rows of nbstub/NAME, split at tabs; lines starting with '#' are comments.
     */
    public synchronized List<String[]> table(String name) {
        List<String[]> rows = tables.get(name);
        if (rows != null) {
            return rows;
        }
        rows = new ArrayList<String[]>();
        try {
            InputStream in = context != null ? context.openData(name)
                    : LocalData.class.getClassLoader().getResourceAsStream(NBContext.DATA_FOLDER + "/" + name);
            if (in == null) {
                throw new IOException(name);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() > 0 && line.charAt(0) != '#') {
                        rows.add(line.split("\t", -1));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new NBException(4000, "stand-in data missing: " + name, e);
        }
        tables.put(name, rows);
        return rows;
    }

    /**
     * The places of places.tsv and the airports of airports.tsv (category AIRPORTS, also XLB).
     */
    public synchronized List<PlaceRow> places() {
        if (places == null) {
            places = new ArrayList<PlaceRow>();
            for (String[] r : table("places.tsv")) {
                places.add(new PlaceRow(r[0], r[1], r[2].split(";"), parse(r[3]), parse(r[4]), r[5], r[6],
                        r[7], r[8], r[9], r[10], r[11], r[12]));
            }
            for (String[] r : table("airports.tsv")) {
                String house = r[4].substring(0, r[4].indexOf(' '));
                String street = r[4].substring(r[4].indexOf(' ') + 1);
                places.add(new PlaceRow(r[0], r[1], new String[] {"AIRPORTS", "XLB"}, parse(r[2]), parse(r[3]),
                        house, street, r[5], r[6], r[7], r[8], "", ""));
            }
        }
        return places;
    }

    public PlaceRow place(String id) {
        for (PlaceRow row : places()) {
            if (row.id.equals(id)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The name of a category code from categories.tsv, or the code itself.
     */
    public synchronized String categoryName(String code) {
        if (categoryNames == null) {
            categoryNames = new HashMap<String, String>();
            for (String[] r : table("categories.tsv")) {
                categoryNames.put(r[0], r[1]);
            }
        }
        String name = categoryNames.get(code);
        return name != null ? name : code;
    }

    /**
     * The category codes of categories.tsv, in file order.
     */
    public List<String> categoryCodes() {
        List<String> codes = new ArrayList<String>();
        for (String[] r : table("categories.tsv")) {
            codes.add(r[0]);
        }
        return codes;
    }

    /**
     * The time zone of the city in climate.tsv nearest to the point.
     */
    public TimeZone timeZone(double lat, double lon) {
        String zone = "UTC";
        double nearest = Double.MAX_VALUE;
        for (String[] r : table("climate.tsv")) {
            double d = distance(lat, lon, parse(r[1]), parse(r[2]));
            if (d < nearest) {
                nearest = d;
                zone = r[3];
            }
        }
        return TimeZone.getTimeZone(zone);
    }

    /**
     * The SDK place of a row: name, address, categories, phone numbers and fuel products.
     */
    public Place toPlace(PlaceRow row) {
        Place place = new Place(row.name, row.location());
        for (String code : row.codes) {
            place.addCategory(new Category(code, categoryName(code)));
        }
        for (String phone : row.phones.split(";")) {
            String[] p = phone.split(":");
            if (p.length == 4) {
                place.addPhoneNumber(new PhoneNumber(Integer.parseInt(p[0]), p[1], p[2], p[3]));
            }
        }
        for (String fuel : row.fuel.split(";")) {
            String[] f = fuel.split(":");
            if (f.length == 3) {
                place.addFuel(new FuelProduct(f[0], new Price(parse(f[1]), f[2])));
            }
        }
        return place;
    }

    public static double parse(String number) {
        return Double.parseDouble(number.trim());
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        return Spatial.losDistance(lat1, lon1, lat2, lon2, null);
    }

    /**
     * Whether the app means a real point: it sends null, (0, 0) or (-999, -999) for none.
     */
    public static boolean isPoint(GPSPoint point) {
        return point != null && Math.abs(point.getLatitude()) <= 90 && Math.abs(point.getLongitude()) <= 180
                && (point.getLatitude() != 0 || point.getLongitude() != 0);
    }

    /**
     * Lower case, accents dropped, everything but letters and digits turned into single spaces.
     */
    public static String fold(String text) {
        if (text == null) {
            return "";
        }
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toLowerCase(Locale.US).replace("'", "").replaceAll("[^a-z0-9]+", " ").trim();
    }

    public static String[] words(String text) {
        String folded = fold(text);
        return folded.length() == 0 ? new String[0] : folded.split(" ");
    }

    /**
     * Whether every query word starts some word of the text ("pizz co" matches "Northwest Pie
     * Company Pizza").
     */
    public static boolean matchesAll(String[] query, String text) {
        String[] have = words(text);
        for (String q : query) {
            boolean found = false;
            for (String h : have) {
                if (h.startsWith(q)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether one of the codes is, or starts with, one of the wanted codes; no wanted code (or
     * "All") matches everything.
     */
    public static boolean codeMatches(String[] codes, Collection<String> wanted) {
        boolean any = false;
        for (String w : wanted) {
            if (w == null || w.length() == 0 || w.equalsIgnoreCase("All")) {
                continue;
            }
            any = true;
            for (String code : codes) {
                if (code.toLowerCase(Locale.US).startsWith(w.toLowerCase(Locale.US))) {
                    return true;
                }
            }
        }
        return !any;
    }

    public static int editDistance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }

    /**
     * The query with each word that starts no word of the vocabulary replaced by the nearest
     * vocabulary word within two edits; null when nothing was replaced.
     */
    public static String spell(String query, Collection<String> vocabulary) {
        String[] q = words(query);
        boolean changed = false;
        StringBuilder out = new StringBuilder();
        for (String word : q) {
            String best = word;
            boolean known = false;
            int bestDistance = 3;
            for (String v : vocabulary) {
                if (v.startsWith(word)) {
                    known = true;
                    break;
                }
                int d = editDistance(word, v);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = v;
                }
            }
            if (!known && !best.equals(word)) {
                changed = true;
            } else {
                best = word;
            }
            out.append(out.length() > 0 ? " " : "").append(best);
        }
        return changed ? out.toString() : null;
    }

    /**
     * A row of places.tsv or airports.tsv.
     */
    public static final class PlaceRow {
        public final String id;
        public final String name;
        public final String[] codes;
        public final double lat;
        public final double lon;
        public final String house;
        public final String street;
        public final String city;
        public final String state;
        public final String postal;
        public final String country;
        final String phones;
        final String fuel;

        PlaceRow(String id, String name, String[] codes, double lat, double lon, String house, String street,
                String city, String state, String postal, String country, String phones, String fuel) {
            this.id = id;
            this.name = name;
            this.codes = codes;
            this.lat = lat;
            this.lon = lon;
            this.house = house;
            this.street = street;
            this.city = city;
            this.state = state;
            this.postal = postal;
            this.country = country;
            this.phones = phones;
            this.fuel = fuel;
        }

        /**
         * The cheapest fuel of a product ("r", "m", "p", "d"; "a" or null for any) as {product,
         * price, currency}, or null when the place does not sell it.
         */
        public String[] fuel(String product) {
            String[] best = null;
            for (String fuel : this.fuel.split(";")) {
                String[] f = fuel.split(":");
                if (f.length == 3 && (product == null || product.equals("a") || product.equals(f[0]))
                        && (best == null || parse(f[1]) < parse(best[1]))) {
                    best = f;
                }
            }
            return best;
        }

        public Location location() {
            Location location = new Location();
            location.setLatLon(lat, lon);
            location.setAddress(house);
            location.setStreet(street);
            location.setCity(city);
            location.setState(state);
            location.setPostal(postal);
            location.setCountry(country);
            return location;
        }
    }
}
