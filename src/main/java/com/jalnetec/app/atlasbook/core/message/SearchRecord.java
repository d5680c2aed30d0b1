package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SearchParameters;

public class SearchRecord {
	private String name;
	private int searchType;
	private String title;
	private String description;
	private long timestamp;
	
	private int status;

	private SearchParameters searchParameters;

	private double latitude = -999;
	private double longitude = -999;
	
	private GPSPoint startPoint;
	
	private GPSPoint endPoint;
	
	private byte flags;
	
	private boolean forced;

	public void copyTo(SearchRecord sr) {
		sr.setSearchParameters(getSearchParameters());
		sr.setName(getName());
		sr.setSearchType(getSearchType());
		sr.setTimestamp(getTimestamp());
		sr.setTitle(getTitle());
		sr.setDescription(getDescription());
		sr.setLatitude(getLatitude());
		sr.setLongitude(getLongitude());
		sr.setStartPoint(getStartPoint());
		sr.setEndPoint(getEndPoint());
		sr.setStatus(getStatus());
		sr.setFlags(getFlags());
		sr.setForced(forced);
		sr.setCategoryCode(getCategoryCode());
		sr.setRouteIndex(getRouteIndex());
		sr.setProvider(getProvider());
		sr.setSavedParameters(getSavedParameters());
		sr.setSearchArea(getSearchArea());
		sr.setMoreAvailable(isMoreAvailable());
	}

	public void setFlags(byte flags) {
		this.flags = flags;
	}
	
	public byte getFlags() {
		return flags;
	}
	
	public int getStatus() {
		return status;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setSearchParameters(SearchParameters searchParameters) {
		this.searchParameters = searchParameters;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setForced(boolean _forced) {
		forced = _forced;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
		
	public SearchRecord setSearchType(int searchType) {
		this.searchType = searchType;
		return this;		
	}
	
	public void setEndPoint(GPSPoint endPoint) {
		this.endPoint = endPoint;
	}	
	
	public void setTitle(String title) {
		this.title = title;
	}
 	
	public boolean isNavigationSearch() {
		return this.searchType == 4
				|| this.searchType == 6;
	}

		
	public void setName(String name) {
		this.name = name;
	}

	public boolean isActionable() {
		return this.searchType == 1
				|| this.searchType == 4
				|| this.searchType == 6
				|| this.forced;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public SearchParameters getSearchParameters() {
		return searchParameters;
	}

	public String getDescription() {
		return description;
	}

	
	public String getTitle() {
		return title;
	}
	
	public int getSearchType() {
		return searchType;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public String getName() {
		return name;
	}
	
	public GPSPoint getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(GPSPoint startPoint) {
		this.startPoint = startPoint;
	}

	public GPSPoint getEndPoint() {
		return endPoint;
	}
	

	/* ------------------------------------------------------------------
	 * Further settings of a search, and the names the controllers read
	 * the record under.
	 * ------------------------------------------------------------------ */

	private String categoryCode;

	private int routeIndex = -1;

	/** The provider of the results (e.g. the fuel price source); null for the default. */
	private String provider;

	/** The parameters of the search this record continues; null for a new search. */
	private SearchParameters savedParameters;

	/** Whether the server said more results can be fetched. */
	private boolean moreAvailable;

	/** The category code searched in; null or "" for none. */
	public String getCategory() {
		return categoryCode;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	/** The text searched for (the record's name). */
	public void setSearchText(String text) {
		setName(text);
	}

	public String getSearchName() {
		return getName();
	}

	/** The search type: 4 along the route, 5 at the position, 6 along the route ahead, 7 at the destination. */
	public int getRequestType() {
		return getSearchType();
	}

	/** The route searched along, for types 4 and 6; -1 for none. */
	public int getRouteIndex() {
		return routeIndex;
	}

	public void setRouteIndex(int routeIndex) {
		this.routeIndex = routeIndex;
	}

	public double getGpsLatitude() {
		return getLatitude();
	}

	public double getGpsLongitude() {
		return getLongitude();
	}

	public SearchParameters getParameters() {
		return getSearchParameters();
	}

	public void setParameters(SearchParameters parameters) {
		setSearchParameters(parameters);
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public SearchParameters getSavedParameters() {
		return savedParameters;
	}

	public void setSavedParameters(SearchParameters savedParameters) {
		this.savedParameters = savedParameters;
	}

	public boolean isMoreAvailable() {
		return moreAvailable;
	}

	public void setMoreAvailable(boolean moreAvailable) {
		this.moreAvailable = moreAvailable;
	}

	/** The label a query was made under (e.g. the event category shown). */
	private String label;

	/** The place an event search is about; 0 for none. */
	private long placeId;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public long getPlaceId() {
		return placeId;
	}

	public void setPlaceId(long placeId) {
		this.placeId = placeId;
	}

	/** A copy of this record as the query of a further search, under the label given. */
	public SearchRecord toQuery(String label) {
		SearchRecord query = new SearchRecord();
		copyTo(query);
		query.setLabel(label);
		query.setPlaceId(getPlaceId());
		return query;
	}

	/** The area a search is limited to (a city or region name); null for none. */
	private String searchArea;

	public String getSearchArea() {
		return searchArea;
	}

	public void setSearchArea(String searchArea) {
		this.searchArea = searchArea;
	}

	/** The words searched for (the record's name). */
	public String getKeyword() {
		return getName();
	}

	/** When the search was recorded (the record's timestamp). */
	public long getDelay() {
		return getTimestamp();
	}
}
