/*
 * Stand-in for the outside SDK: the single search, and the suggestion search when the handler is
 * made for a SuggestionSearchListener. Its local stand-in server answers a single search with the
 * places of PlaceQuery (then, for mixed results or an address filter, the addresses the
 * Gazetteer finds), a page at a time; and a keyword with suggestions: the places, airports,
 * categories, streets and cities whose words the keyword's words start.
 */
package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.geocode.Gazetteer;
import com.jalnetec.nb.search.LocalData;
import com.jalnetec.nb.search.LocalData.PlaceRow;
import com.jalnetec.nb.search.PlaceQuery;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.poi.POISearchInformation;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SingleSearchHandler extends NBHandler {

    private volatile String keyword;

    private SingleSearchHandler(com.jalnetec.nb.NBHandlerListener listener, NBContext context) {
        super(listener, context);
    }

    public static SingleSearchHandler getHandler(SingleSearchListener listener, NBContext context) {
        return new SingleSearchHandler(listener, context);
    }

    public static SingleSearchHandler getHandler(SuggestionSearchListener listener, NBContext context) {
        return new SingleSearchHandler(listener, context);
    }

    public void startRequest(SingleSearchParameters parameters) {
        keyword = PlaceQuery.name(parameters);
        start(parameters);
    }

    @Override
    protected void compute(Object request) {
        SingleSearchParameters parameters = (SingleSearchParameters) request;
        LocalData data = LocalData.get(getContext());
        if (getListener() instanceof SuggestionSearchListener) {
            final SuggestionSearchInformation information = new SuggestionSearchInformation(
                    suggest(data, parameters));
            result(() -> ((SuggestionSearchListener) getListener()).onSuggestionSearch(information, this));
            return;
        }
        List<POI> all = new ArrayList<POI>();
        String address = parameters.getSearchFilter().getValue("address");
        if (address == null) {
            for (PlaceQuery.Hit hit : PlaceQuery.find(data, parameters, null, null)) {
                all.add(new POI(data.toPlace(hit.row), hit.distance));
            }
        }
        String text = address != null ? address : parameters.wantMixedResult ? PlaceQuery.name(parameters) : null;
        if (LocalData.words(text).length > 0) {
            Location query = new Location();
            query.setFreeform(text);
            GPSPoint point = parameters.getPosition();
            boolean known = LocalData.isPoint(point);
            for (Location location : Gazetteer.geocode(data, query, known ? point.getLatitude() : 0,
                    known ? point.getLongitude() : 0)) {
                if (location.getType() != Location.TYPE_AIRPORT) {
                    all.add(new POI(new Place("", location),
                            PlaceQuery.distance(parameters, location.getLatitude(), location.getLongitude())));
                }
            }
        }
        int size = PlaceQuery.pageSize(parameters, LocalData.PAGE_SIZE);
        int first = PlaceQuery.first(parameters, size);
        final POISearchInformation information = new POISearchInformation(PlaceQuery.page(all, first, size), first,
                all.size(), PlaceQuery.spelling(data, parameters, all.size()));
        result(() -> ((SingleSearchListener) getListener()).onSingleSearch(information, this));
    }

    /**
     * Places and airports (nearest first), then categories that some place has, streets (with the
     * house number when the keyword starts with one in the street's range) and cities.
     */
    private static List<SuggestMatch> suggest(LocalData data, SingleSearchParameters parameters) {
        List<SuggestMatch> matches = new ArrayList<SuggestMatch>();
        String[] words = LocalData.words(PlaceQuery.name(parameters));
        if (words.length == 0) {
            return matches;
        }
        String house = words[0].matches("\\d+") ? words[0] : null;
        String[] streetWords = house == null ? words : java.util.Arrays.copyOfRange(words, 1, words.length);
        int limit = PlaceQuery.pageSize(parameters, LocalData.PAGE_SIZE);

        for (PlaceQuery.Hit hit : PlaceQuery.find(data, parameters, null, null)) {
            PlaceRow row = hit.row;
            if (LocalData.matchesAll(words, row.name + " " + row.id)) {
                boolean airport = row.codes[0].equals("AIRPORTS");
                matches.add(new SuggestMatch(row.name, row.house + " " + row.street + ", " + row.city,
                        airport ? SuggestMatch.AIRPORT : SuggestMatch.PLACE, filter(row.name, "id", row.id)));
            }
        }
        for (String code : data.categoryCodes()) {
            String name = data.categoryName(code);
            if (LocalData.matchesAll(words, name) && hasPlace(data, code)) {
                matches.add(new SuggestMatch(name, "", SuggestMatch.CATEGORY, filter(name, "category", code)));
            }
        }
        Set<String> streets = new LinkedHashSet<String>();
        Set<String> cities = new LinkedHashSet<String>();
        for (String[] row : data.table("gazetteer.tsv")) {
            int from = Integer.parseInt(row[6]);
            int to = Integer.parseInt(row[7]);
            boolean inRange = house == null || (Integer.parseInt(house) >= Math.min(from, to)
                    && Integer.parseInt(house) <= Math.max(from, to) && to > 0);
            if (streetWords.length > 0 && inRange && LocalData.matchesAll(streetWords, row[5])) {
                String line1 = (house != null ? house + " " : "") + row[5];
                if (streets.add(line1 + "\t" + row[3])) {
                    matches.add(new SuggestMatch(line1, row[3] + ", " + row[1] + " " + row[4], SuggestMatch.ADDRESS,
                            filter(line1, "address", line1 + ", " + row[3] + ", " + row[1] + " " + row[4])));
                }
            }
            if (house == null && LocalData.matchesAll(words, row[3]) && cities.add(row[3])) {
                matches.add(new SuggestMatch(row[3], row[1] + ", " + row[0], SuggestMatch.ADDRESS,
                        filter(row[3], "address", row[3] + ", " + row[1])));
            }
        }
        return matches.size() > limit ? new ArrayList<SuggestMatch>(matches.subList(0, limit)) : matches;
    }

    private static boolean hasPlace(LocalData data, String code) {
        for (PlaceRow row : data.places()) {
            for (String own : row.codes) {
                if (own.startsWith(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static SearchFilter filter(String label, String key, String value) {
        SearchFilter filter = new SearchFilter();
        filter.addSearchPair(new Pair("name", label));
        filter.addSearchPair(new Pair(key, value));
        return filter;
    }

    /**
     * A suggestion listener hears the keyword of the request too.
     */
    @Override
    protected void notifyError(NBException exception) {
        if (getListener() instanceof SuggestionSearchListener) {
            ((SuggestionSearchListener) getListener()).onRequestError(exception, this, keyword);
        } else {
            super.notifyError(exception);
        }
    }

    @Override
    protected void notifyTimedOut() {
        if (getListener() instanceof SuggestionSearchListener) {
            ((SuggestionSearchListener) getListener()).onRequestTimedOut(this, keyword);
        } else {
            super.notifyTimedOut();
        }
    }
}
