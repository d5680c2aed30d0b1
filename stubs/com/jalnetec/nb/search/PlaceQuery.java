/*
 * Stand-in for the outside SDK: not an SDK type, but the place search that the local stand-ins of
 * POI, fuel, event and single search share. It filters the rows of LocalData by area (boundary box,
 * else SEARCH_RADIUS around the centre), category codes, name words and filter pairs, sorts them
 * by distance (or relevance, or name when there is no centre), and cuts pages.
 */
package com.jalnetec.nb.search;

import com.jalnetec.nb.search.LocalData.PlaceRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PlaceQuery {

    private PlaceQuery() {
    }

    /**
     * A place that matched, with its distance in metres from the search centre.
     */
    public static final class Hit {
        public final PlaceRow row;
        public final double distance;
        final int relevance;

        Hit(PlaceRow row, double distance, int relevance) {
            this.row = row;
            this.distance = distance;
            this.relevance = relevance;
        }
    }

    /**
     * The matching places, sorted by distance, or by relevance first for the sort preference "r".
     * With fuelProduct set, only places that sell it ("a" for any).
     */
    public static List<Hit> find(LocalData data, SearchParameters p, String sortPreference, String fuelProduct) {
        String id = p.getSearchFilter().getValue("id");
        String[] query = LocalData.words(p.searchName);
        String folded = LocalData.fold(p.searchName);
        List<String> codes = categories(p);
        List<Hit> hits = new ArrayList<Hit>();
        for (PlaceRow row : data.places()) {
            if (!inArea(p, row.lat, row.lon) || !LocalData.codeMatches(row.codes, codes)) {
                continue;
            }
            if (fuelProduct != null && row.fuel(fuelProduct) == null) {
                continue;
            }
            if (id != null && !id.equals(row.id)) {
                continue;
            }
            int relevance = 0;
            if (query.length > 0) {
                if (LocalData.matchesAll(query, row.name)) {
                    relevance = LocalData.fold(row.name).startsWith(folded) ? 2 : 1;
                } else if (!LocalData.matchesAll(query, row.name + " " + categoryNames(data, row))) {
                    continue;
                }
            }
            hits.add(new Hit(row, distance(p, row.lat, row.lon), relevance));
        }
        final boolean byRelevance = "r".equals(sortPreference);
        final boolean byName = !LocalData.isPoint(p.position) && p.corner1 == null;
        Collections.sort(hits, new Comparator<Hit>() {
            public int compare(Hit a, Hit b) {
                if (byRelevance && a.relevance != b.relevance) {
                    return b.relevance - a.relevance;
                }
                return byName ? a.row.name.compareTo(b.row.name) : Double.compare(a.distance, b.distance);
            }
        });
        return hits;
    }

    /**
     * The category codes asked for: those added to the parameters and the filter's "category".
     */
    public static List<String> categories(SearchParameters p) {
        List<String> codes = new ArrayList<String>(p.categories);
        String code = p.getSearchFilter().getValue("category");
        if (code != null) {
            codes.add(code);
        }
        return codes;
    }

    public static String name(SearchParameters p) {
        return p.searchName;
    }

    /**
     * Inside the boundary box when one is set, else within SEARCH_RADIUS of the centre, else
     * anywhere.
     */
    public static boolean inArea(SearchParameters p, double lat, double lon) {
        if (p.corner1 != null && p.corner2 != null) {
            return lat >= Math.min(p.corner1.getLatitude(), p.corner2.getLatitude())
                    && lat <= Math.max(p.corner1.getLatitude(), p.corner2.getLatitude())
                    && lon >= Math.min(p.corner1.getLongitude(), p.corner2.getLongitude())
                    && lon <= Math.max(p.corner1.getLongitude(), p.corner2.getLongitude());
        }
        return !LocalData.isPoint(p.position) || distance(p, lat, lon) <= LocalData.SEARCH_RADIUS;
    }

    /**
     * Metres from the centre, or from the middle of the boundary when there is no centre; 0
     * without either.
     */
    public static double distance(SearchParameters p, double lat, double lon) {
        if (LocalData.isPoint(p.position)) {
            return LocalData.distance(p.position.getLatitude(), p.position.getLongitude(), lat, lon);
        }
        if (p.corner1 != null && p.corner2 != null) {
            return LocalData.distance((p.corner1.getLatitude() + p.corner2.getLatitude()) / 2,
                    (p.corner1.getLongitude() + p.corner2.getLongitude()) / 2, lat, lon);
        }
        return 0;
    }

    /**
     * The page size: the desired result count, else the given default.
     */
    public static int pageSize(SearchParameters p, int fallback) {
        return p.pageSize > 0 ? p.pageSize : fallback;
    }

    /**
     * Index of the first result of the page asked for by the iteration command.
     */
    public static int first(SearchParameters p, int pageSize) {
        SearchInformation previous = p.previous;
        if (previous == null) {
            return 0;
        }
        if (p.iterationCommand == SearchParameters.ITERATE_NEXT) {
            return previous.start + previous.count;
        }
        if (p.iterationCommand == SearchParameters.ITERATE_PREVIOUS) {
            return Math.max(0, previous.start - pageSize);
        }
        return 0;
    }

    /**
     * The results from index first, at most pageSize of them.
     */
    public static <T> List<T> page(List<T> all, int first, int pageSize) {
        int from = Math.min(first, all.size());
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /**
     * A suggestion for a search name that found nothing, when the parameters want one.
     */
    public static SpellingSuggestion spelling(LocalData data, SearchParameters p, int hits) {
        if (!p.wantSpellingSuggestion || hits > 0 || LocalData.words(p.searchName).length == 0) {
            return null;
        }
        Set<String> vocabulary = new LinkedHashSet<String>();
        for (PlaceRow row : data.places()) {
            Collections.addAll(vocabulary, LocalData.words(row.name + " " + categoryNames(data, row)));
        }
        String suggestion = LocalData.spell(p.searchName, vocabulary);
        return suggestion == null ? null : new SpellingSuggestion(suggestion);
    }

    /**
     * The names of the place's categories and of the broader categories above them ("AEB" gives
     * "Pizza" and "Restaurants").
     */
    private static String categoryNames(LocalData data, PlaceRow row) {
        StringBuilder names = new StringBuilder();
        for (String code : data.categoryCodes()) {
            for (String own : row.codes) {
                if (own.startsWith(code)) {
                    names.append(data.categoryName(code)).append(' ');
                    break;
                }
            }
        }
        return names.toString();
    }
}
