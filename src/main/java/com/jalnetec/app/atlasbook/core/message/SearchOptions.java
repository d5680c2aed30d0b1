/*
 * Extends SearchRecord with the settings of one search: its source, single-search type, a GPS-send
 * flag, a SearchFilter, location choices, mode, subtype and an optional Location. copyTo pushes
 * these into another SearchOptions after the base copy, and toString builds a one-line summary.
 * The alias setters at the end map screen-level names onto the base record's name, title and
 * coordinates. setLocation is the only setter here that also moves the search centre.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

public class SearchOptions extends com.jalnetec.app.atlasbook.core.message.SearchRecord {
    private int singleSearchType;

    private byte searchSource;

    /**
     * Defaults to true, unlike the other flags declared here, which start false.
     */
    private boolean needSendGPS = true;

    private SearchFilter filter;

    /**
     * Copies the base SearchRecord part first, then every field declared here. The filter and
     * location are shared by reference and not cloned, so a later change to either object shows in
     * both options.
     */
    public void copyTo(SearchOptions opt) {
        super.copyTo(opt);
        opt.setSearchSource(getSearchSource());
        opt.setSingleSearchType(getSingleSearchType());
        opt.setNeedSendGPS(getNeedSendGPS());
        opt.setFilter(getFilter());
        // isNearbySearch reads useCurrentLocation, so this line copies that flag under its other
        // name.
        opt.setUseCurrentLocation(isNearbySearch());
        opt.setUseDefaultLocation(isUseDefaultLocation());
        opt.setFollowMe(isFollowMe());
        opt.setGeocodeOnly(isGeocodeOnly());
        opt.setLocationType(getLocationType());
        opt.setSearchMode(getSearchMode());
        opt.setSubType(getSubType());
        // Assigned directly instead of through setLocation, so the target's latitude and longitude
        // are not recomputed from the place. They keep what the base copy gave them.
        opt.location = this.location;
    }

    public void setFilter(SearchFilter filter) {
        this.filter = filter;
    }

    public void setSearchSource(byte searchSource) {
        this.searchSource = searchSource;
    }

    public void setNeedSendGPS(boolean needSendGPS) {
        this.needSendGPS = needSendGPS;
    }

    public void setSingleSearchType(int singleSearchType) {
        this.singleSearchType = singleSearchType;
    }

    public SearchFilter getFilter() {
        return this.filter;
    }

    public boolean getNeedSendGPS() {
        return this.needSendGPS;
    }

    public int getSingleSearchType() {
        return this.singleSearchType;
    }

    public byte getSearchSource() {
        return this.searchSource;
    }

    @Override
    public String toString() {
        // Example output: keyWord:cafe,lat:1.0,lon:2.0,searchType:0,searchSource:2, and so on,
        // with one pairKey and one pairValue entry per filter pair. A null name prints as
        // keyWord:null.
        StringBuffer sb = new StringBuffer();
        sb.append("keyWord:" + this.getName());
        sb.append(",lat:" + this.getLatitude());
        sb.append(",lon:" + this.getLongitude());
        sb.append(",searchType:" + this.singleSearchType);
        sb.append(",searchSource:" + this.searchSource);
        sb.append(",isUseCurrentGPS:" + this.isActionable());
        sb.append(",needSendGPS:" + this.needSendGPS);
        // A null filter adds no pair entries. Otherwise, pairs are read by index from 0 up to
        // getFilterCount minus 1.
        if (this.filter != null) {
            for (int i = 0; i < this.filter.getFilterCount(); i++) {
                Pair pair = this.filter.getSearchPair(i);
                sb.append(",pairKey:" + pair.getKey());
                sb.append(",pairValue:" + pair.getValue());
            }
        }
        return sb.toString();
    }

    /* ------------------------------------------------------------------
     * The settings the search screens fill in.
     * ------------------------------------------------------------------ */

    /** Search around the current position rather than at the record's coordinates. */
    private boolean useCurrentLocation;

    /** Search at the default place (home country centre) when there is no position. */
    private boolean useDefaultLocation;

    private boolean followMe;

    /** Only geocode the text, without a POI search. */
    private boolean geocodeOnly;

    /** Where the search is centred: the location picker's mode (0 here, 2 a chosen place, 7 the route, ...). */
    private int locationType;

    /** 0 by name, 1 by keyword. */
    private int searchMode;

    private byte subType;

    public boolean isNearbySearch() {
        return useCurrentLocation;
    }

    public void setUseCurrentLocation(boolean useCurrentLocation) {
        this.useCurrentLocation = useCurrentLocation;
    }

    public boolean isUseDefaultLocation() {
        return useDefaultLocation;
    }

    public void setUseDefaultLocation(boolean useDefaultLocation) {
        this.useDefaultLocation = useDefaultLocation;
    }

    public boolean isFollowMe() {
        return followMe;
    }

    public void setFollowMe(boolean followMe) {
        this.followMe = followMe;
    }

    public boolean isGeocodeOnly() {
        return geocodeOnly;
    }

    public void setGeocodeOnly(boolean geocodeOnly) {
        this.geocodeOnly = geocodeOnly;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    public byte getSubType() {
        return subType;
    }

    public void setSubType(byte subType) {
        this.subType = subType;
    }

    /** What started the search (2 the map, 13 a geocode, ...), the search source. */
    public int getAction() {
        // Widens the stored byte back to an int, so a source set as 200 through setSource comes
        // back as -56.
        return getSearchSource();
    }

    public void setSource(int source) {
        // Narrowing to a byte keeps only the low 8 bits, so 13 stays 13 but 200 becomes -56.
        setSearchSource((byte) source);
    }

    /** The words searched for. */
    public void setKeyword(String keyword) {
        // setKeyword and setTerm both write the base record's name, so whichever is called later
        // wins.
        setName(keyword);
    }

    public void setTerm(String term) {
        setName(term);
    }

    /** The name shown for the search. */
    public void setDisplayName(String displayName) {
        setTitle(displayName);
    }

    public void setCenterLatitude(double latitude) {
        setLatitude(latitude);
    }

    public void setCenterLongitude(double longitude) {
        setLongitude(longitude);
    }

    public void setSearchFilter(SearchFilter filter) {
        setFilter(filter);
    }

    /** The place to search at, when a suggestion gave one. */
    private Location location;

    /** The search runs at the place: its point becomes the search centre. */
    public void setLocation(Location location) {
        this.location = location;
        // A null place clears the stored location but leaves the previous latitude and longitude
        // in place.
        if (location != null) {
            setLatitude(location.getLatitude());
            setLongitude(location.getLongitude());
        }
    }

    public Location getLocation() {
        return location;
    }
}
