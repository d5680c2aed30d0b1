/*
 * Stand-in for the outside SDK: what every search request of the local search stand-in carries:
 * the centre, an optional boundary box, a name, category codes, a filter, the page size and the
 * iteration command that turns pages. PlaceQuery reads it.
 */
package com.jalnetec.nb.search;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Pair;

import java.util.ArrayList;
import java.util.List;

public class SearchParameters {

    /**
     * Iteration command: the page after the given information.
     */
    public static final byte ITERATE_NEXT = 2;

    /**
     * Iteration command: the page before the given information.
     */
    public static final byte ITERATE_PREVIOUS = 3;

    GPSPoint position;

    GPSPoint corner1;

    GPSPoint corner2;

    String searchName;

    protected final List<String> categories = new ArrayList<String>();

    private final SearchFilter searchFilter = new SearchFilter();

    int searchSource;

    int pageSize;

    boolean wantSpellingSuggestion;

    byte iterationCommand;

    SearchInformation previous;

    private final List<Pair> adPairs = new ArrayList<Pair>();

    protected SearchParameters(GPSPoint position) {
        this.position = position;
    }

    /**
     * The key/value pairs the request carries for the ad server; no ads are served here, so the
     * list stays empty.
     */
    public List<Pair> getAdPairs() {
        return adPairs;
    }

    public GPSPoint getPosition() {
        return position;
    }

    public void setPosition(GPSPoint position) {
        this.position = position;
    }

    /**
     * Never null: callers add pairs to it.
     */
    public SearchFilter getSearchFilter() {
        return searchFilter;
    }

    public int getSearchSource() {
        return searchSource;
    }

    public void setSearchSource(byte searchSource) {
        this.searchSource = searchSource;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void addSearchCategory(String code) {
        if (code != null && !categories.contains(code)) {
            categories.add(code);
        }
    }

    /**
     * Restricts the search to the box the two corners span (in any order).
     */
    public void setBoundary(GPSPoint corner1, GPSPoint corner2) {
        this.corner1 = corner1;
        this.corner2 = corner2;
    }

    public void setDesiredResultCount(int count) {
        this.pageSize = count;
    }

    public void setWantSpellingSuggestion(boolean want) {
        this.wantSpellingSuggestion = want;
    }

    /**
     * ITERATE_NEXT or ITERATE_PREVIOUS relative to an earlier answer to these parameters; any
     * other command asks for the first page.
     */
    public void setIterationCommand(byte command, SearchInformation previous) {
        this.iterationCommand = command;
        this.previous = previous;
    }

    /**
     * No effect here: the local stand-in has no route corridor, it searches around the centre or
     * in the boundary.
     */
    public void setRouteID(byte[] routeId) {
    }

    /**
     * No effect here, as setRouteID.
     */
    public void setManeuverNumber(int maneuverNumber) {
    }

    /**
     * No effect here: the local data is in one language.
     */
    public void setLanguage(String language) {
    }

    /**
     * No effect here: the local data has no extended (premium) POI content.
     */
    public void enableExtendedPOI(boolean first, boolean second, boolean third) {
    }
}
